/*
 * Empty marker type; used only to select ThunderConfig's one-argument constructor, which is called
 * with null.
 */
package app.util;

public class EmptyStub {
}
