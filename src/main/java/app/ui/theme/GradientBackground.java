/*
 * Supplies the startv_bg drawable, either as one lazily built instance or freshly from
 * ResourceManager.
 */
package app.ui.theme;

import android.graphics.drawable.Drawable;

import app.drawable.ResourceManager;

import com.star.tv.R;

/**
 * The page background that the focus widgets put in place of a null background: startv_bg.
 */
public class GradientBackground {
    private static Drawable shared;

    /** The shared default background, built once. */
    public static Drawable getBackgroundDrawable() {
        // Built on the first call and then returned to every caller, so all users of this method
        // share one Drawable object.
        if (shared == null) {
            shared = buildBackgroundDrawable();
        }
        return shared;
    }

    /** A new default background for one page root. */
    public static Drawable buildBackgroundDrawable() {
        return ResourceManager.getInstance().getDrawable(R.drawable.startv_bg);
    }
}
