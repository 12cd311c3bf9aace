/*
 * Shows a total score on a hexagon drawable chosen from a team color resource, and picks a text
 * color that contrasts with that hexagon. The base constructor calls readAttributes, which keeps
 * the first ResourceIds.colorAttrs entry or trio_team_blue. onFinishInflate then binds both image
 * views and runs selectBackground. That method first sets the text color and then swaps in the
 * matching total_point_hex_team drawable.
 */
package com.galtarix.mtm_score_board.ui.indicator.score;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.galtarix.mtm_score_board.R;

/**
 * Indicator for total points on a hexagon background matching the team color
 */

public class HexTotalScoreIndicator extends ScoreIndicator {
    private ImageView background;
    private ImageView serveBackground;

    /**
     * Set by readAttributes during the super constructor, so it takes no initializer; a Java field
     * initializer would run afterwards and reset it.
     */
    private int colorRes;


    public HexTotalScoreIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        background = findViewById(R.id.hex_background);
        serveBackground = findViewById(R.id.hex_serve);
        selectBackground();
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.colorAttrs);
        // With no color attribute the default id trio_team_blue is used, which gives the blue
        // hexagon and yellowGreen text.
        colorRes = ta.getResourceId(0, R.color.trio_team_blue);
        ta.recycle();
    }


    public boolean selectBackground(){
        // Light ids (yellow, white and trio_team_green) get colorHint text. Every other id gets
        // yellowGreen, including ids the switch below does not know. The text color is set even
        // when the switch then returns false.
        if(colorRes == R.color.yellow || colorRes == R.color.trio_team_yellow || colorRes == R.color.white || colorRes == R.color.trio_team_white || colorRes == R.color.trio_team_green) {
            // getColor turns the resource into a color value, and that value, not a resource id,
            // is what setTextColorRes receives here.
            setTextColorRes(getResources().getColor(R.color.colorHint));
        }else{
            setTextColorRes(getResources().getColor(R.color.yellowGreen));
        }


        // Matches by resource id. Plain and trio_team ids of one hue share a drawable, e.g. black
        // and trio_team_black both use total_point_hex_team_black. Unknown ids return false and
        // keep the earlier drawable.
        switch (colorRes){
            case R.color.black:
                background.setImageDrawable(getResources().getDrawable(R.drawable.total_point_hex_team_black));
                return true;
            case R.color.red:
                background.setImageDrawable(getResources().getDrawable(R.drawable.total_point_hex_team_red));
                return true;
            case R.color.blue:
                background.setImageDrawable(getResources().getDrawable(R.drawable.total_point_hex_team_blue));
                return true;
            case R.color.yellow:
                background.setImageDrawable(getResources().getDrawable(R.drawable.total_point_hex_team_yellow));
                return true;
            case R.color.white:
                background.setImageDrawable(getResources().getDrawable(R.drawable.total_point_hex_team_white));
                return true;
            case R.color.grey:
                background.setImageDrawable(getResources().getDrawable(R.drawable.total_point_hex_team_grey));
                return true;

            case R.color.trio_team_green:
                background.setImageDrawable(getResources().getDrawable(R.drawable.total_point_hex_team_green));
                return true;
            case R.color.trio_team_red:
                background.setImageDrawable(getResources().getDrawable(R.drawable.total_point_hex_team_red));
                return true;
            case R.color.trio_team_blue:
                background.setImageDrawable(getResources().getDrawable(R.drawable.total_point_hex_team_blue));
                return true;
            case R.color.trio_team_yellow:
                background.setImageDrawable(getResources().getDrawable(R.drawable.total_point_hex_team_yellow));
                return true;
            case R.color.trio_team_white:
                background.setImageDrawable(getResources().getDrawable(R.drawable.total_point_hex_team_white));
                return true;
            case R.color.trio_team_orange:
                background.setImageDrawable(getResources().getDrawable(R.drawable.total_point_hex_team_orange));
                return true;
            case R.color.trio_team_black:
                background.setImageDrawable(getResources().getDrawable(R.drawable.total_point_hex_team_black));
                return true;
            case R.color.trio_team_purple:
                background.setImageDrawable(getResources().getDrawable(R.drawable.total_point_hex_team_purple));
                return true;
            case R.color.trio_team_grey:
                background.setImageDrawable(getResources().getDrawable(R.drawable.total_point_hex_team_grey));
                return true;

            default:return false;
        }
    }
}
