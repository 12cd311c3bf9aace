package com.galtarix.library.ui.gongsabanjang;

/**
 * Shared constants of the gongsabanjang UI and record-manager code.
 */
public class Constants {
    /** The empty string, used for unset names, dates, ids and tokens. */
    public static final String EMPTY = "";
}
