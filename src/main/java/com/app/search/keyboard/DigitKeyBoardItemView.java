/*
 * Draws one key of the digit search keyboard. The key is a focusable cell whose size comes from
 * its KeyItem, and whose labels are painted in onDraw rather than by child views. The owning
 * keyboard creates it with a grid index and a KeyItem. The index picks the drawing style in
 * drawLabels and decides whether onFocusChanged asks for a repaint. A click is passed to an
 * OnKeyItemClickListener along with the key's label array and index. The focus framework reads
 * getFocusParams, getPaddingRect and getItemRect to draw a scaled focus frame behind the content.
 */
package com.app.search.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.drawable.ResourceManager;
import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.star.tv.R;

public class DigitKeyBoardItemView extends FocusRelativeLayout {

    private OnKeyItemClickListener keyClickListener;

    private FocusParams keyFocusParams;
    private FocusDrawable focusDrawable;
    protected final Rect keyPaddingRect = new Rect(0, 0, 0, 0);
    private Paint labelPaint;
    private KeyItem keyConfig;
    /**
     * Position in the 3-column grid, from 0 to 11. The KEY_ constants below name the four
     * positions that carry a single label.
     */
    private int index;
    private static final int KEY_ONE = 0;
    private static final int KEY_ZERO = 9;
    private static final int KEY_CLEAR = 10;
    private static final int KEY_DELETE = 11;

    public DigitKeyBoardItemView(Context context, int index, KeyItem keyConfig) {
        super(context);
        bindData(index, keyConfig);
    }

