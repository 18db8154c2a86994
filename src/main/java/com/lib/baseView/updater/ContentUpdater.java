/*
 * Keeps the flat row list behind a ContentListView and either rebuilds it or patches it from table
 * data. refresh picks the path. It patches through updateChangedElements when rows already exist
 * and the subclass reports changed element codes; otherwise it clears queued messages and runs
 * refreshAll. A patch merges the new elements into the existing row object and posts
 * MSG_ITEM_UPDATE to a main-looper handler, which writes the row back by index and refreshes that
 * position. Subclasses supply the row objects, list view and pool, and observe each stage through
 * the empty hook methods.
 */
package com.lib.baseView.updater;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.log.LogRegistry;
import app.daldadex.pool.RowViewPool;
import app.share.config.ShareConfigList.ShareConfig;
import app.theme2.CollectionUtil;
import app.ui.theme.DimenUtil;

import com.lib.baseView.factory.PosterViewFactory;
import com.lib.baseView.resume.ResumeData;
import com.lib.baseView.rowview.baseview.ContentListView;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.RecommendContentInfo;
import com.lib.data.table.TableInfo;
import com.lib.data.table.TableItemInfo;
import com.lib.data.table.ThemeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public abstract class ContentUpdater<T extends TableInfo, E extends RecommendContentInfo> {
    private static final String TAG = "ContentUpdater";

    /**
     * Package-private so UpdateHandler can dispatch on them.
     */
    static final int MSG_ITEM_UPDATE = 0;
    static final int MSG_FULL_REFRESH = 1;


    /**
     * Rows in display order, including the title-only rows inserted before titled sections.
     * UpdateHandler replaces entries by index on the main thread.
     */
    protected List<E> contentInfos = new ArrayList<>();


    protected long lastUpdateTime;

    /**
     * Bound to the main looper, so queued row updates are applied there whichever thread posts
     * them.
     */
    protected Handler handler = new UpdateHandler(this, Looper.getMainLooper());
    protected ResumeData resumeData;

    /**
     * 要过滤的表
     */
    protected boolean shouldSkipTable(TableItemInfo data) {
        // Default keeps every table. A skipped table gets no content position and no bound
        // callbacks.
        return false;
    }

    /**
     * 要更新的元素代码
     */
    protected Set<String> getUpdatedCodes(T data) {
        // Null by default, which makes refresh always take the full rebuild path.
        return null;
    }

    /**
     * 创建内容返回
     */
    protected abstract E createContentInfo();

    /**
     * 获取内容列表视图
     */
    protected abstract ContentListView getContentListView();

    /**
     * 获取布局策略
     */
    protected abstract RowViewPool getLayoutConfig();

    /**
     * 重新设置数据和刷新
     */
    private void resetAndRefresh(T data, ShareConfig config) {
        // Pending messages are dropped first so that updates aimed at positions in the old list
        // are not applied to the rebuilt one.
        handler.removeMessages(MSG_ITEM_UPDATE);
        handler.removeMessages(MSG_FULL_REFRESH);
        getContentListView().setRefreshStatus(true);
        refreshAll(data);
    }

    /**
     * 只更新有变化的元素
     */
    public void updateChangedElements(T data, ShareConfig config) {
        Set<String> updateCodes = getUpdatedCodes(data);
        if (updateCodes == null || updateCodes.isEmpty()) {
            return;
        }


        // Indexes the new data by elementCode, keeping only the requested codes. If a code appears
        // twice, the later row wins.
        Map<String, RecommendContentInfo> newCache = new HashMap<>();
        for (TableItemInfo tableItemInfo : data.tables) {
            Vector<RecommendContentInfo> vector = tableItemInfo.recommendContentInfoVector;
            if (vector == null) {
                continue;
            }
            for (RecommendContentInfo info : vector) {
                if (updateCodes.contains(info.elementCode)) {
                    newCache.put(info.elementCode, info);
                }
            }
        }


        // Codes missing from the new data are ignored. For each code that is present, only the
        // first matching row is merged, and the update is posted at that row's index in
        // contentInfos.
        for (String code : updateCodes) {
            if (!newCache.containsKey(code)) {
                continue;
            }
            for (int i = 0; i < contentInfos.size(); i++) {
                E oldInfo = contentInfos.get(i);
                if (code != null && code.equals(oldInfo.elementCode)) {
                    RecommendContentInfo newInfo = newCache.get(code);
                    mergeElements(data, oldInfo, newInfo);
                    sendUpdate(oldInfo, i, config);
                    break;
                }
            }
        }
    }

    /**
     * Reads the live state from the list view, not the resumeData field.
     */
    public ResumeData getResumeData() {
        return getContentListView().getResumeData();
    }

    /**
     * 更新单个Item的样式
     */
    public void updateItemStyle(ElementInfo elementInfo) {
        if (elementInfo == null || elementInfo.getData() == null || contentInfos == null || TextUtils.isEmpty(elementInfo.getData().styleType)) {
            return;

        }

        LogRegistry.getLogger().log(TAG, "update item styleType " + elementInfo.getData().styleType);

        RecommendContentInfo _oldContentInfo = null;
        ElementInfo _oldElementInfo = null;

        //定位位置
        int _position = 0, i = 0;
        // Finds the first element, across all rows, whose styleType matches ignoring case. The
        // outer break leaves i on that row; with no match, i ends at the list size and nothing is
        // sent.
        for (; i < contentInfos.size(); i++) {
            RecommendContentInfo _contentInfo = contentInfos.get(i);
            List<ElementInfo> rowDataList = _contentInfo.getRowDataList();

            for (int j = 0; j < rowDataList.size(); j++) {
                ElementInfo _elementInfo = rowDataList.get(j);

                if (_elementInfo.getData() != null && elementInfo.getData().styleType.equalsIgnoreCase(_elementInfo.getData().styleType)) {
                    _oldContentInfo = _contentInfo;
                    _oldElementInfo = _elementInfo;
                    break;
                }
            }

            if (_oldElementInfo != null) {
                break;
            }
        }


        // The adapter header count is added. For example, a match in row 2 with one header gives
        // position 3.
        _position = i + getContentListView().getAdapter().getHeaderCount();

        if (_oldElementInfo != null) {
            // The view type is re-resolved after the data changes, because the style key depends
            // on that data.
            _oldElementInfo.getData().cast(elementInfo.getData());
            _oldElementInfo.setViewType(PosterViewFactory.resolveStyleName(_oldContentInfo, _oldElementInfo));

            sendUpdate(_oldContentInfo, _position, null);
        }
    }

    /**
     * 全部更新
     */
    final void refreshAll(T data) {
        // A value of -1 means not yet found. offset follows whichever row last set firstRow or
        // focusRow.
        int focusRow = -1;
        int firstRow = -1;
        int offset = 0;

        lastUpdateTime = System.currentTimeMillis();
        // Measured before clearing, so it reports whether the list was empty before this rebuild.
        boolean isFirstRefresh = contentInfos.isEmpty();

        contentInfos.clear();
        onTableRefreshed(data);

        for (TableItemInfo tableItem : data.tables) {
            if (shouldSkipTable(tableItem)) {
                continue;
            }

            // Set to the current size before any rows are added. Tables with a null vector still
            // get a position and an onTableBound call.
            tableItem.setContentPosition(contentInfos.size());

            if (tableItem.recommendContentInfoVector == null) {
                onTableBound(tableItem);
                continue;
            }

            boolean flag = false;
            for (RecommendContentInfo info : tableItem.recommendContentInfoVector) {
                // Rows with no elements are dropped entirely, including their title row.
                if (CollectionUtil.isListEmpty(info.elementInfos)) {
                    continue;
                }

                boolean idShowTitle = info.needShowTitle();
                if (idShowTitle) {
                    // 前面加一行视图
                    E beforeInfo = createContentInfo();
                    beforeInfo.elementName = info.elementName;
                    beforeInfo.setRowViewType(-1);

                    if (tableItem.getContentPosition() == -1) {
                        tableItem.setContentPosition(contentInfos.size());
                    }
                    contentInfos.add(beforeInfo);
                }

                // The flag is reset per table, so only the first element of each table's first
                // non-empty row is navi-linked.
                if (!flag && info.elementInfos.size() > 0) {// 设置焦点连接的行
                    flag = true;
                    info.elementInfos.get(0).setNaviLinked(true);
                }

                // View types are resolved here, so createView can later read them without
                // recomputing.
                for (ElementInfo elementInfo : info.elementInfos) {
                    elementInfo.setViewType(PosterViewFactory.resolveStyleName(info, elementInfo));
                }

                // With a pool cache size of 2, all rows share view type 0; otherwise each row gets
                // a distinct type equal to its index.
                if (getLayoutConfig().getCacheSize() == 2) {
                    info.setRowViewType(0);
                } else {
                    info.setRowViewType(contentInfos.size());
                }
                info.setRowPosition(contentInfos.size());

                if (firstRow == -1) {// 第一行记录
                    firstRow = contentInfos.size();
                    offset = computeOffset(idShowTitle, firstRow);
                }

                // The first row of the first table marked isDefault becomes the focus and replaces
                // the offset from firstRow.
                if (tableItem.isDefault == 1 && focusRow == -1) {// 设置默认焦点的行
                    focusRow = contentInfos.size();
                    offset = computeOffset(idShowTitle, focusRow);
                }

                contentInfos.add((E) info);
                onItemBound(tableItem, (E) info);
            }

            onTableBound(tableItem);
        }


        // Falls back to the first row, and stays -1 when no row was added. Example: a single
        // titled row puts the title at 0 and the row at 1, so firstRow is 1 and the offset is
        // DimenUtil.toPx(180).
        int focusLocation = focusRow == -1 ? firstRow : focusRow;

        onDataSetChanged(data.themeData, contentInfos, isFirstRefresh, focusLocation, offset);
    }


    /**
     * A focus in the first two positions gets DimenUtil.toPx(180). Further down, a titled row gets
     * DimenUtil.toPx(134) and an untitled one 0; for example, focusRow 5 with a title gives
     * DimenUtil.toPx(134).
     */
    protected int computeOffset(boolean idShowTitle, int focusRow) {
        if (focusRow <= 1) {
            return DimenUtil.toPx(180);
        }

        return idShowTitle ? DimenUtil.toPx(134) : 0;
    }

    /**
     * Called after the list is cleared and before any table is walked.
     */
    protected void onTableRefreshed(T data) {

    }

    /**
     * Called once per non-skipped table after its rows are added.
     */
    protected void onTableBound(TableItemInfo tableItem) {

    }

    /**
     * Called for each content row added, but not for title rows.
     */
    protected void onItemBound(TableItemInfo tableItem, E info) {

    }

    /**
     * Default only logs; subclasses receive the finished list and the chosen focus and offset.
     */
    protected void onDataSetChanged(ThemeData themeData, List<E> contentInfos, boolean isFirstRefresh, int focusLocation, int offset) {
        LogRegistry.getLogger().log(TAG, "notifyDataSetChange: "
                + "contentInfos.size=" + contentInfos.size() + ","
                + "isFirstRefresh:" + isFirstRefresh + ","
                + "focusLocation:" + focusLocation + ","
                + "offset:" + offset);
    }


    /**
     * 通过恢复数据刷新
     */
    public void refreshWithResume(T data, ShareConfig config, ResumeData data2) {
        // The field is overwritten even with null. Resume data forces a full rebuild even when
        // changed codes exist.
        this.resumeData = data2;
        if (data2 == null) {// 正常刷新UI
            refresh(data, config);
        } else {
            handler.removeMessages(MSG_ITEM_UPDATE);
            handler.removeMessages(MSG_FULL_REFRESH);
            refreshAll(data);
        }
    }


    public void refresh(T data, ShareConfig config) {
        // The patch path needs existing rows and a non-empty code set. getUpdatedCodes can be
        // called three times per refresh, so overrides should return consistent results.
        if (contentInfos.size() > 0 && getUpdatedCodes(data) != null && getUpdatedCodes(data).size() > 0) {//对比
            LogRegistry.getLogger().log(TAG, "update ui");
            updateChangedElements(data, config);
        } else {
            LogRegistry.getLogger().log(TAG, "refresh ui");
            resetAndRefresh(data, config);
        }
    }

    /**
     * Each new element inherits the naviLinked flag of the old element at the same index, while
     * extra new elements keep their own. Styles resolve against the old row's shapeType. The old
     * row object stays in contentInfos and receives the new element vector.
     */
    private void mergeElements(T data, E old, RecommendContentInfo newInfo) {
        Vector<ElementInfo> oldObjs = old.elementInfos;
        Vector<ElementInfo> newObjs = newInfo.elementInfos;
        for (int i = 0; i < newObjs.size(); i++) {
            if (i < oldObjs.size()) {
                boolean naviLinked = oldObjs.get(i).getNaviLinked();
                newObjs.get(i).setNaviLinked(naviLinked);
            }
            newObjs.get(i).setViewType(PosterViewFactory.resolveStyleName(old, newObjs.get(i)));
        }
        old.elementInfos = newObjs;
        old.setRowPosition(old.getRowPosition());
        onContentMerged(old, newInfo);
    }

    protected void onContentMerged(E old, RecommendContentInfo newInfo) {
    }

    /**
     * If a full refresh is queued, the item update is delayed by 1500 ms; otherwise it is posted
     * immediately.
     */
    private void sendUpdate(RecommendContentInfo contentInfo, int position, ShareConfig config) {
        Message msg = Message.obtain();
        msg.what = MSG_ITEM_UPDATE;
        msg.arg1 = position;
        msg.obj = contentInfo;
        if (handler.hasMessages(MSG_FULL_REFRESH)) {
            handler.sendMessageDelayed(msg, 1500);
        } else {
            handler.sendMessage(msg);
        }
    }


}
