/*
 * Long search-result card: a focusable poster block with a title, an intro line, and director,
 * cast and episode text for one video item. setData binds the item and its position and picks
 * which detail lines appear from the content type. The focus listener installed in init reuses the
 * stored title, highlight and index to redraw the title and switch text colours. Click and focus
 * events are forwarded with the item and position last given to setData.
 */
package com.app.search.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.app.channel.vod.VodTemplateHelper;
import com.app.search.search.manager.SearchResultViewManager;
import com.app.search.search.model.SearchConstants;
import com.app.search.search.stats.SearchViewUtils;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.widget.FocusDrawRelativeLayout;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

public class SearchItemLongView extends FocusRelativeLayout {
    /**
     * These values are passed to setFocusPadding exactly as written, unlike the shadow insets,
     * which go through DimenUtil.scale.
     */
    public static final int FOCUS_PADDING_LEFT = 48;
    public static final int FOCUS_PADDING_TOP = 16;
    public static final int FOCUS_PADDING_RIGHT = 48;
    public static final int FOCUS_PADDING_BOTTOM = 90;

    private FocusDrawRelativeLayout posterLayout;
    private NetFocusImageView posterImage;
    private FocusTextView columnTitle;
    private FocusTextView titleText;
    private FocusTextView episodesText;
    private FocusTextView timeText;
    private FocusTextView directorText;
    private FocusTextView actorText;

    /**
     * These are kept between setData calls and replaced only when the new item has non-empty
     * values. The focus listener reads them to redraw the title.
     */
    private String title = "";
    private String subTitle = "";
    private int highlightIndex = -1;
    private int position;
    private SearchConstants.SearchResult.VideoItem itemData;
    private SearchResultViewManager.ItemClickListener clickListener;
    private SearchResultViewManager.ItemKeyFocusListener focusChangeListener;

