/*
 * Lays out a vertical navigation column: a head of NaviButtonView buttons above a
 * FocusRecyclerView list. setHeadList rebuilds the head and reuses buttons through buttonCache,
 * keyed by the hash of each item's tableCode. Old buttons are parked in the cache, matching ones
 * are taken back out, and leftovers are cleared afterwards when there are two or more.
 * dispatchKeyEvent moves an up press from the list's first row into the last head button and stops
 * up presses on the first head button. The column itself is not focusable and refuses to pass
 * focus requests down, so children gain focus only when it is set on them directly.
 */
package com.app.launcher.viewpresenter.widget.baseview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import app.ui.theme.DimenUtil;
import app.ui.theme.KeyUtils;

import com.telvino.lib.uisdk.widget.FocusLinearLayout;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.telvino.lib.uisdk.widget.LinearLayoutManager;
import com.lib.baseView.navi.NaviButtonView;
import com.lib.data.table.TableItemInfo;
import app.daldadex.listener.RowItemListener;
import com.lib.view.widget.navi.INaviItemInfo;

import java.util.List;

public class NaviListView extends FocusLinearLayout {

    /**
     * Holds buttons detached from the head, keyed by tableCode hash. Items with equal hashes share
     * one slot, and put keeps only the last button stored for a key.
     */
    private final SparseArray<NaviButtonView> buttonCache;
    private FocusLinearLayout headLayout;
    private LinearLayoutManager layoutManager;
    private View lastSelectedView;
    private int previewBottomLength;
    private int previewTopLength;
    private FocusRecyclerView recycleView;

    public NaviListView(Context context) {
        super(context);
        buttonCache = new SparseArray<>();
        initLayout();
    }

