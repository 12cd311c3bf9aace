package app.resources;

import com.galtarix.library.android.R;

/**
 * Colour resources of the board's team lamps, one per LampColor; the same colours as the team
 * colours of the other board family.
 */
public final class LampColorRes {
    public final static int off = R.color.transparent;
    public final static int red = R.color.red;
    public final static int white = R.color.trio_team_white;
    public final static int yellow = R.color.yellow;
    public final static int green = R.color.trio_team_green;
    public final static int blue = R.color.blue;
    public final static int iceBlue = R.color.cyan;
    public final static int violet = R.color.violet;
    public final static int orange = R.color.trio_team_orange;
    public final static int purple = R.color.trio_team_purple;
    public final static int grey = R.color.trio_team_grey;
    public final static int black = R.color.trio_team_black;
}
