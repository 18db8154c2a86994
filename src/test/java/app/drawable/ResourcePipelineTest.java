/*
 * Checks that ResourceManager serves strings from the built apk. It also checks that ids declared
 * in both the library and app R classes carry equal values, so a tag id set by library code
 * matches the lookup made in app code.
 */
package app.drawable;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app reads its resources through ResourceManager, whose source the manifest's Application
 * registers: R from res/, values from the built apk.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void stringsComeFromTheBuiltApkAndSharedTagIdsKeepTheirNumbers() {
        assertEquals("Star TV", ResourceManager.getInstance().getString(com.star.tv.R.string.app_name));
        assertEquals(com.star.library.R.id.find_focus_view, com.star.tv.R.id.find_focus_view);
        assertEquals(com.star.library.R.id.pop_cancle_flag, com.star.tv.R.id.pop_cancle_flag);
    }
}
