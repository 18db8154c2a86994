package app.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A picture URL reaches an ImageView through the library set up by ImageLoaderHelper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderHelperTest {

    @Test
    public void imageUrlLoadsIntoImageView() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/poster.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Application context = RuntimeEnvironment.getApplication();
            ImageLoaderHelper helper = ImageLoaderHelper.getInstance();
            helper.initialize(context, new CacheSettings.Builder().setCacheInMemory(true)
                    .setMemoryCacheSize(1 << 20).setDiscCacheSize(1 << 20).build());
            ImageView view = new ImageView(context);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/poster.png";

            ImageLoader.getInstance().displayImage(url, view, helper.getDefaultOptions());

            long end = System.currentTimeMillis() + 10000;
            while (!(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Drawable shown = view.getDrawable();
            assertTrue("no bitmap shown: " + shown, shown instanceof BitmapDrawable);
            assertEquals(6, ((BitmapDrawable) shown).getBitmap().getWidth());
        } finally {
            server.stop(0);
        }
    }
}
