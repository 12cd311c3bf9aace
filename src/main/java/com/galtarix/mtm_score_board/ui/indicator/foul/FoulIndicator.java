/*
 * Custom view that counts fouls. The constructor reads styled attributes (start and max value,
 * wrap, label, colors, sizes, font, number format, layout) and inflates the layout;
 * onFinishInflate then binds the label and count views and attaches the click listeners. A tap
 * advances the count when interaction is on, and a long press is forwarded to the registered
 * listeners. setFoulValue, addFouls and subtractFouls clamp the count and call refreshDisplay,
 * which shows the number or a red "F" at the limit and notifies the listeners. A max of -1 means
 * no upper limit. Subclasses can replace bindViews, refreshDisplay and updateFoulText.
 */
package com.galtarix.mtm_score_board.ui.indicator.foul;

import app.indicator.ClickableTimer;
import counter.Countable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ResourceIds;
import app.util.UiUtils;
import app.util.VibratorHelper;

import com.galtarix.mtm_score_board.R;

import androidx.core.content.res.ResourcesCompat;

import callback.CallbackRegistry;

public class FoulIndicator extends LinearLayout implements ClickableTimer, Countable {

    private static final String TAG = FoulIndicator.class.getSimpleName();
    protected TextView labelView;
    protected TextView foulView;

    /**
     * Passed to String.format with the count; a text-attribute value replaces it when present.
     */
    protected String countFormat = "%d";
    protected String labelText = "Fouls";
    protected float labelTextSize;
    protected int labelColor;
    protected ColorStateList foulColor;
    protected float fontSize;//in pixels
    protected Typeface typeface;

    /**
     * Value that tap cycling wraps back to; setFoulValue does not change it.
     */
    private int initValue;
    protected int foulValue; 
    /**
     * -1 turns off the upper-limit checks in cycleFoul, setFoulValue, refreshDisplay and
     * updateFoulText.
     */
    protected int maxFoulValue;

    /**
     * When true, a count at or above the max is shown as a red "F" instead of a number.
     */
    private boolean flagAtLimit;
    private boolean userInteraction;
    private boolean wrapAround;

    private int fontId;
    private int layoutId;

    String tag;

    protected CallbackRegistry<ClickableTimerListener> listeners;


    public FoulIndicator(Context context, AttributeSet attrs) {

        super(context, attrs);

        TypedArray foulAttrs = context.obtainStyledAttributes(attrs, ResourceIds.foulIndicatorAttrs);
        // Indices are positions in ResourceIds.foulIndicatorAttrs, so they must follow that
        // array's order. The defaults are start 0, max 9, interaction on, wrap on and flag at
        // limit on.
        int initFoulValue = foulAttrs.getInt(4, 0);
        int maxFoulValue = foulAttrs.getInt(7, 9);
        boolean userInteraction = foulAttrs.getBoolean(8, true);
        boolean wrapAround = foulAttrs.getBoolean(1, true);
        String labelText = foulAttrs.getString(3);
        int labelColor = foulAttrs.getColor(5, context.getResources().getColor(R.color.colorSegment));
        float labelTextSize = foulAttrs.getDimension(6, 0);
        ColorStateList foulColor = UiUtils.getTextColor(context,attrs,R.color.yellowGreen);
        float textSize = UiUtils.getTextSize(context, attrs);
        boolean flagAtLimit = foulAttrs.getBoolean(9, true);
        foulAttrs.recycle();

        TypedArray textAttrs = context.obtainStyledAttributes(attrs, ResourceIds.textStyleAttrs);
        String typefaceName = textAttrs.getString(9);
        this.fontId = textAttrs.getResourceId(10, 0);
        String countFormat = textAttrs.getString(3);
        // Keeps the "%d" default when the attribute is absent.
        if(countFormat != null) this.countFormat = countFormat; //if countFormat exists
        textAttrs.recycle();

        TypedArray layoutStyleAttrs = context.obtainStyledAttributes(attrs, ResourceIds.layoutAttrs);
        // Falls back to the standard foul layout when no layout attribute is given.
        int layoutId = layoutStyleAttrs.getResourceId(1, R.layout.view_foul_indicator);
        layoutStyleAttrs.recycle();

        this.layoutId = layoutId;
        this.initValue = initFoulValue;
        this.foulValue = initFoulValue;
        this.maxFoulValue = maxFoulValue;
        this.userInteraction = userInteraction;
        this.wrapAround = wrapAround;
        this.labelTextSize = labelTextSize;
        if(labelText != null) this.labelText = labelText;
        this.labelColor = labelColor;
        this.foulColor = foulColor;
        this.fontSize = textSize; //in pixels
        this.flagAtLimit = flagAtLimit;
        // Font precedence: an asset typeface name comes first, then a font resource, then
        // monospace; a font resource that cannot be found also falls back to monospace.
        if (typefaceName != null && !typefaceName.isEmpty()) {
            Log.d(TAG, "apply typefaceName");
            this.typeface = Typeface.createFromAsset(getContext().getAssets(), typefaceName);
        } else if (this.fontId == 0) {
            Log.d(TAG, "apply MONOSPACE");
            this.typeface = Typeface.MONOSPACE;
        } else {
            Log.d(TAG, "apply m_FontId");
            try {
                this.typeface = ResourcesCompat.getFont(getContext(), this.fontId);
            }catch(Resources.NotFoundException e){
                Log.e(TAG, e.getMessage());
                this.typeface = Typeface.MONOSPACE;
            }
        }
        Log.d(TAG, "m_FontId="+this.fontId);
        Log.d(TAG, "typefaceName="+typefaceName);
        Log.d(TAG, "m_Typeface="+this.typeface);
        Log.d(TAG, "m_LabelTextSize="+this.labelTextSize);
        Log.d(TAG, "m_FontSizePx="+this.fontSize);

        listeners = new CallbackRegistry<>();

        // Runs last so layoutId and all styling fields are set; the children created here are what
        // bindViews looks up once inflation finishes.
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        inflateLayout(context, layoutId);
    }

