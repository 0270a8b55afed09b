/*
 * Empty marker type; Holder's constructor taking it ignores the argument.
 */
package app.net;

public class ConstructorMarker {
}
