/*
 * Lays out the hot-search page as one recycler list. Under template_long, vertical rows of up to
 * five server hot items come first, followed by horizontal rows built from hot words cached in
 * storage. The number of horizontal rows is SearchViewUtils.ceilDiv of the word count and 2. The
 * constructor fixes the template, the vertical row count and the horizontal row count, and
 * getItemCount, getItemViewType and onBindViewHolder all derive positions from these three values.
 * Listeners set by the manager are handed to each row view on bind.
 */
package com.app.search.search.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.core.AppBootstrap;

import com.app.search.search.manager.SearchAllHotViewManager;
import com.app.search.search.model.SearchConstants;
import com.app.search.search.stats.SearchViewUtils;
import com.app.search.search.view.SearchHorizontalHotView;
import com.app.search.search.view.SearchVerticalHotView;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHotAdapter extends FocusRecyclerView.Adapter {
	private SearchConstants.HotSearchResult hotData;
	private String template;
	private SearchAllHotViewManager.OnHotItemClickListener longVideoClickListener;
	private SearchAllHotViewManager.OnHotItemSelectListener horizontalClickListener;
	private SearchAllHotViewManager.OnScrollFocusListener horizontalFocusListener;
	private List<SearchConstants.HotSearchResult.HotSearchWord> hotItems;
	private final int verticalViewType = 0x01;
	private final int horizontalViewType = 0x02;
	private final int horizontalAltViewType = 0x03;

	public SearchHotAdapter(String tmpl,String cacheHotData, SearchConstants.HotSearchResult data){
		this.setHasStableIds(true);
		template = tmpl;
		hotData = data;

		// Missing or empty server data forces template_video, which shows no vertical rows.
		// Otherwise rowCount is the item count divided by five, rounded up: 12 items give 2 plus 1
		// for the remainder, so 3 rows.
		if(hotData != null){
			if(hotData.items != null && hotData.items.size()<=0) {
				template = "template_video";
			}else if (hotData.items==null){
				template = "template_video";
			}else{
				int size = hotData.items.size();
				rowCount = size / 5;
				if (size % 5 != 0)
					rowCount += 1;
			}}else{
			template = "template_video";
		}




		//getCacheHotData
		hotItems = new ArrayList<>();
		// cacheHotData is a storage key, not the data. The stored value is a list of entries
		// separated by ';', each of the form word,tag.
		if(!TextUtils.isEmpty(cacheHotData)) {
			String caheWords = (String) AppBootstrap.getStorageManager().getValue(cacheHotData, "");
			List<String> templist = new ArrayList<>();

			if(!TextUtils.isEmpty(caheWords)){
				templist = Arrays.asList(caheWords.split(";"));
				if(templist!=null&& templist.size()>0){
					for(int i = 0; i<templist.size();i++){
						String[] subscript = templist.get(i).split(",");
						SearchConstants.HotSearchResult.HotSearchWord cacheWord = new SearchConstants.HotSearchResult.HotSearchWord();
						cacheWord.word = subscript[0];
						// An entry without a comma makes subscript[1] throw. The exception is
						// swallowed, so that word is still added with its tag left unset.
						try {
							String[] subscripts = subscript[1].split("&");
							if(subscripts.length>1){// the tag may carry an '&' suffix, only the part before it is kept
								cacheWord.tag = subscripts[0];
							}else{
								cacheWord.tag = subscript[1];
							}
						}catch (Exception e){

						}
						hotItems.add(cacheWord);
					}
				}
			}
		}
		// horizontalCount stays 0 when no cached words were found.
		if(hotItems!=null && hotItems.size()>0){
			horizontalCount = SearchViewUtils.ceilDiv(hotItems.size(), 2);
		}

	}

	/**
	 * These initializers run before the constructor body even though they appear after it, so the
	 * rowCount and horizontalCount assigned there are not reset to 0. longItemCount is never
	 * assigned in this class and stays 0.
	 */
	private int rowCount = 0;
	private int longItemCount = 0;
	private int horizontalCount = 0;
	private int horizontalPosition = 0;

	@Override
	public int getItemCount() {
		int ccount = 0;
		// template_long counts vertical plus horizontal rows. template_video and any other
		// template count only the horizontal rows added below.
		if("template_long".equals(template)) {
			ccount += longItemCount + rowCount;
		}else if("template_video".equals(template)){
			ccount += longItemCount;
		}
		ccount += horizontalCount;

		return ccount;
	}

	@Override
	public FocusRecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		if(verticalViewType == viewType) {
			return new VerticalHotHolder(new SearchVerticalHotView(parent.getContext()));
		}else if(horizontalViewType == viewType) {
			return new HorizontalHotAltHolder(new SearchHorizontalHotView(parent.getContext()));
		}else if(horizontalAltViewType == viewType) {
			return new HorizontalHotHolder(new SearchHorizontalHotView(parent.getContext()));
		}
		return null;
	}

	public boolean hasHorizontalData(){
		if (hotItems!=null && hotItems.size()>0){
			return true;
		}
		return false;
	}

	boolean flagged = false;
	@Override
	public void onBindViewHolder(FocusRecyclerView.ViewHolder holder, int position){
		if(holder instanceof VerticalHotHolder) {
			// Each vertical row shows a slice of five server items. For row 2 of 12 items,
			// fromIndex is 10 and toIndex 15 is clamped to 12.
			int fromIndex = position*5;
			int toIndex = fromIndex+5;
			if (toIndex>hotData.items.size()) {
				toIndex = hotData.items.size();
			}
			((SearchVerticalHotView)holder.itemView).setData(hotData.items.subList(fromIndex,toIndex),position);
			((SearchVerticalHotView)holder.itemView).setLongVideoItemClickListener(longVideoClickListener);
		}else if(holder instanceof HorizontalHotHolder){
			horizontalPosition = position;

			// Horizontal positions are rebased to start at 0 after the vertical rows: with
			// rowCount 3 under template_long, list position 3 becomes horizontal row 0.
			if("template_long".equals(template)){
				horizontalPosition = position - longItemCount - rowCount;
			}else if("template_video".equals(template)){
				horizontalPosition = position - longItemCount;
			}
			((SearchHorizontalHotView)holder.itemView).setData(hotItems,horizontalPosition,true,true,position);
			((SearchHorizontalHotView)holder.itemView).setHorizontalHotItemClickListener(horizontalClickListener);
			((SearchHorizontalHotView)holder.itemView).setHorizontalHotItemFocusChangeListener(horizontalFocusListener);
		}
	}

	private class VerticalHotHolder extends FocusRecyclerView.ViewHolder {
		public VerticalHotHolder(View v){
			super(v);
		}
	}


	private class HorizontalHotAltHolder extends FocusRecyclerView.ViewHolder {
		public HorizontalHotAltHolder(View v){
			super(v);
		}
	}

	private class HorizontalHotHolder extends FocusRecyclerView.ViewHolder {
		public HorizontalHotHolder(View v){
			super(v);
		}
	}

	public void setLongVideoClickListener(SearchAllHotViewManager.OnHotItemClickListener listener){
		longVideoClickListener = listener;
	}
	public void setHorizontalFocusListener(SearchAllHotViewManager.OnScrollFocusListener listener){
		horizontalFocusListener = listener;
	}
	public void setHorizontalClickListener(SearchAllHotViewManager.OnHotItemSelectListener listener){
		horizontalClickListener = listener;
	}

	@Override
	public int getItemViewType(int position){
		// Because longItemCount is 0, every position from rowCount on maps to
		// horizontalAltViewType, which onCreateViewHolder pairs with HorizontalHotHolder.
		if("template_long".equals(template)) {
			if(position < rowCount){
				return verticalViewType;
			}else if(position > (rowCount + longItemCount - 1)) {
				return horizontalAltViewType;
			}else {
				return horizontalViewType;
			}
		}else if("template_video".equals(template)){//only horizontal holder
			if(position > longItemCount - 1) {
				return horizontalAltViewType;
			}else {
				return horizontalViewType;
			}
		}

		return horizontalAltViewType;
	}

	@Override
	public long  getItemId(int position){
		return position;
	}



}