    public NaviListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonCache = new SparseArray<>();
        initLayout();
    }

    public NaviListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buttonCache = new SparseArray<>();
        initLayout();
    }

    private int tableCodeHash(TableItemInfo item) {
        // A null item or a null tableCode maps to key 0, the same slot used by any code whose hash
        // is 0.
        if (item == null || item.tableCode == null) {
            return 0;
        }
        return item.tableCode.hashCode();
    }

    private NaviButtonView obtainButton(TableItemInfo item) {
        int code = tableCodeHash(item);
        // A cached button is removed when reused, so this method never hands out the same button
        // twice. On a miss it builds a new one.
        NaviButtonView button = buttonCache.get(code);
        if (button != null) {
            buttonCache.remove(code);
            return button;
        }
        return new NaviButtonView(getContext());
    }

    private void initHeadLayout() {
        headLayout = new FocusLinearLayout(getContext());
        headLayout.setOrientation(FocusLinearLayout.VERTICAL);
        addView(headLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void initRecycleView() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        recycleView = new FocusRecyclerView(getContext());
        recycleView.setLayoutManager(layoutManager);
        recycleView.setHasChildOverlappingRendering(true);
        // Change animations are turned off so that rebinding a row redraws it in place instead of
        // animating between old and new content.
        recycleView.getItemAnimator().setSupportsChangeAnimations(false);
        // The list is added after headLayout, so it always sits below the head.
        addView(recycleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initLayout() {
        setOrientation(FocusLinearLayout.VERTICAL);
        this.setFocusable(false);
        initHeadLayout();
        initRecycleView();
    }

    private void recycleHeadButtons() {
        while (headLayout.getChildCount() > 0) {
            // The loop always takes child 0 and removes it, so it ends when the head is empty. Any
            // child that is not a NaviButtonView throws ClassCastException.
            NaviButtonView button = (NaviButtonView) headLayout.getChildAt(0);
            headLayout.removeView(button);
            INaviItemInfo niv = button.getItemInfo();
            // A button whose item info is not a TableItemInfo is dropped rather than cached.
            if (niv instanceof TableItemInfo) {
                TableItemInfo item = (TableItemInfo) niv;
                buttonCache.put(tableCodeHash(item), button);
            }
        }
    }

    private void releaseCachedButtons() {
        // Leftovers are cleared only when two or more remain. For example, one unused button stays
        // cached with its images for the next setHeadList, while two unused buttons are both
        // cleared and removed.
        if (buttonCache.size() >= 2) {
            while (buttonCache.size() > 0) {
                int key = buttonCache.keyAt(0);
                NaviButtonView button = buttonCache.get(key);
                button.clearImages();
                buttonCache.remove(key);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = KeyUtils.getKeyCode(event);
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (layoutManager != null && headLayout.getChildCount() > 0) {
                    // An up press on the first head button is consumed, so focus cannot leave the
                    // column upward from there.
                    if (headLayout.getChildAt(0).isFocused()) {
                        return true;
                    }
                    final View view = layoutManager.findViewByPosition(0);
                    if (view != null && view.isFocused()) {
                        // The focused first row gets the key first. Focus jumps to the last head
                        // button only if that row does not handle it.
                        if (view.dispatchKeyEvent(event)) {
                            return true;
                        }
                        View lastView = headLayout.getChildAt(headLayout.getChildCount() - 1);
                        if (lastView != null) {
                            findFocusManagerLayout().setFocusedView(lastView, View.FOCUS_UP);
                            return true;
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Find the parent FocusManagerLayout
     *
     * @return The parent FocusManagerLayout, or null if there is none
     */
    public FocusManagerLayout findFocusManagerLayout() {
        // Walk up the parents until a FocusManagerLayout is found
        ViewParent pv = getParent();
        // The loop stops at the nearest FocusManagerLayout ancestor and returns null once it runs
        // out of parents.
        while (!(pv instanceof FocusManagerLayout)) {
            if (pv == null)
                return null;
            pv = pv.getParent();
        }

        return (FocusManagerLayout) pv;
    }

    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public View getLastSelectedView() {
        return lastSelectedView;
    }

    public int getLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public int getListHeight() {
        return recycleView.getHeight();
    }

    public int getPreviewBottomLength() {
        return previewBottomLength;
    }

    public int getPreviewTopLength() {
        return previewTopLength;
    }

    public FocusRecyclerView getRecycleView() {
        return recycleView;
    }

    public void setHeadList(List<TableItemInfo> list, RowItemListener listener) {
        // Current buttons go into the cache first so obtainButton can hand back the button already
        // built for the same tableCode.
        recycleHeadButtons();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                TableItemInfo item = list.get(i);
                NaviButtonView button = obtainButton(item);
                // Each button is 270 by 116dp. The first sits 80dp from the top, and each later
                // one overlaps the one above by 20dp through a negative margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtil.dp(270), DimenUtil.dp(116));
                if (i == 0) {
                    params.topMargin = DimenUtil.dp(80);
                } else {
                    params.topMargin = DimenUtil.dp(-20);
                }
                button.setLayoutParams(params);
                button.setContentListener(listener);
                button.setData(item, i);
                this.headLayout.addView(button);
            }
        }
        // This runs after every new button has been obtained, so only unclaimed buttons are left
        // in the cache.
        releaseCachedButtons();
    }

    public void setLastSelectedView(View lastSelectedView) {
        // Only the latest view stays selected: the previous one is deselected before the new one
        // is marked, and passing null just clears the selection.
        if (this.lastSelectedView != null) {
            this.lastSelectedView.setSelected(false);
        }
        this.lastSelectedView = lastSelectedView;
        if (this.lastSelectedView != null) {
            this.lastSelectedView.setSelected(true);
        }
    }

    public void setPreviewBottomLength(int previewBottomLength) {
        this.previewBottomLength = previewBottomLength;
        // The value is stored for the getter and forwarded to the recycler view.
        recycleView.setPreviewBottomLength(previewBottomLength);
    }

    public void setPreviewTopLength(int previewTopLength) {
        this.previewTopLength = previewTopLength;
        recycleView.setPreviewTopLength(previewTopLength);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Returning false means requestFocus on this view never moves focus into the head buttons
        // or list rows.
        return false;
    }
}
