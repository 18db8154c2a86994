/*
 * Supplies grid cells for one VOD site by mapping each flat position to a page number and an index
 * within that page, then reading that page's list from the program cache. setSiteInfo loads the
 * item count, page size, program map and template type. getItem resolves a position and returns
 * null when its page is not cached yet. bindView builds or reuses a cell that matches the template
 * type, then fills it from the item or blanks it. The count comes from the list info rather than
 * from the loaded pages, so cells for pages not yet loaded show placeholders until their page
 * arrives.
 */
package com.app.channel.vod.normal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.model.AppModels;
import app.log.LogRegistry;
import app.page.PageCache;
import app.theme2.StorageUtils;
import app.theme2.TextFormat;
import app.ui.theme.DimenUtil;

import com.app.channel.vod.VodTemplateHelper;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.lib.baseView.score.ScoreTextView;
import com.lib.baseView.widget.FocusLargeLongVideoView;
import com.lib.baseView.widget.FocusLongVideoView;
import com.lib.baseView.widget.FocusSubjectView;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Grid adapter for one VOD site. The item count and page size come from the "KEY_LIST_INFO"
 * cache entry. Items come from "KEY_LIST_PROG", keyed first by siteKey and then by page number.
 */
public class VodNormalAdapter extends BaseAdapter {
    /**
     * Used as the divisor in getItem. While it is 0, every position yields null through the caught
     * exception.
     */
    private int pageSize;
    private Context context;

    AppModels.NaviInfo.NaviItem siteInfo;
    /**
     * Reported by getCount. It stays 0 until a list info entry is found for the site.
     */
    private int itemCount = 0;
    Map<String, Map<Integer, ArrayList<AppModels.RouterEntry>>> programMap;
    /**
     * This is the page map for the current siteKey. getItem fills it lazily from programMap while
     * it is still null.
     */
    Map<Integer, ArrayList<AppModels.RouterEntry>> pagePrograms;
    private String siteKey;
    private PageCache cacheStore;

    /**
     * This is returned as the view type of every position. bindView draws cases 1 to 4, and any
     * other value leaves convertView untouched.
     */
    private int viewType = 1;
    
    public VodNormalAdapter(Context context, AppModels.NaviInfo.NaviItem siteItemInfo, PageCache cacheStore) {
        super();
        this.context = context;
        this.cacheStore = cacheStore;
        // The cache reads happen here, so the count is ready before the adapter is attached.
        setSiteInfo(siteItemInfo);
    }

