/*
 * Six static final int aliases for R.drawable ids, named by role rather than after the drawable
 * names.
 */
package com.galtarix.library.record_manager;

/**
 * Drawable resource ids, so callers need not reference R directly.
 */
public final class DrawableResourceIds {
    public static final int homeScoreBackground = R.drawable.ic_chat_face2;
    public static final int secondDrawableId = R.drawable.btn_chat_ask_record_prev;
    public static final int thirdDrawableId = R.drawable.selector_icons_close;
    public static final int awayScoreBackground = R.drawable.selector_icons_repeat;
    /**
     * The uploaded and not-uploaded states point at the green and orange oval drawables.
     */
    public static final int iconUploaded = R.drawable.green_oval;
    public static final int iconNotUploaded = R.drawable.orange_oval;
}
