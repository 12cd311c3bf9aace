package com.galtarix.library.record_manager;

/**
 * Color resource ids under neutral names, so callers need not reference R directly.
 */
public final class ColorResourceIds {
    public static final int firstColorId = R.color.color_85878B;
    public static final int secondColorId = R.color.color_ff6e45;
    public static final int thirdColorId = R.color.color_brown_grey;
}
