/*
 * Shows an integer score in a TextView, formatted with a printf pattern over a faded row of
 * eights, and lets a tap raise it by a fixed step. The constructor sets defaults, then calls the
 * overridable readAttributes and inflateDefaultLayout. onFinishInflate later binds the text views,
 * applies size, color, typeface and shadow, and installs the click handlers. Programmatic changes
 * go through setValueInternal, which caps the value at maxValue, redraws and tells each registered
 * ClickableTimerListener; taps use stepValue. A max above 99 switches to a three-digit format with
 * smaller text.
 */
package com.galtarix.mtm_score_board.ui.indicator.score;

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
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.ResourceIds;
import app.util.UiUtils;
import app.util.VibratorHelper;

import com.galtarix.library.ui.listener.LastClickActivatedListener;

import com.galtarix.mtm_score_board.R;

import androidx.core.content.res.ResourcesCompat;

import hold.HoldListener;

import callback.CallbackRegistry;

/**
 *         Indicator for score
 */

public class ScoreIndicator extends FrameLayout implements ClickableTimer, Countable {

    private final static String TAG = ScoreIndicator.class.getSimpleName();

    private final static int DEFAULT_VALUE = 0;
    /**
     * Serves both as the attribute default for the max and as the threshold in setMaxScoreValue:
     * any max above 99 needs the three-digit format.
     */
    private final static int DEFAULT_MAX = 99;
    private final static String DEFAULT_DISPLAY_FORMAT = "%02d";

    /**
     * Backs the String setTag overload and the getTag override. It is separate from the tags that
     * applyTypeface puts on the child text views.
     */
    String tag;

    /**
     * Callbacks always iterate listeners.snapshot(), not the registry itself.
     */
    private CallbackRegistry<ClickableTimerListener> listeners;

    /**
     * The format to return to when applySmallFormat leaves three-digit mode; displayFormat is the
     * one shownText uses now.
     */
    private String fallbackFormat;
    private String displayFormat;

    /**
     * -1 means no upper limit, and every cap check skips that value.
     */
    private int maxValue;
    /**
     * Additional score value to add to score
     */
    private int additionalValue;
    private int value;
    /**
     * Holds the value from before the last stepValue or setValueInternal call.
     */
    private int previousValue;

    private int layoutRes;

    private TextView valueText;
    /**
     * Shows the faded "88" or "888" behind the value. Its visibility follows userValueCharShadow
     * and its size follows the format, but it does not take textColor.
     */
    private TextView backgroundText;

    private float textSize;
    private ColorStateList textColor;
    private boolean userInteraction;
    private boolean userValueCharShadow;

    private int typeFaceRes;
    private String typeFaceName;

    public ScoreIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        listeners = new CallbackRegistry<>();
        displayFormat = DEFAULT_DISPLAY_FORMAT;
        fallbackFormat = DEFAULT_DISPLAY_FORMAT;
        previousValue = DEFAULT_VALUE;
        value = DEFAULT_VALUE;
        additionalValue = 1;
        userInteraction = true;

