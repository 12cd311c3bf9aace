/*
 * Converts between pixels and density-independent pixels using the display metrics, and reads the
 * screen width with the display call suited to the running SDK level.
 */
package com.galtarix.library.ui.gongsabanjang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.WindowManager;

public class DisplayUtils {

    public static final String TAG = DisplayUtils.class.getSimpleName();

    public static int PixelToDp(Context context, int pixel) {
        float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // dp = px / (dpi / 160), truncated toward zero. For example, 300 px at 480 dpi gives 300 /
        // 3 = 100 dp.
        int dip = (int) ((float) pixel / (densityDpi / 160f));

        return dip;
    }

    public static int DpToPixel(Context context, int dp) {
        float sizeInDP = dp;
        // applyDimension multiplies by the display density and the cast truncates, so 100 dp at
        // density 3.0 gives 300 px.
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDP, context
                        .getResources().getDisplayMetrics());
    }

    @SuppressLint("NewApi")
    public static int getDeviceWidth(Context context) {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // API 13 이상
        if (12 < Build.VERSION.SDK_INT) {
            Point realSize = new Point();
            w.getDefaultDisplay().getSize(realSize);
            return realSize.x;
        }
        // API 13 미만
        else {
            return w.getDefaultDisplay().getWidth();
        }
    }
}
