/*
 * Draws an endlessly spinning loading ring: a stroked circle shaded by a sweep gradient, with a
 * small white dot at its bright end. onLayout derives the center and radius from the laid-out
 * size. Each onDraw rotates the canvas by the current angle, draws, requests another frame and
 * advances the angle by 5 degrees. Making the view visible restarts the spin at 270 degrees, and
 * under an AT_MOST measure spec the view takes a fixed square default size.
 */
package com.lib.baseView.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.ui.theme.DimenUtil;

public class ProgressBar extends View
{
    private static final float strokeWidth = 4f;
    private static final float rotationStep = 5f;
    private static final int defaultSize = DimenUtil.scale(90);

    private Paint ringPaint, dotPaint;
    private float radius;
    private float centerX, centerY;
    /**
     * Canvas rotation in degrees. Starting at 270 turns the dot, which is drawn right of center,
     * to the top of the ring.
     */
    private float rotation = 270f;

    public ProgressBar(Context context)
    {
        super(context);
        initPaints();
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints()
    {
        ringPaint = new Paint();
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xffffffff);
    }

    public void resetRotation()
    {
        rotation = 270f;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The whole canvas is rotated about the center, so the gradient's bright end and the dot
        // turn together.
        canvas.rotate(rotation, centerX, centerY);

        canvas.save();
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
        // The dot sits at angle 0 on the ring, where the sweep gradient ends in opaque white,
        // marking the head of the fading tail.
        canvas.drawCircle(centerX + radius, centerY, 2f, dotPaint);
        canvas.restore();

        // Requesting a redraw from inside onDraw keeps frames coming without a timer. At 5 degrees
        // per frame, one full turn takes 72 frames.
        invalidate();

        // The modulo keeps the angle in [0, 360); for example, 355 + 5 = 360 wraps to 0.
        rotation = (rotation + rotationStep) % 360;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;

        // Subtracting strokeWidth from the smaller half-dimension keeps the stroke inside the
        // bounds; for example, 90x60 gives center (45, 30) and radius 26.
        radius = Math.min(centerX, centerY) - strokeWidth;

        // Runs from fully transparent (0) to opaque white around the center. It is rebuilt on each
        // layout because it depends on the center.
        ringPaint.setShader(new SweepGradient(centerX, centerY, 0, 0xffffffff));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If either axis is AT_MOST, the result is the square default size regardless of the given
        // limit. EXACTLY and UNSPECIFIED specs keep super's measurement.
        if ((MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) ||
            (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST))
            setMeasuredDimension(defaultSize, defaultSize);
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);

        // Each time the view is shown, the spin restarts from 270 degrees so the dot begins at the
        // top.
        if (visibility == View.VISIBLE)
            resetRotation();
    }
}
