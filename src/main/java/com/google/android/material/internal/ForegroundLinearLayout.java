/*
 * Draws one foreground drawable over a LinearLayoutCompat and its children, placed by a gravity
 * inside either the whole view or its padded area. Setting the drawable, changing the gravity, a
 * changed layout or a new size only mark the bounds dirty. draw recomputes them once, after the
 * children are drawn, then paints the drawable on top. The drawable is set as a callback target
 * and kept in step with the view's drawable state, its hotspot and jumpToCurrentState calls.
 */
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

import com.google.android.material.R;

/**
 * LinearLayout which draws a foreground drawable.
 */
public class ForegroundLinearLayout extends LinearLayoutCompat
{
    // Bounds the foreground is positioned in.
    private final Rect selfBounds = new Rect();
    // Bounds the foreground is drawn with.
    private final Rect overlayBounds = new Rect();
    // The foreground drawable.
    private Drawable foreground;
    // The foreground gravity.
    private int foregroundGravity = Gravity.FILL;
    // Whether the foreground covers the whole view, ignoring padding.
    protected boolean mForegroundInPadding = true;
    // Whether the foreground bounds must be recomputed before drawing.
    boolean foregroundBoundsChanged = false;

    public ForegroundLinearLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Gravity is read before setForeground so the FILL check there sees the styled value, and
     * inside-padding is read after it.
     */
    public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        R.styleable.ForegroundLinearLayout,
                        defStyleAttr,
                        0);
        foregroundGravity =
                a.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);

        Drawable foreground = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (foreground != null)
        {
            setForeground(foreground);
        }

        mForegroundInPadding = a.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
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
        return foregroundGravity;
    }

    /**
     * Sets the drawable to be drawn on top of the children.
     *
     * @param drawable Foreground drawable
     */
    @Override
    public void setForeground(Drawable drawable)
    {
        // Passing the same drawable again does nothing, so repeated calls cause no layout pass.
        if (foreground != drawable)
        {
            if (foreground != null)
            {
                // The old drawable is detached and its scheduled frames are cancelled, so it can
                // no longer invalidate or animate this view.
                foreground.setCallback(null);
                unscheduleDrawable(foreground);
            }

            foreground = drawable;
            foregroundBoundsChanged = true;

            if (drawable != null)
            {
                // A ViewGroup may skip draw by default. Clearing willNotDraw makes draw run so the
                // foreground is painted; setting it back when there is no foreground restores the
                // skip.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful())
                {
                    // A stateful drawable takes the current pressed or focused state at once
                    // instead of waiting for the next state change.
                    drawable.setState(getDrawableState());
                }
                if (foregroundGravity == Gravity.FILL)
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
        return foreground;
    }

    /**
     * Describes how the foreground is positioned.
     *
     * @param gravity See {@link android.view.Gravity}
     */
    @Override
    public void setForegroundGravity(int gravity)
    {
        if (foregroundGravity != gravity)
        {
            // Missing axis bits get defaults. CENTER_VERTICAL alone has no horizontal bits, so it
            // becomes CENTER_VERTICAL plus START. FILL already sets both axes and stays as it is.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0)
            {
                gravity |= Gravity.START;
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0)
            {
                gravity |= Gravity.TOP;
            }

            foregroundGravity = gravity;
            foregroundBoundsChanged = true;

            if (foregroundGravity == Gravity.FILL && foreground != null)
            {
                Rect padding = new Rect();
                foreground.getPadding(padding);
            }

            // Only a relayout is requested; because the flag is set, the new bounds take effect at
            // the next draw.
            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who)
    {
        // Accepting the foreground here lets its invalidate and scheduling calls, made through the
        // callback, redraw this view.
        return super.verifyDrawable(who) || (who == foreground);
    }

    @Override
    public void jumpDrawablesToCurrentState()
    {
        super.jumpDrawablesToCurrentState();
        if (foreground != null)
        {
            foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        if (foreground != null && foreground.isStateful())
        {
            foreground.setState(getDrawableState());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y)
    {
        super.drawableHotspotChanged(x, y);

        if (foreground != null)
        {
            foreground.setHotspot(x, y);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // The OR keeps a pending recompute: a layout with changed false does not clear a flag that
        // setForeground set earlier.
        foregroundBoundsChanged |= changed;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        foregroundBoundsChanged = true;
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        if (foreground != null)
        {
            final Drawable foreground = this.foreground;
            if (foregroundBoundsChanged)
            {
                foregroundBoundsChanged = false;
                final Rect selfBounds = this.selfBounds;
                final Rect overlayBounds = this.overlayBounds;

                // The size comes from the view's own edges, so the bounds are in local coordinates
                // starting at 0,0.
                final int width = getRight() - getLeft();
                final int height = getBottom() - getTop();

                // For a 200 by 100 view with 10 px padding on every side, the bounds are
                // 0,0,200,100 when the foreground covers the padding, and 10,10,190,90 otherwise.
                if (mForegroundInPadding)
                {
                    selfBounds.set(0, 0, width, height);
                }
                else
                {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
                }

                // Places a rectangle of the drawable's intrinsic size inside selfBounds by the
                // gravity; with FILL it takes all of selfBounds.
                Gravity.apply(foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }

            // Drawing after super.draw puts the foreground above the background and all children.
            foreground.draw(canvas);
        }
    }
}
