/*
 * Adds a 150-unit scaled icon, centred horizontally above the poster image, and spins it a full
 * turn anticlockwise over 500 ms whenever Enter is released. The key event still goes on to the
 * base class.
 */
package com.lib.baseView.rowview.templete.poster;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import android.animation.AnimatorListenerAdapter;
import app.drawable.ResourceManager;
import app.ui.anim.CubicBezierInterpolator;
import app.ui.theme.DimenUtil;
import app.ui.theme.KeyUtils;

import com.lib.baseView.rowview.templete.poster.base.PosterView;
import com.lib.data.table.CardInfo;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

public class InterestRecommendPosterView extends PosterView {

    NetFocusImageView iconView;
    private Interpolator interpolator = new CubicBezierInterpolator(0.1F, 0.45F, 0.58F, 1.0F);
    private AnimatorListenerAdapter animatorListener = new InterestAnimatorListener(this);

    public InterestRecommendPosterView(Context context) {
        super(context);
    }

    public InterestRecommendPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterestRecommendPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void addContentView(CardInfo data) {
        super.addContentView(data);
        if (iconView == null) {
            iconView = new NetFocusImageView(getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DimenUtil.scale(150), DimenUtil.scale(150));
            // Integer division happens before scaling. For example, imgHeight 240 gives 22080 /
            // 240 = 92, which DimenUtil then scales.
            int topMargin = DimenUtil.scale(22080 / imgHeight);
            lp.topMargin = topMargin;
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(iconView, lp);
            Drawable drawable = ResourceManager.getInstance().getDrawable(R.drawable.common_icon_guess_try);
            iconView.setImageDrawable(drawable);
        }
    }

    private void startRotate() {
        // Cancelling first makes a repeated Enter restart the spin instead of queuing a second
        // one.
        iconView.animate().cancel();
        iconView.animate().rotation(-360f).setDuration(500).setInterpolator(interpolator).setListener(animatorListener).start();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key code is read through KeyUtils from the event, not from the keyCode argument.
        if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_ENTER) {
            startRotate();
        }
        return super.onKeyUp(keyCode, event);
    }

}
