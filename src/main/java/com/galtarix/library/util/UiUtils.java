package com.galtarix.library.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galtarix.library.android.GlobalContextHolder;

import java.util.Locale;

/**
 * Static helpers for unit conversion, attribute reading, toasts and window flags. initialize()
 * must run before any dp, sp or px conversion, or those calls fail on the unset metrics.
 */
public class UiUtils {
    private static DisplayMetrics s_DisplayMatrics;

    /**
     * Captures the application's display metrics once. Later density changes are not picked up
     * until this is called again.
     */
    public static void initialize() {
        s_DisplayMatrics = GlobalContextHolder.getApplicationContext().getResources().getDisplayMetrics();
    }

    /**
     * Converts dp to px.
     *
     * @param dp The value measured in dp.
     * @return The converted value measured in pixel.
     */
    public static float convertDpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, s_DisplayMatrics);
    }

    /**
     * Converts sp to px.
     *
     * @param sp The value measured in sp.
     * @return The converted value measured in pixel.
     */
    public static float convertSpToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, s_DisplayMatrics);
    }

    public static float convertPxToDp(float px) {
        // Example: density 2.0 turns 48 px into 24 dp.
        return (px / s_DisplayMatrics.density);
    }

    /**
     * Set this text useable or not. if this useable property is false, then we cannot
     * use this textView.
     * @param textView The edit text to change.
     * @param useable Whether the edit text can be used.
     */
    public static void setUseableEditText(EditText textView, boolean useable) {
        textView.setClickable(useable);
        textView.setEnabled(useable);
        textView.setFocusable(useable);
        textView.setFocusableInTouchMode(useable);
    }

    /**
     * Call this method if you want to use activity manager such as 'replace' or 'add' or 'remove'.
     *
     * @param activity The activity that instantiate this transaction.
     * @param tag The tag of the comming fragment.
     * @return FragmentTransaction
     */
    public static FragmentTransaction getFragmentTransaction(FragmentActivity activity, String tag) {
        // The caller must commit the returned transaction. Nothing is applied until then.
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment prevFragment = activity.getSupportFragmentManager().findFragmentByTag(tag);

        // Removing any fragment already under this tag keeps a later add with the same tag from
        // leaving two copies.
        if (prevFragment != null) {
            fragmentTransaction.remove(prevFragment);
        }

        // Back then reverts this removal together with whatever the caller adds.
        fragmentTransaction.addToBackStack(null);

        return fragmentTransaction;
    }

    /**
     * Extract the text size attribute from the attribute set.
     *
     * @param context The current context.
     * @param attributeSet The attribute set obtained from the layout XML file.
     * @return The text size value. 0 is returned if not exist.
     */
    public static float extractTextSizeAttr(Context context, AttributeSet attributeSet) {
        float textSize;
        TypedArray themeAttributes = context.obtainStyledAttributes(attributeSet, new int[]{
                android.R.attr.textSize
        });

        // Index 0 matches the single-element attribute array. A missing attribute yields 0.
        textSize = themeAttributes.getDimension(0, 0);

        // The TypedArray must be recycled and not read afterwards. Reading happens first for that
        // reason.
        themeAttributes.recycle();

        return (textSize);
    }

    /**
     * Extract the text color attribute from the attribute set.
     *
     * @param context The current context.
     * @param attributeSet The attribute set obtained from the layout XML file.
     * @return The text color value. If not exist, the color obtained from the system is used.
     */
    public static ColorStateList extractTextColorAttr(Context context, AttributeSet attributeSet, int id_color) {
        ColorStateList defaultColor;
        ColorStateList textColor;
        TypedArray themeAttributes = context.obtainStyledAttributes(attributeSet, new int[]{
                android.R.attr.textColor
        });

        // The default is resolved even when the attribute is present, so id_color must always be a
        // valid color resource.
        defaultColor = ColorStateList.valueOf(ContextCompat.getColor(context, id_color));
        textColor = themeAttributes.getColorStateList(0);

        if(textColor == null) {
            textColor = defaultColor;
        }

        themeAttributes.recycle();

        return (textColor);
    }

    /**
     * Extract the font attribute from the attribute set.
     *
     * @param context The current context.
     * @param attributeSet The attribute set obtained from the layout XML file.
     * @param defaultFontId The font id which is set if the font attribute does not exist.
     * @return The font id.
     */
    @Deprecated
    public static int extractFontAttr(Context context, AttributeSet attributeSet, int defaultFontId) {
        int fontId;
        TypedArray themeAttributes = context.obtainStyledAttributes(attributeSet, new int[]{
                android.R.attr.fontFamily
        });

        fontId = themeAttributes.getResourceId(0, defaultFontId);

        themeAttributes.recycle();

        return fontId;
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void bindEditTextScrolling(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On press, the parent is told not to intercept, so a scrolling parent leaves the
                // drag to the EditText's own scrolling. On release, interception is allowed again.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                // Returning false lets the EditText still handle the event itself, including
                // cursor placement and scrolling.
                return false;
            }
        });
    }

    /**
     * Shows the toast directly rather than posting it, so this overload must be called on the UI
     * thread. The three-argument overload can be called from any thread.
     */
    public static void showToast(final Activity activity, final String msg) {
        showMessage(activity, msg, Toast.LENGTH_LONG);
    }

    public static void showToast(final Activity activity, final String msg, final int duration) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // generated a toast
                showMessage(activity, msg, duration);
            }
        });
    }

    private static void showMessage(Activity activity, String message, int duration) {
        Toast.makeText(activity, message, duration).show();
    }

    public static String parseColor(int nColor) {
        // Drops the alpha byte. Example: 0xFF336699 gives "#336699".
        return String.format("#%06X", (0xffffff & nColor));
    }

    public static String parseColor8(int nColor) {
        // Keeps all eight digits including alpha. Example: 0x80FF0000 gives "#80FF0000".
        return String.format("#%08X", (0xffffffff & nColor));
    }

    /**
     * Shrinks fontSize when the string has more characters than length. Example: length 10,
     * fontSize 20, 14 chars, ratio 0.15 gives excess 4, slope 1.6 and size 12.5. At or under
     * length, fontSize is returned unchanged.
     */
    public static float textSizeBalancer(float length, float fontSize, String string, double ratio){

        float obtainedLength = string.length();

        if( obtainedLength > length) {
            double slope;
            double exLength = obtainedLength - length;
            slope = 1 + (exLength * ratio);
            fontSize = fontSize / (float)slope;
        }
        return fontSize;
    }

    public static float textSizeBalancer(float length, float fontSize, String string) {

        double ratio = 0.15;

        if(Locale.getDefault().getLanguage()=="ko" || Locale.getDefault().getLanguage()=="ja"){
            ratio = 0.3;
        }
        else{
            ratio = 0.15;
        }
        return textSizeBalancer(length, fontSize, string, ratio);
    }

    /*
     * @return color of e.g R.color.sample_color
     * @Usage case using color code on Resources
     */
    public static int retrieveColor(int r_color) {
        int color;

        // API 23 and up use the theme-aware overload with no theme. Either way the application
        // resources are used, not an activity theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //noinspection deprecation
            color = GlobalContextHolder.getApplicationResources().getColor(r_color, null);
        } else {
            //noinspection deprecation
            color = GlobalContextHolder.getApplicationResources().getColor(r_color);
        }

        return color;
    }

    public static ColorStateList convertColorStateList(int color) {

        // Set color state
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_enabled}, // disabled
                new int[] {-android.R.attr.state_checked}, // unchecked
                new int[] { android.R.attr.state_pressed}  // pressed
        };

        // Every state maps to the same color, so the list looks the same in every state.
        int[] colors = new int[] {
                color,
                color,
                color,
                color
        };

        return new ColorStateList(states, colors);
    }

    public static void handleScreenOptions(Activity activity){
        // Hides the status bar and keeps the display on while this window is visible.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void handleScreenOptions(Activity activity, boolean isUseable) {
        handleScreenOptions(activity);

        if(isUseable) {
            // With non-sticky immersive flags, a user swipe brings the bars back and the system
            // clears these flags.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
