package com.galtarix.library.record_manager;

/**
 * Color resource ids, so callers need not reference R directly.
 */
public final class ColorResourceIds {
    public static final int checkedButtonTextColor = R.color.color_85878B;
    public static final int uncheckedButtonTextColor = R.color.color_ff6e45;
    public static final int thirdColorId = R.color.color_brown_grey;
}
