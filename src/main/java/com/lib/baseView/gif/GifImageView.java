/*
 * Image view that plays an animated GIF through a GifController. startLoad runs both when the view
 * is attached and whenever a url is set by loadGif or setGifDrawable. It starts playback directly
 * if the controller is already ready, and otherwise fetches the file through GifCache with
 * LoadCallback as the listener. The started flag ties these paths together. It is set on the first
 * start and cleared on detach, which also stops the animation, or by initView, which also clears
 * the controller. While it is set, further start requests do nothing.
 */
package com.lib.baseView.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.download.DownloadListener;
import app.download.DownloadRequest;
import app.drawable.ResourceManager;
import app.log.LogRegistry;

import com.telvino.lib.uisdk.widget.FocusImageView;

public class GifImageView extends FocusImageView {
    private static final String TAG = "GifImageView";
    GifController drawer;

    DownloadRequest gifRequest;

    /**
     * True from a start until detach or initView; startLoad checks it so that playback begins only
     * once.
     */
    boolean started;
    /**
     * Reset to zero whenever a new url is set.
     */
    int loopCount;
    private String gifUrl;

    private GifController.GifStateCallback drawerListener = new DrawerCallback(this);
    private DownloadListener loadListener = new LoadCallback(this);


    public GifImageView(Context context) {
        super(context);
        initDrawer();

    }

    public GifController getDrawer() {
        return drawer;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoad();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (started) {
            started = false;
            drawer.stopAnimation();
        }
    }

    private void initDrawer() {
        drawer = new GifController(this);
        drawer.setCallback(drawerListener);
    }

    /**
     * Synchronized so that two callers, such as an attach and a loadGif, cannot both get past the
     * started check.
     */
    private synchronized void startLoad() {
        // Guards against double starts; with no url set, nothing is loaded.
        if (started || TextUtils.isEmpty(gifUrl)) {
            LogRegistry.getLogger().debug(TAG, hashCode() + "::--loadgif return---");
            return;
        }
        started = true;

        if (drawer.isReady()) {
            LogRegistry.getLogger().debug(TAG, hashCode() + "::--loadgif  startAnimation---");
            drawer.startAnimation();
        } else {
            LogRegistry.getLogger().debug(TAG, hashCode() + "::--loadgif  loadfileBytes---");
            GifCache.loadGif(getContext(), gifUrl, null, loadListener);
        }

    }

    /**
     * While started is already true, this only records the url and loop limit; the new gif loads
     * on the next start after a detach or initView.
     */
    public void loadGif(String url, int stillId, int loop) {
        gifUrl = url;
        drawer.setLoopCount(loop);
        loopCount = 0;
        // A zero or negative id keeps the current image.
        if (stillId > 0) {
            setImageDrawable(ResourceManager.getInstance().getDrawable(stillId));
        }

        startLoad();
    }

    public GifImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawer();
    }

    /**
     * 通过drawable加载gif
     *
     * @param url      加载路径
     * @param still    静态图
     * @param maxCount 最多播放次数
     */
    public void setGifDrawable(String url, Drawable still, int maxCount) {
        gifUrl = url;
        drawer.setLoopCount(maxCount);
        loopCount = 0;
        setImageDrawable(still);
        startLoad();
    }

    public GifImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawer();
    }


    /**
     * 停止播放gif
     */
    public void initView() {
        started = false;
        if (gifRequest != null) {
            gifRequest.setData((byte[]) null);
        }
        drawer.clear();
    }
}
