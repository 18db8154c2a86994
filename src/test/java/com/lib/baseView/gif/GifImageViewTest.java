/*
 * Checks GifImageView playback in a plain Robolectric activity. The view sits in a 100 by 100 slot
 * of a FrameLayout, so it can be detached and attached again. setGifDrawable gets the GIF's URL
 * from ContentServer, a still drawable and a loop count. The tests then watch getDrawable change
 * while settle lets background threads and the main looper run. framesShownIn tells frames apart
 * by the colour of the centre pixel, and getDrawer reports whether the file is ready and whether
 * playback is running.
 */
package com.lib.baseView.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.content.ContentServer;

/**
 * A GIF card's GifImageView, given the GIF's URL, a still image and a loop count the way
 * RecGifWidget gives them: the content server's poster.gif has three 100 ms frames, red, green
 * and blue.
 */
@RunWith(RobolectricTestRunner.class)
public class GifImageViewTest {
    private ContentServer server;
    private FrameLayout card;
    private GifImageView view;
    /**
     * A single fixed object, so identity checks can tell the still from any decoded frame.
     */
    private final Drawable still = new ColorDrawable(Color.GRAY);

    @Before
    public void setUp() throws IOException {
        server = ContentServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        card = new FrameLayout(activity);
        activity.setContentView(card);
        view = new GifImageView(activity);
        card.addView(view, 100, 100);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theStillShowsFirstThenEachFrameInTurnUntilTheLoopCountStopsIt() {
        // A loop count of 2 should give two passes through the three frames.
        view.setGifDrawable(server.baseUrl() + "/files/poster.gif", still, 2);
        // Right after the call the still is shown, before the file has been fetched.
        assertSame(still, view.getDrawable());

        // Three seconds of frame time is far longer than the 600 ms that two loops of three 100 ms
        // frames take. Six frames therefore show the loop count stopping playback, not the time
        // running out.
        assertEquals(Arrays.asList("red", "green", "blue", "red", "green", "blue"), framesShownIn(3000));
        assertFalse(view.getDrawer().isRunning());
    }

    @Test
    public void detachingStopsPlaybackAndAttachingAgainResumesIt() {
        // With -1, this test expects playback to keep going through each of the windows below.
        view.setGifDrawable(server.baseUrl() + "/files/poster.gif", still, -1);
        assertTrue(framesShownIn(1500).size() >= 3);

        // Removing the view from the card detaches it from the window.
        card.removeView(view);
        // Lets a frame that is already scheduled run out before isRunning is read.
        settle(300);
        assertFalse(view.getDrawer().isRunning());
        // No frame changes during a whole second while the view is detached.
        assertEquals(0, framesShownIn(1000).size());

        card.addView(view, 100, 100);
        // Adding the view again, with no new setGifDrawable call, is enough for frames to show
        // again.
        assertTrue(framesShownIn(1000).size() >= 3);
    }

    @Test
    public void aFileThatIsNotAGifLeavesTheStill() {
        view.setGifDrawable(server.baseUrl() + "/files/not-a-gif.gif", still, -1);
        // Waits up to 10 s, in 10 ms steps, for the drawer to report that the file has arrived.
        for (int waited = 0; waited < 10000 && !view.getDrawer().isReady(); waited += 10) {
            settle(10);
        }
        // Gives any decoding or frame change time to happen before the checks.
        settle(500);

        // The message separates a file that never arrived from one that arrived but did not play.
        assertTrue("the file arrived", view.getDrawer().isReady());
        assertFalse(view.getDrawer().isRunning());
        assertSame(still, view.getDrawable());
    }

    /**
     * Lets the app's threads and the main looper run; the colour of each new frame shown. While
     * the still shows (the download), the time is not counted, up to 10 s.
     */
    private List<String> framesShownIn(long millis) {
        List<String> frames = new ArrayList<>();
        Drawable shown = view.getDrawable();
        // spent counts only the steps after the still has been replaced, and waited counts every
        // step and caps the loop at 10 s. For example, if the download takes 400 ms,
        // framesShownIn(1500) runs for about 1900 ms in total.
        for (long spent = 0, waited = 0; spent < millis && waited < 10000; waited += 10) {
            settle(10);
            if (shown != still) {
                spent += 10;
            }
            // A change is found by object identity and recorded once, however many steps the same
            // drawable stays shown.
            if (view.getDrawable() != shown) {
                shown = view.getDrawable();
                assertNotSame(still, shown);
                Bitmap frame = ((BitmapDrawable) shown).getBitmap();
                // Samples the centre pixel, taken as the frame's solid colour.
                int pixel = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
                int red = Color.red(pixel), green = Color.green(pixel), blue = Color.blue(pixel);
                // The largest channel decides: red if red beats both others, otherwise green if
                // green beats blue, otherwise blue.
                frames.add(red > green && red > blue ? "red" : green > blue ? "green" : "blue");
            }
        }
        return frames;
    }

    /**
     * For each 10 ms asked for, sleeps 5 ms of real time for background threads, then moves the
     * main looper's clock forward 10 ms.
     */
    private static void settle(long millis) {
        for (long spent = 0; spent < millis; spent += 10) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
