/*
 * Adapter for the result grid that fetches items lazily from a map of page number to ListResult,
 * looked up through StorageUtils.getTyped from the PageCache under KEY_RETRIEVAL_PROG. The
 * reported count is set separately and can exceed the items loaded so far. getItem maps a flat
 * position to a page and offset and returns null for a missing page or offset. getView reuses a
 * FocusLongVideoView through the ViewHolder in its tag and binds the item, showing a placeholder
 * for null. ViewHolder.bind formats the score and attaches an ItemFocusListener that scrolls the
 * title while the item is focused.
 */
package com.app.search.filter.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import app.model.AppModels;
import app.page.PageCache;
import app.retrieval.model.RetrievalModels;
import app.theme2.StorageUtils;
import app.ui.theme.DimenUtil;

import com.app.channel.vod.VodTemplateHelper;
import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.lib.baseView.score.ScoreTextView;
import com.lib.baseView.widget.FocusDrawRelativeLayout;
import com.lib.baseView.widget.FocusLongVideoView;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

import java.util.Map;

public class LongVideoAdapter extends BaseAdapter {
    /**
     * Set by the constructor or setCount, independent of how much data is cached.
     */
    private int count;
    /**
     * Used only as the page size in getItem.
     */
    private int spanCount;
    private PageCache dataSource;

    public LongVideoAdapter(int count, int spanCount, PageCache cache) {
        this.count = count;
        this.spanCount = spanCount;
        this.dataSource = cache;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        // Pages are 1-based: with spanCount 20, position 45 gives page 3 and offset 5.
        int page = position / spanCount + 1;
        int pos = position % spanCount;
        Map<Integer, RetrievalModels.ListResult> map = StorageUtils.getTyped(dataSource, "KEY_RETRIEVAL_PROG", Map.class);
        if (map == null) {
            return null;
        }
        RetrievalModels.ListResult page2Value = map.get(page);
        // Returns the entry only when the page exists and the offset falls within its items, so
        // the tail of a short page gives null.
        if (page2Value != null && page2Value.items != null && page2Value.items.size() > 0 && pos <= page2Value.items.size() - 1 && pos >= 0) {
            return page2Value.items.get(pos);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rootView = null;
        ViewHolder viewHolder;
        // The cast expects cached items to be RouterEntry; null passes through and bind shows a
        // placeholder.
        AppModels.RouterEntry item = (AppModels.RouterEntry) getItem(position);
        // A new view is built only when none is recycled; the holder is stored as its tag so
        // reused views skip the findViewById calls.
        if (view == null) {
            viewHolder = new ViewHolder();
            FocusLongVideoView frameLayout = new FocusLongVideoView(parent.getContext());
            viewHolder.poster = (NetFocusImageView) frameLayout.findViewById(R.id.focus_long_video_view_poster);
            viewHolder.title = (ScrollingTextView) frameLayout.findViewById(R.id.focus_long_video_view_title);
            viewHolder.score = (ScoreTextView) frameLayout.findViewById(R.id.focus_long_video_view_score_text);
            viewHolder.container = (FocusDrawRelativeLayout) frameLayout.findViewById(R.id.focus_long_video_view);
            // Every item container is fixed at 246 by 370dp.
            viewHolder.container.setLayoutParams(new RelativeLayout.LayoutParams(DimenUtil.dp(246), DimenUtil.dp(370)));
            frameLayout.setTag(viewHolder);
            rootView = frameLayout;
        } else {
            viewHolder = (ViewHolder) view.getTag();
            rootView = view;
        }
        viewHolder.bind(item);
        return rootView;
    }

    /**
     * Holds the sub-views of one FocusLongVideoView; one instance stays in the view's tag across
     * rebinds.
     */
    public class ViewHolder {
        public NetFocusImageView poster;
        public ScoreTextView score;
        public ScrollingTextView title;
        public FocusDrawRelativeLayout container;

        public void bind(AppModels.RouterEntry routerEntry) {
            // The same drawable fills all three drawable slots of loadImageWithDrawables.
            Drawable defaultvod = VodTemplateHelper.createBackgroundDrawable();
            // A null entry shows an empty title, no image URL and an INVISIBLE score, which keeps
            // its space, unlike GONE below.
            if (routerEntry == null) {
                title.setText("");
                poster.loadImageWithDrawables(null, DimenUtil.dp(8), defaultvod, defaultvod, defaultvod);
                score.setVisibility(View.INVISIBLE);
                container.setOnFocusChangeListener(new ItemFocusListener(this));
                return;
            }
            title.setText(TextUtils.isEmpty(routerEntry.title) ? "" : routerEntry.title);
            poster.loadImageWithDrawables(routerEntry.imgUrl, DimenUtil.dp(8), defaultvod, defaultvod, defaultvod);
            // Empty scores and those starting with "0", such as "0" or "0.0", are hidden with
            // GONE.
            if (TextUtils.isEmpty(routerEntry.score) || routerEntry.score.startsWith("0")) {
                score.setVisibility(View.GONE);
            } else {
                String grade = routerEntry.score;
                String[] split = grade.split("\\.");
                // Drops one trailing zero when the decimal part has two or more digits: "8.50"
                // becomes "8.5" and "7.00" becomes "7.0", while "8.0" stays.
                if (split.length > 1 && split[1].length() > 1 && split[1].endsWith("0")) {
                    grade = grade.substring(0, grade.length() - 1);
                }
                score.setText(grade);
                score.setVisibility(View.VISIBLE);
            }
            // A fresh listener bound to this holder is attached on every bind.
            container.setOnFocusChangeListener(new ItemFocusListener(this));
        }
    }
}
