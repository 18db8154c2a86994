/*
 * Runs the main list of the detail page: a focus-aware recycler whose header is the info view and
 * whose rows are recommendation modules. handleViewManager routes event codes to the minor view
 * manager's overlays, to DetailAppActionManager, and to a UI handler for download updates. Focus
 * is saved before an overlay opens and given back after it closes. Across page recreation,
 * onSaveBundle writes the focused row's position, offset and focus memory tag. onRevertBundle and
 * restoreFocus replay them once, after programme info or recommendations arrive.
 */
package com.app.detail.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.app.detail.DetailConstants;
import com.app.detail.adapter.DetailRowAdapter;
import com.app.detail.model.DetailInfo;
import com.app.detail.model.DetailModuleData;
import com.app.detail.model.FilmItem;
import com.app.detail.module.detailInfo.DetailInfoView;
import com.app.detail.module.recycle.DetailRecyclerView;
import com.app.detail.util.DetailUtils;
import com.app.detail.util.PlayOrderStore;
import com.app.detail.util.ViewFinder;
import com.telvino.lib.uisdk.widget.AbsListView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.lib.router.AppRouterUtil;
import com.lib.trans.page.bus.ViewManager;
import com.star.tv.R;
import app.model.AppModels;
import app.theme2.CollectionUtil;
import app.daldadex.adapter.DaldaDexAdapter;
import app.daldadex.listener.RowItemListener;
import app.ui.theme.DimenUtil;
import app.ui.theme.FocusLayoutUtil;
import app.ui.theme.KeyUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailMainViewManager extends ViewManager implements DetailConstants.CodeTypes {
    private static final String LOG_TAG = "DetailMainViewManager";
    DetailRecyclerView recyclerView;

    // main view绝对位置保存相关
    private static final int DEFAULT_INDEX = 0;
    private static final String KEY_FOCUS_POSITION = "main_recycler_focus_memory_position";
    private static final String KEY_FOCUS_OFFSET = "main_recycler_focus_memory_offset";

    /**
     * Download updates (event 22) are posted to this handler as message 0 instead of being handled
     * inside handleViewManager.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new MainViewHandler(this);
    private RowItemListener adapterCallback = new MainItemClickListener(this);
    private FocusRecyclerView.OnScrollListener scrollListener = new ScrollStateListener(this);

    DetailInfoViewManager infoViewManager; // 首部管理器
    DetailMinorViewManager minorViewManager; // 节目简介、全部分集管理器

    private DaldaDexAdapter<DetailModuleData, FilmItem> adapter;
    private List<DetailModuleData> recommendList;

    // 预加载和预览的View
    private static final int PREVIEW_TOP_LENGTH = DimenUtil.toPx(300),
            PREVIEW_BOTTOM_LENGTH = DimenUtil.toPx(300);

    /**
     * Focus captured when an overlay opens (events 1, 30) and handed back when it closes (events
     * 10, 31); onSaveBundle also checks its tag.
     */
    private View savedFocusView;
    /**
     * Snapshot of the focused view taken in notifyDataChanged just before the adapter refresh.
     */
    View focusedView;
    /**
     * Set by onRevertBundle and cleared by the first restoreFocus, so a reverted bundle is
     * replayed once.
     */
    private boolean needRestoreFocus;
    private Bundle revertBundle;
    private int restoredPosition;
    private int restoredOffset;
    Context context;

    public DetailMainViewManager(DetailInfoViewManager child1, DetailMinorViewManager child2) {
        infoViewManager = child1;
        minorViewManager = child2;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        context = view.getContext();

        FocusManagerLayout fml = null;
        if (view instanceof FocusManagerLayout) {
            fml = (FocusManagerLayout) view;
        } else {
            fml = FocusLayoutUtil.findFocusManagerLayout(view);
        }
        // Registering the layout lets every later focus read and write go through
        // DetailDataManager; fml is dereferenced right after, so bindView expects the root or a
        // descendant to be a FocusManagerLayout.
        DetailDataManager.getInstance().setFocusManagerLayout(fml);
        fml.setFindFirstFocusEnable(false);
        fml.setBackgroundDrawable(null);

        recyclerView = view.findViewById(R.id.detail_home_recycler_view);
        recyclerView.setOnScrollListener(scrollListener);
        // 模块间分割线
        recyclerView.addItemDecoration(new RowSpacingDecoration());
        // Preload distance (toPx(540)) is set larger than the preview length (toPx(300)) on both
        // sides.
        recyclerView.setPreloadTopSpace(DimenUtil.toPx(540));
        recyclerView.setPreloadBottomSpace(DimenUtil.toPx(540));
        recyclerView.setPreviewTopLength(PREVIEW_TOP_LENGTH);
        recyclerView.setPreviewBottomLength(PREVIEW_BOTTOM_LENGTH);
        recyclerView.setPreviewEnabled(true);

        /**
         * 加载资源内容
         */
        DetailInfoView infoView = infoViewManager.getDetailInfoView();
        // 首部配置
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        infoView.setLayoutParams(params);

        // The adapter starts without data; modules arrive through updateRecommendData. The info
        // view, added as header, takes position 0 ahead of them.
        adapter = new DaldaDexAdapter<>(null, adapterCallback, new DetailRowAdapter(context));
        adapter.addHeaderView(infoView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 返回键事件
        if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_BACK) {
            // On key release only: if the info view is not first or is scrolled, the list jumps to
            // position 0 and the key is consumed. Key-down events and the already-at-top case fall
            // through to the base class.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                View first = recyclerView.getChildAt(0);
                // recyclerview的第一个viewd的top不为0或者不是简介View时，回到顶部
                if (!(first instanceof DetailInfoView) || first.getTop() != 0) {
                    recyclerView.scrollToPosition(0);
                    infoViewManager.handleMessage(2, true);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public <T> void handleViewManager(int mgrCode, int eventCode, T data) {
        DetailUtils.logInfo(LOG_TAG, "receive event : " + eventCode + " with " + data);
        switch (eventCode) {
            // Codes 1 and 30 open overlays; focus is captured first because the overlay takes it
            // over when shown.
            case 1:
                // 显示节目简介前记录当前焦点
                savedFocusView = DetailDataManager.getInstance().getFocusManagerLayout().getFocusedView();
                minorViewManager.handleMessage(eventCode, true);
                break;
            case 10:
                // 节目简介关闭后恢复焦点
                if (!minorViewManager.isSummaryViewShow() && savedFocusView != null) {
                    DetailDataManager.getInstance().setFocusedView(savedFocusView);
                    savedFocusView = null;
                }
                break;
            case 30:
                // 显示全部App前记录当前焦点
                savedFocusView = DetailDataManager.getInstance().getFocusManagerLayout().getFocusedView();
                minorViewManager.handleMessage(eventCode, true);
                break;
            case 31:
                // 全部App关闭后恢复焦点
                if (!minorViewManager.isAllAppViewShow() && savedFocusView != null) {
                    DetailDataManager.getInstance().setFocusedView(savedFocusView);
                    savedFocusView = null;
                    // A Boolean true payload also makes the header reorder its apps.
                    if (data != null && data instanceof Boolean && (Boolean) data) {
                        infoViewManager.updateAppOrder();
                    }
                }
                break;
            case 20:
                if (data != null && data instanceof List) {
                    // Only the List type is checked; its elements are cast to JumpAppInfo without
                    // checking.
                    DetailAppActionManager.getInstance().initDownloadStatus((List<AppModels.JumpAppInfo>) data);
                }
                break;
            case 21:
                if (data != null && data instanceof AppModels.JumpAppInfo) {
                    DetailAppActionManager.getInstance().doAppJumpEvent((AppModels.JumpAppInfo) data);
                }
                break;
            case 22:
                uiHandler.sendMessage(uiHandler.obtainMessage(0, data));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (infoViewManager != null) {
            infoViewManager.onDestroy();
        }
        // The action manager is a singleton that outlives this view, so its tracked package and
        // state are cleared here.
        DetailAppActionManager.getInstance().reset();
        context = null;
    }

    @Override
    public <T> void onRevertBundle(T data) {
        super.onRevertBundle(data);
        if (data != null && (data instanceof Bundle)) {
            revertBundle = (Bundle) data;
            needRestoreFocus = true;
            DetailUtils.logInfo(LOG_TAG, "revert bundle : " + revertBundle);

            // Missing keys fall back to 0, meaning the top of the list with no offset.
            restoredPosition = revertBundle.getInt(KEY_FOCUS_POSITION, DEFAULT_INDEX);
            restoredOffset = revertBundle.getInt(KEY_FOCUS_OFFSET, DEFAULT_INDEX);
        }
    }

    @Override
    public <T> void onSaveBundle(T data) {
        super.onSaveBundle(data);
        // The payload must be a Bundle; any other type throws ClassCastException here.
        Bundle bundle = (Bundle) data;

        View focused = DetailDataManager.getInstance().getFocusedView();
        if (focused != null) {
            DetailUtils.logInfo(LOG_TAG, "focused view : " + focused.getClass().getName());
            // 保存main view 的position 和相对偏移量(offset)
            View firstRow = ViewFinder.findRowView(focused);

            // With no enclosing row found, the focused view itself is measured.
            if (firstRow == null) {
                firstRow = focused;
            }
            if (null != firstRow) {
                Rect rectangle = new Rect();
                try {
                    // The row's top in the focus layout's coordinates becomes the offset; a top of
                    // -120 is saved as 120. If the conversion throws, the method returns, so
                    // position and tag are not saved.
                    DetailDataManager.getInstance().getFocusManagerLayout().offsetRectIntoDescendantCoords(firstRow, rectangle);
                    bundle.putInt(KEY_FOCUS_OFFSET, Math.abs(rectangle.top));
                } catch (Exception e) {
                    return;
                }
            }

            View filmView = ViewFinder.findDetailPageView(focused);

            if (filmView != null) {
                int position = DEFAULT_INDEX;
                // Focus inside the header saves position 0; otherwise the row's position in the
                // recycler is saved.
                View info = ViewFinder.findParentByClass(focused, DetailInfoView.class);
                if (info == null) {
                    position = recyclerView.getViewPosition(filmView);
                }
                DetailUtils.logInfo(LOG_TAG, filmView.getClass().getName() + " position is : " + position);
                bundle.putInt(KEY_FOCUS_POSITION, position);

                // The page view is cast to DetailPage; its tag later picks the one row whose
                // restoreState is called.
                DetailConstants.DetailPage page = (DetailConstants.DetailPage) filmView;
                bundle.putString("key_focus_memory_tag", page.getFocusMemoryTag());
                page.saveState(bundle);
            } else {
                // Without a page view, the base_info tag is saved only if the overlay's saved
                // focus carries an Integer tag.
                if (savedFocusView != null && (savedFocusView.getTag() instanceof Integer)) {
                    bundle.putString("key_focus_memory_tag", "base_info");
                }
            }
        } else {
            DetailUtils.logInfo(LOG_TAG, "donot find focused view");
        }
        DetailUtils.logInfo(LOG_TAG, "onSaveBundle : " + data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Gives every child, header included, ROW_SPACING below it, except modules whose row view type
     * is 500, which get none.
     */
    private class RowSpacingDecoration extends FocusRecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, FocusRecyclerView parent, FocusRecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            outRect.bottom = DetailConstants.ROW_SPACING;
            // Positions inside the header count are skipped, so adapter.getItem is asked only for
            // module positions.
            if (!CollectionUtil.isListEmpty(recommendList) && position >= adapter.getHeaderCount()) {
                // 是否紧凑模块
                DetailModuleData moduleData =
                        adapter.getItem(position);
                if (moduleData.getRowViewType() == 500) {
                    outRect.bottom = 0;
                }
            }
        }
    }

    /**
     * 设置节目信息
     */
    @Deprecated
    @Override
    public <T> void setData(T data) {
    }

    /**
     * 更新App应用Order信息
     */
    public void updateAppOrder() {
        // Orders installed apps first, with the last played one for this programme at the front,
        // then uninstalled apps in their original order. Example: [A installed, B not, C
        // installed], last played C, gives [C, A, B].
        DetailInfo info = DetailDataManager.getInstance().getDetailInfo();
        if (info != null) {
            String detailInfoId = info.sid;
            List<AppModels.JumpAppInfo> apps = info.jumpInfos;
            List<AppModels.JumpAppInfo> filterInfo = new ArrayList<>();
            if (!CollectionUtil.isListEmpty(apps)) {
                String lastPlay = PlayOrderStore.getInstance().getString(detailInfoId);
                List<AppModels.JumpAppInfo> installInfo = new ArrayList<>();
                List<AppModels.JumpAppInfo> uninstallInfo = new ArrayList<>();
                for (int i = 0; i < apps.size(); i++) {
                    AppModels.JumpAppInfo info1 = apps.get(i);
                    if (AppRouterUtil.checkApkInstalled(info1.packageName)) {
                        //已安装
                        if (!TextUtils.isEmpty(lastPlay) && lastPlay.equals(info1.packageName)) {
                            installInfo.add(0, info1);
                        } else {
                            installInfo.add(info1);
                        }
                    } else {
                        //未安装
                        uninstallInfo.add(info1);
                    }
                }
                filterInfo.addAll(installInfo);
                filterInfo.addAll(uninstallInfo);
                // The reordered list is written into the shared DetailInfo and set again before
                // both child managers refresh from it.
                info.jumpInfos = filterInfo;
                DetailDataManager.getInstance().setDetailInfo(info);
                infoViewManager.updateAppOrder();
                minorViewManager.updateAppOrder();
            }
        }
    }

    /**
     * 设置节目信息
     */
    public void updateProgramInfo() {
        DetailInfo ProgramInfoData = DetailDataManager.getInstance().getDetailInfo();
        // needRestoreFocus is passed before restoreFocus clears it, so the header knows a restore
        // is coming.
        infoViewManager.setData(ProgramInfoData, needRestoreFocus);
        restoreFocus();
    }

    /**
     * 设置推荐节目数据
     *
     * @param recommendListData 推荐节目的数据
     */
    public void updateRecommendData(List<DetailModuleData> recommendListData) {
        // The toolbar is reset even for empty data, but an empty list leaves the adapter and a
        // pending focus restore untouched.
        infoViewManager.resetToolbar();
        if (CollectionUtil.isListEmpty(recommendListData)) {
            return;
        }

        recommendList = recommendListData;
        adapter.setDataList(recommendList);

        notifyDataChanged();
        restoreFocus();
    }

    private void notifyDataChanged() {
        focusedView = DetailDataManager.getInstance().getFocusedView();

        // The layout listener is attached before notifying, so it sees the layout this data change
        // triggers.
        recyclerView.setOnLayoutDueToDataSetHasChangedListener(new FocusLayoutListener(this));
        adapter.notifyDataSetChanged();
    }

    private void restoreFocus() {
        DetailUtils.logInfo(LOG_TAG, "resume focus ：" + needRestoreFocus
                + ", offset : " + restoredOffset
                + ", pos : " + restoredPosition);

        // Runs only after onRevertBundle; otherwise there is no saved position to restore.
        if (!needRestoreFocus) return;

        // 只恢复一次
        needRestoreFocus = false;

        // 正式恢复焦点
        recyclerView.scrollToPositionWithOffset(restoredPosition, restoredOffset);
        // restore items' state
        recyclerView.post(() -> {
            // Runs after the scroll has laid out children. The header always gets the bundle, and
            // only the first page row whose tag matches restores its state.
            String key = revertBundle.getString("key_focus_memory_tag", "");

            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (child instanceof DetailInfoView) {
                    infoViewManager.onRevertBundle(revertBundle);
                } else if (child instanceof DetailConstants.DetailPage) {
                    DetailConstants.DetailPage page = (DetailConstants.DetailPage) child;
                    if (TextUtils.equals(key, page.getFocusMemoryTag())) {
                        page.restoreState(revertBundle);
                        break;
                    }
                } else {
                    DetailUtils.logInfo(LOG_TAG, "Unkown focus resume item : " + child.getClass().getName());
                }
            }

            View firstChild = recyclerView.getChildAt(0);
            // If the list settles with the header flush at the top, the stored position drops to 0
            // even if a larger one was saved.
            if (restoredPosition > 0 && firstChild instanceof DetailInfoView && firstChild.getTop() == 0) {
                restoredPosition = 0;
            }
        });
    }

}