    private void init() {
        setClipChildren(false);
        View view = ResourceManager.getInstance()
                .inflateLayout(R.layout.search_item_long_view, this, true);
        posterLayout = view.findViewById(R.id.search_item_long_focus_poster_layout);
        // The shadow insets are 12, 4, 12 and 16 before DimenUtil.scale is applied.
        posterLayout.setShadow(ResourceManager.getInstance().getDrawable(R.drawable.search_list_bg_l),
                new Rect(DimenUtil.scale(2*6), DimenUtil.scale(4), DimenUtil.scale(2*6), DimenUtil.scale(4*4)));
        posterLayout.setClipChildren(false);
        posterLayout.setFocusable(true);

        columnTitle = view.findViewById(R.id.search_item_long_column_title);
        posterImage = view.findViewById(R.id.search_item_long_poster_img);
        titleText = view.findViewById(R.id.search_item_long_poster_title);
        episodesText = view.findViewById(R.id.search_item_long_poster_episodes);
        timeText = view.findViewById(R.id.search_item_long_poster_time);
        directorText = view.findViewById(R.id.search_item_long_poster_director);
        actorText = view.findViewById(R.id.search_item_long_poster_actor);

        // The focused look uses the focused background drawable, and
        // setDrawFocusAboveContent(false) keeps it from being drawn over the poster content.
        FocusParams params = new FocusParams(1.1f, 1.1f, 0, 1f);
        params.setFocusDrawable(new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_list_bg_l_focused)));
        posterLayout.setFocusPadding(new Rect(FOCUS_PADDING_LEFT, FOCUS_PADDING_TOP, FOCUS_PADDING_RIGHT, FOCUS_PADDING_BOTTOM));
        posterLayout.setFocusParams(params);
        posterLayout.setDrawFocusAboveContent(false);

        // On focus change the listener is notified first, with the inflated root as the last
        // argument. The title is then re-rendered in focused or unfocused highlight style, and the
        // detail lines switch between white and white_40.
        posterLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (focusChangeListener != null)
                focusChangeListener.onItemKeyFocus(v, hasFocus, itemData, position, view);

            if (hasFocus) {
                SearchViewUtils.setHighlightText(title, subTitle, highlightIndex, true, titleText);
                timeText.setTextColor(ResourceManager.getInstance().getColor(R.color.white));
                directorText.setTextColor(ResourceManager.getInstance().getColor(R.color.white));
                actorText.setTextColor(ResourceManager.getInstance().getColor(R.color.white));
                episodesText.setTextColor(ResourceManager.getInstance().getColor(R.color.white));
            } else {
                SearchViewUtils.setHighlightText(title, subTitle, highlightIndex, false, titleText);
                timeText.setTextColor(ResourceManager.getInstance().getColor(R.color.white_40));
                directorText.setTextColor(ResourceManager.getInstance().getColor(R.color.white_40));
                actorText.setTextColor(ResourceManager.getInstance().getColor(R.color.white_40));
                episodesText.setTextColor(ResourceManager.getInstance().getColor(R.color.white_40));
            }
        });

        posterLayout.setOnClickListener(v -> {
            if (clickListener != null)
                clickListener.onItemClicked(v, itemData, position);
        });
    }

    /**
     * Builds the intro line from the duration plus 分钟 (movies only), the year and the area, joined
     * by " | ". Parts that are empty, non-numeric or not positive are skipped. For example, a
     * movie with duration "95", year "0" and area "A" gives "95分钟 | A".
     */
    private void setIntro(SearchConstants.SearchResult.VideoItem videoItem) {
        StringBuilder intro = new StringBuilder();
        if (videoItem.contentType.equalsIgnoreCase("movie")) {
            try {
                if (!TextUtils.isEmpty(videoItem.duration)) {
                    // Parsing only checks the value; the original string is what gets appended. A
                    // parse failure is swallowed and the part is left out.
                    int duration = Integer.valueOf(videoItem.duration);
                    if (duration > 0) {
                        intro.append(videoItem.duration);
                    }
                }
            } catch (Exception e) {
            }
            // The unit is added only when the duration was appended, because intro is still empty
            // before this point.
            if (!TextUtils.isEmpty(intro)) {
                intro.append("分钟");
            }
        }

        try {
            if (!TextUtils.isEmpty(videoItem.year)) {
                int year = Integer.valueOf(videoItem.year);
                if (year > 0) {
                    if (!TextUtils.isEmpty(intro)) {
                        intro.append(" | ");
                    }
                    intro.append(videoItem.year);
                }
            }
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(videoItem.area)) {
            if (!TextUtils.isEmpty(intro)) {
                intro.append(" | ");
            }
            intro.append(videoItem.area);
        }

        // The time line is hidden when no part qualified.
        if (!TextUtils.isEmpty(intro)) {
            timeText.setText(intro);
            timeText.setVisibility(VISIBLE);
        } else {
            timeText.setVisibility(GONE);
        }
    }

    public View getFocusView() {
        return posterLayout;
    }

    /**
     * When isFirst is set, typeName becomes the column heading above this card. index is stored as
     * the position reported to listeners.
     */
    public void setData(SearchConstants.SearchResult.VideoItem videoItem, Boolean isFirst, String typeName, final int index) {
        itemData = videoItem;
        position = index;

        if (isFirst) {
            columnTitle.setText(typeName);
            columnTitle.setVisibility(VISIBLE);
        } else {
            columnTitle.setVisibility(GONE);
        }

        //海报
        Drawable drawable = VodTemplateHelper.createBackgroundDrawable();
        String posterUrl;
        // A null item loads an empty URL, and the same background drawable is passed for all three
        // drawable arguments.
        if (videoItem == null) {
            posterUrl = "";
        } else {
            posterUrl = videoItem.image;
        }
        posterImage.loadImageWithDrawables(posterUrl, 0, drawable, drawable, drawable);

        if (videoItem != null) {
            if (!TextUtils.isEmpty(videoItem.title)) {
                title = videoItem.title;
            }
            if (!TextUtils.isEmpty(videoItem.highLight)) {
                subTitle = videoItem.highLight;
            }
            try {
                // highlightIndex is where the highlight text starts in the title, or -1 when it
                // does not occur there.
                highlightIndex = title.indexOf(subTitle);
            } catch (Exception e) {
            }
            SearchViewUtils.setHighlightText(title, subTitle, highlightIndex, false, titleText);

            setIntro(videoItem);

            // All three detail lines start hidden. Director and cast are then shown when present,
            // and the content-type chain below hides or replaces them.
            directorText.setVisibility(GONE);
            actorText.setVisibility(GONE);
            episodesText.setVisibility(GONE);
            if (videoItem.directors != null && !videoItem.directors.isEmpty() && !videoItem.directors.equals("")) {
                directorText.setVisibility(VISIBLE);
                directorText.setText("导演：" + SearchViewUtils.joinWithSlash(videoItem.directors));
            }

            if (videoItem.cast != null && !videoItem.cast.isEmpty() && !videoItem.cast.equals("")) {
                actorText.setVisibility(VISIBLE);
                actorText.setText("主演：" + SearchViewUtils.joinWithSlash(videoItem.cast));
            }

            // The subtitle lines shown depend on the content type
            if (videoItem.contentType.equalsIgnoreCase("movie")) {
                episodesText.setVisibility(GONE);
            } else if (videoItem.contentType.equalsIgnoreCase("tv")) {
                // tv keeps the cast line and hides the director line.
                directorText.setVisibility(GONE);
            } else if (videoItem.contentType.equalsIgnoreCase("comic")
                    || videoItem.contentType.equalsIgnoreCase("kids")) {
                // comic and kids keep the director line and hide the cast line.
                actorText.setVisibility(GONE);
            } else if (videoItem.contentType.equalsIgnoreCase("zongyi")
                    || videoItem.contentType.equalsIgnoreCase("jilu")) {
                // For zongyi and jilu, the director line shows the hosts instead, or is hidden
                // when there are none, and the cast line is always hidden.
                if (videoItem.hosts != null && !videoItem.hosts.isEmpty() && !videoItem.hosts.equals("")) {
                    directorText.setVisibility(VISIBLE);
                    directorText.setText("主持人：" + videoItem.hosts);
                } else {
                    directorText.setVisibility(GONE);
                }
                actorText.setVisibility(GONE);
            } else if (!TextUtils.isEmpty(videoItem.programInfo)) {
                episodesText.setVisibility(VISIBLE);
                episodesText.setText("" + videoItem.programInfo);
            }
        }
    }

    public void setItemClickListener(SearchResultViewManager.ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void setItemFocusChangeListener(SearchResultViewManager.ItemKeyFocusListener itemKeyFocusListener) {
        this.focusChangeListener = itemKeyFocusListener;
    }

    public SearchItemLongView(Context context) {
        super(context);
        init();
    }

    public SearchItemLongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
