/*
 * Shows a tips image on the launcher screen once its URL arrives through onEvent. A new URL
 * creates the image view on first use, or hides the existing one, then loads the image and
 * schedules a show one second later through TipsHandler on the main looper. showImage makes the
 * image visible and, on its first showing only, runs a scale-and-fade entry animation. onResume
 * reschedules the show and onStop cancels any pending one.
 */
package app.launcher.tips;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import app.ui.anim.CubicBezierInterpolator;
import app.ui.theme.DimenUtil;

import com.app.launcher.viewpresenter.base.BasePresenter;
import com.app.launcher.viewpresenter.statusBar.ClockPresenter;
import com.lib.baseView.interpolator.ElasticInterpolator;
import com.lib.view.widget.NetFocusImageView;

import launcher.table.LauncherTableInfos;

public class TipsPresenter extends BasePresenter implements ClockPresenter.TimeListener {

    static final int MSG_SHOW_TIPS = 0;

    /**
     * The fade and the scale use separate curves: a cubic Bezier for alpha and an elastic curve
     * for the scale.
     */
    private final Interpolator alphaInterpolator = new CubicBezierInterpolator(.25f, .1f, .25f, 1),
            scaleInterpolator = new ElasticInterpolator();

    private final Handler handler = new TipsHandler(this, Looper.getMainLooper());

    private NetFocusImageView imageView;
    /**
     * visible tracks whether the image is shown and blocks a second scheduled show. animated
     * becomes true after the first entry animation and is never cleared, so later shows appear
     * without animation.
     */
    private boolean visible, animated;
    private String tipsImgUrl;

    /**
     * 添加提示图片
     */
    private void addImageView(ViewGroup parent) {
        imageView = new NetFocusImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The pivot sits at the bottom centre of the 290x108 view, so scaling from 0.8 to 1 grows
        // upward and outward from the bottom edge.
        imageView.setPivotX(DimenUtil.toPx(290) / 2);
        imageView.setPivotY(DimenUtil.toPx(108));
        // The image stays invisible until showImage runs, which gives it time to load before it
        // appears.
        imageView.setVisibility(View.INVISIBLE);
        parent.addView(imageView, DimenUtil.toPx(290), DimenUtil.toPx(108));
    }

    private void hideImage() {
        if (imageView == null) {
            return;
        }
        visible = false;
        imageView.setVisibility(View.INVISIBLE);
    }

    private void scheduleShow() {
        if (imageView != null && !visible) {
            // Removing any pending message first means repeated calls restart the one-second delay
            // instead of queueing several shows.
            handler.removeMessages(MSG_SHOW_TIPS);
            handler.sendEmptyMessageDelayed(MSG_SHOW_TIPS, 1000);
        }
    }

    final void showImage() {
        visible = true;
        imageView.setVisibility(View.VISIBLE);
        if (!animated) {
            // 缩放放大
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, View.SCALE_X.getName(), .8f, 1f)
                    .setDuration(300);
            scaleX.setInterpolator(scaleInterpolator);
            scaleX.start();
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, View.SCALE_Y.getName(), 0.8f, 1f)
                    .setDuration(300);
            scaleY.setInterpolator(scaleInterpolator);
            scaleY.start();
            // 阿尔法变换0-1
            ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, View.ALPHA.getName(), 0f, 1f).setDuration(200);
            alpha.setInterpolator(alphaInterpolator);
            alpha.start();
            animated = true;
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleShow();
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(MSG_SHOW_TIPS);
    }

    @Override
    public void attach(Context context, View itemView) {
        super.attach(context, itemView);
    }

    @Override
    public void onEvent(LauncherTableInfos infos) {
        super.onEvent(infos);
        if (infos != null) {
            // An event with the same URL as before is ignored, so repeated events don't reload or
            // re-show the image.
            if (tipsImgUrl != null && tipsImgUrl.equals(infos.tipsImgUrl)) {
                return;
            }
            if (imageView == null) {
                addImageView((ViewGroup) getView());
            } else {
                // Hiding resets visible, which lets scheduleShow post a new show for the new
                // image.
                hideImage();
            }
            tipsImgUrl = infos.tipsImgUrl;
            imageView.loadImage(tipsImgUrl);
            scheduleShow();
        }
    }

    @Override
    public void onTimeChanged(String hhmm) {

    }
}
