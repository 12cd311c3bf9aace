/*
 * Shows a score like ScoreIndicator, with an ImageView behind it whose hexagon drawable is picked
 * from a team color resource. The base constructor calls readAttributes, which stores the resource
 * id from the first ResourceIds.colorAttrs entry or falls back to trio_team_blue. Once inflation
 * finishes, onFinishInflate binds the hex_background view and calls selectBackground, which maps
 * that id to the matching point_hex_team drawable.
 */
package com.galtarix.mtm_score_board.ui.indicator.score;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.galtarix.mtm_score_board.R;

/**
 * Indicator for score on a hexagon background matching the team color
 */

@SuppressWarnings("WeakerAccess")
public class HexScoreIndicator extends ScoreIndicator {

    /**
     * Bound in onFinishInflate and null before that, so selectBackground must not run earlier.
     */
    ImageView background;

    /**
     * Set by readAttributes while the base constructor runs. It has no initializer because a Java
     * field initializer runs after the super constructor and would overwrite the value read there.
     */
    int colorRes;

    public HexScoreIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Base setup runs first so the score text views are bound before the background is chosen.
        background = findViewById(R.id.hex_background);
        selectBackground();
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.colorAttrs);
        // getResourceId returns the default when the attribute is absent, so an indicator with no
        // color gets the blue hexagon.
        colorRes = ta.getResourceId(0, R.color.trio_team_blue);
        ta.recycle();
    }


    /**
     * Matches colorRes by resource id, not by color value. Plain and trio_team ids of one hue
     * share a drawable, e.g. red and trio_team_red both give point_hex_team_red. Returns true once
     * a drawable is set. For any other id it returns false and leaves the current drawable in
     * place.
     */
    public boolean selectBackground(){
        switch (colorRes){
            case R.color.black:
                background.setImageDrawable(getResources().getDrawable(R.drawable.point_hex_team_black));
                return true;
            case R.color.red:
                background.setImageDrawable(getResources().getDrawable(R.drawable.point_hex_team_red));
                return true;
            case R.color.blue:
                background.setImageDrawable(getResources().getDrawable(R.drawable.point_hex_team_blue));
                return true;
            case R.color.yellow:
                background.setImageDrawable(getResources().getDrawable(R.drawable.point_hex_team_yellow));
                return true;
            case R.color.white:
                background.setImageDrawable(getResources().getDrawable(R.drawable.point_hex_team_white));
                return true;
            case R.color.grey:
                background.setImageDrawable(getResources().getDrawable(R.drawable.point_hex_team_grey));
                return true;

            case R.color.trio_team_green:
                background.setImageDrawable(getResources().getDrawable(R.drawable.point_hex_team_green));
                return true;
            case R.color.trio_team_red:
                background.setImageDrawable(getResources().getDrawable(R.drawable.point_hex_team_red));
                return true;
            case R.color.trio_team_blue:
                background.setImageDrawable(getResources().getDrawable(R.drawable.point_hex_team_blue));
                return true;
            case R.color.trio_team_yellow:
                background.setImageDrawable(getResources().getDrawable(R.drawable.point_hex_team_yellow));
                return true;
            case R.color.trio_team_white:
                background.setImageDrawable(getResources().getDrawable(R.drawable.point_hex_team_white));
                return true;
            case R.color.trio_team_orange:
                background.setImageDrawable(getResources().getDrawable(R.drawable.point_hex_team_orange));
                return true;
            case R.color.trio_team_black:
                background.setImageDrawable(getResources().getDrawable(R.drawable.point_hex_team_black));
                return true;
            case R.color.trio_team_purple:
                background.setImageDrawable(getResources().getDrawable(R.drawable.point_hex_team_purple));
                return true;
            case R.color.trio_team_grey:
                background.setImageDrawable(getResources().getDrawable(R.drawable.point_hex_team_grey));
                return true;

            default:return false;
        }
    }
}
