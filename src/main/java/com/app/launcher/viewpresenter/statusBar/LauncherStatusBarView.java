/*
 * Draws the launcher's top status strip: a full-width mask image, a network logo and a clock text,
 * each placed at fixed scaled offsets. attachTo adds this view to the parent at a scaled height of
 * 120 and only then creates the children, so the child fields stay null until it runs.
 * onPositionSelected fades the mask out over 250 ms for centers far enough down, and the next
 * content refresh fades it back in while the init helper's visible flag is false.
 */
package com.app.launcher.viewpresenter.statusBar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.drawable.ResourceManager;
import app.launcher.homedata.LauncherInitHelper;
import app.ui.theme.DimenUtil;

import com.app.launcher.viewpresenter.base.PresenterView;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.updater.ContentUpdateListener;
import com.lib.data.table.ThemeData;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

public class LauncherStatusBarView extends FocusRelativeLayout implements PresenterView, ContentUpdateListener {
    private ImageView maskView;
    private FocusTextView timeText;
    private NetFocusImageView logoView;

    /**
     * True once onContentRefresh has faded the mask in; onPositionSelected clears it, so there is
     * at most one fade-in per selection.
     */
    private boolean fadedIn;

    public LauncherStatusBarView(Context context) {
        super(context);
    }
    
    private void addMaskView() {
        maskView = new ImageView(getContext());
        maskView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.scale(120));
        addView(maskView, params);
        maskView.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.launcher_bg_masktop));
    }

    private void addTimeView() {
        timeText = new FocusTextView(getContext());
        timeText.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.scale(46));
        params.leftMargin = DimenUtil.scale(1786);
        params.topMargin = DimenUtil.scale(20);
        // Placeholder shown until the presenter's first clock tick replaces it.
        timeText.setText("00:00");
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(30));
        timeText.setIncludeFontPadding(false);
        timeText.setTextColor(Color.parseColor("#b2b2b2b2"));
        timeText.setShadowLayer(DimenUtil.scale(3), 0, DimenUtil.scale(2), 0xFF000000);
        addView(timeText, params);
    }

    private void addDividerView() {
        View dividerView = new View(getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DimenUtil.scale(2), DimenUtil.scale(20));
        params.leftMargin = DimenUtil.scale(1764);
        params.topMargin = DimenUtil.scale(33);
        dividerView.setBackgroundColor(Color.parseColor("#b2b2b2b2"));
        addView(dividerView, params);
    }

    private void addLogoView() {
        logoView = new NetFocusImageView(getContext());
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DimenUtil.scale(158), DimenUtil.scale(37));
        params.leftMargin = DimenUtil.scale(1586);
        params.topMargin = DimenUtil.scale(23);
        addView(logoView, params);
        // The logo starts hidden; callers reach it through getLogoImg to load an image.
        logoView.setVisibility(GONE);
    }

    @Override
    public void attachTo(ViewGroup parent) {
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.scale(120)));

        // Children go in this order, so later ones draw on top: mask at the back, then logo, then
        // the clock text.
        addMaskView();
        addLogoView();
        addTimeView();
    }

    @Override
    public void onContentRefresh() {
        if (!fadedIn && !LauncherInitHelper.getInstance().visible) {
            ViewPropertyAnimator animator = maskView.animate();
            animator.alpha(1.0f).setDuration(250)
                    .setInterpolator(new LinearInterpolator())
                    .start();
            fadedIn = true;
        }
    }

    public NetFocusImageView getLogoImg() {
        return logoView;
    }

    public LauncherStatusBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LauncherStatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * timeText exists only after attachTo, so calling this earlier throws a NullPointerException.
     */
    public void setTimeText(String text) {
        timeText.setText(text);
    }

    @Override
    public void onPositionSelected(int center) {
        fadedIn = false;
        // Example: a center of at least scale(76) starts the fade-out; a smaller center still
        // clears fadedIn but leaves the mask's alpha as it is.
        if (center >= DimenUtil.scale(76)) {
            ViewPropertyAnimator viewPropertyAnimator = maskView.animate();
            viewPropertyAnimator.alpha(0.0f).setDuration(250)
                    .setInterpolator(new LinearInterpolator())
                    .start();
        }
    }

    @Override
    public void onThemeChanged(ThemeData theme, boolean themeIsSame, boolean isInit) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }
}
