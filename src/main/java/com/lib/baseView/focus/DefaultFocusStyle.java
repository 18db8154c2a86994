/*
 * Supplies the fixed look of a focusable poster: padding and shadow padding per state, focus and
 * shadow drawables picked by the focused flag, and a scaled 8 corner radius for every item. One
 * lazily created instance is shared through getInstance. The getters return that instance's own
 * Rect objects, so a caller that edits one changes it for every later caller. Focus and
 * descriptions are always enabled.
 */
package com.lib.baseView.focus;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.drawable.ResourceManager;
import app.daldadex.data.RowDataItem;
import app.ui.theme.DimenUtil;

import com.star.tv.R;

public class DefaultFocusStyle implements FocusStyle {

    private static DefaultFocusStyle instance;

    /**
     * Focused padding is 3 smaller than normal padding on each side, while both shadow paddings
     * are equal; none of these values go through DimenUtil.
     */
    private Rect paddingNormal = new Rect(48, 16, 48, 90);
    private Rect shadowPaddingNormal = new Rect(15, 7, 15, 24);

    private Rect paddingFocused = new Rect(45, 13, 45, 87);
    private Rect shadowPaddingFocused = new Rect(15, 7, 15, 24);

    private DefaultFocusStyle() {
    }

    public static DefaultFocusStyle getInstance() {
        if (instance == null) {
            instance = new DefaultFocusStyle();
        }
        return instance;
    }

    @Override
    public int getCornerRadius(RowDataItem item) {
        return DimenUtil.scale(8);
    }

    @Override
    public Rect getShadowPadding(boolean focused) {
        return focused ? shadowPaddingFocused : shadowPaddingNormal;
    }

    @Override
    public Drawable getFocusDrawable(boolean focused) {
        if (focused) {
            return ResourceManager.getInstance().getDrawable(R.drawable.star_item_highlighted);
        } else {
            return ResourceManager.getInstance().getDrawable(R.drawable.common_normal_focused);
        }
    }

    @Override
    public Rect getPadding(boolean focused) {
        return focused ? paddingFocused : paddingNormal;
    }

    @Override
    public Drawable getShadow(boolean focused) {
        if (focused) {
            return ResourceManager.getInstance().getDrawable(R.drawable.star_item_shadow);
        } else {
            return ResourceManager.getInstance().getDrawable(R.drawable.common_item_shadow);
        }
    }

    @Override
    public String resolveImageUrl(String url) {
        // Always empty, so in PosterImageLoader a url carrying the medusa_default: prefix resolves
        // to nothing and the placeholder is shown.
        return "";
    }

    @Override
    public boolean isFocusEnabled() {
        return true;
    }

    @Override
    public boolean isDescEnabled() {
        return true;
    }
}
