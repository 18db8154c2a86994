/*
 * Shows a navigation tab's title in a single-line ScrollingTextView and restyles it through hooks
 * inherited from NaviTabLayout. init builds and places the text view, and setData sets its title
 * and normal colour. changeViewForStatus chooses bold, colour, scale, alpha and marquee scrolling
 * for each status. The two fade callbacks turn their progress into a fraction and pass it to
 * applyFadeProgress, which maps it onto scale and alpha. All scaling happens about the text view's
 * left edge, as set up in init.
 */
package com.lib.baseView.channel.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.lib.view.widget.navi.INaviItemInfo;
import com.lib.view.widget.navi.NaviTabLayout;

public class ScrollingNaviTextTabLayout
        extends NaviTabLayout<ScrollingTextView> {
    @Override
    public void onDrawFadeInAnimation(int progress, int total) {
        super.onDrawFadeInAnimation(progress, total);
        // Both fade callbacks turn progress into a fraction of total the same way; for example, 3
        // of 10 gives 0.3.
        float f = (float) progress / total;
        this.applyFadeProgress(f);
    }

    @Override
    public void onDrawFadeOutAnimation(int progress, int total) {
        super.onDrawFadeOutAnimation(progress, total);
        float f = (float) progress / total;
        this.applyFadeProgress(f);
    }

    @Override
    protected void changeViewForStatus(int status) {
        super.changeViewForStatus(status);
        // Only statuses 0 to 3 change anything here; any other value returns once the superclass
        // has run. Status 1 starts the marquee scroll, and every other handled status stops it.
        switch (status) {
            default: {
                return;
            }
            case 0: {
                // Bold follows the inherited drawing flag in this case, while statuses 1 and 2
                // force it on.
                this.setBoldText(this.drawing);
                this.tabView.setTextColor(this.normalTextColor);
                this.tabView.postInvalidate();
                this.tabView.stop();
                return;
            }
            case 1: {
                this.setBoldText(true);
                this.tabView.setTextColor(this.focusTextColor);
                this.tabView.postInvalidate();
                this.tabView.start();
                return;
            }
            case 2: {
                this.setBoldText(true);
                // Status 2 enlarges the text by 10% only while this layout has focus, and it
                // always shows the text at full alpha.
                float scaleX = this.hasFocus() ? 1.1f : 1.0f;
                this.tabView.setScaleX(scaleX);
                float scaleY = this.hasFocus() ? 1.1f : 1.0f;
                this.tabView.setScaleY(scaleY);
                this.tabView.setAlpha(1.0f);
                this.tabView.stop();
                return;
            }
            // Status 3 falls through to the reset below: plain weight, natural size and the
            // default alpha.
            case 3: 
        }
        this.setBoldText(false);
        this.tabView.setScaleX(1.0f);
        this.tabView.setScaleY(1.0f);
        this.tabView.setAlpha(this.defaultAlpha);
        this.tabView.stop();
    }

    public void setBoldText(boolean bold) {
        // Uses the paint's fake-bold flag, so no bold typeface is needed; a null paint is skipped.
        TextPaint textPaint = this.tabView.getPaint();
        if (textPaint != null) {
            textPaint.setFakeBoldText(bold);
        }
    }

    @Override
    public void setTabText(String text) {
        // Null or empty text is ignored, so the previous title stays on screen.
        if (this.tabView != null && text != null && !TextUtils.isEmpty(text)) {
            this.tabView.setText(text);
        }
    }

    public void setTextSize(float f) {
        // Callers pass sizes that are already scaled.
        this.tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
    }

    public ScrollingNaviTextTabLayout(Context context) {
        super(context);
    }

    public ScrollingNaviTextTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ScrollingNaviTextTabLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    private void applyFadeProgress(float f) {
        // At f = 0, scale is 1 and alpha is defaultAlpha; at f = 1, scale is 1.1 and alpha is 1.
        // With f = 0.5 and a defaultAlpha of 0.6, scale is 1.05 and alpha is 0.8.
        float scale = 1.0f + 0.1f * f;
        float alpha = this.defaultAlpha + (1.0f - this.defaultAlpha) * f;
        // While the inherited drawing flag is set, only the scale animates and the text stays
        // fully opaque.
        if (this.drawing) {
            alpha = 1.0f;
        }
        this.tabView.setScaleX(scale);
        this.tabView.setScaleY(scale);
        this.tabView.setAlpha(alpha);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        this.tabView = new ScrollingTextView(this.getContext());
        this.tabView.setSingleLine();
        this.tabView.setFocusable(false);
        this.tabView.setShadowLayer(2.0f, 0.0f, 2.0f, Color.parseColor("#4c000000"));
        this.tabView.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtil.scale(190), FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = DimenUtil.scale(70);
        // With the pivot on the left edge, the 1.1 scale grows rightward from that edge instead of
        // spreading both ways from the centre.
        this.tabView.setPivotX(0.0f);
        this.tabView.setPivotY(DimenUtil.scale(48));
        this.addView(this.tabView, layoutParams);
        this.setTextSize(DimenUtil.scale(30));
        // Starts at defaultAlpha, the same look that status 3 and a zero fade fraction give.
        this.tabView.setAlpha(this.defaultAlpha);
    }

    @Override
    public void setData(INaviItemInfo iNaviItemInfo, int index) {
        super.setData(iNaviItemInfo, index);
        ScrollingTextView scrollingTextView = this.tabView;
        int textColor = this.normalTextColor;
        // A null item leaves the empty string, which clears the previous title; unlike setTabText,
        // this path accepts empty text.
        CharSequence charSequence = "";
        // The colour is reset to normal on every bind, so a rebound tab does not keep an earlier
        // focus colour.
        scrollingTextView.setTextColor(textColor);
        ScrollingTextView titleView = this.tabView;
        if (iNaviItemInfo != null) {
            charSequence = iNaviItemInfo.getTitle();
        }
        titleView.setText(charSequence);
    }
}
