/*
 * Frame layout that, when given a rect, clips its children's drawing to its own bounds inset by
 * that rect's four sides. The clip is shifted by the current scroll, so it stays fixed on screen
 * while the content scrolls. Without a rect, drawing is unchanged.
 */
package com.app.channel.vod.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.telvino.lib.uisdk.widget.FocusFrameLayout;

public class VodRectFrameLayout extends FocusFrameLayout {
    private Rect l;

    public VodRectFrameLayout(Context context) {
        super(context);
    }

    public VodRectFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VodRectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each side of the Rect is an inset, not a coordinate. The same object is kept, so later
     * changes to it apply at the next draw.
     */
    public void setClipPaddingRect(Rect clipRect) {
        this.l = clipRect;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        Rect clipRect = this.l;
        int sc = 0;
        if (clipRect != null) {
            sc = canvas.save();
            int left = getScrollX();
            int top = getScrollY();
            try {
                // For example, a 200 by 100 view with insets of 10 on each side and no scroll
                // clips to (10, 10, 190, 90). If clipping throws, the children are still drawn,
                // only unclipped.
                canvas.clipRect(clipRect.left + left, clipRect.top + top,
                        left + getRight() - getLeft() - clipRect.right, top + getBottom() - getTop() - clipRect.bottom);
            } catch (Exception e) {
            }
        }
        super.dispatchDraw(canvas);

        if (clipRect != null) {
            // Restoring to the saved count drops the clip before anything this view draws
            // afterward.
            canvas.restoreToCount(sc);
        }
    }

}
