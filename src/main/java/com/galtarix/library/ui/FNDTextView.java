/*
 * Draws the text shifted up or down when the view's tag equals "DS-DIGIB.ttf". Any other tag is
 * drawn as a normal AppCompatTextView.
 */
package com.galtarix.library.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FNDTextView extends AppCompatTextView {
    private static final String TAG = FNDTextView.class.getSimpleName();

    public FNDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // String.valueOf turns a null tag into "null", so an untagged view takes the plain branch
        // instead of throwing.
        if(String.valueOf(getTag()).equals("DS-DIGIB.ttf")) {
            int height = getHeight();
            int baseline = getBaseline();
            float textSize = getTextSize();
            int newX = 0;
            int newY = 0;
            // Example: height 100, baseline 40, textSize 48 gives newY = 50 - 20 = 30, moving the
            // text down. Example: baseline 60, textSize 48 gives offset 12 and newY = -6, moving
            // it up; integer halving turns an offset of 13 into -6 as well.
            if(textSize > baseline) {
                newY = (height / 2) - (int)((float) baseline/2);
            } else {
                int offsetVal = (int)(baseline - textSize);
                newY = (offsetVal / 2) * (-1);
            }
            canvas.translate(newX, newY);
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }
}
