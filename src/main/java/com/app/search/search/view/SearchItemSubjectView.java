/*
 * One row of subject results, with two poster slots that show consecutive entries of a subject
 * list. setData maps the row position to list indices, records how many slots the row fills, and
 * wires click and focus on each filled slot. getFocusView uses that count to pick the last filled
 * slot. Listeners are read when an event fires; each slot reports its absolute list index, and
 * clicks also carry rowIndex.
 */
package com.app.search.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.app.search.search.manager.SearchResultViewManager;
import com.app.search.search.model.SearchConstants;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.widget.FocusSubjectView;
import com.star.tv.R;

import java.util.List;

/**
 * 专题布局
 */
public class SearchItemSubjectView extends FocusRelativeLayout {
    private FocusSubjectView[] posterLayouts = new FocusSubjectView[2];
    private FocusTextView columnTitle;
    private SearchResultViewManager.ItemSelectListener clickListener;
    private SearchResultViewManager.ItemFocusListener focusChangeListener;
    private int itemCount;

    private void init() {
        setClipChildren(false);
        View view = ResourceManager.getInstance()
                .inflateLayout(R.layout.search_item_subject_view, this, true);
        columnTitle = view.findViewById(R.id.search_item_subject_column_title);
        posterLayouts[0] = view.findViewById(R.id.search_item_subject_poster_layout1);
        posterLayouts[1] = view.findViewById(R.id.search_item_subject_poster_layout2);
        // Moving focus left from slot 1 goes to slot 0.
        posterLayouts[1].setNextFocusLeftId(R.id.search_item_subject_poster_layout1);
    }

    public View getItemView(int i) {
        // Returns the slot's first child rather than the slot itself.
        return posterLayouts[i].getChildAt(0);
    }

    public View getFocusView() {
        View view;
        // itemCount is this row's count, not the whole list size. Two or more items return slot 1;
        // one item returns slot 0.
        if (itemCount >= 2) {
            view = posterLayouts[1].getChildAt(0);
        } else {
            view = posterLayouts[itemCount - 1].getChildAt(0);
        }
        return view;
    }

    public void setData(List<SearchConstants.SearchResult.SubjectGroup.SubjectItem> dataList, int position,
                        Boolean isFirst, String typeName, final int rowIndex) {
        // Row 1 of a 3-item list gives min(3 - 2, 2) = 1, so getFocusView returns slot 0.
        itemCount = Math.min(dataList.size() - position * 2, 2);

        if (isFirst) {
            columnTitle.setText(typeName);
            columnTitle.setVisibility(VISIBLE);
        } else {
            columnTitle.setVisibility(GONE);
        }

        // Row position covers list indices from position*2 up to, but not including,
        // (position+1)*2, clamped to the list size.
        int i = position * 2;
        int maxLength = (position + 1) * 2;
        if (maxLength > dataList.size()) {
            maxLength = dataList.size();
        }
        while (i < maxLength) {
            posterLayouts[i % 2].setVisibility(VISIBLE);
            // Each filled slot is sized 319 by 177 before scaling and given the same focus
            // padding.
            posterLayouts[i % 2].setWidthHeight(DimenUtil.scale(319), DimenUtil.scale(177));
            posterLayouts[i % 2].setFocusPadding(56, 23, 56, 126);
            // A null entry skips setData but still makes the slot visible and wires its listeners.
            if (dataList.get(i) != null)
                posterLayouts[i % 2].setData(dataList.get(i).image, dataList.get(i).title);
            final int index = i;
            //设置onClick监听
            posterLayouts[i % 2].setOnClickListener(v -> {
                if (clickListener != null)
                    clickListener.onItemSelected(v, index, rowIndex);
            });
            // On focus change the slot itself is passed as the item view. Gaining focus starts the
            // slot's title text, and losing focus stops it.
            View itemView = posterLayouts[i % 2];
            posterLayouts[i % 2].setOnFocusChangeListener((v, hasFocus) -> {
                if (focusChangeListener != null) {
                    focusChangeListener.onItemFocusChanged(v, index, hasFocus, itemView);
                }
                if (hasFocus) {
                    posterLayouts[index % 2].titleText.start();
                } else {
                    posterLayouts[index % 2].titleText.stop();
                }
            });
            i++;
        }
        // Slots past the list end are hidden; for example, slot 1 on row 1 of a 3-item list.
        while (maxLength < (position + 1) * 2) {
            posterLayouts[maxLength % 2].setVisibility(GONE);
            maxLength++;
        }
    }

    public void setSubItemClickListener(SearchResultViewManager.ItemSelectListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void setSubItemFocusChangeListener(SearchResultViewManager.ItemFocusListener itemFocusListener) {
        this.focusChangeListener = itemFocusListener;
    }

    public SearchItemSubjectView(Context context) {
        super(context);
        init();
    }

    public SearchItemSubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
