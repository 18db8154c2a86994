/*
 * Plays an animated poster. addContentView creates a GifController on the poster image, and
 * loadGif starts it when frames are already held or asks GifCache to fetch gifUrl with
 * gifLoadCallback. Each load or idle scroll state also posts loadRunnable 1000 ms later. Other
 * scroll states and detaching remove that task and stop playback, and recycleImg drops the frames
 * and shows the default poster again.
 */
package com.lib.baseView.rowview.templete.poster;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadListener;
import app.download.DownloadRequest;

import com.lib.baseView.gif.GifCache;
import com.lib.baseView.gif.GifController;
import com.lib.baseView.rowview.templete.poster.base.PosterView;
import com.lib.data.table.CardInfo;
import com.lib.data.table.ElementInfo;
import com.lib.view.widget.NetFocusImageView;

public class GifPosterView extends PosterView {
    private static final String TAG = "GifPosterView";
    DownloadRequest gifDecoder;
    GifController gifController;
    boolean scrolling;
    boolean gifLoaded;

    public GifPosterView(Context context) {
        super(context);
    }

    private GifController.GifStateCallback gifStateCallback = new GifBitmapConverter(this);

    private DownloadListener gifLoadCallback = new GifLoadListener(this);

    private Runnable loadRunnable = new GifRefreshTask(this);

    /**
     * Returns early while already playing, with no bound data or with an empty gifUrl, so repeated
     * calls neither restart nor refetch.
     */
    synchronized final void loadGif() {
        if (gifController.isRunning()) {
            return;
        }
        if (getData() == null) {
            return;
        }
        if (TextUtils.isEmpty(getData().getData().gifUrl)) {
            return;
        }
        if (gifController.hasFrames()) {
            gifController.start();
        } else {
            GifCache.loadGif(getContext(), getData().getData().gifUrl, null, gifLoadCallback);
        }
    }

    @Override
    protected void addContentView(CardInfo cardInfo) {
        super.addContentView(cardInfo);
        NetFocusImageView postImgView = this.postImgView;
        // The controller is created once, and only after super has created postImgView; the
        // default poster shows until frames arrive.
        if (postImgView != null && gifController == null) {
            gifController = new GifController(postImgView);
            gifController.setLoopCount(-1);
            gifController.setStateCallback(gifStateCallback);
            loadDefaultPosterImg(this.postImgView);
        }
    }

    @Override
    protected void loadImg(ElementInfo info) {
        loadGif();
        postDelayed(loadRunnable, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(loadRunnable);
        gifController.stop();
    }

    @Override
    public void onScrollState(int i) {
        super.onScrollState(i);
        this.scrolling = false;
        // Any state other than idle removes the delayed task and stops playback, so nothing
        // animates while the list moves.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            loadGif();
            postDelayed(loadRunnable, 1000);
        } else {
            removeCallbacks(loadRunnable);
            if (gifController != null) {
                gifController.stop();
            }
        }
    }

    @Override
    public void recycleImg() {
        // Empties the download's data and the controller's frames, so a reused view starts without
        // the previous GIF; the pending task is also removed.
        super.recycleImg();
        if (gifDecoder != null) {
            gifDecoder.setData((byte[]) null);
        }
        gifController.clear();
        loadDefaultPosterImg(postImgView);
        gifLoaded = false;
        removeCallbacks(loadRunnable);
    }

    public GifPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