        // readAttributes runs before any subclass field initializer, so overrides must store into
        // fields that have no initializer. Inflation comes second so the layout id read here is
        // already known.
        readAttributes(context, attrs);
        inflateDefaultLayout(context);
    }

    /**
     * Inflates the layout read from the attributes (@see inflateLayout)
     */
    protected void inflateDefaultLayout(Context context) {
        inflateLayout(context, layoutRes);
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
        textSize = UiUtils.getTextSize(context, attrs);
        textColor = UiUtils.getTextColor(context, attrs, R.color.yellowGreen);

        // display format
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.displayAttrs);
        // Indexes into ResourceIds.displayAttrs: 13 is the shadow flag, 9 the asset font path, 10
        // the font resource and 3 the format.
        userValueCharShadow =  ta.getBoolean(13, true);
        typeFaceName = ta.getString(9);
        typeFaceRes = ta.getResourceId(10, 0);
        final String displayFormat = ta.getString(3);
        // A format given in XML replaces both the current and the fallback format, so leaving
        // large mode returns to it.
        if (displayFormat != null) {
            this.displayFormat = displayFormat;
            fallbackFormat = displayFormat;
        }
        ta.recycle();

        // indicator attributes
        ta = context.obtainStyledAttributes(attrs, ResourceIds.scoreAttrs);
        final int value = ta.getInt(3, DEFAULT_VALUE);
        final int max = ta.getInt(4, DEFAULT_MAX);
        final int added = ta.getInt(0, 1);
        final boolean interaction = ta.getBoolean(5, true);
        // Indexes into ResourceIds.scoreAttrs: 3 is the value, 4 the max, 0 the step, 5 the
        // interaction flag and 1 the layout.
        final int layout = ta.getResourceId(1, R.layout.view_score_indicator);

        ta.recycle();

        // Stored without the max cap that setValueInternal applies, though shownText still caps
        // the displayed number.
        this.value = value;
        this.maxValue = max;
        this.additionalValue = added;
        this.userInteraction = interaction;
        this.layoutRes = layout;
    }

    protected void inflateLayout(Context context, Integer layoutRes) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated views as children of this FrameLayout.
        inflater.inflate(layoutRes, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain children with ids bg_Score and txt_Score, and the
        // listeners attach only after those views are bound.
        initViews(getContext());
        setupListeners();
    }

    protected void applyVisibility() {
        if (userValueCharShadow) {
            backgroundText.setVisibility(View.VISIBLE);
        } else {
            backgroundText.setVisibility(View.GONE);
        }
    }

    protected void applyTextSize() {
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        backgroundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    protected void applyTypeface() {
        Typeface font;
        // An asset font path wins over a font resource, and a font resource wins over MONOSPACE. A
        // resource that cannot be found is logged and also falls back to MONOSPACE.
        if (typeFaceName != null && !typeFaceName.isEmpty()) {
            font = Typeface.createFromAsset(getContext().getAssets(), typeFaceName);
            // The asset path is kept in the text views' tags, while the other branches clear them
            // to null.
            valueText.setTag(typeFaceName);
            backgroundText.setTag(typeFaceName);
        } else {
            if (typeFaceRes == 0) {
                // Default
                font = Typeface.MONOSPACE;
            } else {
                try {
                    font = ResourcesCompat.getFont(getContext(), typeFaceRes);
                } catch (Resources.NotFoundException e) {
                    Log.e(TAG, e.getMessage());
                    font = Typeface.MONOSPACE;
                }
            }
            valueText.setTag(null);
            backgroundText.setTag(null);
        }

        valueText.setTypeface(font);
        backgroundText.setTypeface(font);
    }

    protected void applyTextColor() {
        // Only the value text takes textColor.
        valueText.setTextColor(textColor);
    }

    private void initViews(Context context) {
        backgroundText = findViewById(R.id.bg_Score);
        valueText = findViewById(R.id.txt_Score);
        // The first text uses whatever format and value readAttributes left, e.g. "%02d" and 7
        // give "07".
        valueText.setText(shownText());

        applyTextSize();
        applyTextColor();
        applyTypeface();
        applyVisibility();
    }

    private void setupListeners() {
        valueText.setOnClickListener(new LastClickActivatedListener() {
            @Override
            protected void onClickOperation(View view) {
                super.onClickOperation(view);
                // Listeners hear onClick on every tap, even when userInteraction is false and the
                // value stays unchanged.
                for (ClickableTimerListener listener : listeners.snapshot()) {
                    listener.onClick(ScoreIndicator.this);
                }

                if (userInteraction) {
                    // A step that stays in range notifies listeners with byUser true, while a
                    // clamped step only redraws. For example, with max 11, value 11 and step 1 the
                    // result 12 is cut to 11 and no onValueChanged is sent.
                    if (stepValue()) {
                        notifyChanged(true);
                    } else {
                        valueText.setText(shownText());
                    }

                    // Vibrates on each tap the user may act on, whether or not the value changed.
                    VibratorHelper.vibrateLong();
                }
            }

            @Override
            protected void onLastClickOperation(View itemView) {
                super.onLastClickOperation(itemView);

                if (userInteraction) {
                    for (ClickableTimerListener l : listeners.snapshot()) {
                        // Only listeners that also implement HoldListener get onHold.
                        if (l instanceof HoldListener) {
                            ((HoldListener) l).onHold(ScoreIndicator.this);
                        }
                    }
                }
            }
        });

        valueText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                for (ClickableTimerListener listener : listeners.snapshot()) {
                    listener.onLongClick(ScoreIndicator.this);
                }
                // Returning true consumes the long press, so Android does not also deliver the
                // plain click that would step the value.
                return true;
            }
        });
    }

    /**
     * Adds additionalValue, which may be negative, and returns false when the result leaves the
     * range. Above a max other than -1 the value becomes max, and below zero it becomes 0; e.g.
     * value 1 with step -2 gives -1 and then 0.
     */
    private boolean stepValue() {
        previousValue = value;
        value = this.value + additionalValue;

        if (maxValue != -1 && value > maxValue) {
            value = maxValue;
            return false;
        } else if (value < 0) {
            value = DEFAULT_VALUE;
            return false;
        }

        return true;
    }

    /**
     * Sets hundred position of the value
     * @param value to set at hundred position
     */
    public void setValue100(int value) {
        int valueAt100 = value;
        // Example: value 345 and setValue100(7) give 700 + 45 = 745, and setValue then caps that
        // at maxValue.
        valueAt100 *= 100;
        int valueAt10 = getValue() % 100;
        int newValue = valueAt100 + valueAt10;
        setValue(newValue);
    }

    /**
     * Sets tenth position of the value
     * @param value to set at tenth position
     */
    public void setValue10(int value) {
        int valueAt100 = getValue() / 100;
        valueAt100 *= 100;
        int valueAt1 = getValue() % 100;
        valueAt1 %= 10;
        // Example: value 345 and setValue10(7) give 300 + 70 + 5 = 375; the digit itself is not
        // range checked.
        int newValue = valueAt100 + (value * 10) + valueAt1;
        setValue(newValue);
    }

    /**
     * Sets one's place of the value
     * @param value to set at one's position
     */
    public void setValue1(int value) {
        int valueAt100 = getValue() / 100;
        valueAt100 *= 100;
        int valueAt10 = getValue() % 100;
        valueAt10 /= 10;
        valueAt10 *= 10;
        // Example: value 345 and setValue1(7) give 300 + 40 + 7 = 347.
        int newValue = (valueAt100 + valueAt10) + value;
        setValue(newValue);
    }

    /**
     * The value in displayFormat, capped at maxValue unless maxValue is -1 (no limit).
     */
    private String shownText() {
        return String.format(displayFormat, maxValue == -1 ? value : Math.min(value, maxValue));
    }

    private void notifyChanged(boolean byUser) {
        // The text is redrawn before listeners run, so a listener that reads the view sees the new
        // value.
        valueText.setText(shownText());
        for (ClickableTimerListener listener : listeners.snapshot()) {
            listener.onValueChanged(this, byUser);
        }
    }

    @SuppressWarnings("SameParameterValue")
    private void applySmallFormat() {
        // Returns to the format saved before large mode and to the full text size.
        displayFormat = fallbackFormat;
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        backgroundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        backgroundText.setText("88");
        // Redraws in the new format; going through setValue also sends onValueChanged with byUser
        // false.
        setValue(getValue());
    }

    @SuppressWarnings("SameParameterValue")
    private void applyLargeFormat() {
        // Saves the current format only when it is not already the large one, so calling this
        // twice still keeps the original to return to.
        if (!"%03d".equals(displayFormat)) {
            fallbackFormat = displayFormat;
        }
        displayFormat = "%03d";

        // Uses two thirds of the base size so three digits fit, e.g. 90 px becomes 59.94 px.
        // textSize itself is left unchanged.
        final float newTextSize = (float) (textSize * 66.6 / 100);

        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        backgroundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        backgroundText.setText("888");
        setValue(getValue());
    }

    // --------------------------------------------------------------------------------------------
    // Extra notifications
    // --------------------------------------------------------------------------------------------

    /**
     * Sets the given value for this indicator
     * @param value new value
     */
    public void setValue(int value) {
        setValueInternal(value, false);
    }

    public void setValueInternal(int value, boolean byUser) {
        // Above a max other than -1 the value is cut to max with a warning, e.g. max 99 and 150
        // give 99, while negative values pass through unchanged. Listeners are notified even when
        // the value did not change.
        this.previousValue = this.value;
        if (this.maxValue != -1 && value > maxValue) {
            Log.w(TAG, "Invalid score value " + value);
            this.value = this.maxValue;
        } else {
            this.value = value;
        }
        notifyChanged(byUser);
    }

    @Override
    public int increment() {
        return incrementBy(1, false);
    }

    public int incrementBy(int amount, boolean byUser) {
        setValueInternal(this.value + amount, byUser);
        // Returns the stored value after the cap, not this.value + amount.
        return this.value;
    }

    public int decrementNotify(boolean byUser) {
        return decrementBy(1, byUser);
    }

    @Override
    public int decrement() {
        return decrementBy(1, false);
    }

    public int decrementBy(int amount, boolean byUser) {
        final int newValue = this.value - amount;
        // A decrement that would go below zero changes nothing and sends no notification. Here
        // newValue + amount equals the current value, e.g. value 0 and amount 1 return 0.
        if (newValue < 0) {
            return newValue + amount;
        }
        setValueInternal(newValue, byUser);
        return this.value;
    }

    /**
     * Shows the default value again; listeners hear it with byUser false.
     */
    public void resetDisplay() {
        setValue(DEFAULT_VALUE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        setVisibility(INVISIBLE);
    }

    public void configure(int value, int maxValue, int additionalValue, boolean userInteraction) {
        // The max is set first: its format switch redraws the old value, and then setValue caps
        // the new value against the new max.
        setMaxScoreValue(maxValue);
        setValue(value);
        setAdditionalValue(additionalValue);
        setUserInteraction(userInteraction);
    }

    // --------------------------------------------------------------------------------------------
    // Clickable Timer
    // --------------------------------------------------------------------------------------------

    @Override
    public int getValue() {
        return value;
    }

    public int getAdditionalValue() {
        return additionalValue;
    }

    public void setAdditionalValue(int additionalValue) {
        this.additionalValue = additionalValue;
    }

    public int getMaxScoreValue() {
        return maxValue;
    }

    /**
     * Set's the maximum value for this indicator. Depending on this value this indicator will use
     * small or large format
     * @param maxScoreValue maximum value
     */
    public void setMaxScoreValue(int maxScoreValue) {
        // Any max above 99 uses the three-digit format, while -1 (no limit) takes the two-digit
        // branch. The format is applied before maxValue changes, so its redraw still caps with the
        // old max.
        if (maxScoreValue > DEFAULT_MAX) {
            applyLargeFormat();
        } else {
            applySmallFormat();
        }
        this.maxValue = maxScoreValue;
    }

    public void clearListeners() {
        listeners.clear();
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean addListener(ClickableTimerListener listener) {
        return listeners.add(listener);
    }

    public void setTextSizePx(float textSizePx) {
        // Only stored here; the text views pick it up when applyTextSize or a format switch runs.
        this.textSize = textSizePx;
    }

    public void setTextColorRes(int textColorRes) {
        // The given int goes straight to UiUtils.createColorStateList, and the result is applied
        // to the value text at once, so the views must already be bound.
        this.textColor = UiUtils.createColorStateList(textColorRes);
        applyTextColor();
    }

    /**
     * @return size of the text in pixels
     */
    public float getTextSizePx() {
        return textSize;
    }

    public void setUserInteraction(boolean interaction) {
        this.userInteraction = interaction;
    }

    public String getTypeFaceName() {
        return typeFaceName;
    }

    /**
     * Set's the type face name for this indicator
     * @param typeFaceName asset path of the font
     */
    public void setTypeFaceName(String typeFaceName) {
        // Applies at once, so the text views must already be bound by onFinishInflate.
        this.typeFaceName = typeFaceName;
        applyTypeface();
    }

    /**
     * Returns the format used to display the value of this indicator
     * @return display format
     */
    public String getDisplayFormat() {
        return displayFormat;
    }

    /**
     * Sets the format used to display the value of this indicator
     * @param displayFormat display format
     */
    public void setDisplayFormat(String displayFormat) {
        // Also sets the fallback, but does not redraw; the new format shows on the next value
        // change.
        this.displayFormat = displayFormat;
        fallbackFormat = displayFormat;
    }

    /**
     * Sets whether the faded characters behind the value are shown
     * @param userValueCharShadow whether the faded characters should be displayed or not
     */
    public void setUserValueCharShadow(boolean userValueCharShadow) {
        this.userValueCharShadow = userValueCharShadow;
        // Takes effect at once on the bound background text.
        applyVisibility();
    }

    /**
     * Whether the shadow font is used or not behind user value
     * @return true if shadow is used, false otherwise
     */
    public boolean getUserValueCharShadow() {
        return userValueCharShadow;
    }

    /**
     * Whether this view allows changing values.
     * @return true if the user can change the values, false otherwise
     */
    public boolean getUserInteraction() {
        return userInteraction;
    }

    // --------------------------------------------------------------------------------------------
    // Tagged
    // --------------------------------------------------------------------------------------------

    public void setTag(String tag) {
        // Overloads View.setTag(Object); a String argument lands here and is what getTag returns.
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }
}
