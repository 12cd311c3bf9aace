/*
 * Shows fouls as a row of six icons instead of a number. The constructor loads a filled and an
 * empty drawable from the foul attributes, collects six ImageViews from the inherited layout,
 * hides the icons at positions past the max, and starts them all empty. updateFoulText fills the
 * first foulValue icons. refreshDisplay only updates the icons and notifies listeners while the
 * count is within the max, and it never shows an "F".
 */
package com.galtarix.mtm_score_board.ui.indicator.foul;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.res.ResourceIds;

import com.galtarix.mtm_score_board.R;

import java.util.ArrayList;
import java.util.List;

public class TaekkyonFoulIndicator extends com.galtarix.mtm_score_board.ui.indicator.foul.FoulIndicator
{
    private static final String TAG = TaekkyonFoulIndicator.class.getSimpleName();

    private Drawable foulDrawable;
    private Drawable emptyDrawable;

    private List<ImageView> foulIcons = new ArrayList<>();

    public TaekkyonFoulIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray foulAttrs = context.obtainStyledAttributes(attrs, ResourceIds.foulIndicatorAttrs);
        // Indices 0 and 2 of the foul attribute array hold the filled and empty icon resources,
        // with frame drawables as defaults.
        int foulIconId = foulAttrs.getResourceId(0, R.drawable.warning_fan_frame_10);
        int emptyIconId = foulAttrs.getResourceId(2, R.drawable.warning_fan_frame_1);

        // API 21 added the getDrawable overload that takes a theme; older versions use the
        // one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            foulDrawable = getResources().getDrawable(foulIconId, null);
            emptyDrawable = getResources().getDrawable(emptyIconId, null);

        }
        else
        {
            foulDrawable = getResources().getDrawable(foulIconId);
            emptyDrawable = getResources().getDrawable(emptyIconId);

        }
        foulAttrs.recycle();

        // Runs in the constructor, after the parent has inflated the layout, so the icon views
        // exist. It uses the max from the attributes, and a later configure does not hide icons
        // again.
        bindFoulIcons();
    }

    private void bindFoulIcons() {
        foulIcons.add((ImageView)findViewById(R.id.foul_icon1));
        foulIcons.add((ImageView)findViewById(R.id.foul_icon2));
        foulIcons.add((ImageView)findViewById(R.id.foul_icon3));
        foulIcons.add((ImageView)findViewById(R.id.foul_icon4));
        foulIcons.add((ImageView)findViewById(R.id.foul_icon5));
        foulIcons.add((ImageView)findViewById(R.id.foul_icon6));

        for (int i = 0; i < foulIcons.size(); i++) {
            // Example: max 3 hides icons 4 to 6 but keeps their space, so the visible icons do not
            // move.
            if (i >= maxFoulValue) {
                foulIcons.get(i).setVisibility(View.INVISIBLE);
            }
        }

        updateIcons(false);
    }

    @Override
    protected void bindViews(){
        Log.d(TAG, "initFoulValueView");
        super.bindViews();
        // Unlike the base class, the label also gets the count typeface.
        labelView.setTypeface(typeface);
    }

    @Override
    protected void refreshDisplay(boolean byUser) {
        // A count above the max leaves the icons alone and notifies no one; setFoulValue clamps,
        // so this only arises from tap cycling without wrap.
        if(foulValue<=maxFoulValue) {
            updateFoulText();

            for (ClickableTimerListener listener : listeners.snapshot()) {
                listener.onValueChanged(this, byUser);
            }
        }

    }

    @Override
    protected void updateFoulText(){
        for (int iter = 0; iter < foulIcons.size(); iter++) {

            // Example: count 2 fills icons 1 and 2 and empties 3 to 6; any count of 6 or more
            // fills all six.
            if (iter < foulValue) {
                foulIcons.get(iter).setImageDrawable(foulDrawable);
            } else {
                foulIcons.get(iter).setImageDrawable(emptyDrawable);
            }
        }
    }

    @Override
    public void setFoulValue(int fouls) {
        if (this.maxFoulValue != -1 && fouls > this.maxFoulValue) {
            Log.w(TAG, "Invalid foul value " + fouls);
            foulValue=maxFoulValue;
        } else {
            foulValue = fouls;
        }
        // Unlike the base class, refreshDisplay here notifies listeners only when the count is
        // within the max.
        refreshDisplay(false);
    }

    /**
     * Sets every icon alike; the constructor calls it with false to start with an empty row.
     */
    protected void updateIcons(boolean enabled) {
        for (ImageView imageView : foulIcons) {
            if (enabled) {
                imageView.setImageDrawable(foulDrawable);
            } else {
                imageView.setImageDrawable(emptyDrawable);
            }
        }
    }

    @Override
    public int getValue() {
        return foulValue;
    }
}
