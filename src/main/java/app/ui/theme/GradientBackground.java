package app.ui.theme;

import android.graphics.drawable.Drawable;

import app.theme.ThemeManager;
import app.theme2.CommonUtil;

/**
 * The page background that the focus widgets put in place of a null background: the theme's
 * default gradient from ThemeManager.
 */
public class GradientBackground {

    /** The shared default background, built once. */
    public static Drawable getBackgroundDrawable() {
        return ThemeManager.getInstance(CommonUtil.getContext()).getBackgroundDrawable();
    }

    /** A new default background for one page root. */
    public static Drawable buildBackgroundDrawable() {
        return ThemeManager.getInstance(CommonUtil.getContext()).createBackgroundDrawable(null);
    }
}