    /**
     * A null site clears the programs and the count. Each early return below keeps whatever count,
     * page size, programs and view type were set before.
     */
    public void setSiteInfo(AppModels.NaviInfo.NaviItem siteItemInfo) {
        if (siteItemInfo == null) {
            programMap = null;
            pagePrograms = null;
            itemCount = 0;
            return;
        }

        try {
            // siteInfo is replaced before any cache check, so after an early return it already
            // names the new site while the count and page size are still those of the old one.
            siteInfo = siteItemInfo;
            Map<String, AppModels.TaskInfo> listInfoMap = StorageUtils.getTyped(cacheStore, "KEY_LIST_INFO", Map.class);
            if (listInfoMap == null) {
                return;
            }
            // The scroll listener builds the same key to find this site's pages.
            siteKey = siteInfo.siteCode + siteInfo.contentType;
            if (listInfoMap.get(siteKey) == null) {
                return;
            }
            // TaskInfo.progress is read as the total item count and TaskInfo.retries as the page
            // size.
            itemCount = listInfoMap.get(siteKey).progress;
            pageSize = listInfoMap.get(siteKey).retries;
            programMap = StorageUtils.getTyped(cacheStore, "KEY_LIST_PROG", Map.class);
            if (programMap == null) {
                return;
            }
            pagePrograms = programMap.get(siteKey);

            // The template type is only read once both cache maps are found, so an early return
            // keeps the previous viewType.
            viewType = VodTemplateHelper.getTemplateType(siteInfo);
        } catch (Exception e) {
            LogRegistry.getLogger().log("vod", "VodAdapter setSiteItemInfo: " + e.getMessage());
        }
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        if (programMap == null) {
            return null;
        }
        try {
            // The site may have had no entry when setSiteInfo ran. Looking it up again here picks
            // up an entry added to the same map later.
            if (pagePrograms == null) {
                pagePrograms = programMap.get(siteKey);
            }
            // Pages are numbered from 1, pageSize items per page
            int pageNum = position / pageSize + 1;
            // Example: with a page size of 5, position 12 gives page 3, index 2. A page size of 0
            // throws, which is caught below and yields null.
            int index = position % pageSize;
            ArrayList<AppModels.RouterEntry> programList = null;
            if (pagePrograms != null) {
                programList = pagePrograms.get(pageNum);
            } else {
                return null;
            }

            if (programList == null || programList.isEmpty()) {
                return null;
            }
            // The last page may hold fewer than pageSize items, so slots past its end have no
            // item.
            if (index > programList.size() - 1) {
                return null;
            }
            AppModels.RouterEntry item = programList.get(index);
            return item;
        } catch (Exception e) {
            LogRegistry.getLogger().log("vod", "VodAdapter getItem: " + e.getMessage());
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(convertView, position);
    }

    private View bindView(View convertView, int position) {
        View view = convertView;
        // This is null for a page not yet cached or a slot past a short last page, and each case
        // then draws a placeholder.
        AppModels.RouterEntry item = (AppModels.RouterEntry) getItem(position);
        int childType = getItemViewType(position);
        switch (childType) {
        case 1: {
            LongVideoHolder holder = null;
            // The holder is built once and stored as the view's tag. A reused view takes its
            // holder back from the tag, so it must have come from this same case.
            if (view == null) {
                holder = new LongVideoHolder();
                FocusLongVideoView gridItem = new FocusLongVideoView(context);
                holder.poster = (NetFocusImageView) gridItem.findViewById(R.id.focus_long_video_view_poster);
                holder.score = (ScoreTextView) gridItem.findViewById(R.id.focus_long_video_view_score_text);
                holder.title = (ScrollingTextView) gridItem.findViewById(R.id.focus_long_video_view_title);
                holder.titleStatus = (FocusTextView) gridItem.findViewById(R.id.focus_long_video_view_title_status);
                view = gridItem;
                view.setTag(holder);
            } else {
                holder = (LongVideoHolder) view.getTag();
            }
            if (item != null) {
                // A null or empty title is shown as an empty string.
                String title = !TextUtils.isEmpty(item.title) ? item.title : "";
                holder.title.setText(title);

                // A new background drawable is made for each bind and passed in all three drawable
                // slots.
                Drawable defaultDrawable = VodTemplateHelper.createBackgroundDrawable();
                holder.poster.loadImageWithDrawables(item.imgUrl, DimenUtil.scale(0), defaultDrawable, defaultDrawable, defaultDrawable);

                if (!TextUtils.isEmpty(item.programInfo)) {
                    holder.titleStatus.setVisibility(View.VISIBLE);
                    SpannableString ss = TextFormat.highlightNumbers(item.programInfo, -1);
                    holder.titleStatus.setText(ss);
                } else {
                    holder.titleStatus.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(item.score)) {
                    // Show the score with at most one decimal digit, "10.x" as "10"
                    String score = item.score;
                    // The score is truncated, not rounded. For example, "8.75" splits into "8" and
                    // "75" and becomes "8.7", "10.0" becomes "10", and "9" stays "9".
                    String[] scoreArray = score.split("\\.");
                    if (scoreArray[0].equals("10")) {
                        score = "10";
                    } else if (scoreArray.length > 1 && scoreArray[1].length() > 1) {
                        score = scoreArray[0] + "." + scoreArray[1].substring(0, 1);
                    }
                    // A score that parses to zero, such as "0.0", hides the badge.
                    if (0.0f != Float.valueOf(score)) {
                        holder.score.setVisibility(View.VISIBLE);
                        holder.score.setText(score);
                    } else {
                        holder.score.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.score.setVisibility(View.INVISIBLE);
                }
            } else {
                // This blanks every field so that a reused cell shows none of its previous item.
                holder.title.setText("");
                Drawable defaultDrawable = VodTemplateHelper.createBackgroundDrawable();
                holder.poster.loadImageWithDrawables("", DimenUtil.scale(8), defaultDrawable, defaultDrawable, defaultDrawable);
                holder.titleStatus.setVisibility(View.INVISIBLE);
                holder.score.setVisibility(View.INVISIBLE);
            }
            break;
        }

        case 2: {
            SubjectHolder subjectHolder = null;
            if (view == null) {
                subjectHolder = new SubjectHolder();
                FocusSubjectView subjectItem = new FocusSubjectView(context);
                subjectHolder.poster = (NetFocusImageView) subjectItem.findViewById(R.id.focus_subject_item_view_poster);
                subjectHolder.title = (FocusTextView) subjectItem.findViewById(R.id.focus_subject_item_view_title);
                view = subjectItem;
                view.setTag(subjectHolder);
            } else {
                subjectHolder = (SubjectHolder) view.getTag();
            }
            if (item != null) {
                subjectHolder.title.setText(item.title);
                Drawable defaultDrawable = VodTemplateHelper.createBackgroundDrawable();
                // Subject posters use extraSecond when it is set and fall back to imgUrl.
                String url = TextUtils.isEmpty(item.extraSecond) ? item.imgUrl : item.extraSecond;
                subjectHolder.poster.loadImageWithDrawables(url, DimenUtil.scale(8), defaultDrawable, defaultDrawable, defaultDrawable);
            } else {
                subjectHolder.title.setText("");
                Drawable defaultDrawable = VodTemplateHelper.createBackgroundDrawable();
                subjectHolder.poster.loadImageWithDrawables("", DimenUtil.scale(8), defaultDrawable, defaultDrawable, defaultDrawable);
            }

            break;

        }

        // Cases 4 and 3 differ only in the flag passed to setData, and a null item is passed
        // through as is.
        case 4: {
            if (view == null) {
                FocusLargeLongVideoView largeVideoView = new FocusLargeLongVideoView(context);
                view = largeVideoView;
            }
            ((FocusLargeLongVideoView) view).setData(item, true);
            break;
        }
        case 3: {
            if (view == null) {
                FocusLargeLongVideoView largeVideoView = new FocusLargeLongVideoView(context);
                view = largeVideoView;
            }
            ((FocusLargeLongVideoView) view).setData(item, false);
            break;
        }

        default:
            break;
        }
        return view;
    }

    /**
     * Caches the child lookups of a long video cell so that rebinding skips findViewById.
     */
    static class LongVideoHolder {
        NetFocusImageView poster;
        ScrollingTextView title;
        ScoreTextView score;
        FocusTextView titleStatus;
    }

    static class SubjectHolder {
        NetFocusImageView poster;
        FocusTextView title;
    }

}
