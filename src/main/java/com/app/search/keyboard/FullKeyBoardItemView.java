/*
 * One key of the full keyboard: a focusable view sized from its KeyItem that paints the item's
 * label itself and reports clicks to a KeySelectedListener. The key's index picks its role: 36
 * sends CODE_CLEAR, 37 sends CODE_DELETE, and any other index sends CODE_INPUT, always with the
 * item's label. Indices 36 and 37 also get the wide-key focus drawable and a smaller text size.
 * The label color follows focus, so each redraw checks hasFocus again.
 */
package com.app.search.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.ui.theme.DimenUtil;

import app.drawable.ResourceManager;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.star.tv.R;

public class FullKeyBoardItemView extends FocusRelativeLayout {

    private static final int CODE_INPUT = 1001;
    private static final int CODE_DELETE = 1002;
    private static final int CODE_CLEAR = 1003;

    /**
     * Positions of the two wide bottom-row keys in FullKeyBoardView's 38-key list; keyCount - 2
     * and keyCount - 1 in drawLabel name the same two indices.
     */
    private static final int CLEAR_INDEX = 36;
    private static final int DELETE_INDEX = 37;
    private int keyCount;
    private Paint labelPaint;
    private FocusParams keyFocusParams;

    private FocusDrawable focusDrawable;
    private final Rect keyPaddingRect;
    private int keyIndex;
    private KeyItem keyItem;

    private KeyBoardView.KeySelectedListener keySelectedCallback;

    public FullKeyBoardItemView(Context context, int index, KeyItem item) {
        super(context);
        keyCount = 38;
        keyPaddingRect = new Rect(0, 0, 0, 0);
        setup(index, item);
    }

    private void setup(int index, KeyItem item) {
        keyIndex = index;
        keyItem = item;
        // ViewGroups skip onDraw by default; without this the label would never be painted.
        setWillNotDraw(false);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        keyFocusParams = new FocusParams(1.2F, 1.2F, 0.0F, 1.0F);

        if (keyIndex == CLEAR_INDEX || keyIndex == DELETE_INDEX) {
            focusDrawable = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_keyboard_fullkey_clearitem_focused_bg));
        } else {
            focusDrawable = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_keyboard_fullkey_item_focused_bg));
        }
        // With no callback set, clicks are dropped.
        setOnClickListener(ele -> {
            if (keySelectedCallback != null) {
                if (keyIndex == DELETE_INDEX) {
                    keySelectedCallback.onKeySelected(CODE_DELETE, keyItem.getLabel());
                } else if (keyIndex == CLEAR_INDEX) {
                    keySelectedCallback.onKeySelected(CODE_CLEAR, keyItem.getLabel());
                } else {
                    keySelectedCallback.onKeySelected(CODE_INPUT, keyItem.getLabel());
                }
            }
        });
        setDrawFocusAboveContent(false);
    }

    // baseline that centers the text vertically within the given height
    private float textBaseline(int height) {
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        float intrinsicHeight = fontMetrics.bottom - fontMetrics.top;
        // Worked example: for height 72, font top -30 and bottom 8 the box is 38 tall, (72 - 38) /
        // 2 = 17, so the baseline is 72 - 17 - 8 = 47, leaving 17 pixels above and below the box.
        return height - (height - intrinsicHeight) / 2 - fontMetrics.bottom;
    }

    @Override
    public FocusParams getFocusParams() {
        // The shared params object gets the index-specific drawable again on every call.
        keyFocusParams.setFocusDrawable(focusDrawable);
        return keyFocusParams;
    }

    @Override
    public boolean canInside() {
        return false;
    }

    @Override
    public Rect getItemRect() {
        Rect rect = new Rect();
        getDrawingRect(rect);
        return rect;
    }

    @Override
    public Rect getPaddingRect() {
        // The same Rect is refilled and returned on each call, so any change a caller makes to it
        // is undone by the next call.
        keyPaddingRect.left = 27;
        keyPaddingRect.right = 27;
        keyPaddingRect.top = 47;
        keyPaddingRect.bottom = 47;
        return keyPaddingRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabel(canvas, keyIndex);
    }

    @Override
    protected void onMeasure(int width, int height) {
        // The size from super is replaced by the KeyItem's width and height, whatever the parent's
        // measure spec asked for.
        super.onMeasure(width, height);
        setMeasuredDimension(keyItem.getWidth(), keyItem.getHeight());
    }

    public void setKeySelectedCallback(KeyBoardView.KeySelectedListener callback) {
        keySelectedCallback = callback;
    }

    private void drawLabel(Canvas canvas, int index) {
        if (hasFocus()) {
            labelPaint.setColor(ResourceManager.getInstance().getColor(R.color.notif_color));
        } else {
            labelPaint.setColor(ResourceManager.getInstance().getColor(R.color.white_60));
        }
        String padStr = keyItem.getLabel();
        // With keyCount 38 this matches indices 37 and 36, drawn at scale(30) instead of
        // scale(36).
        if (index == keyCount - 1 || index == keyCount - 2) {
            labelPaint.setTextSize(DimenUtil.scale(30));
        } else {
            labelPaint.setTextSize(DimenUtil.scale(36));
        }
        // x is the key's horizontal middle because labelPaint aligns text at its center.
        canvas.drawText(padStr, keyItem.getWidth() / 2, textBaseline(keyItem.getHeight()), labelPaint);
    }
}
