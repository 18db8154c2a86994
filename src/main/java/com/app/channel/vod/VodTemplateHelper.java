/*
 * Maps a navigation item's template fields to template type constants and template codes, and
 * holds shared poster sizes. It also builds a placeholder drawable from the spacing and sets a
 * toolbar-aware clip rect on item views. The type lookup can rewrite an item's templateCode, while
 * the code lookup only reads it.
 */
package com.app.channel.vod;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.model.AppModels;
import app.ui.theme.DimenUtil;

import com.app.channel.vod.view.VodRectFrameLayout;
import com.lib.baseView.focus.PosterImageLoader;
import com.star.tv.R;

public class VodTemplateHelper {

    public final static String TEMPLATE_LAYOUT_PAGE = "template_layout_page";
    public final static String STYLE_DEFAULT = "DEFAULT_STYLE";
    public final static String TEMPLATE_VERTICAL_NORMAL = "template_vertical_normal";
    public final static String TEMPLATE_VERTICAL_LARGE = "template_vertical_large";
    public final static String TEMPLATE_VERTICAL_BACKGROUND = "template_vertical_background";
    public final static String TEMPLATE_HORIZONTAL_THREE = "template_horizontal_three";

    /**
     * These raw defaults are replaced by dp-converted values in the static block when the class
     * loads.
     */
    static int spacing = 8;
    static int itemWidth = 230;
    static int itemHeight = 344;

    static {
        spacing = DimenUtil.dp(8);
        itemWidth = DimenUtil.dp(230);
        itemHeight = DimenUtil.dp(344);
    }

    public static class TemplateType {

        public final static int TYPE_NONE = -1;
        public final static int TYPE_DEFAULT = 0;
        public final static int TYPE_VERTICAL_NORMAL = 1;
        public final static int TYPE_HORIZONTAL_THREE = 2;
        public final static int TYPE_VERTICAL_LARGE = 3;
        public final static int TYPE_VERTICAL_BACKGROUND = 4;
        public final static int TYPE_SIX = 6;
        public final static int TYPE_THIRTY_SIX = 36;
    }

    /**
     * A non-empty templateCode takes precedence, and an empty one falls back to subtitle, which
     * must then be non-null. An unknown value writes TEMPLATE_VERTICAL_NORMAL into
     * item.templateCode, e.g. "foo" becomes normal with TYPE_VERTICAL_NORMAL, while subtitle
     * "template_horizontal_three" with an empty code gives TYPE_HORIZONTAL_THREE and leaves the
     * code empty.
     */
    public static int getTemplateType(AppModels.NaviInfo.NaviItem item) {
        if (TextUtils.isEmpty(item.templateCode)) {
            if (item.subtitle.equals(TEMPLATE_VERTICAL_NORMAL)) {
                return TemplateType.TYPE_VERTICAL_NORMAL;
            } else if (item.subtitle.equals(TEMPLATE_VERTICAL_LARGE)) {
                return TemplateType.TYPE_VERTICAL_LARGE;
            } else if (item.subtitle.equals(TEMPLATE_VERTICAL_BACKGROUND)) {
                return TemplateType.TYPE_VERTICAL_BACKGROUND;
            } else if (item.subtitle.equals(TEMPLATE_HORIZONTAL_THREE)) {
                return TemplateType.TYPE_HORIZONTAL_THREE;
            } else {
                item.templateCode = TEMPLATE_VERTICAL_NORMAL;
                return TemplateType.TYPE_VERTICAL_NORMAL;
            }
        } else {
            if (item.templateCode.equals(TEMPLATE_VERTICAL_NORMAL)) {
                return TemplateType.TYPE_VERTICAL_NORMAL;
            } else if (item.templateCode.equals(TEMPLATE_VERTICAL_LARGE)) {
                return TemplateType.TYPE_VERTICAL_LARGE;
            } else if (item.templateCode.equals(TEMPLATE_VERTICAL_BACKGROUND)) {
                return TemplateType.TYPE_VERTICAL_BACKGROUND;
            } else if (item.templateCode.equals(TEMPLATE_HORIZONTAL_THREE)) {
                return TemplateType.TYPE_HORIZONTAL_THREE;
            } else {
                item.templateCode = TEMPLATE_VERTICAL_NORMAL;
                return TemplateType.TYPE_VERTICAL_NORMAL ;
            }
        }
    }

    /**
     * Never modifies the item, and returns subtitle unchecked when templateCode is empty. Only the
     * normal and horizontal-three codes are kept, so "template_vertical_large" returns
     * "template_vertical_normal" here, while getTemplateType reports TYPE_VERTICAL_LARGE for it.
     */
    public static String getTemplateCode(AppModels.NaviInfo.NaviItem item) {
        if (TextUtils.isEmpty(item.templateCode)) {
            return item.subtitle;
        } else {
            if (item.templateCode.equals(TEMPLATE_VERTICAL_NORMAL)) {
                return item.templateCode;
            } else if (item.templateCode.equals(TEMPLATE_HORIZONTAL_THREE)) {
                return item.templateCode;
            } else {
                return TEMPLATE_VERTICAL_NORMAL;
            }
        }
    }

    public static Drawable createBackgroundDrawable() {
        // Passes the same spacing value, dp(8), for all four entries.
        return PosterImageLoader.createPlaceholder(new int[]{spacing, spacing, spacing, spacing});
    }

    /**
     * Returns true when no visible toolbar is found, including for a null view or a parent that is
     * not a ViewGroup. The toolbar is searched for among the item's parent's views.
     */
    public static boolean adjustClipPadding(View itemView) {
        boolean hasToolbar = true;
        boolean noToolBar = true;

        if (itemView != null) {
            ViewParent parent = itemView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                View toolbar = ((ViewGroup) parent).findViewById(R.id.poster_right_toolbar);
                hasToolbar = toolbar != null && toolbar.getVisibility() == View.VISIBLE;
                noToolBar = !hasToolbar;
            }
            // Only a VodRectFrameLayout is changed: with a visible toolbar its clip rect gets a
            // dp(90) top inset, and without one the rect is cleared to null.
            if (itemView instanceof VodRectFrameLayout) {
                ((VodRectFrameLayout) itemView).setClipPaddingRect(
                        noToolBar ? null : new Rect(0, DimenUtil.dp(90), 0, 0));
            }
        }
        return noToolBar;
    }
}
