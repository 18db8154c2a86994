/*
 * Shows one group as a titled horizontal list of posters. setVerticalPosterListData installs a
 * SubjectAdapter on the list and hands the items to the shared SubjectInfoHolder, whose selection
 * listener the list also uses, so every row built for a screen feeds the same holder. Clicks go to
 * VerticalItemClickListener, which reads this view's package-private context, subject and adapter
 * to route the chosen item. The ListFocusable methods let callers read and restore the focused
 * position.
 */
package com.app.sub.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.model.AppModels;
import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.app.sub.adapter.SubjectAdapter;
import com.app.sub.manager.SubjectInfoHolder;
import com.app.sub.util.SubjectCallbacks;
import com.app.sub.util.SubjectLayoutConfig;
import com.telvino.lib.uisdk.widget.AdapterView;
import com.telvino.lib.uisdk.widget.FocusListView;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.view.widget.scroll.ImageScrollListener;
import com.star.tv.R;

/**
 * 水平列表view
 *
 */
public class SubjectVerticalView extends FocusRelativeLayout implements SubjectCallbacks.ListFocusable {
    private FocusListView listView;
    private FocusTextView titleView;
    private AppModels.Group currentGroup;
    /**
     * Read by VerticalItemClickListener; null until setVerticalPosterListData accepts a non-empty
     * group.
     */
    SubjectAdapter adapter;
    AppModels.ListInfo subject;
    Context context;

    @Override
    public int getListFocusIndex() {
        return listView.getSelectedItemPosition();
    }

    @Override
    public FocusListView getListView() {
        return listView;
    }

    @Override
    public void setListFocusedIndex(int position, int topOffset) {
        listView.setSelectionFromLeft(position, topOffset);
    }

    public void setTitle(boolean showTitle, String title) {
        if (showTitle) {
            if (!TextUtils.isEmpty(title)) {
                // A null or empty title leaves whatever text was there before, but the view is
                // still shown.
                titleView.setText(title.trim());
            }
            titleView.setVisibility(View.VISIBLE);
        } else
            titleView.setVisibility(View.INVISIBLE);
    }

    public void setVerticalPosterListData(AppModels.ListInfo list, AppModels.Group group, SubjectAdapter.OnItemFocusListener itemFocusListener) {
        if (group == null)
            return;
        // A null or empty group leaves the list without an adapter and the holder untouched.
        if (group.items == null || group.items.size() <= 0)
            return;
        subject = list;
        currentGroup = group;
        adapter = new SubjectAdapter(currentGroup.items, itemFocusListener);
        listView.setAdapter(adapter);
        // Each row calls this in turn on the same holder instance, in the order SubjectContentView
        // adds the rows.
        SubjectInfoHolder.getInstance().setDataList(currentGroup.items);
    }


    public SubjectVerticalView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        ResourceManager.getInstance().inflateLayout(R.layout.subject_vertical_view, this, true);
        listView = (FocusListView) findViewById(R.id.subject_vertical_list_view);
        titleView = (FocusTextView) findViewById(R.id.subject_vertical_title);
        titleView.setMaxWidth(DimenUtil.dp(1750));
        configureListView();
    }

    private void configureListView() {
        this.setFocusable(false);
        // Neither this view nor the list takes focus itself. setItemsCanFocus lets focus go
        // straight to the posters.
        listView.setFocusable(false);
        listView.setClipChildren(false);
        listView.setItemsCanFocus(true);
        listView.setIgnoreEdge(true);
        listView.setDisableParentFocusSearch(true);
        listView.setOrientation(LinearLayout.HORIZONTAL);
        listView.setOverScrollMode(FocusListView.OVER_SCROLL_IF_CONTENT_SCROLLS);
        listView.setScrollMode(1);
        listView.setDividerWidth(SubjectLayoutConfig.ITEM_SPACING);//设置两个view之间的距离
        listView.setOffsetPreViewLength(true, SubjectLayoutConfig.EDGE_LEFT_LENGTH);//左右边界保持的宽度，该高度显示被截断的部分图片
        listView.setIgnoreEdgeRightLength(SubjectLayoutConfig.EDGE_RIGHT_LENGTH);//设置右边界检查
        listView.setIgnoreEdgeLeftLength(SubjectLayoutConfig.EDGE_LEFT_LENGTH);//设置左边界界检查
        listView.setOnScrollListener(new ImageScrollListener(true, true, null));
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemSelectedListener(SubjectInfoHolder.getInstance().getItemSelectedListener());
    }

    /**
     * Field initializers run after the super constructor but before the constructor body, so this
     * listener already exists when initView reaches configureListView.
     */
    private AdapterView.OnItemClickListener itemClickListener = new VerticalItemClickListener(this);

    public SubjectVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubjectVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
