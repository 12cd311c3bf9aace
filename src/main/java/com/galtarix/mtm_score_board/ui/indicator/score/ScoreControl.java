/*
 * Wraps a nested ScoreIndicator with above and below image buttons and hands its own attributes
 * down to that inner indicator. The base constructor reads the attributes and inflates
 * view_score_control. The constructor then runs updateLayout, which binds the children and hides
 * the button area on request. updateLayout also copies typeface, format, text size, shadow flag
 * and value settings to the nested indicator, then sizes it from the width and height specs.
 */
package com.galtarix.mtm_score_board.ui.indicator.score;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.res.ResourceIds;
import app.util.UiUtils;

import com.galtarix.mtm_score_board.R;

@SuppressWarnings("WeakerAccess")
public class ScoreControl extends ScoreIndicator {

    private final static String TAG = ScoreControl.class.getSimpleName();

    private ScoreIndicator scoreIndicator;
    private ImageButton aboveButton;
    private ImageButton belowButton;

    /**
     * Like the two specs below, this is set by readAttributes during the super constructor, so
     * none of them takes an initializer that would reset it afterwards.
     */
    private boolean hideButtonArea;

    private String heightSpec;
    private String widthSpec;

    public ScoreControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super returns, when the layout is inflated and the attribute fields hold
        // their values.
        updateLayout();
    }

    protected void updateLayout() {
        // Binds view
        belowButton = (ImageButton) findViewById(R.id.btn_score_ctl_below);
        aboveButton = (ImageButton) findViewById(R.id.btn_score_ctl_above);
        if (hideButtonArea) {
            View buttonArea = findViewById(R.id.score_control_button_area);
            buttonArea.setVisibility(View.GONE);
        }

        scoreIndicator = (ScoreIndicator) findViewById(R.id.score);
        scoreIndicator.setTypeFaceName(getTypeFaceName());
        scoreIndicator.setDisplayFormat(getDisplayFormat());
        scoreIndicator.setTextSizePx(getTextSizePx());
        scoreIndicator.setUserValueCharShadow(getUserValueCharShadow());
        // configure applies the max first, and that choice switches the nested indicator to the
        // small or the large display format.
        scoreIndicator.configure(getValue(), getMaxScoreValue(), getAdditionalValue(), getUserInteraction());

        ViewGroup.LayoutParams lps = scoreIndicator.getLayoutParams();

        // Each spec is match_parent, wrap_content or a whole number of dp, e.g. "48" becomes (int)
        // UiUtils.dpToPx(48). A null spec keeps the size given in the layout file.
        if (widthSpec != null) {
            if (widthSpec.equals("match_parent")) {
                lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (widthSpec.equals("wrap_content")) {
                lps.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                lps.width = (int) UiUtils.dpToPx(Integer.valueOf(widthSpec));
            }
        }
        if (heightSpec != null) {
            if (heightSpec.equals("match_parent")) {
                lps.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (heightSpec.equals("wrap_content")) {
                lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                lps.height = (int) UiUtils.dpToPx(Integer.valueOf(heightSpec));
            }
        }
        scoreIndicator.setLayoutParams(lps);
    }

    @Override
    protected void inflateDefaultLayout(Context context) {
        // Always uses view_score_control, whatever layout the score attributes name.
        inflateLayout(context, R.layout.view_score_control);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.scoreAttrs);
        // Index 2 of scoreAttrs; false leaves the buttons visible.
        hideButtonArea = ta.getBoolean(2, false);
        ta.recycle();

        ta = context.obtainStyledAttributes(attrs, ResourceIds.displayAttrs);
        // displayAttrs index 1 is the width spec and index 0 the height spec. Both are read as
        // strings so keywords and numbers share one attribute.
        String width = ta.getString(1);
        if (width != null) {
            widthSpec = width;
        }

        String height = ta.getString(0);
        if (height != null) {
            heightSpec = height;
        }

        ta.recycle();
    }
}
