/*
 * Specialises the navigation tab with a single-line FocusTextView as tabView and restyles it for
 * each status. Fade frames scale the text from 1 to 1.1 and raise its alpha from defaultAlpha to
 * 1, but a tab painting its bar stays at alpha 1. Focus makes the text bold in focusTextColor.
 * Selection fixes scale and full alpha, and reset restores the resting look.
 */
package com.lib.view.widget.navi;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusTextView;

public class NaviTextTabLayout extends NaviTabLayout<FocusTextView> {

    public NaviTextTabLayout(Context context) {
        super(context);
    }

    /**
     * Example: defaultAlpha 0.6, progress 0.5, not drawing gives scale 1.05 and alpha 0.6 + 0.4 ×
     * 0.5 = 0.8.
     */
    private void applyTextState(float progress) {
        float scale = 1f + 0.1f * progress;
        float alpha = drawing ? 1f : defaultAlpha + (1f - defaultAlpha) * progress;
        tabView.setScaleX(scale);
        tabView.setScaleY(scale);
        tabView.setAlpha(alpha);
    }

    @Override
    protected void changeViewForStatus(int status) {
        // super runs first so status and the selected flag are current before the text is
        // restyled.
        super.changeViewForStatus(status);
        switch (status) {
            case STATUS_NORMAL:
                // Losing focus while still drawing makes this the selected tab. setSelectStatus
                // passes its early return because super just stored NORMAL, and its nested
                // SELECTED pass leaves status as SELECTED.
                if (drawing) {
                    setSelectStatus();
                    setBoldText(true);
                } else {
                    setBoldText(false);
                }
                tabView.setTextColor(normalTextColor);
                tabView.postInvalidate();
                break;
            case STATUS_FOCUSED:
                setBoldText(true);
                tabView.setTextColor(focusTextColor);
                tabView.postInvalidate();
                break;
            case STATUS_SELECTED:
                setBoldText(true);
                // Enlarged to 1.1 only while focused, matching the end value of the fade.
                tabView.setScaleX(hasFocus() ? 1.1f : 1f);
                tabView.setScaleY(hasFocus() ? 1.1f : 1f);
                tabView.setAlpha(1f);
                break;
            case STATUS_RESET:
                setBoldText(false);
                tabView.setScaleX(1f);
                tabView.setScaleY(1f);
                tabView.setAlpha(defaultAlpha);
                break;
            default:
                break;
        }
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Built during the superclass constructor, so tabView exists before setData or any status
        // change.
        tabView = new FocusTextView(getContext());
        tabView.setSingleLine();
        tabView.setFocusable(false);
        tabView.setShadowLayer(2f, 0f, 2f, Color.parseColor("#4c000000"));
        tabView.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams tabViewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A 70 dp left margin with pivot x 0 makes the text grow rightward from its left edge.
        // Pivot y 48 dp is the middle of the 96 dp tab height.
        tabViewParams.leftMargin = DimenUtil.dp(70);
        tabView.setPivotX(0f);
        tabView.setPivotY(DimenUtil.dp(48));
        addView(tabView, tabViewParams);
        setTextSize(DimenUtil.dp(30));
        tabView.setAlpha(defaultAlpha);
    }

    @Override
    public void onDrawFadeInAnimation(int animationIndex, int animationCount) {
        super.onDrawFadeInAnimation(animationIndex, animationCount);
        applyTextState((float) animationIndex / (float) animationCount);
    }

    @Override
    public void onDrawFadeOutAnimation(int animationIndex, int animationCount) {
        super.onDrawFadeOutAnimation(animationIndex, animationCount);
        applyTextState((float) animationIndex / (float) animationCount);
    }

    /**
     * Toggles fake bold on the view's existing paint rather than changing the typeface.
     */
    public void setBoldText(boolean bold) {
        TextPaint tp = tabView.getPaint();
        if (tp != null) {
            if (bold) {
                tp.setFakeBoldText(true);
            } else {
                tp.setFakeBoldText(false);
            }
        }
    }

    @Override
    public void setData(INaviItemInfo itemInfo, int position) {
        super.setData(itemInfo, position);
        tabView.setTextColor(normalTextColor);
        // A null itemInfo shows empty text.
        tabView.setText(itemInfo == null ? "" : itemInfo.getTitle());
    }

    @Override
    public void setTabText(String text) {
        // Null or empty text is ignored, keeping the current title.
        if (tabView != null && text != null && !TextUtils.isEmpty(text)) {
            tabView.setText(text);
        }
    }

    /**
     * The size is read as pixels.
     */
    public void setTextSize(float size) {
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public NaviTextTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NaviTextTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
