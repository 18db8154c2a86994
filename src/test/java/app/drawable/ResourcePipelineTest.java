package app.drawable;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app reads its resources through ResourceManager: R from res/, values from the built apk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void stringsComeFromTheBuiltApkAndSharedTagIdsKeepTheirNumbers() {
        Context context = RuntimeEnvironment.getApplication();
        ResourceManager.getInstance().registerProvider(0x7f, new AndroidResourceSource(context, context.getResources()));

        assertEquals("Star TV", ResourceManager.getInstance().getString(com.star.tv.R.string.app_name));
        assertEquals(com.star.library.R.id.find_focus_view, com.star.tv.R.id.find_focus_view);
        assertEquals(com.star.library.R.id.pop_cancle_flag, com.star.tv.R.id.pop_cancle_flag);
    }
}
