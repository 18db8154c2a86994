/*
 * Playback is a loop across threads. startAnimation queues decodeTask on GifThreadPool, and
 * decodeFrame fills frameBitmap and frameDrawable, posts applyTask and then nextFrame after the
 * frame's delay. nextFrame runs on the view's thread and queues decodeTask again. The volatile
 * running flag is the only stop signal. setGifData must come before startAnimation, and
 * synchronized keeps decoding, setGifData and clear from overlapping.
 */
package com.lib.baseView.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

/**
 * Plays GIF bytes into an ImageView: each frame is decoded with Glide's standalone GIF decoder on
 * GifThreadPool, turned into a drawable by the state callback and applied on the view's thread;
 * the next frame follows after the GIF's own delay for this one.
 */
public class GifController {

    /**
     * Turns a decoded frame into the drawable to show; null shows nothing for that frame.
     */
    public interface GifStateCallback {
        Drawable toDrawable(Bitmap bitmap);
    }

    final ImageView imageView;
    /**
     * frameData holds the whole GIF, and frameBitmap and frameDrawable hold the latest decoded
     * frame. decoding is true only while decodeFrame works on a frame.
     */
    byte[] frameData;
    Bitmap frameBitmap;
    Drawable frameDrawable;
    boolean decoding;

    /**
     * Built from frameData on the first decode and set back to null whenever the bytes change or
     * are cleared, so the next decode starts at the first frame.
     */
    private GifDecoder decoder;
    private GifStateCallback stateCallback;
    /**
     * How many times the GIF plays; -1 or 0 loops for ever.
     */
    private int loopCount = -1;
    /**
     * Completed passes through the GIF, counted only when loopCount is positive.
     */
    private int loopsPlayed;
    /**
     * Volatile because it is written on caller and pool threads and read on the view's thread.
     */
    private volatile boolean running;

    private final Runnable decodeTask = new ProcessDrawerTask(this);
    private final Runnable applyTask = new ApplyDrawableTask(this);
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // Rechecking drops a frame that was scheduled before a stop.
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

    public void setCallback(GifStateCallback callback) {
        this.stateCallback = callback;
    }

    /**
     * New GIF bytes replace the old ones; playback starts with startAnimation().
     */
    public synchronized void setGifData(byte[] data) {
        // A running animation keeps going and switches to the new GIF at its next frame, because
        // the decoder is rebuilt then.
        frameData = data;
        decoder = null;
    }

    public boolean isReady() {
        // An empty array counts as not ready, so startAnimation will not start on zero bytes.
        return frameData != null && frameData.length > 0;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Plays from the current frame, counting the loops anew.
     */
    public void startAnimation() {
        // A second start while running is ignored and does not reset the loop count.
        if (running || !isReady()) {
            return;
        }
        running = true;
        loopsPlayed = 0;
        GifThreadPool.execute(decodeTask);
    }

    public void stopAnimation() {
        running = false;
        // Removing the queued nextFrame stops a delayed frame. A decode already past its first
        // check still shows its frame but schedules no next one.
        imageView.removeCallbacks(nextFrame);
    }

    // GifPosterView's names for the same members.
    public void setStateCallback(GifStateCallback callback) {
        setCallback(callback);
    }

    public boolean hasFrames() {
        return isReady();
    }

    public void start() {
        startAnimation();
    }

    public void stop() {
        stopAnimation();
    }

    /**
     * Stops and forgets the GIF; frame references are dropped on the pool, after any frame still
     * being decoded.
     */
    public synchronized void clear() {
        stopAnimation();
        decoder = null;
        GifThreadPool.execute(new ResetDrawerTask(this));
    }

    /**
     * Decodes the next frame, hands it to the view and schedules the one after it. Bytes that are
     * not a GIF stop playback and leave the view as it is.
     */
    synchronized void decodeFrame() {
        // A pass queued before stop or clear returns at once.
        if (!running || frameData == null) {
            return;
        }
        decoding = true;
        if (decoder == null) {
            decoder = new StandardGifDecoder(new FrameBitmaps());
            // read() parses the whole array once; later frames continue from this decoder's
            // position.
            decoder.read(frameData);
        }
        Bitmap bitmap = null;
        // A failed read leaves a non-OK status or zero frames, so bitmap stays null.
        if (decoder.getStatus() == GifDecoder.STATUS_OK && decoder.getFrameCount() > 0) {
            decoder.advance();
            bitmap = decoder.getNextFrame();
        }
        if (bitmap == null) {
            running = false;
            decoding = false;
            return;
        }
        // Counts only on the last frame with a positive loopCount: with loopCount 2 and 5 frames,
        // index 4 makes loopsPlayed 1 and then 2, and playback ends after that frame. With -1 or 0
        // the check short-circuits before the increment.
        boolean last = decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1
                && loopCount > 0 && ++loopsPlayed >= loopCount;
        frameBitmap = bitmap;
        // Without a callback the bitmap is wrapped using the view's resources.
        frameDrawable = stateCallback != null ? stateCallback.toDrawable(bitmap)
                : new BitmapDrawable(imageView.getResources(), bitmap);
        decoding = false;
        // Views are touched only on their own thread, so the drawable is applied there while
        // decoding stays on the pool.
        imageView.post(applyTask);
        if (last) {
            // The last frame is still shown by the posted applyTask, but no next frame is
            // scheduled.
            running = false;
        } else if (running) {
            // The delay is the GIF's own value in milliseconds for the frame just advanced to.
            // running is rechecked because stopAnimation is not synchronized and may run during a
            // decode.
            imageView.postDelayed(nextFrame, decoder.getNextDelay());
        }
    }

    /**
     * Gives the decoder new bitmaps and arrays; nothing is pooled, so a shown frame is never
     * reused.
     */
    private static final class FrameBitmaps implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
