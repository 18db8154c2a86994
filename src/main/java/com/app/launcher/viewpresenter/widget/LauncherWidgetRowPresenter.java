/*
 * Turns a LauncherTableInfos table into rows on a HomeView for the widget presenter. attachTo must
 * run first, because it creates the HomeView, adds it full-size to the parent and binds
 * rowAdapter, and most methods here dereference homeView without a check. In the overridden
 * ContentUpdater hooks, button and detail tables are kept out of the row list and collected
 * separately, and the remaining tables become LauncherRecommendContent rows. onDataSetChanged
 * hands the rows plus both lists to HomeView, and onTableRefreshed empties the lists and picks the
 * row cache size for each new table.
 */
package com.app.launcher.viewpresenter.widget;

import android.view.ViewGroup;

import launcher.table.LauncherRecommendContent;
import launcher.table.LauncherTableInfos;
import app.share.AppShareManager;
import app.daldadex.pool.RowViewPool;
import app.ui.theme.DimenUtil;
import app.ui.theme.FocusLayoutUtil;
import com.app.launcher.viewpresenter.base.ItemSelectListener;
import com.app.launcher.viewpresenter.base.PresenterView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.baseView.updater.ContentUpdateListener;
import com.lib.baseView.updater.ContentUpdater;
import com.lib.baseView.rowview.baseview.ContentListView;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.RecommendContentInfo;
import com.lib.data.table.TableItemInfo;
import com.lib.data.table.ThemeData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LauncherWidgetRowPresenter extends ContentUpdater<LauncherTableInfos, LauncherRecommendContent> implements PresenterView<LauncherTableInfos> {
    /**
     * Null until attachTo.
     */
    private HomeView homeView;
    /**
     * Filled by shouldSkipTable and onTableBound and emptied by onTableRefreshed; its size gives
     * each bound row its navigation position.
     */
    private final List<TableItemInfo> detailItems = new ArrayList();
    private final List<TableItemInfo> buttonItems = new ArrayList();
    /**
     * An editor_my row with elements, held until the next non-empty row is bound so that the
     * preview lengths of both rows can be set.
     */
    private LauncherRecommendContent lastEditorElements;
    /**
     * The adapter keeps this presenter as its owner.
     */
    final RowViewPool<LauncherRecommendContent, ElementInfo> rowAdapter = new LauncherImageRowAdapter(this);

    @Override
    protected ContentListView getContentListView() {
        return homeView.getRightView();
    }

    @Override
    protected RowViewPool getLayoutConfig() {
        return this.rowAdapter;
    }

    public LauncherWidgetRowPresenter(){}

    public void refocusIfNeeded() {
        if (this.homeView != null) {
            FocusManagerLayout focusInnerLayout = FocusLayoutUtil.findFocusManagerLayout(this.homeView);
            // Refocuses only when the focus layout reports focus outside its bounds; when no focus
            // layout is found, nothing happens.
            if (focusInnerLayout != null && focusInnerLayout.isFocusOutOfBounds()) {
                this.homeView.refocus();
            }
        }

    }

    /**
     * A failed data request leaves the rows already shown as they are.
     */
    public void onRequestFailed() {
    }

    public void resumeContent() {
        this.homeView.getRightView().resumeRows();
    }

    public void pauseContent() {
        this.homeView.toggleContentPlayback();
    }

    @Override
    public void setVisibility(int visibility) {
        this.homeView.setVisibility(visibility);
    }

    @Override
    protected Set<String> getUpdatedCodes(LauncherTableInfos contentInfos) {
        return contentInfos.visitedCodes;
    }

    @Override
    protected LauncherRecommendContent createContentInfo() {
        return new LauncherRecommendContent();
    }

    @Override
    protected boolean shouldSkipTable(TableItemInfo tableInfo) {
        if ("button".equals(tableInfo.actionType)) {
            // An unpositioned button (-1) takes the current row count, which is the index the next
            // row would get; with 3 rows collected, for example, it gets position 3. Returning
            // true keeps the table out of the rows.
            if (tableInfo.getContentPosition() == -1) {
                tableInfo.setContentPosition(this.contentInfos.size());
            }

            this.buttonItems.add(tableInfo);
            return true;
        } else {
            if ("detail".equals(tableInfo.actionType)) {
                this.detailItems.add(tableInfo);
                return true;
            }

            return false;
        }
    }

    @Override
    public void attachTo(ViewGroup parentView) {
        this.homeView = new HomeView(parentView.getContext());
        parentView.addView(this.homeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.homeView.bindAdapters(this.rowAdapter);
    }

    public void setItemSelectListener(ItemSelectListener selectListener) {
        this.homeView.setItemSelectListener(selectListener);
    }

    public void setScrollStateListener(ContentUpdateListener scrollListener) {
        this.homeView.setScrollStateListener(scrollListener);
    }

    @Override
    protected void onContentMerged(LauncherRecommendContent content, RecommendContentInfo contentInfo) {
        super.onContentMerged(content, contentInfo);
        content.setNaviPosition(content.getNaviPosition());
    }

    @Override
    protected void onTableBound(TableItemInfo tableInfo) {
        this.detailItems.add(tableInfo);
    }

    @Override
    protected void onDataSetChanged(ThemeData themeData, List<LauncherRecommendContent> contents, boolean isFirstRefresh, int focusLocation, int offset) {
        super.onDataSetChanged(themeData, contents, isFirstRefresh, focusLocation, offset);
        this.homeView.refreshData(themeData, contents, this.buttonItems, this.detailItems, isFirstRefresh, focusLocation, offset);
    }

    @Override
    protected void onItemBound(TableItemInfo tableInfo, LauncherRecommendContent content) {
        super.onItemBound(tableInfo, content);
        // The navigation position is the number of detail tables collected so far; after two
        // detail tables, for example, this row gets 2.
        content.setNaviPosition(this.detailItems.size());
        // Rows without elements neither start nor end the pairing.
        if ("editor_my".equals(tableInfo.tableCode) && content.elementInfos.size() > 0) {
            this.lastEditorElements = content;
        } else if (this.lastEditorElements != null && content.elementInfos.size() > 0) {
            // Adjust preview lengths of the "editor_my" row and the row that follows it
            Iterator<ElementInfo> elementIterator = this.lastEditorElements.elementInfos.iterator();

            ElementInfo element;
            while(elementIterator.hasNext()) {
                element = elementIterator.next();
                // Each editor_my element's top length is the scaled 1080 height minus the list's
                // preview bottom length.
                element.setPreviewTopLength(DimenUtil.scaleSize(1080) - this.getContentListView().getPreviewBottomLength());
            }

            elementIterator = content.elementInfos.iterator();

            while(elementIterator.hasNext()) {
                element = elementIterator.next();
                int previewHeight = element.getRect().height();
                if (previewHeight > 0) {
                    // Elements with a positive height get a top of 166 and a bottom of 914 minus
                    // their height, both in design units before scaling, so top, element and
                    // bottom add up to 1080. A height of 300, for example, gives a bottom of
                    // scaleSize(614).
                    element.setPreviewTopLength(DimenUtil.scaleSize(166));
                    element.setPreviewBottomLength(DimenUtil.scaleSize(914 - previewHeight));
                }
            }

            this.lastEditorElements = null;
        }
    }

    @Override
    protected void onTableRefreshed(LauncherTableInfos recommendData) {
        this.buttonItems.clear();
        this.detailItems.clear();
        // Tables with more contents than the shared config's maxItems get a row cache of 2, and
        // all others 1; for example, maxItems 10 with 12 contents gives 2.
        if (recommendData.recommendContentInfoSize > AppShareManager.getInstance().getShareConfig(true, true).maxItems) {
            this.rowAdapter.setCacheSize(2);
        } else {
            this.rowAdapter.setCacheSize(1);
        }

    }

    /**
     * show and hide leave the view as it is; visibility is changed through setVisibility.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void onThemeChanged(ThemeData themeData, boolean force, boolean reload) {
    }
}
