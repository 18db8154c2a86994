/*
 * Shows search results as one recycler list: one long row per video item first, then subject rows
 * counted as SearchViewUtils.ceilDiv of the subject count and 2. getItemViewType maps each video's
 * contentType string to a view type. onBindViewHolder checks indexMap to mark a row as indexed and
 * pick its title, then hands the row's data and the manager's listeners to the row view.
 */
package com.app.search.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.search.search.manager.SearchResultViewManager;
import com.app.search.search.model.SearchConstants;
import com.app.search.search.stats.SearchViewUtils;
import com.app.search.search.view.SearchItemLongView;
import com.app.search.search.view.SearchItemSubjectView;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;

import java.util.HashMap;
import java.util.List;

public class SearchResultAdapter extends FocusRecyclerView.Adapter {
    private final int movieViewType = 0x01;//电影电视剧
    /**
     * Public constant with the same value as zongyiViewType, readable outside the adapter.
     */
    public  static final int VIEW_TYPE_ZONGYI = 0x02;//综艺纪录
    private final int zongyiViewType = 0x02;//综艺纪录
    private final int comicViewType = 0x03;//少儿
    private final int hotViewType = 0x04;//看点
    private final int sportsViewType = 0x05;//体育
    private final int gameViewType = 0x06;//游戏
    private final int xiquViewType = 0x07;//娱乐
    private final int subjectViewType = 0x08;//专题

    /**
     * contentType is a field, so a position outside both ranges reuses whatever type the previous
     * getItemViewType call set.
     */
    private String contentType = "movie";
    private int longCount = 0;
    private int subjectCount = 0;

    private Context context;
    private List<SearchConstants.SearchResult.VideoItem> items;
    private HashMap<String,String> indexMap;
    private List<SearchConstants.SearchResult.SubjectGroup.SubjectItem> subjectItems;
    private SearchResultViewManager.ItemClickListener itemClickListener;
    private SearchResultViewManager.ItemSelectListener subItemClickListener;
    private SearchResultViewManager.ItemKeyFocusListener itemFocusListener;
    private SearchResultViewManager.ItemFocusListener subItemFocusListener;
    private Boolean indexed;
    private  String currentTitle;

    public SearchResultAdapter(Context context, List<SearchConstants.SearchResult.VideoItem> items, HashMap<String,String> indexMap, List<SearchConstants.SearchResult.SubjectGroup.SubjectItem> subjectItems){
        this.setHasStableIds(true);
        this.context = context;
        this.items = items;
        this.indexMap = indexMap;
        this.subjectItems = subjectItems;

        // longCount and subjectCount are fixed from the lists passed in here, while getItemCount
        // reads items.size() directly on each call.
        if (this.items != null && this.items.size() > 0) {
            longCount = this.items.size();
        }
        if(this.subjectItems != null && this.subjectItems.size() > 0) {
            subjectCount = SearchViewUtils.ceilDiv(this.subjectItems.size(), 2);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (this.items != null) {
            count = this.items.size();
        }
        // An empty subject list adds 0, because subjectCount stays 0 in that case.
        if (this.subjectItems != null) {
            count += subjectCount;
        }
        return count;
    }

    @Override
    public FocusRecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // All seven video view types produce the same SearchItemLongView. Only subjectViewType
        // gets a different view, and an unknown type returns null.
        if (movieViewType == viewType || zongyiViewType == viewType || comicViewType == viewType || hotViewType == viewType || sportsViewType == viewType|| gameViewType == viewType|| xiquViewType == viewType) {
            return new LongViewHolder(new SearchItemLongView(parent.getContext()));
        } else if (subjectViewType == viewType) {
            return new SubjectViewHolder(new SearchItemSubjectView(parent.getContext()));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(FocusRecyclerView.ViewHolder holder, int position){
        // indexMap must be non-null. A row is indexed when the key "index"+position maps to that
        // same string (for example index3 to index3), and its title then comes from
        // "title"+position. currentTitle is a field that is not cleared for rows that are not
        // indexed, so those rows receive the last title set.
        if (indexMap.get("index"+position)!= null && indexMap.get("index"+position).equals("index"+position)) {
            indexed = true;
            currentTitle = indexMap.get("title"+position);
        } else {
            indexed = false;
        }
        if (holder instanceof LongViewHolder) {
            ((SearchItemLongView)holder.itemView).setItemClickListener(itemClickListener);
            ((SearchItemLongView)holder.itemView).setItemFocusChangeListener(itemFocusListener);
            ((SearchItemLongView)holder.itemView).setData(items.get(position),indexed,currentTitle,position);
        } else if (holder instanceof SubjectViewHolder) {
            ((SearchItemSubjectView)holder.itemView).setSubItemClickListener(subItemClickListener);
            ((SearchItemSubjectView)holder.itemView).setSubItemFocusChangeListener(subItemFocusListener);
            // Subject rows are rebased past the video rows: with 5 videos, position 7 gives pos 2.
            int pos = position - longCount;
            ((SearchItemSubjectView)holder.itemView).setData(subjectItems,pos,indexed,currentTitle,position);
        }

        // Stores the adapter position on the view, where code holding only the view can read it.
        holder.itemView.setTag(position);
    }

    private class LongViewHolder extends FocusRecyclerView.ViewHolder {
        public LongViewHolder(View v){
            super(v);
        }
    }

    private class SubjectViewHolder extends FocusRecyclerView.ViewHolder {
        public SubjectViewHolder(View v) {
            super(v);
        }
    }

    public void setItemClickListener(SearchResultViewManager.ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemFocusListener(SearchResultViewManager.ItemKeyFocusListener listener){
        itemFocusListener = listener;
    }

    public void setSubItemFocusListener(SearchResultViewManager.ItemFocusListener listener) {
        subItemFocusListener = listener;
    }

    public void setSubItemClickListener(SearchResultViewManager.ItemSelectListener listener) {
        subItemClickListener = listener;

    }


    @Override
    public int getItemViewType(int position){
        // Video positions read the item's own contentType, and subject positions use "subject".
        // The matching below ignores case, and any unknown string falls back to movieViewType.
        if (position < longCount) {
            contentType = items.get(position).contentType;
        } else if (position > (longCount-1) && position < (longCount + subjectCount)){
            contentType = "subject";
        }
        if (contentType.equalsIgnoreCase("movie")||contentType.equalsIgnoreCase("tv")){
            return movieViewType;
        } else if (contentType.equalsIgnoreCase("zongyi")||contentType.equalsIgnoreCase("jilu")){
            return zongyiViewType;
        } else if (contentType.equalsIgnoreCase("comic")||contentType.equalsIgnoreCase("kids")){
            return comicViewType;
        } else if (contentType.equalsIgnoreCase("hot")||contentType.equalsIgnoreCase("interest")){
            return hotViewType;
        } else if (contentType.equalsIgnoreCase("sports")) {
            return sportsViewType;
        } else if (contentType.equalsIgnoreCase("game")) {
            return gameViewType;
        } else if (contentType.equalsIgnoreCase("mv")||contentType.equalsIgnoreCase("xiqu")) {
            return xiquViewType;
        } else if (contentType.equalsIgnoreCase("subject")) {
            return subjectViewType;
        }
        return movieViewType;
    }

    @Override
    public long  getItemId(int position){
        return position;
    }


}