    protected void inflateLayout(Context context, Integer layoutResourceId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this indicator.
        inflater.inflate(layoutResourceId, this, true);
    }

    /**
     * Any layout used must contain indicator_label and txt_Foul, or the lookups return null and
     * the setters fail.
     */
    protected void bindViews() { //LAYOUT MIGHT VARY.
        labelView = (TextView) this.findViewById(R.id.indicator_label);
        labelView.setText(labelText);
        labelView.setTextColor(labelColor);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);

        foulView = (TextView) this.findViewById(R.id.txt_Foul);
        foulView.setTypeface(typeface);
        foulView.setTextColor(foulColor);
        foulView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    private void setupListeners() {
        foulView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With interaction off a tap changes nothing, but the vibration below still runs.
                if (userInteraction) {
                    cycleFoul();
                    refreshDisplay(true);
                }
                VibratorHelper.vibrateLong();
            }
        });

        foulView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                for (ClickableTimerListener listener : listeners.snapshot()) {
                    listener.onLongClick(FoulIndicator.this);
                }
                // Returning true consumes the long press, so the plain click handler does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
        setupListeners();
    }

    /**
     * Only stores the values; nothing is redrawn until the next refresh.
     */
    public void configure(int start, int max, boolean interaction) {
        setInitValue(start);
        setMaxFoulValue(max);
        setUserInteraction(interaction);
    }

    /**
     * Example: start 0, max 9, count 9 becomes 10, which is over 9, so with wrap it resets to 0.
     * Without wrap, the count keeps rising past max.
     */
    private void cycleFoul() {
        foulValue++;
        if (this.maxFoulValue != -1 && foulValue > this.maxFoulValue && wrapAround) {
            foulValue=initValue;
        }
    }

    protected void refreshDisplay(boolean byUser) {
        // At or past the max the count shows "F" when flagging is on, e.g. max 5 and count 5 shows
        // "F". With flagging off it shows the clamped number.
        if (maxFoulValue == -1 || foulValue < maxFoulValue) {
            updateFoulText();
        } else {

            if (isFlagAtLimit()) {
                foulView.setText("F");
                foulView.setTextColor(getResources().getColor(R.color.red));
            }else{
                updateFoulText();
            }


        }

        // Listeners hear every refresh. byUser is true only for taps and false for setFoulValue.
        for (ClickableTimerListener listener : listeners.snapshot()) {
                listener.onValueChanged(this, byUser);
        }
    }

    protected void updateFoulText(){
        // Clamps the shown number to the max, e.g. with wrap off, count 11 and max 9 display as 9.
        foulView.setText(String.format(countFormat, maxFoulValue == -1 ? foulValue : Math.min(foulValue,maxFoulValue)));
        // Restores the normal color after a red "F" was shown.
        foulView.setTextColor(foulColor);
    }

    public int subtractFouls(int count) {
        // A subtraction that would go below zero is skipped entirely, e.g. 1 minus 2 leaves 1,
        // with no refresh and no listener call.
        if (foulValue-count >= 0) {
            setFoulValue(foulValue - count);
        }
        return foulValue;
    }

    public int addFouls(int count) {
        // setFoulValue clamps the result, e.g. max 9, count 8 plus 3 stores 9, and that value is
        // returned.
        setFoulValue(foulValue + count);
        return this.foulValue;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        labelView.setText(labelText);
    }

    public void setFoulValue(int fouls) {
        // Values above the max are logged and stored as the max; negative values are not checked
        // here.
        if (this.maxFoulValue != -1 && fouls > this.maxFoulValue) {
            Log.w(TAG, "Invalid foul value " + fouls);
            foulValue=maxFoulValue;

        } else {
            foulValue = fouls;
        }
        refreshDisplay(false);
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public int increment() {
        return addFouls(1);
    }


    @Override
    public int decrement() {
        return subtractFouls(1);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void hide() {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        setVisibility(View.INVISIBLE);
    }

    public String getLabelText() {
        return this.labelText;
    }

    public int getMaxFoulValue() {
        return this.maxFoulValue;
    }

    public boolean getUserInteraction() {
        return this.userInteraction;
    }

    @Override
    public int getValue() {
        return this.foulValue;
    }

    public boolean isFlagAtLimit() {
        return flagAtLimit;
    }

    public boolean addListener(ClickableTimerListener listener) {
        return listeners.add(listener);
    }


    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * None of these setters refresh the display; the new values apply on the next tap or set.
     */
    public void setInitValue(int initValue) {
        this.initValue = initValue;
    }
    public void setMaxFoulValue(int maxFoulValue) {
        this.maxFoulValue = maxFoulValue;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public void setUserInteraction(boolean userInteraction) {
        this.userInteraction = userInteraction;
    }
    public void setFlagAtLimit(boolean flagAtLimit) {
        this.flagAtLimit = flagAtLimit;
    }
}
