package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import com.galtarix.mtm_score_board.ui.dialog.ExitDialog;
import app.resources.ContextHolder;

import java.util.Locale;

/**
 * UI helpers for reading text attributes, making windows full screen and immersive, resolving and
 * formatting colours, converting dp, scaling widths for long labels, and showing toasts and the
 * exit dialog. dpToPx depends on initDisplayMetrics() having run, and getColorCompat needs the
 * resources held by ContextHolder.
 */
public class UiUtils {
    private static DisplayMetrics displayMetrics;


    /**
     * defaultColor is a colour resource id, not a colour value; it is used only when attrs gives
     * no android:textColor.
     */
    public static ColorStateList getTextColor(Context context, AttributeSet attrs, int defaultColor) {
        int[] attribute = {android.R.attr.textColor};
        TypedArray array = context.obtainStyledAttributes(attrs, attribute);
        int resolvedDefaultColor = ContextCompat.getColor(context, defaultColor);
        ColorStateList textColor = array.getColorStateList(0);

        if (textColor == null) {
            textColor = ColorStateList.valueOf(resolvedDefaultColor);
        }

        // The TypedArray is recycled only after the colour has been read, since reading from a
        // recycled array is not allowed.
        array.recycle();

        return textColor;
    }

    public static float getTextSize(Context context, AttributeSet attrs) {
        int[] attribute = {android.R.attr.textSize};
        TypedArray array = context.obtainStyledAttributes(attrs, attribute);
        // Returns 0 when attrs gives no android:textSize. The value is already converted to
        // pixels.
        float textSize = array.getDimension(0, 0);
        array.recycle();

        return textSize;
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The screen also stays on while this window is visible.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void setImmersive(Activity activity, boolean forceFullscreen) {
        setFullScreen(activity);
        if (forceFullscreen) {
            // SYSTEM_UI_FLAG_IMMERSIVE hides the status and navigation bars until the user swipes.
            // Without forceFullscreen, only the window flags from setFullScreen are applied.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    @SuppressWarnings("deprecation")
    public static int getColorCompat(int resId) {
        // The two-argument getColor, with no theme, exists only from API 23; older levels use the
        // deprecated one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextHolder.getResources().getColor(resId, null);
        } else {
            return ContextHolder.getResources().getColor(resId);
        }
    }

    private static void showToast(Activity activity, String message, int duration) {
        Toast.makeText(activity, message, duration).show();
    }

    /**
     * Chooses a per-character scale factor from the default locale's language and passes it to
     * scaleForLength.
     */
    public static float scaleForLanguage(float limit, float width, String name) {
        double languageScale;
        if (Locale.getDefault().getLanguage() == "ko" || Locale.getDefault().getLanguage() == "ja") {
            languageScale = 0.3f;
        } else {
            languageScale = 0.15f;
        }

        return scaleForLength(limit, width, name, languageScale);
    }

    // Shrinks width for each character beyond limit
    public static float scaleForLength(float limit, float width, String name, double scale) {
        // Example: limit 10 and a 14-character name with scale 0.15 give diff 4 and a divisor of
        // 1.6, so a width of 100 becomes 62.5. A name at or under the limit leaves the width
        // unchanged.
        float len = name.length();
        if (len > limit) {
            double diff = len - limit;
            width /= (float) (diff * scale + 1.0f);
        }
        return width;
    }

    public static ColorStateList createColorStateList(int color) {
        // Each state set maps to the same colour, so the list shows one colour whatever the view's
        // state.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_pressed}
        };
        int[] colors = new int[]{color, color, color, color};
        return new ColorStateList(states, colors);
    }

    public static float dpToPx(float dp) {
        // displayMetrics is null until initDisplayMetrics() runs, so that call must come first.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static void initDisplayMetrics() {
        displayMetrics = ContextHolder.getContext().getResources().getDisplayMetrics();
    }

    public static String toHexColor(int color) {
        // The alpha byte is masked off and six hex digits are always written; for example,
        // 0xFF336699 gives "#336699".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public static void showDialog(Activity activity, boolean forceClear, ExitDialog.ExitDialogCallback listener) {
        new ExitDialog(activity, listener).show();
    }

    public static void showShortToast(final Activity activity, String message) {
        showToast(activity, message, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(final Activity activity, String message) {
        showToast(activity, message, Toast.LENGTH_LONG);
    }

    public static void runToastOnUiThread(final Activity activity, final String message, final int duration) {
        // The toast is posted to the activity's UI thread, so this can be called from a background
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(activity, message, duration);
            }
        });
    }

}
