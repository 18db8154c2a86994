/*
 * Lays out the home screen as a 270-wide navi list under a full-size content list padded to start
 * beside it, and keeps the two in step. bindAdapters must create both adapters before refreshData
 * fills them; refreshData then restores focus and, 500 ms later, rebuilds the navi selection from
 * the content list's last selected view. Helpers read the item_data_tag of a focused view to find
 * its navi and content positions, scroll the other list, and post messages 2 and 3 carrying that
 * view to messageHandler. Unconsumed Back presses drive a double-press exit.
 */
package com.app.launcher.viewpresenter.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.log.LogRegistry;
import app.page.PageManager;
import app.share.AppShareManager;
import app.launcher.cardcallback.CardUpdateDispatcher;
import app.launcher.carditem.CardItem;
import launcher.table.LauncherRecommendContent;
import app.daldadex.adapter.DaldaDexAdapter;
import app.daldadex.listener.RowItemListener;
import app.daldadex.pool.RowViewPool;
import app.focus.FocusFinder2;
import app.ui.theme.DimenUtil;
import app.ui.theme.FocusLayoutUtil;
import app.ui.theme.KeyUtils;

import com.app.launcher.viewpresenter.base.ItemSelectListener;
import com.app.launcher.viewpresenter.widget.adapter.NaviItemAdapter;
import com.app.launcher.viewpresenter.widget.baseview.NaviListView;
import com.telvino.lib.uisdk.widget.FocusFrameLayout;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.lib.baseView.focus.HomeFocusStyle;
import com.lib.baseView.updater.ContentUpdateListener;
import com.lib.baseView.rowview.baseview.ContentListView;
import com.lib.baseView.toast.CustomToast;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.TableItemInfo;
import com.lib.data.table.ThemeData;
import com.lib.view.widget.navi.INaviItemView;
import com.star.android.AppApplication;
import com.star.daldadex.baseview.RowView;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;

public class HomeView extends FocusFrameLayout {
    private static final int VIEW_TYPE_0 = 0;
    private static final int VIEW_TYPE_1 = 1;
    private static final int VIEW_TYPE_2 = 2;
    /**
     * Card type sent with the navi row that selectNaviItem marks as selected.
     */
    private static final int VIEW_TYPE_3 = 3;
    boolean focusPending;
    /**
     * Created in bindAdapters; refreshData and scrollContentToItem dereference it, so bindAdapters
     * has to run before them.
     */
    DaldaDexAdapter<LauncherRecommendContent, ElementInfo> posterAdapter;
    NaviListView leftNaviView;
    ContentListView rightContentView;
    ItemSelectListener itemSelectListener;
    /**
     * Also read by HomeItemDecoration to find the last navi position.
     */
    NaviItemAdapter naviAdapter;
    private int keyAction;
    /**
     * Time of the Back press that showed the exit prompt. It starts at 0, so the very first Back
     * can never exit.
     */
    private long lastBackTime;
    /**
     * Set by any unconsumed key-down, not only Back, and cleared on any unconsumed key-up; a Back
     * up counts only while it is set.
     */
    private boolean backKeyDown;
    // 是否预加载
    private boolean preloadDone;

    /**
     * Clears the navi list's remembered row, then rebuilds it from the content list's last
     * selected view through selectNaviItem.
     */
    private final Runnable restoreSelectionRunnable = () -> {
        getLeftView().setLastSelectedView(null);
        View view = getRightView().getLastSelectedView();
        if (view != null) {
            selectNaviItem(view);
        }
    };

    /**
     * Main-looper handler; scrollNaviToItem posts what 2 and scrollContentToItem posts what 3,
     * each with the focused view as obj.
     */
    final Handler messageHandler = new ViewMessageHandler(this, Looper.getMainLooper());
    private final RowItemListener posterListener = new PosterFocusListener(this);
    private final RowItemListener naviListener = new NaviItemListener(this);

