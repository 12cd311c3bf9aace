/*
 * Gives each indicator view a named handle to a generated styleable array; the nine fields cover
 * only five attribute sets.
 */
package app.res;

import com.galtarix.mtm_score_board.R;

/**
 * Styleable attribute sets read by the indicator views, by fixed index.
 */
public final class ResourceIds {
    /**
     * These four fields are the same CounterOptions array, so any index read through them must be
     * a CounterOptions index.
     */
    public static final int[] displayAttrs = R.styleable.CounterOptions;
    public static final int[] timerIndicatorAttrs = R.styleable.CounterOptions;
    public static final int[] secondsTimerIndicatorAttrs = R.styleable.CounterOptions;
    public static final int[] textStyleAttrs = R.styleable.CounterOptions;
    public static final int[] minuteSecondAttrs = R.styleable.MinuteSecondOptions;
    /**
     * scoreAttrs and layoutAttrs both refer to ScoreOptions.
     */
    public static final int[] scoreAttrs = R.styleable.ScoreOptions;
    public static final int[] layoutAttrs = R.styleable.ScoreOptions;
    public static final int[] foulIndicatorAttrs = R.styleable.FoulIndicatorOptions;
    public static final int[] colorAttrs = R.styleable.ColorOptions;

    private ResourceIds() {
    }
}
