/*
 * Starts a local content server and asks the image loader to show its logo in a bare ImageView
 * with ImageLoaderHelper's default options. Loading is asynchronous and delivers on the main
 * looper, so the loop alternates sleeping and idling that looper until a BitmapDrawable appears or
 * 10 s pass. The width check of 160 ties the shown bitmap to the served file.
 */
package app.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.content.ContentServer;

/** A picture URL reaches an ImageView through the library the app's start sets up by ImageLoaderHelper. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {

    @Test
    public void imageUrlLoadsIntoImageView() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            // The catalogue's logo: 160 x 48.
            ImageLoader.getInstance().displayImage(server.baseUrl() + "/files/img/logo.png", view,
                    ImageLoaderHelper.getInstance().getDefaultOptions());

            long end = System.currentTimeMillis() + 10000;
            while (!(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Drawable shown = view.getDrawable();
            assertTrue("no bitmap shown: " + shown, shown instanceof BitmapDrawable);
            assertEquals(160, ((BitmapDrawable) shown).getBitmap().getWidth());
        } finally {
            // Stopped even when an assertion fails, which frees its port for later tests.
            server.stop();
        }
    }
}
