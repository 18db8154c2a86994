/*
 * Gives home-screen posters the same padding, shadows, focus drawables and scaled 8 corner radius
 * as the default style. It differs in two ways: it maps image names to files in a home_img folder,
 * and it reports focus as enabled only after setFocused(true). Because there is one lazily created
 * instance, its focused flag is shared by every user of the style, and the last setFocused call
 * applies to all of them.
 */
package com.lib.baseView.focus;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.drawable.ResourceManager;
import app.daldadex.data.RowDataItem;
import app.ui.theme.DimenUtil;

import com.star.tv.R;

public class HomeFocusStyle implements FocusStyle {

    private static HomeFocusStyle instance;

    private Rect paddingNormal = new Rect(48, 16, 48, 90);
    private Rect shadowPaddingNormal = new Rect(15, 7, 15, 24);

    private Rect paddingFocused = new Rect(45, 13, 45, 87);
    private Rect shadowPaddingFocused = new Rect(15, 7, 15, 24);

    private boolean focused;

    private HomeFocusStyle() {
    }

    public static HomeFocusStyle getInstance() {
        if (instance == null) {
            instance = new HomeFocusStyle();
        }
        return instance;
    }

    @Override
    public String resolveImageUrl(String url) {
        String path = ResourceManager.getInstance().getFilePath(Integer.valueOf(34));
        String mode = "file:///android_asset/";
        if (path.startsWith(mode)) {
            return "assets://home_img/" + url;
        } else {
            String imgPath = path + "/" + "assets" + "/" + "home_img" + "/" + url;
            return "file://" + imgPath;
        }
    }

    @Override
    public Rect getShadowPadding(boolean focused) {
        return focused ? shadowPaddingFocused : shadowPaddingNormal;
    }

    @Override
    public Drawable getFocusDrawable(boolean focused) {
        // The parameter, not the focused field, picks the drawable, so setFocused has no effect
        // here.
        if (focused) {
            return ResourceManager.getInstance().getDrawable(R.drawable.star_item_highlighted);
        } else {
            return ResourceManager.getInstance().getDrawable(R.drawable.common_normal_focused);
        }
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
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
    public int getCornerRadius(RowDataItem item) {
        return DimenUtil.scale(8);
    }

    @Override
    public Rect getPadding(boolean focused) {
        return focused ? paddingFocused : paddingNormal;
    }

    @Override
    public boolean isFocusEnabled() {
        // Returns the flag last passed to setFocused, which starts as false.
        return focused;
    }

    @Override
    public boolean isDescEnabled() {
        return true;
    }
}
