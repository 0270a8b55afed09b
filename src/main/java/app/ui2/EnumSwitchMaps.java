/*
 * Lookup tables from enum ordinals to case numbers. SHAPE_SWITCH_MAP maps CIRCULAR to 1, ELLIPSE
 * to 2 and RECTANGULAR to 3. DIRECTION_SWITCH_MAP numbers TOP through RIGHT_BOTTOM 1 to 8 in the
 * listed order. The arrays are sized by values().length, so any constant not listed maps to 0.
 */
package app.ui2;

public class EnumSwitchMaps {
  public static final int[] SHAPE_SWITCH_MAP = new int[GuideMaskView.Shape.values().length];
  public static final int[] DIRECTION_SWITCH_MAP;

  static {
    // Each assignment is guarded separately: NoSuchFieldError, thrown when a named constant does
    // not exist in the enum at run time, leaves just that slot at 0 instead of failing class
    // initialization.
    try {
      SHAPE_SWITCH_MAP[GuideMaskView.Shape.CIRCULAR.ordinal()] = 1;
    } catch (java.lang.NoSuchFieldError e) {}
    try {
      SHAPE_SWITCH_MAP[GuideMaskView.Shape.ELLIPSE.ordinal()] = 2;
    } catch (java.lang.NoSuchFieldError e) {}
    try {
      SHAPE_SWITCH_MAP[GuideMaskView.Shape.RECTANGULAR.ordinal()] = 3;
    } catch (java.lang.NoSuchFieldError e) {}
    // Sized from the Direction values present at run time, so every ordinal is a valid index.
    DIRECTION_SWITCH_MAP = new int[GuideMaskView.Direction.values().length];
    try {
      DIRECTION_SWITCH_MAP[GuideMaskView.Direction.TOP.ordinal()] = 1;
    } catch (java.lang.NoSuchFieldError e) {}
    try {
      DIRECTION_SWITCH_MAP[GuideMaskView.Direction.LEFT.ordinal()] = 2;
    } catch (java.lang.NoSuchFieldError e) {}
    try {
      DIRECTION_SWITCH_MAP[GuideMaskView.Direction.BOTTOM.ordinal()] = 3;
    } catch (java.lang.NoSuchFieldError e) {}
    try {
      DIRECTION_SWITCH_MAP[GuideMaskView.Direction.RIGHT.ordinal()] = 4;
    } catch (java.lang.NoSuchFieldError e) {}
    try {
      DIRECTION_SWITCH_MAP[GuideMaskView.Direction.LEFT_TOP.ordinal()] = 5;
    } catch (java.lang.NoSuchFieldError e) {}
    try {
      DIRECTION_SWITCH_MAP[GuideMaskView.Direction.LEFT_BOTTOM.ordinal()] = 6;
    } catch (java.lang.NoSuchFieldError e) {}
    try {
      DIRECTION_SWITCH_MAP[GuideMaskView.Direction.RIGHT_TOP.ordinal()] = 7;
    } catch (java.lang.NoSuchFieldError e) {}
    try {
      DIRECTION_SWITCH_MAP[GuideMaskView.Direction.RIGHT_BOTTOM.ordinal()] = 8;
    } catch (java.lang.NoSuchFieldError e) {}
  }
}
