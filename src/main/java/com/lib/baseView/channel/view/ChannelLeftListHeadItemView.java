/*
 * Focusable horizontal row used as a channel list head item, made of an icon, a title and a small
 * "new" marker inflated from a layout. When unfocused it paints its own normal background behind
 * the children, stretched past its edges by a fixed padding. When focused it leaves the background
 * to the focus drawable in its FocusParams and swaps the icon and the title color. Callers set
 * both icon ids and the title, and setRemindIconState toggles the marker.
 */
package com.lib.baseView.channel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.drawable.ResourceManager;
import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusImageView;
import com.telvino.lib.uisdk.widget.FocusLinearLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

public class ChannelLeftListHeadItemView extends FocusLinearLayout {
    private int iconRes;
    private FocusImageView itemImage;
    /**
     * Reused on every draw, so no Rect is allocated per frame.
     */
    private Rect drawBounds;
    /**
     * Mirrors the last onFocusChanged call; dispatchDraw reads it to decide whether to paint
     * normalBackground.
     */
    private boolean focused;
    /**
     * Zero until setFocusIcon is called; onFocusChanged loads this id when focus is gained.
     */
    private int focusIconRes;
    private FocusImageView tipImage;
    private Rect focusPadding;
    private Drawable normalBackground;
    private FocusTextView titleText;
    protected FocusParams focusParams;

    public ChannelLeftListHeadItemView(Context context) {
        super(context);
        // Cleared here and then set by initViews through setFocusParams; getFocusParams returns
        // this field.
        this.focusParams = null;
        this.focused = false;
        this.drawBounds = new Rect();
        this.initViews(context);
    }

    public ChannelLeftListHeadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.focusParams = null;
        this.focused = false;
        this.drawBounds = new Rect();
        this.initViews(context);
    }

    public ChannelLeftListHeadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.focusParams = null;
        this.focused = false;
        this.drawBounds = new Rect();
        this.initViews(context);
    }

    private void initViews(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setGravity(Gravity.CENTER);
        // The focused background comes through these FocusParams, not through dispatchDraw.
        FocusParams focusParams = new FocusParams(1.1f, 1.1f, 0.0f, 1.0f, 15, 250);
        FocusDrawable focusDrawable = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.channel_list_head_item_focused_bg));
        focusParams.setFocusDrawable(focusDrawable);
        this.setFocusParams(focusParams);
        this.setFocusable(true);
        this.setDrawFocusAboveContent(false);
        LayoutInflater.from(context).inflate(R.layout.channel_list_head_item_view, this, true);
        this.itemImage = this.findViewById(R.id.channel_list_head_item_img);
        this.titleText = this.findViewById(R.id.channel_list_head_item_title);
        this.tipImage = this.findViewById(R.id.channel_list_head_tip_img_view);
        this.tipImage.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.indicator_navi_new));
        this.normalBackground = ResourceManager.getInstance().getDrawable(R.drawable.channel_list_head_item_normal_bg);
        // Extends the normal background 16dp to the left and right, 6dp above and 36dp below the
        // view.
        this.focusPadding = new Rect(DimenUtil.dp(16), DimenUtil.dp(6), DimenUtil.dp(16), DimenUtil.dp(36));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Example: a 190x60dp item paints its background from (-16dp, -6dp) to (206dp, 96dp),
        // outside its own bounds. The children are drawn afterwards, on top of it.
        if (!this.focused && this.normalBackground != null) {
            this.drawBounds.left = 0 - this.focusPadding.left;
            this.drawBounds.right = this.getWidth() + this.focusPadding.right;
            this.drawBounds.top = 0 - this.focusPadding.top;
            this.drawBounds.bottom = this.getHeight() + this.focusPadding.bottom;
            this.normalBackground.setBounds(this.drawBounds);
            this.normalBackground.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public FocusParams getFocusParams() {
        return this.focusParams;
    }

    @Override
    public Rect getPaddingRect() {
        // Same insets as focusPadding, built fresh on each call so a caller can change the
        // returned Rect without affecting this view.
        return new Rect(DimenUtil.dp(16), DimenUtil.dp(6), DimenUtil.dp(16), DimenUtil.dp(36));
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect rect) {
        super.onFocusChanged(gainFocus, direction, rect);
        this.focused = gainFocus;
        if (gainFocus) {
            // Loads focusIconRes, so setFocusIcon should be called before the item can take focus.
            this.itemImage.setImageDrawable(ResourceManager.getInstance().getDrawable(this.focusIconRes));
            this.titleText.setTextColor(ResourceManager.getInstance().getColor(R.color.notif_color));
        } else {
            // Unfocused titles use a fixed translucent white instead of a resource color.
            this.titleText.setTextColor(Color.parseColor("#66ffffff"));
            this.itemImage.setImageDrawable(ResourceManager.getInstance().getDrawable(this.iconRes));
        }
    }

    public void setFocusIcon(int resId) {
        this.focusIconRes = resId;
    }

    protected void setFocusParams(FocusParams params) {
        this.focusParams = params;
    }

    public void setIcon(int resId) {
        // The id is kept so the icon can be restored after focus loss, and it is shown right away.
        this.iconRes = resId;
        this.itemImage.setImageDrawable(ResourceManager.getInstance().getDrawable(resId));
    }

    public void setRemindIconState(boolean visible) {
        if (visible) {
            this.tipImage.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, so the row does not shift.
            this.tipImage.setVisibility(INVISIBLE);
        }
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, and the previous text stays.
        if (!TextUtils.isEmpty(title)) {
            this.titleText.setText(title);
        }
    }

    @Override
    public boolean canInside() {
        return false;
    }
}
