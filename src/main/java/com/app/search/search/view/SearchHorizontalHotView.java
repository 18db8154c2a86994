/*
 * One row of the hot-search grid, with two item slots that show consecutive entries of a shared
 * word list. setData maps the row position to list indices, shows the section title only on the
 * first row of a section, and hides slots past the end of the list. Click and focus listeners are
 * read when an event fires, so they can be set before or after setData. Each slot reports its
 * absolute list index together with isHistory, and focus also reports rowIndex.
 */
package com.app.search.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.drawable.ResourceManager;

import com.app.search.search.manager.SearchAllHotViewManager;
import com.app.search.search.model.SearchConstants;
import com.app.search.search.view.item.SearchHorizontalHotItemView;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

import java.util.List;

public class SearchHorizontalHotView extends FocusRelativeLayout {
    /**
     * There are always two slots, and setData addresses them by list index modulo 2.
     */
    private SearchHorizontalHotItemView[] itemViews = new SearchHorizontalHotItemView[2];
    private FocusTextView contentTitleView;
    private FocusTextView topHeightView;

    private SearchAllHotViewManager.OnHotItemSelectListener clickListener;
    private SearchAllHotViewManager.OnScrollFocusListener focusChangeListener;

    private void init() {
        setClipChildren(false);
        View view = ResourceManager.getInstance().inflateLayout(R.layout.search_hot_horizontal_view, this, true);
        itemViews[0] = view.findViewById(R.id.search_hot_horizontal_item1);
        itemViews[1] = view.findViewById(R.id.search_hot_horizontal_item2);
        contentTitleView = findViewById(R.id.search_hot_horizontal_item_content_title);
        topHeightView = findViewById(R.id.search_hot_horizontal_item_top_height);
    }

    public View getItemView(int index) {
        return itemViews[index];
    }

    public void setData(List<SearchConstants.HotSearchResult.HotSearchWord> dataList, int position,
                        boolean isFirst, final boolean isHistory, final int rowIndex) {
        // Row 0 shows the history or content title when isFirst is set. A row 0 that is not first
        // keeps its space through an invisible spacer, and later rows show neither view.
        if (position == 0) {
            if (isFirst) {
                if (isHistory) {
                    contentTitleView.setText(ResourceManager.getInstance().getString(R.string.search_history_title));
                } else {
                    contentTitleView.setText(ResourceManager.getInstance().getString(R.string.search_content_title));
                }
                contentTitleView.setVisibility(VISIBLE);
                topHeightView.setVisibility(GONE);
            } else {
                contentTitleView.setVisibility(GONE);
                topHeightView.setVisibility(INVISIBLE);
            }
        } else {
            contentTitleView.setVisibility(GONE);
            topHeightView.setVisibility(GONE);
        }
        // Row position covers list indices from position*2 up to, but not including,
        // (position+1)*2, clamped to the list size. For example, row 1 of a 3-word list shows only
        // index 2, in slot 0.
        int i = position * 2;
        int maxLength = (position + 1) * 2;
        if (maxLength > dataList.size()) {
            maxLength = dataList.size();
        }
        while (i < maxLength) {
            itemViews[i % 2].setVisibility(VISIBLE);
            itemViews[i % 2].setData(dataList.get(i).word + "");
            // Each iteration's copy of the index is captured by the lambdas, so every slot reports
            // its own list index rather than the loop's final value.
            final int index = i;
            itemViews[i % 2].setOnFocusChangeListener((v, hasFocus) -> {
                if (SearchHorizontalHotView.this.focusChangeListener != null) {
                    SearchHorizontalHotView.this.focusChangeListener.onFocusChanged(
                            v, hasFocus, index, isHistory, rowIndex);
                }
            });
            //设置onClick监听
            itemViews[i % 2].setOnClickListener(v -> {
                if (SearchHorizontalHotView.this.clickListener != null) {
                    SearchHorizontalHotView.this.clickListener.onSelected(v, index, isHistory);
                }
            });
            i++;
        }
        // Hides the slots left over after clamping. With 3 words, maxLength runs from 3 to 4 on
        // row 1, so slot 1 is hidden.
        while (maxLength < (position + 1) * 2) {
            itemViews[maxLength % 2].setVisibility(GONE);
            maxLength++;
        }
    }

    public void setHorizontalHotItemClickListener(SearchAllHotViewManager.OnHotItemSelectListener listener) {
        this.clickListener = listener;
    }

    public void setHorizontalHotItemFocusChangeListener(SearchAllHotViewManager.OnScrollFocusListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public SearchHorizontalHotView(Context context) {
        super(context);
        init();
    }

    public SearchHorizontalHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
