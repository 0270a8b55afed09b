/*
 * Empty marker type; its only shown use is as the parameter of CrashHandler's constructor, which
 * the singleton holder calls with null.
 */
package app.util;

public class EmptyHolder {
}
