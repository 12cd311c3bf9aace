package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.style.ForegroundStyleable;

/**
 * LinearLayout which draws a foreground drawable.
 */
public class b_2 extends LinearLayoutCompat
{
    // Bounds the foreground is positioned in.
    private final Rect s_3 = new Rect();
    // Bounds the foreground is drawn with.
    private final Rect t = new Rect();
    // The foreground drawable.
    private Drawable r;
    // The foreground gravity.
    private int u_3 = Gravity.FILL;
    // Whether the foreground covers the whole view, ignoring padding.
    protected boolean v = true;
    // Whether the foreground bounds must be recomputed before drawing.
    boolean w = false;

    public b_2(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Gravity is read before setForeground so the FILL check there sees the styled value, and
     * inside-bounds is read after it.
     */
    public b_2(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        TypedArray a =
                d_2.h(
                        context,
                        attrs,
                        ForegroundStyleable.ATTRS,
                        defStyleAttr,
                        0);
        u_3 =
                a.getInt(ForegroundStyleable.FOREGROUND_GRAVITY, u_3);

        Drawable foreground = a.getDrawable(ForegroundStyleable.FOREGROUND);
        if (foreground != null)
        {
            setForeground(foreground);
        }

        v = a.getBoolean(ForegroundStyleable.FOREGROUND_INSIDE_BOUNDS, true);
        a.recycle();
    }

    /**
     * Describes how the foreground is positioned. Defaults to
     * {@code GRAVITY_FILL}.
     *
     * @return foreground gravity.
     * @see #setForegroundGravity(int)
     */
    @Override
    public int getForegroundGravity()
    {
        return u_3;
    }

    /**
     * Sets the drawable to be drawn on top of the children.
     *
     * @param drawable Foreground drawable
     */
    @Override
    public void setForeground(Drawable drawable)
    {
        // Setting the same drawable again is a no-op, so no extra layout or redraw is requested.
        if (r != drawable)
        {
            if (r != null)
            {
                // Detaching the old drawable's callback and pending frames stops it from
                // invalidating this view after replacement.
                r.setCallback(null);
                unscheduleDrawable(r);
            }

            r = drawable;
            w = true;

            if (drawable != null)
            {
                // A layout without a background normally skips draw(); clearing this flag makes
                // draw run so the foreground is painted.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful())
                {
                    drawable.setState(getDrawableState());
                }
                if (u_3 == Gravity.FILL)
                {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            }
            else
            {
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    /**
     * @return The drawable to be drawn on top of the children.
     */
    @Override
    public Drawable getForeground()
    {
        return r;
    }

    /**
     * Describes how the foreground is positioned.
     *
     * @param gravity See {@link android.view.Gravity}
     */
    @Override
    public void setForegroundGravity(int gravity)
    {
        if (u_3 != gravity)
        {
            // Missing axes are filled in, so CENTER_VERTICAL alone is stored as CENTER_VERTICAL |
            // START.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0)
            {
                gravity |= Gravity.START;
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0)
            {
                gravity |= Gravity.TOP;
            }

            u_3 = gravity;
            w = true;

            if (u_3 == Gravity.FILL && r != null)
            {
                Rect padding = new Rect();
                r.getPadding(padding);
            }

            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who)
    {
        // Accepting the foreground lets its invalidations and animation frames redraw this view.
        return super.verifyDrawable(who) || (who == r);
    }

    @Override
    public void jumpDrawablesToCurrentState()
    {
        super.jumpDrawablesToCurrentState();
        if (r != null)
        {
            r.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        if (r != null && r.isStateful())
        {
            r.setState(getDrawableState());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y)
    {
        super.drawableHotspotChanged(x, y);

        if (r != null)
        {
            r.setHotspot(x, y);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // OR-ing keeps a pending recompute that a later unchanged layout pass would otherwise
        // clear.
        w |= changed;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        w = true;
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        if (r != null)
        {
            final Drawable foreground = this.r;
            // Bounds are computed only when flagged and then reused by later draws.
            if (w)
            {
                w = false;
                final Rect selfBounds = this.s_3;
                final Rect overlayBounds = this.t;

                // The bounds are local to this view, so only width and height matter, not its
                // position in the parent.
                final int width = getRight() - getLeft();
                final int height = getBottom() - getTop();

                if (v)
                {
                    selfBounds.set(0, 0, width, height);
                }
                else
                {
                    // For example, 100x50 with padding 8 on every side gives the bounds (8, 8, 92,
                    // 42).
                    selfBounds.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
                }

                // Gravity places the drawable's intrinsic size inside selfBounds; FILL stretches
                // it to cover them.
                Gravity.apply(u_3, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }

            // Drawn after super.draw, so the foreground sits on top of the children.
            foreground.draw(canvas);
        }
    }
}
