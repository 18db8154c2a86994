/*
 * Checks DimenUtil on a 1280x720 landscape mdpi screen, where design values scale by 1280/1920 =
 * 2/3. For example, 150 becomes 100, 1920 becomes 1280, -30 becomes -20 and 27f becomes 18f.
 * adaptView rescales a view's padding in place, and adapt rescales layout params.
 */
package app.ui.theme;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The 1920x1080 design grid is scaled to the screen's width: on a 1280x720 screen by 2/3. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DimenUtilTest {

    @Test
    public void designSizesScaleToTheScreenAndLayoutConstantsStay() {
        assertEquals(720, DimenUtil.height);
        assertEquals(100, DimenUtil.scale(150));
        assertEquals(1280, DimenUtil.dp(1920));
        // Negative values scale too, keeping their sign.
        assertEquals(-20, DimenUtil.toPx(-30));
        assertEquals(18.0f, DimenUtil.adaptSize(27.0f), 0.001f);

        View view = new View(RuntimeEnvironment.getApplication());
        view.setPadding(30, 0, 60, 3);
        DimenUtil.adaptView(view);
        assertEquals(20, view.getPaddingLeft());
        assertEquals(40, view.getPaddingRight());
        // Bottom padding 3 scales to exactly 2.
        assertEquals(2, view.getPaddingBottom());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
        params.leftMargin = 96;
        DimenUtil.adapt(params);
        // MATCH_PARENT stays the constant instead of being scaled like a size.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(200, params.height);
        // Margins scale as well: 96 × 2/3 = 64.
        assertEquals(64, params.leftMargin);
    }
}
