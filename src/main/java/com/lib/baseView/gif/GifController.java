package com.lib.baseView.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * Plays GIF bytes into an ImageView: each frame is decoded with the platform's Movie decoder on
 * GifThreadPool, turned into a drawable by the state callback and applied on the view's thread.
 */
public class GifController {

    /**
     * Turns a decoded frame into the drawable to show; null shows nothing for that frame.
     */
    public interface GifStateCallback {
        Drawable toDrawable(Bitmap bitmap);
    }

    /**
     * Time between two decoded frames.
     */
    private static final long FRAME_DELAY = 40;

    final ImageView imageView;
    byte[] frameData;
    Bitmap frameBitmap;
    Drawable frameDrawable;
    boolean decoding;

    private Movie movie;
    private GifStateCallback stateCallback;
    /**
     * How many times the GIF plays; -1 or 0 loops for ever.
     */
    private int loopCount = -1;
    private volatile boolean running;
    private long startTime;

    private final Runnable decodeTask = new ProcessDrawerTask(this);
    private final Runnable applyTask = new ApplyDrawableTask(this);
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                GifThreadPool.execute(decodeTask);
            }
        }
    };

    public GifController(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setStateCallback(GifStateCallback callback) {
        this.stateCallback = callback;
    }

    /**
     * New GIF bytes replace the old ones; playback starts with start().
     */
    public synchronized void setGifData(byte[] data) {
        frameData = data;
        movie = null;
    }

    public boolean hasFrames() {
        return frameData != null && frameData.length > 0;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (running || !hasFrames()) {
            return;
        }
        running = true;
        startTime = SystemClock.uptimeMillis();
        GifThreadPool.execute(decodeTask);
    }

    public void stop() {
        running = false;
        imageView.removeCallbacks(nextFrame);
    }

    /**
     * Stops and forgets the GIF; frame references are dropped on the pool, after any frame still
     * being decoded.
     */
    public synchronized void clear() {
        stop();
        movie = null;
        GifThreadPool.execute(new ResetDrawerTask(this));
    }

    /**
     * Draws the frame due now, hands it to the view and schedules the next one.
     */
    synchronized void decodeFrame() {
        if (!running || frameData == null) {
            return;
        }
        decoding = true;
        if (movie == null) {
            movie = Movie.decodeByteArray(frameData, 0, frameData.length);
        }
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            running = false;
            decoding = false;
            return;
        }
        int duration = Math.max(1, movie.duration());
        long elapsed = SystemClock.uptimeMillis() - startTime;
        boolean last = loopCount > 0 && elapsed >= (long) duration * loopCount;
        movie.setTime(last ? duration : (int) (elapsed % duration));
        Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
        movie.draw(new Canvas(bitmap), 0, 0);
        frameBitmap = bitmap;
        frameDrawable = stateCallback != null ? stateCallback.toDrawable(bitmap)
                : new BitmapDrawable(imageView.getResources(), bitmap);
        decoding = false;
        imageView.post(applyTask);
        if (last) {
            running = false;
        } else if (running) {
            imageView.postDelayed(nextFrame, FRAME_DELAY);
        }
    }
}
