/*
 * Fills a VodLeftWidget with a title, a column of head views and a list adapter, all supplied by
 * subclasses through the abstract methods. bindView must run first to capture the widget. setData
 * then sets the title and adds the head views, and it uses their total height to choose the list's
 * preview lengths and item spacing.
 */
package com.app.channel.vod.channel;

import android.view.View;
import android.widget.LinearLayout;

import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.lib.baseView.BasicTokenViewManager;
import com.lib.baseView.decoration.SpacingDecoration;

import java.util.List;

/**
 * 左菜单
 */
public abstract class VodChannelLeftViewManager extends BasicTokenViewManager {

    protected VodLeftWidget leftWidget;

    /**
     * Height taken by the head views. It stays 0 when there are none, and setData uses it to pick
     * between its two layouts.
     */
    protected int headViewsHeight;

    private String[] titles() {
        return getTitleAndSubTitle();
    }


    protected int previewTopLength;

    @Override
    public void bindView(View view) {
        super.bindView(view);
        this.leftWidget = (VodLeftWidget) view;
    }

    public void addHeadViews() {
        List<? extends View> headViews = getHeadItemViews();
        if (headViews == null) return;
        int buttonWidth = DimenUtil.scaleValue(190);
        int buttonHeight = DimenUtil.scaleValue(60);
        int size = headViews.size();
        // Each view is 190 by 60 scaled units, with a blank divider 36 high between neighbours, so
        // n views get n−1 dividers.
        for (int i = 0; i < size; i++) {
            View headView = headViews.get(i);
            LinearLayout.LayoutParams lpHead = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            leftWidget.addHeadView(headView, lpHead);

            if (i < size - 1) {
                View divider = new View(leftWidget.getContext());
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(buttonWidth, DimenUtil.scaleValue(36));
                leftWidget.addHeadView(divider, dividerParams);
            }
        }

        if (size > 0) {
            // Counts one 36 gap per view, so three views give 3×60 + 3×36 = 288 units at a scale
            // of one.
            headViewsHeight = size * (buttonHeight) + size * DimenUtil.scaleValue(36);
        } else {
            leftWidget.headLayout.setPadding(DimenUtil.scaleValue(40), DimenUtil.scaleValue(150), 0, 0);
        }
    }

    @Override
    public <T> void setData(T data) {
        // getTitleAndSubTitle is called twice and must return at least two entries: the title,
        // then the subtitle.
        leftWidget.setTitle(titles()[0], titles()[1]);
        addHeadViews();
        int previewBottomLength = 0;
        if (headViewsHeight == 0) {
            previewTopLength = DimenUtil.scaleValue(445);
            previewBottomLength = DimenUtil.scaleValue(455);
            leftWidget.getListView().addItemDecoration(new SpacingDecoration(0, DimenUtil.scaleValue(5), 0, DimenUtil.scaleValue(5)));
        } else {
            previewTopLength = DimenUtil.scaleValue(360);
            // Fills the rest of a screen 1080 high. With three head views at a scale of one, 1080
            // − 288 − 150 − 360 = 282.
            previewBottomLength = DimenUtil.scaleValue(1080) - headViewsHeight - DimenUtil.scaleValue(150) - previewTopLength;

            leftWidget.getListView().addItemDecoration(new SpacingDecoration(0, 0, 0, DimenUtil.scaleValue(10)));
        }

        leftWidget.getListView().setPreviewTopLength(previewTopLength);
        leftWidget.getListView().setPreviewBottomLength(previewBottomLength);
        leftWidget.setAdapter(getAdapter());
    }


    public abstract FocusRecyclerView.Adapter getAdapter();

    public abstract String[] getTitleAndSubTitle();

    public abstract List<? extends View> getHeadItemViews();
}
