/*
 * Cycles a card's child images in an ImageSwitcher. loadImg collects each child card's imgUrl;
 * bindImages then shows the saved carouselIndex and preloads the following image into the hidden
 * view. A MSG_SWITCH message sent 5000 ms later goes to CarouselPosterHandler. switchToNext
 * reveals the preloaded view and records its index, and the end of the in-animation preloads the
 * one after it. The timer is cleared on detach and recycle, and restarted when scrolling goes idle
 * while the view is on screen.
 */
package com.lib.baseView.rowview.templete.poster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import app.ui.anim.CubicBezierInterpolator;

import com.lib.baseView.focus.PosterImageLoader;
import com.lib.baseView.rowview.templete.poster.base.DrawListener;
import com.lib.baseView.rowview.templete.poster.base.PosterView;
import com.lib.data.table.CardInfo;
import com.lib.data.table.ElementInfo;
import com.lib.view.widget.NetFocusImageView;

import java.util.ArrayList;
import java.util.List;

public class CarouselPosterView extends PosterView implements ViewSwitcher.ViewFactory, Animation.AnimationListener {
    /**
     * Every path removes this message before sending it again, or checks hasMessages first, so
     * only one switch is queued at a time.
     */
    static final int MSG_SWITCH = 0;
    private ImageSwitcher imageSwitcher;
    private List<String> imageUrls = new ArrayList<>();
    private int currentIndex = 0;

    /**
     * Runs on the main looper so switches touch views on the UI thread; its messages are removed
     * in onDetachedFromWindow and recycleImg.
     */
    private final Handler handler = new CarouselPosterHandler(this, Looper.getMainLooper());

    public CarouselPosterView(Context context) {
        super(context);
    }

    public CarouselPosterView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CarouselPosterView(final Context context, final AttributeSet attributeSet, final int i) {
        super(context, attributeSet, i);
    }

    /**
     * Does nothing, since this view loads its images through loadImg into the switcher's two
     * views.
     */
    @Override
    protected void loadImgUrl(final String url) {

    }

    @Override
    protected void loadImg(final ElementInfo elementInfo) {
        loadUrls();
        bindImages();
    }

    /**
     * ImageSwitcher.setFactory calls this for each of its two views: full-size, non-focusable
     * images that show a rounded placeholder until a URL is displayed.
     */
    @Override
    public View makeView() {
        NetFocusImageView netFocusImageView = new NetFocusImageView(getContext());
        netFocusImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        netFocusImageView.setImageDrawable(PosterImageLoader.createPlaceholder(getRoundArray()));
        netFocusImageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        netFocusImageView.setFocusable(false);
        return netFocusImageView;
    }

    @Override
    protected void init() {
        super.init();
        setClipChildren(true);
    }

    @Override
    protected void addPostImgView() {
        if (imageSwitcher == null) {
            imageSwitcher = new ImageSwitcher(getContext());
            imageSwitcher.setFactory(this);
            // The new image slides in from one parent width to the right while the old one slides
            // one width to the left, both over 300 ms on the same curve. Only the in-animation has
            // a listener, so preloading runs once per switch.
            TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            in.setInterpolator(new CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1));
            in.setDuration(300);
            in.setAnimationListener(this);
            imageSwitcher.setInAnimation(in);
            TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            out.setInterpolator(new CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1));
            out.setDuration(300);
            imageSwitcher.setOutAnimation(out);
            addView(imageSwitcher, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After the new image has slid in, the now hidden view gets the next URL. Example with
        // four URLs and currentIndex 3: getNextLoadIndex wraps to 0, and image 0 is preloaded.
        if (imageUrls != null && imageUrls.size() > 0) {
            PosterImageLoader.display(getConverter(), (NetFocusImageView) imageSwitcher.getNextView(),
                    imageUrls.get(getNextLoadIndex()), getImgRecyleTag(), getRoundArray());
        }
    }

    @Override
    public void setData(final ElementInfo data) {
        super.setData(data);
    }

    private void loadUrls() {
        imageUrls.clear();
        for (CardInfo cardInfo : getData().getData().childrenInfos) {
            imageUrls.add(cardInfo.imgUrl);
        }
    }

    private void bindImages() {
        if (getData() != null && getData().data != null) {
            if (imageSwitcher != null && imageUrls != null && imageUrls.size() > 0) {
                if (getData().data != null) {
                    currentIndex = getData().data.carouselIndex;
                }
                // A saved index outside the current list, such as 5 with three URLs, is reset to 0
                // and written back.
                if (currentIndex < 0 || currentIndex >= imageUrls.size()) {
                    currentIndex = 0;
                    getData().data.carouselIndex = currentIndex;
                }
                PosterImageLoader.display(getConverter(), (NetFocusImageView) imageSwitcher.getCurrentView(),
                        imageUrls.get(currentIndex), getImgRecyleTag(), getRoundArray());
                // getNextLoadIndex moves currentIndex one ahead for the hidden view. A saved index
                // 2 with four URLs shows image 2, preloads image 3 and leaves currentIndex at 3.
                PosterImageLoader.display(getConverter(), (NetFocusImageView) imageSwitcher.getNextView(),
                        imageUrls.get(getNextLoadIndex()), getImgRecyleTag(), getRoundArray());
                if (drawListener != null) {
                    drawListener.bindCardInfo(getCurrentCardInfo());
                }
                // Removing the message first keeps a rebind from queuing a second timer.
                handler.removeMessages(MSG_SWITCH);
                handler.sendEmptyMessageDelayed(MSG_SWITCH, 5000);
            }
        }
    }

    @Override
    public void onScrollState(final int i) {
        super.onScrollState(i);
        // State 0 is idle. The timer restarts only if none is pending and the view is on screen,
        // which resumes a carousel that switchToNext left stopped while it was off screen.
        if (i == 0) {
            if (!handler.hasMessages(MSG_SWITCH) && visiableOnScreen(false)) {
                handler.sendEmptyMessageDelayed(MSG_SWITCH, 5000);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void recycleImg() {
        // Releases both switcher views and empties the URL list. This relies on addPostImgView
        // having already created imageSwitcher.
        super.recycleImg();
        handler.removeCallbacksAndMessages(null);
        recycleView((ImageView) imageSwitcher.getNextView());
        recycleView((ImageView) imageSwitcher.getCurrentView());
        imageUrls.clear();
        imageSwitcher.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Advances currentIndex and returns it, wrapping to 0 past the end (with three URLs, 2 becomes
     * 0). Because it changes state, each call moves the carousel pointer.
     */
    private int getNextLoadIndex() {
        ++currentIndex;
        if (currentIndex < 0 || currentIndex >= imageUrls.size()) {
            currentIndex = 0;
        }
        return currentIndex;
    }

    /**
     * Off screen, the pending message is dropped and nothing is rescheduled. On screen, showNext
     * reveals the preloaded view, whose index is currentIndex. That index is saved as
     * carouselIndex so a rebind resumes there, and the next switch is queued.
     */
    final void switchToNext() {
        handler.removeMessages(MSG_SWITCH);
        if (visiableOnScreen(false)) {
            imageSwitcher.showNext();
            getData().getData().carouselIndex = currentIndex;
            handler.sendEmptyMessageDelayed(MSG_SWITCH, 5000);
            if (drawListener != null) {
                drawListener.bindCardInfo(getCurrentCardInfo());
            }
        }
    }
}
