/*
 * Maps a recommendation element to one of six widget styles and builds that widget. bindContent
 * must run first, because it stores the style as the element's view type and createItemView reads
 * it back. Elements with the same style therefore share recycled views.
 */
package app.home.rec.item;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.theme2.CollectionUtil;

import com.app.channel.rec.widget.RecCircleWidget;
import com.app.channel.rec.widget.RecGifWidget;
import com.app.channel.rec.widget.RecHorizontalWidget;
import com.app.channel.rec.widget.RecNestWidget;
import com.app.channel.rec.widget.RecTextWidget;
import com.app.channel.rec.widget.RecVerticalWidget;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.RecommendContentInfo;
import com.star.daldadex.base.IRowItemView;

/**
 * Item views of the channel recommendation rows: bindContent names each element's style (its view
 * type, which the row view pool recycles by), and createItemView builds the widget of that style.
 */
public class RecItemHelper {
    public static final String STYLE_GIF = "gif";
    public static final String STYLE_NEST = "nest";
    public static final String STYLE_CIRCLE = "circle";
    public static final String STYLE_TEXT = "text";
    public static final String STYLE_HORIZONTAL = "horizontal";
    public static final String STYLE_VERTICAL = "vertical";

    /**
     * A gif card plays its gif, a card with layered posters nests them; otherwise the row's shape
     * decides (circular 1 and 6 round, textsquare 3 a title over the image) and a plain poster
     * lies wider than high or stands.
     */
    public static void bindContent(RecommendContentInfo content, ElementInfo element) {
        // The tests run in order and the first match wins: an element with both a gifUrl and
        // posterImgs is a gif card, and the shape is consulted only when the element's data has
        // neither.
        String style;
        if (element.data != null && !TextUtils.isEmpty(element.data.gifUrl)) {
            style = STYLE_GIF;
        } else if (element.data != null && !CollectionUtil.isListEmpty(element.data.posterImgs)) {
            style = STYLE_NEST;
        } else if (content.shapeType == 1 || content.shapeType == 6) {
            style = STYLE_CIRCLE;
        } else if (content.shapeType == 3) {
            style = STYLE_TEXT;
        } else {
            Rect rect = element.getRect();
            // Width must be strictly greater than height: 300x200 is horizontal, while 200x200 and
            // 200x300 are vertical.
            style = rect.width() > rect.height() ? STYLE_HORIZONTAL : STYLE_VERTICAL;
        }
        element.setViewType(style);
    }

    public static IRowItemView<ElementInfo> createItemView(ViewGroup parent, ElementInfo element) {
        // A style that is null (bindContent never ran) or that matches none of the constants falls
        // through to the vertical widget.
        String style = element.getViewType();
        if (STYLE_GIF.equals(style)) {
            return new RecGifWidget(parent.getContext());
        } else if (STYLE_NEST.equals(style)) {
            return new RecNestWidget(parent.getContext());
        } else if (STYLE_CIRCLE.equals(style)) {
            return new RecCircleWidget(parent.getContext());
        } else if (STYLE_TEXT.equals(style)) {
            return new RecTextWidget(parent.getContext());
        } else if (STYLE_HORIZONTAL.equals(style)) {
            return new RecHorizontalWidget(parent.getContext());
        }
        return new RecVerticalWidget(parent.getContext());
    }
}