    /**
     * Must run from the constructor before any measure or draw, because onMeasure and drawLabels
     * read keyConfig and labelPaint directly.
     */
    private void bindData(int index, KeyItem keyConfig2) {
        this.index = index;
        keyConfig = keyConfig2;

        // A ViewGroup skips onDraw by default, so without this call the labels would never be
        // painted.
        setWillNotDraw(false);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        // Focus enlarges the key by 10% in each direction, eased in and out.
        keyFocusParams = new FocusParams(1.1f, 1.1f, 0, 1F);
        keyFocusParams.setEnterInterpolator(new AccelerateDecelerateInterpolator());
        focusDrawable = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_keyboard_digitkey_item_focused_bg));
        // The listener is read at click time, so it may be set after construction. Clicks made
        // while it is null do nothing.
        setOnClickListener(view -> {
            if (keyClickListener != null) {
                keyClickListener.onKeyItemClick(keyConfig.getLabels(), DigitKeyBoardItemView.this.index);
            }
        });
        setDrawFocusAboveContent(false);
    }

    /**
     * Returns the baseline y that centres the text box, from font top to font bottom, in a view of
     * the given height. Example: height 128, top -30 and bottom 8 give a text height of 38,
     * offsetY 8 + 45 = 53 and baseline 75. The text then spans 45 to 83, leaving 45 pixels on each
     * side.
     */
    private float calcTextBaseline(int viewHeight2) {
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        float f = fontMetrics.bottom;
        float textHeight = f - fontMetrics.top;
        float offsetY = f + ((((float) viewHeight2) - textHeight) / 2.0f);
        return ((float) viewHeight2) - offsetY;
    }

    @Override
    public boolean canInside() {
        return false;
    }

    @Override
    public FocusParams getFocusParams() {
        keyFocusParams.setFocusDrawable(focusDrawable);
        return keyFocusParams;
    }

    @Override
    public Rect getItemRect() {
        Rect itemRect = new Rect();
        getDrawingRect(itemRect);
        return itemRect;
    }

    /**
     * Fixed insets in pixels are written into the one shared Rect on each call, so every caller
     * gets the same instance back.
     */
    @Override
    public Rect getPaddingRect() {
        keyPaddingRect.left = 20;
        keyPaddingRect.right = 20;
        keyPaddingRect.top = 43;
        keyPaddingRect.bottom = 43;
        return keyPaddingRect;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabels(canvas, index);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Only the letter keys ask for a redraw here, so drawLabels can recolour both of their
        // text lines. Indexes 0, 9, 10 and 11 return before invalidate.
        switch (index) {
            case KEY_ONE:
            case KEY_ZERO:
            case KEY_CLEAR:
            case KEY_DELETE:
                return;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent's measure specs allowed with the KeyItem's fixed width and
        // height.
        setMeasuredDimension(keyConfig.getWidth(), keyConfig.getHeight());
    }

    public void setOnKeyItemClickListener(OnKeyItemClickListener keyClickListener2) {
        this.keyClickListener = keyClickListener2;
    }

    private void drawLabels(Canvas canvas, int index) {

        // A focused key uses notif_color and an idle key uses white_40. The clear and delete keys,
        // and the letter line, switch their idle colour to white_60 further down.
        if (hasFocus()) {
            labelPaint.setColor(ResourceManager.getInstance().getColor(R.color.notif_color));
        } else {
            labelPaint.setColor(ResourceManager.getInstance().getColor(R.color.white_40));
        }

        String[] labels = keyConfig.getLabels();
        if (labels != null) {
            StringBuilder builder = new StringBuilder();

            String[] strings = keyConfig.getLabels();

            // Joins every label except the last, so {"A","B","C","2"} becomes "ABC". The last
            // entry is the digit.
            for (int i = 0; i < strings.length - 1; i++) {
                builder.append(strings[i]);
            }

            labelPaint.setTextSize(DimenUtil.scale(32));
            switch (index) {
                case KEY_ZERO:
                    // The 0 key is centred vertically with calcTextBaseline. Half the width is the
                    // x position, which matches Paint.Align.CENTER.
                    canvas.drawText(labels[0], (float) (keyConfig.getWidth() / 2), calcTextBaseline(keyConfig.getHeight()), labelPaint);
                    return;
                case KEY_CLEAR:
                case KEY_DELETE:
                    labelPaint.setTextSize(DimenUtil.scale(30));
                    if (hasFocus()) {
                        labelPaint.setColor(ResourceManager.getInstance().getColor(R.color.notif_color));
                    } else {
                        labelPaint.setColor(ResourceManager.getInstance().getColor(R.color.white_60));
                    }
                    canvas.drawText(labels[0], (float) (keyConfig.getWidth() / 2), calcTextBaseline(keyConfig.getHeight()), labelPaint);
                    return;
                case KEY_ONE:
                    // The 1 key sits on the fixed digit baseline used by the letter keys and is
                    // shifted 2 pixels right, instead of being centred vertically.
                    canvas.drawText(labels[0], (float) (keyConfig.getWidth() / 2 + 2), DimenUtil.scale(106), labelPaint);
                    return;
                default:
                    if (hasFocus()) {
                        labelPaint.setColor(ResourceManager.getInstance().getColor(R.color.notif_color));
                    } else {
                        labelPaint.setColor(ResourceManager.getInstance().getColor(R.color.white_40));
                    }
                    // A letter key draws its digit, the last label, on the lower line at
                    // scale(106). The joined letters go on the upper line at scale(56).
                    canvas.drawText(labels[labels.length - 1], (float) (keyConfig.getWidth() / 2), (float) DimenUtil.scale(106), labelPaint);

                    if (hasFocus()) {
                        labelPaint.setColor(ResourceManager.getInstance().getColor(R.color.notif_color));
                    } else {
                        labelPaint.setColor(ResourceManager.getInstance().getColor(R.color.white_60));
                    }
                    canvas.drawText(builder.toString(), (float) (keyConfig.getWidth() / 2), (float) DimenUtil.scale(56), labelPaint);

                    return;
            }
        }
    }

    public interface OnKeyItemClickListener {
        void onKeyItemClick(String[] string, int position);
    }
}
