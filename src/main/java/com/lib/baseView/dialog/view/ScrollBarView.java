/*
 * Scrolling holder for a dialog's message: a TextView inside a padded FocusRelativeLayout, with
 * its height capped in onMeasure so that long text scrolls. Each draw renders the content into an
 * offscreen layer the size of the visible window. It then erases gradient strips at the top and
 * bottom edges wherever more text lies beyond them. onScrollChanged records whether the end is
 * reached, which DialogContentView reads to decide whether down can scroll. The constructors also
 * try to replace the scrollbar thumb with a thin rounded one.
 */
package com.lib.baseView.dialog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScrollBarView
        extends ScrollView {
    /**
     * Height of each fade strip, computed once when the class loads.
     */
    private static final int shadowHeight = DimenUtil.scale(29);
    public TextView contentText;
    private boolean atBottom;
    private Paint paint;
    private Shader shader;

    private void initContentText() {
        FocusRelativeLayout focusRelativeLayout = new FocusRelativeLayout(this.getContext());
        this.addView(focusRelativeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        focusRelativeLayout.setPadding(DimenUtil.scale(32), 0, DimenUtil.scale(32), 0);
        this.contentText = new FocusTextView(this.getContext());
        this.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(30));
        this.contentText.setTextColor(this.getContext().getResources().getColor(R.color.white_70));
        this.contentText.setMinLines(3);
        this.contentText.setIncludeFontPadding(false);
        this.contentText.setLineSpacing(1.0f, 1.25f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        focusRelativeLayout.addView(this.contentText, layoutParams);
    }

    private void initPaints() {
        this.paint = new Paint();
        // The gradient spans a unit height from the first colour to the second, so drawFadeEdges
        // can stretch and place it with a local matrix instead of making a new shader on each
        // draw.
        this.shader = new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, -16777216, 0, Shader.TileMode.CLAMP);
        this.paint.setShader(this.shader);
        // DST_OUT removes the already drawn content where this paint is opaque, so the strips
        // erase text rather than paint over it.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.replaceScrollBarThumb();
        this.initContentText();
    }

    // Replaces the vertical scrollbar thumb through View's private scroll cache
    private void replaceScrollBarThumb() {
        // Reaches the private scroll cache by reflection. If any field or method is absent, or the
        // cache is null, the exception is swallowed and the stock thumb remains.
        try {
            Field scrollCacheField = View.class.getDeclaredField("mScrollCache");
            scrollCacheField.setAccessible(true);
            Object scrollCache = scrollCacheField.get(this);
            Field scrollBarField = scrollCache.getClass().getDeclaredField("scrollBar");
            scrollBarField.setAccessible(true);
            Object scrollBarDrawable = scrollBarField.get(scrollCache);
            Method method = scrollBarDrawable.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
            method.setAccessible(true);
            method.invoke(scrollBarDrawable, this.getScrollBarDrawable());
        } catch (Exception exception) {
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer bounds follow scrollY because the canvas is in content coordinates. Keeping
        // the content in its own layer means DST_OUT erases only this view's pixels and not what
        // lies behind it.
        int saveCount = canvas.saveLayer(0.0f, this.getScrollY(), this.getWidth(), this.getScrollY() + this.getHeight(), null, 31);
        super.dispatchDraw(canvas);
        this.drawFadeEdges(canvas);
        canvas.restoreToCount(saveCount);
    }

    // Fades out the content at the top and bottom edges when more can be scrolled
    public void drawFadeEdges(Canvas canvas) {
        if (this.getChildCount() <= 0) {
            return;
        }
        View view = this.getChildAt(0);
        Matrix matrix = new Matrix();
        int scrollY = this.getScrollY();
        int left = view.getLeft();
        int right = view.getRight();
        // The top strip is drawn only once the view is scrolled down; it runs from the first
        // gradient colour at scrollY to the second at scrollY plus shadowHeight.
        if (scrollY > 0) {
            int fadeBottom = scrollY + shadowHeight;
            matrix.setScale(1.0f, shadowHeight);
            matrix.postTranslate(left, scrollY);
            this.shader.setLocalMatrix(matrix);
            this.paint.setShader(this.shader);
            canvas.drawRect(left, scrollY, right, fadeBottom, this.paint);
        }
        // The bottom strip is drawn while content extends below the window. For a 400-pixel view
        // with a 1000-pixel child and scrollY 0, 400 < 1000, so the strip covers 400 minus
        // shadowHeight up to 400.
        if (this.getHeight() + scrollY < view.getHeight()) {
            int bottom = this.getHeight() + scrollY;
            int fadeTop = bottom - shadowHeight;
            matrix.setScale(1.0f, shadowHeight);
            // Rotating by 180 degrees flips the unit gradient upward, so after the move to bottom
            // its first colour sits on the bottom edge, mirroring the top strip.
            matrix.postRotate(180.0f);
            matrix.postTranslate(left, bottom);
            this.shader.setLocalMatrix(matrix);
            this.paint.setShader(this.shader);
            canvas.drawRect(left, fadeTop, right, bottom, this.paint);
        }
    }

    private Drawable getScrollBarDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(this.getContext().getResources().getColor(R.color.white_20));
        // A height of -1 gives the thumb no fixed height of its own.
        gradientDrawable.setSize(DimenUtil.scale(6), -1);
        gradientDrawable.setCornerRadius(DimenUtil.scale(3));
        return gradientDrawable;
    }

    public boolean isAtBottom() {
        return this.atBottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = DimenUtil.scale(512);
        // This only shrinks: shorter content keeps its measured height, while taller content is
        // held to the cap and scrolls.
        if (this.getMeasuredHeight() > maxHeight) {
            this.setMeasuredDimension(this.getMeasuredWidth(), maxHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (this.getChildCount() > 0) {
            // An exact match is needed. With a child bottom of 1000, a view height of 400 and
            // scrollY 600, the difference is 0 and atBottom becomes true; any other position sets
            // it false.
            this.atBottom = this.getChildAt(this.getChildCount() - 1).getBottom() - (this.getHeight() + this.getScrollY()) == 0;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public ScrollBarView(Context context) {
        super(context);
        this.initPaints();
    }

    public ScrollBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initPaints();
    }

    public ScrollBarView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initPaints();
    }
}