    public HomeView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int sourceKey = KeyUtils.getKeyCode(event);
        if (keyAction != sourceKey) {
            keyAction = sourceKey;
        }
        FocusManagerLayout focusManagerLayout = FocusLayoutUtil.getFocusManagerLayout(this);
        focusManagerLayout.disableShake(false);
        // Runs on every key. The first key with focus enabled switches to speedFactor and sets
        // preloadDone, after which this returns at once. With focus disabled, preloadDone is never
        // set.
        updatePreloadSpace(false);
        // Children see the key first; the exit logic below runs only for keys none of them
        // consumed.
        boolean consume = super.dispatchKeyEvent(event);

        if (!consume) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backKeyDown = true;
            }

            if (backKeyDown && sourceKey == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                LogRegistry.getLogger().debug(className, "get key back up event at:" + System.currentTimeMillis());
                backKeyDown = false;
                // Example: when content is already at its start, a Back up at t=10000 shows the
                // prompt and stores 10000; a second Back up at t=11500 is within 2000 ms and
                // exits.
                if (System.currentTimeMillis() - lastBackTime <= 2000) {
                    // Exceptions from exiting are swallowed, and the Back up is still reported as
                    // consumed.
                    try {
                        LogRegistry.getLogger().debug(className, "exit app ...");
                        AppApplication.firstLaunch = true;
                        Log.e("count", "exitApp: " + AppApplication.firstLaunch);
                        AppShareManager.getInstance().exitApp();
                    } catch (Exception e) {
                        // ignore
                    }
                } else {
                    // When scrollToNextFocusable reports true, this press is spent on that scroll:
                    // no prompt appears and lastBackTime is left unchanged.
                    if (!scrollContentBackToStart(true)) {
                        CustomToast.getInstance(PageManager.getInstance().getTopActivity(), "再按一次退出", Toast.LENGTH_SHORT).showWithDelay();
                        lastBackTime = System.currentTimeMillis();
                    } else {
                        LogRegistry.getLogger().debug(className, "reset to first location ...");
                    }
                }
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                backKeyDown = false;
            }
        }

        return consume;
    }

    public NaviListView getLeftView() {
        return leftNaviView;
    }

    public ContentListView getRightView() {
        return rightContentView;
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public void setScrollStateListener(ContentUpdateListener listener) {
        getRightView().setScrollStateListener(listener);
    }

    private void initViews() {
        setClipChildren(false);
        setFocusable(false);

        // The navi list is added first and the full-size content list second, so content draws on
        // top; its 290 left padding keeps rows clear of the 270-wide navi column.
        initLeftView();

        initRightView();
    }

    private void initLeftView() {
        leftNaviView = new NaviListView(getContext());
        //上下预览大小
        leftNaviView.setPreviewBottomLength(DimenUtil.scale(222));
        leftNaviView.setPreviewTopLength(DimenUtil.scale(200));


        leftNaviView.getRecycleView().setDisableVerticalParentFocusSearch(true);
        leftNaviView.getRecycleView().addItemDecoration(new HomeItemDecoration(this));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtil.scale(270), FrameLayout.LayoutParams.MATCH_PARENT);
        addView(leftNaviView, layoutParams);

        leftNaviView.setTag(R.id.find_focus_view, VIEW_TYPE_1);

    }

    private void initRightView() {
        rightContentView = new HomeContentListView(this, getContext());
        rightContentView.setPadding(DimenUtil.scale(290), 0, 0, 0);
        rightContentView.setClipChildren(false);
        rightContentView.setClipToPadding(false);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rightContentView.setPreviewBottomLength(DimenUtil.scale(300));
        rightContentView.setPreviewTopLength(DimenUtil.scale(159));
        // First call, with firstly set, so baseScale is used rather than speedFactor.
        updatePreloadSpace(true);
        rightContentView.addItemDecoration(new ItemSpacingDecoration(this));
        addView(rightContentView, contentParams);
        rightContentView.setTag(R.id.find_focus_view, VIEW_TYPE_1);
    }

    /**
     * Returns true unless the focused content item points to the navi row already selected; views
     * without an ElementInfo tag always give true. It also records newFocus as the content list's
     * last selection. Example: navi position 2, with row 2 laid out and last selected, gives
     * false; if row 2 is off-screen, findViewByPosition returns null and the result is true. With
     * no remembered row, the first laid-out child is used instead.
     */
    final boolean isNewNaviTarget(View newFocus) {
        boolean isTrue = true;
        Object obj = newFocus.getTag(R.id.item_data_tag);
        if (obj instanceof ElementInfo) {
            getRightView().setLastSelectedView(newFocus);

            ElementInfo unit = (ElementInfo) obj;
            int targetDestLeft = unit.getNaviPosition();

            NaviListView leftNaviView = getLeftView();
            View lastSelectedView = leftNaviView.getLastSelectedView();
            if (lastSelectedView == null) {
                lastSelectedView = leftNaviView.getChildAt(0);
            }
            View targetView = leftNaviView.getLayoutManager().findViewByPosition(targetDestLeft);
            isTrue = targetView == null || targetView != lastSelectedView;
        }
        return isTrue;
    }

    /**
     * Scrolls the content list so the item's content position becomes the first visible row; a
     * missing tag, an out-of-range position or a target already first does nothing.
     */
    final void scrollContentToItem(View newFocus) {
        TableItemInfo unit = (TableItemInfo) newFocus.getTag(R.id.item_data_tag);
        if (unit == null)
            return;
        if (unit.getContentPosition() >= 0 && unit.getContentPosition() < posterAdapter.getItemCount()) {
            ContentListView listView = getRightView();
            int firstIndex = listView.getFirstVisiblePosition();
            int slot = firstIndex - unit.getContentPosition();
            if (slot == 0) {
                return;
            }
            // 100 ms per row of distance, clamped to 100..500. Example: first visible 7, target 3
            // gives 400 ms; a 10-row jump is capped at 500 ms.
            int duration = Math.abs(slot) * 100;
            if (duration >= 500) {
                duration = 500;
            } else if (duration <= 100) {
                duration = 100;
            }
            listView.setIgnoreIDLE(true);
            // Position 0 scrolls with offset 0; every other position uses -1.
            int scrollTop = unit.getContentPosition() == 0 ? 0 : -1;
            listView.scrollToPosition(unit.getContentPosition(), scrollTop, duration);
            messageHandler.removeMessages(3);
            // Message 3 follows after two-thirds of the scroll, at least 100 ms: 400 ms gives 266
            // ms, 100 ms gives 100. Any older message 3 was dropped just before.
            int delay = Math.max(duration * 2 / 3, 100);
            messageHandler.sendMessageDelayed(Message.obtain(messageHandler, 3, newFocus), delay);
        }
    }

    /**
     * Both adapters start empty and are filled by refreshData; calling this again replaces them
     * and their data.
     */
    public void bindAdapters(RowViewPool<LauncherRecommendContent, ElementInfo> rowViewPool) {
        posterAdapter = new DaldaDexAdapter<LauncherRecommendContent, ElementInfo>(new ArrayList<>(), posterListener, rowViewPool);
        getRightView().setAdapter(posterAdapter);

        naviAdapter = new NaviItemAdapter(new ArrayList<>(), naviListener);
        getLeftView().getRecycleView().setAdapter(naviAdapter);
    }

    /**
     * From the content row of the old focus's item, checks up to seven rows in a row (idx 0
     * through 6). In each RowView it searches downward from a one-pixel rect just above the row's
     * top and remembers the first hit as the content list's last selection. It stops at the first
     * row that is not laid out. Example: content position 4 scans rows 4 to 10.
     */
    final void focusContentRow(View oldFocus) {
        TableItemInfo unit = (TableItemInfo) oldFocus.getTag(R.id.item_data_tag);
        if (unit == null)
            return;
        int contentPosition = unit.getContentPosition();
        for (int idx = 0; idx <= 6; idx++) {
            ContentListView listView = getRightView();
            View newFocus = listView.getLayoutManager().findViewByPosition(contentPosition);
            if (newFocus == null) {
                break;
            }

            if (newFocus instanceof RowView) {
                RowView view = (RowView) newFocus;
                View candidate = FocusFinder2.getInstance().findNextFocusByRect(view,
                        new Rect(0, -2, 1, -1), View.FOCUS_DOWN);
                if (candidate != null) {
                    getRightView().setLastSelectedView(candidate);
                    break;
                }
            }

            contentPosition++;
        }

    }

    /**
     * Brings the navi row for a focused content item into view, or marks it at once when it is
     * already the selected row; no message is sent in that case. The content view is remembered
     * only when its ElementInfo has a rect.
     */
    final void scrollNaviToItem(View newFocus) {
        Object obj = newFocus.getTag(R.id.item_data_tag);
        if (obj instanceof ElementInfo) {
            ElementInfo unit = (ElementInfo) obj;
            if (unit.getRect() != null)
                getRightView().setLastSelectedView(newFocus);

            NaviListView leftNaviView = getLeftView();
            View oldFocus = leftNaviView.getLastSelectedView();
            if (oldFocus == null)
                oldFocus = leftNaviView.getChildAt(0);

            int oldTop = oldFocus.getTop();
            int firstPosition = leftNaviView.getFirstVisiblePosition();

            int targetScrollDirection = 0;
            boolean needAnimat = false;
            int destLeft = unit.getNaviPosition();
            View naviView = leftNaviView.getLayoutManager().findViewByPosition(destLeft);
            if (naviView != null) {
                int targetScrollDirectionNew;
                if (naviView == oldFocus) {
                    if (naviView instanceof INaviItemView) {
                        ((INaviItemView) naviView).setSelectStatus();
                    }
                    return;
                }

                int newTop = naviView.getTop();
                int newBottom = newTop + naviView.getHeight();
                // The target is at or above the current row: scroll only when its top falls inside
                // the top preview area, putting it at previewTopLength.
                if (newTop <= oldTop) {
                    if (newTop < leftNaviView.getPreviewTopLength()) {
                        targetScrollDirection = leftNaviView.getPreviewTopLength();
                        needAnimat = true;
                    }
                } else {
                    // Below the current row: scroll when the space under its bottom is less than
                    // the bottom preview. Example: list height 1000, bottom preview 222, row
                    // height 80, top 750 gives bottom 830 and space 170, so the row moves to
                    // 1000-222-80 = 698.
                    if (leftNaviView.getListHeight() - newBottom < leftNaviView.getPreviewBottomLength()) {
                        targetScrollDirectionNew = leftNaviView.getListHeight() - leftNaviView.getPreviewBottomLength() - naviView.getHeight();
                        needAnimat = true;
                        targetScrollDirection = targetScrollDirectionNew;
                    }
                }
            } else {
                // The target row is not laid out, so a scroll always happens: targets at most one
                // past the first visible row go to the top preview offset, later ones to
                // listHeight minus the bottom preview.
                needAnimat = true;
                if (destLeft <= firstPosition + 1) {
                    //目标item 在当前item前，高度滑动是有顶部预览区域的
                    targetScrollDirection = leftNaviView.getPreviewTopLength();
                } else {
                    targetScrollDirection = leftNaviView.getListHeight() - leftNaviView.getPreviewBottomLength();
                }
            }
            // Any pending message 2 is dropped, so only the latest focus gets one. A scroll resets
            // the old row and waits 200 ms, matching its 200 ms duration; without a scroll the
            // message comes after 100 ms.
            messageHandler.removeMessages(2);
            if (needAnimat) {
                INaviItemView curr = (INaviItemView) getLeftView().getLastSelectedView();
                if (curr != null) {
                    curr.resetStatus();
                }
                leftNaviView.getRecycleView().scrollToPosition(destLeft, targetScrollDirection, 200);
                messageHandler.sendMessageDelayed(Message.obtain(messageHandler, 2, newFocus), 200);
            } else {
                messageHandler.sendMessageDelayed(Message.obtain(messageHandler, 2, newFocus), 100);
            }
        }
    }

    public HomeView(Context context, AttributeSet set) {
        super(context, set);
        initViews();
    }

    /**
     * Resets every visible navi row except the item's navi position, then marks that row selected,
     * remembers it and sends a VIEW_TYPE_3 CardItem for it to CardUpdateDispatcher. If that row is
     * not laid out, only the resets happen. The parameter is reused to hold the navi row.
     */
    public void selectNaviItem(View newFocus) {
        Object obj = newFocus.getTag(R.id.item_data_tag);
        if (obj instanceof ElementInfo) {
            ElementInfo unit = (ElementInfo) obj;
            int navi = unit.getNaviPosition();
            NaviListView naviListView = getLeftView();
            int firstVisiblePosition = naviListView.getFirstVisiblePosition();
            int lastVisiblePosition = naviListView.getLastVisiblePosition();
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                if (i != navi) {
                    View child = naviListView.getLayoutManager().findViewByPosition(i);
                    if (child != null && child instanceof INaviItemView) {
                        INaviItemView itemView = (INaviItemView) child;
                        itemView.resetStatus();
                    }
                }
            }
            newFocus = getLeftView().getLayoutManager().findViewByPosition(unit.getNaviPosition());
            if (newFocus != null) {
                if (newFocus instanceof INaviItemView) {
                    INaviItemView itemView = (INaviItemView) newFocus;
                    itemView.setSelectStatus();
                    getLeftView().setLastSelectedView(newFocus);
                    CardItem cardItem = new CardItem(VIEW_TYPE_3, newFocus,
                            (TableItemInfo) itemView.getItemInfo());
                    CardUpdateDispatcher.notifyCardUpdate(cardItem);
                }
            }
        }
    }

    public void releaseContent() {
        rightContentView.stopAllRows();
    }

    /**
     * The result comes straight from scrollToNextFocusable; dispatchKeyEvent takes true as a Back
     * press already used for scrolling.
     */
    private boolean scrollContentBackToStart(boolean topOrBottom) {
        return getRightView().scrollToNextFocusable();
    }


    public HomeView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        initViews();
    }

    public void toggleContentPlayback() {
        if (rightContentView.getVisibility() == VISIBLE) {
            rightContentView.keepVisibleRows();
        } else {
            rightContentView.resumeRows();
        }
    }

    /**
     * Gives equal top and bottom preload space of half a scaled 1080 times the share config ratio:
     * baseScale on the call from initRightView, speedFactor on the first key with focus enabled.
     * Example: with scale(1080) at 1080 and ratio 0.5, height is 270. A ratio of 0.0005 gives
     * 0.27, which truncates to 0 and falls back to scale(540).
     */
    private void updatePreloadSpace(boolean firstly) {
        if (preloadDone)
            return;
        boolean focusEnabled = HomeFocusStyle.getInstance().isFocusEnabled();
        if (!focusEnabled) {
            rightContentView.setPreloadBottomSpace(0);
            rightContentView.setPreloadTopSpace(DimenUtil.scale(300));
            return;
        }
        float ratio;
        if (firstly) {
            ratio = AppShareManager.getInstance().getShareConfig(true, true).baseScale;
        } else {
            preloadDone = true;
            ratio = AppShareManager.getInstance().getShareConfig(true, true).speedFactor;
        }
        final int FULL_SCREEN_HEIGHT = DimenUtil.scale(1080);
        int height = (int) (FULL_SCREEN_HEIGHT * ratio / 2.0f);
        if (height <= 0) {
            // 比例无效时，默认视频尺寸占满全屏
            height = DimenUtil.scale(540);
        }
        rightContentView.setPreloadBottomSpace(height);
        rightContentView.setPreloadTopSpace(height);
    }

    /**
     * Does nothing when no FocusManagerLayout is found above this view. Otherwise it clears both
     * lists' remembered selections, swaps in the posters and navi indexes, and notifies each
     * adapter from its old length. A first refresh then jumps to focusRow and offset. A later
     * refresh that found this view focused restores focus in a post. Both of those paths end with
     * handleWindowFocus(false).
     */
    public void refreshData(ThemeData themeData, List<LauncherRecommendContent> posters,
                            List<TableItemInfo> navis, List<TableItemInfo> indexes,
                            boolean firstRefresh, final int focusRow, final int offset) {
        FocusManagerLayout focusLayout = FocusLayoutUtil.getFocusManagerLayout(this);
        if (focusLayout == null) {
            return;
        }
        // Read before the data swap, which can take focus away from the current views.
        boolean focused = this.hasFocus();
        getRightView().setRefreshStatus(true);
        focusLayout.handleWindowFocus(true);
        focusLayout.saveLastFocusRect();
        getRightView().setLastSelectedView(null);
        getLeftView().setLastSelectedView(null);
        naviAdapter.setTheme(themeData);
        getLeftView().setHeadList(navis, naviListener);

        // Each old count is read before setDataList or setData so applyAdapterDiff can compare old
        // and new lengths.
        int oldLength = posterAdapter.getItemCount();
        // posters
        posterAdapter.setDataList(posters);
        applyAdapterDiff(posterAdapter, oldLength);

        getRightView().onResume();
        // navi indexes
        oldLength = naviAdapter.getItemCount();
        naviAdapter.setData(indexes);
        applyAdapterDiff(naviAdapter, oldLength);

        if (firstRefresh) {
            // Jumps to the given focusRow and offset on the first refresh. The navi selection is
            // rebuilt 500 ms later.
            getRightView().scrollTo(firstRefresh, focusRow, offset);
            postDelayed(restoreSelectionRunnable, 500);
            focusLayout.handleWindowFocus(false);
        } else if (focused) {
            post(() -> {
                View target = getRightView().findFocusableView();
                // 无法恢复上次焦点时，无动画地聚焦到第一个可获焦的 view
                boolean restore = focusLayout.resumeLastFocus();
                if (!restore && target != null) {
                    focusLayout.setFocusedViewWithoutAnimation(target, View.FOCUS_DOWN);
                }
                // Without focus, content still remembers target as its last selection; with focus,
                // it remembers whatever view the focus layout reports.
                if (target != null && !getRightView().hasFocus()) {
                    getRightView().setLastSelectedView(target);
                } else if (getRightView().hasFocus()) {
                    getRightView().setLastSelectedView(focusLayout.getFocusedView());
                }
                postDelayed(restoreSelectionRunnable, 500);
                focusLayout.handleWindowFocus(false);
            });
        }

    }

    /**
     * Turns a length change into range notifications. Example: 5 items becoming 8 gives changed
     * 0..4 plus 3 inserted at 5; 8 becoming 5 gives 3 removed at 5 plus changed 0..4; equal
     * lengths mark all as changed. An adapter that was empty gets a full notifyDataSetChanged.
     */
    private void applyAdapterDiff(FocusRecyclerView.Adapter adapter, int oldLength) {
        if (oldLength == 0) {
            adapter.notifyDataSetChanged();
        } else {
            int tempLength = adapter.getItemCount();
            if (tempLength > oldLength) {
                adapter.notifyItemRangeChanged(0, oldLength);
                adapter.notifyItemRangeInserted(oldLength, tempLength - oldLength);
            } else if (tempLength < oldLength) {
                adapter.notifyItemRangeRemoved(tempLength, oldLength - tempLength);
                adapter.notifyItemRangeChanged(0, tempLength);
            } else {
                adapter.notifyItemRangeChanged(0, tempLength);
            }
        }
    }

    /**
     * A visible content list takes focus back through ensureFocus; otherwise, if a focus layout is
     * found, focus goes to the navi list's remembered row.
     */
    public void refocus() {
        if (rightContentView != null && rightContentView.getVisibility() == View.VISIBLE) {
            rightContentView.ensureFocus();
        } else {
            FocusManagerLayout layout = FocusLayoutUtil.getFocusManagerLayout(this);
            if (layout != null) {
                layout.setFocusedView(leftNaviView.getLastSelectedView(), View.FOCUS_DOWN);
            }
        }

    }
}
