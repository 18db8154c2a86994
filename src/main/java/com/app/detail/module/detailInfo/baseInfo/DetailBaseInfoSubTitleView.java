/*
 * Builds a one-line row of metadata for a detail page: episode status, duration in minutes, year,
 * area and joined tags. Each piece becomes a small text view, and divider lines separate the
 * pieces. setData runs once per view; it gathers the non-empty strings and then adds only those
 * whose running measured width stays below textWidth. Later calls are ignored.
 */
package com.app.detail.module.detailInfo.baseInfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.app.detail.model.DetailInfo;
import com.app.detail.util.DetailUtils;
import com.telvino.lib.uisdk.widget.FocusLinearLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情介绍：年份、时长、地区等基本信息
 */
public class DetailBaseInfoSubTitleView extends FocusLinearLayout {
    /**
     * Set on the first non-null setData, so later calls with new info leave the old row unchanged.
     */
    private boolean dataLoaded;

    private void init(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public DetailBaseInfoSubTitleView(Context context) {
        super(context);
        init(context);
    }

    public DetailBaseInfoSubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailBaseInfoSubTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Builds a new 1 px wide divider each time, scaled 24 high with scaled 16 margins on both
     * sides, since a View can have only one parent.
     */
    private View getLineView() {
        View lineView = new View(getContext());
        lineView.setBackgroundColor(ResourceManager.getInstance().getColor(R.color.white_40));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, DimenUtil.scale(24));
        params.setMargins(DimenUtil.scale(16), 0, DimenUtil.scale(16), 0);
        lineView.setLayoutParams(params);

        return lineView;
    }

    /**
     * Creates a single-line tag view whose text size is set in pixels from DimenUtil.scaleFloat;
     * font padding is off so the text lines up with the dividers.
     */
    private FocusTextView getTagView() {
        FocusTextView tagView = new FocusTextView(getContext());
        tagView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tagView.setTextColor(ResourceManager.getInstance().getColor(R.color.white_60));
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scaleFloat(28.0f));
        tagView.setIncludeFontPadding(false);
        tagView.setSingleLine();
        return tagView;
    }

    /**
     * textWidth is the pixel budget for the summed text widths; dividers and their margins are not
     * counted against it.
     */
    public void setData(DetailInfo info, int textWidth) {
        if (info == null || dataLoaded) {
            return;
        }

        dataLoaded = true;
        List<String> itemList = new ArrayList<>();
        // Only non-movie content gets an episode item; movies go straight to duration and the
        // rest.
        if (!TextUtils.equals("movie", info.contentType)) {
            StringBuilder builder = new StringBuilder();
            // The full count applies only when updateEpisode equals the total as text, e.g. total
            // 24 and "24". A total of 0 never matches.
            if (info.episodeCount != 0 && TextUtils.equals(String.valueOf(info.episodeCount), info.updateEpisode)) {
                // The variety wording is used for "zongyi"; every other non-movie type uses the
                // episode wording, both filled with the total.
                if (TextUtils.equals("zongyi", info.contentType)) {
                    builder.append(String.format(ResourceManager.getInstance().getString(R.string.detail_full_variety), info.episodeCount));
                } else {
                    builder.append(String.format(ResourceManager.getInstance().getString(R.string.detail_full_episode), info.episodeCount));
                }
            } else {
                // With no updateEpisode and no full-count match, the builder stays empty and no
                // episode item is added.
                if (!TextUtils.isEmpty(info.updateEpisode)) {
                    String episode = info.updateEpisode;
                    if (TextUtils.equals("zongyi", info.contentType)) { //综艺
                        if (8 == episode.length()) { //20230304 -> 2023-03-04
                            episode = String.format("%s-%s-%s", episode.substring(0, 4), episode.substring(4, 6), episode.substring(6));
                        }
                        builder.append(String.format(ResourceManager.getInstance().getString(R.string.detail_variety_happienuts), episode));
                    } else { //剧集
                        // For non-variety content, an 8-character value is also shown as a date
                        // but with the variety string; any other length is shown with the episode
                        // string as given.
                        if (8 == episode.length()) { //20230304 -> 2023-03-04
                            episode = String.format("%s-%s-%s", episode.substring(0, 4), episode.substring(4, 6), episode.substring(6));
                            builder.append(String.format(ResourceManager.getInstance().getString(R.string.detail_variety_happienuts), episode));
                        } else {
                            builder.append(String.format(ResourceManager.getInstance().getString(R.string.detail_episode_happienuts), episode));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(builder.toString())) {
                itemList.add(builder.toString());
            }
        }

        // A duration of 0 or less is left out.
        if (info.duration > 0) {
            itemList.add(info.duration + ResourceManager.getInstance().getString(R.string.detail_minute));
        }

        // Both an empty year and the literal "0" are left out.
        if (!TextUtils.isEmpty(info.year) && !"0".equals(info.year)) {
            itemList.add(info.year);
        }

        if (!TextUtils.isEmpty(info.area)) {
            itemList.add(info.area);
        }

        // Tags are joined by DetailUtils.join, and an empty result adds nothing.
        String tagStr = DetailUtils.join(info.tags);
        if (!TextUtils.isEmpty(tagStr)) itemList.add(tagStr);

        boolean isFirst = true;
        int currentWidth = 0;
        for (int i = 0, size = itemList.size(); i < size; i++) {
            TextView tagView = getTagView();
            tagView.setText(itemList.get(i));
            // Adds 1 before truncating, so a measure of 120.4 px counts as 121. itemWidth is the
            // running total including this item.
            int itemWidth = (int) (tagView.getPaint().measureText(itemList.get(i)) + 1) + currentWidth;
            // Items that would reach the budget are skipped, but later shorter ones can still fit.
            // For example, with textWidth 300 and widths 121, 201, 91: 121 is added, 322 is
            // skipped, and 212 is added after a divider.
            if (itemWidth < textWidth) {
                // A divider goes before every added item except the first one actually shown, so a
                // skipped first item does not leave a leading line.
                if (!isFirst) {
                    addView(getLineView());
                }
                isFirst = false;
                addView(tagView);
                currentWidth = itemWidth;
            }
        }
    }
}
