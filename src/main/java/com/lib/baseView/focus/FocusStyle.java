package com.lib.baseView.focus;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.daldadex.data.RowDataItem;

public interface FocusStyle {

    int getCornerRadius(RowDataItem item);

    Rect getShadowPadding(boolean focused);

    Drawable getFocusDrawable(boolean focused);

    Rect getPadding(boolean focused);

    Drawable getShadow(boolean focused);

    /**
     * Maps a bare image name to a loadable URL; used for "medusa_default:" URLs.
     */
    String resolveImageUrl(String url);

    boolean isFocusEnabled();

    /**
     * Whether posters under this style carry their title and tag layouts.
     */
    boolean isDescEnabled();
}
