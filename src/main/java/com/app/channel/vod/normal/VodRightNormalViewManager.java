/*
 * Shows a navigation item's content as a focusable grid inside rootLayout and keeps it in step
 * with messages from the right-side manager. setData builds a fresh FocusExtGridView and
 * VodNormalAdapter, styles the grid by template type and attaches it. MSG_RESPONSE_CONTENT
 * rebuilds the adapter when the site code changes and only refreshes it otherwise. MSG_CLEAR_VIEWS
 * detaches the grid and MSG_ATTACH_VIEW reattaches the same grid. A click records the position and
 * item Y before routing, onSaveBundle and onRevertBundle carry those values across, and the next
 * setData restores selection and focus from them.
 */
package com.app.channel.vod.normal;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.model.AppModels;
import app.pagestate.PageStateHolder;
import app.theme2.KeyHelper;
import app.ui.theme.DimenUtil;
import app.ui.theme.FocusLayoutUtil;

import com.app.channel.vod.FocusRestorable;
import com.app.channel.vod.VodRightViewManager;
import com.app.channel.vod.VodTemplateHelper;
import com.telvino.lib.uisdk.widget.FocusFrameLayout;
import com.telvino.lib.uisdk.widget.FocusGridView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.baseView.BasicTokenViewManager;
import com.lib.baseView.widget.FocusExtGridView;
import com.lib.router.AppRouterUtil;
import com.star.tv.R;

public class VodRightNormalViewManager extends BasicTokenViewManager implements FocusRestorable {
    /**
     * Template types returned by VodTemplateHelper.getTemplateType; types 3 and 4 share the
     * five-column layout.
     */
    public static final int STYLE_SIX_COLUMN = 1;
    public static final int STYLE_THREE_COLUMN = 2;
    public static final int STYLE_FIVE_COLUMN = 3;
    public static final int STYLE_FIVE_COLUMN_ALT = 4;

    public static final int PAGE_SIZE = 50;

    public static final int MSG_SUB_PAGE = 0x205;

    static final String CONTENT_SCROLL_KEY = "KEY_CONTENT_SCROLL";
    static final String EMPTY_KEY = "";

    protected FocusFrameLayout rootLayout;

    /**
     * 实际容器
     */
    FocusExtGridView gridView;

    VodNormalAdapter gridAdapter;

    AppModels.NaviInfo.NaviItem siteInfo;


    /**
     * Handed to KeyHelper.handleScrollKey on every key event.
     */
    int firstVisibleItem, totalItemCount, visibleItemCount;
    boolean focusRestored;
    /**
     * Set by onRevertBundle and cleared by the next restoreSelection, so restoration happens at
     * most once per revert.
     */
    boolean restoringState = false;
    int savedScrollY = 0;
    /**
     * Adapter position to restore; -1 means there is nothing to restore.
     */
    int savedPosition = -1;
    private boolean focusSiteFocused;

    @Override
    public void bindView(View view) {
        super.bindView(view);
        this.rootLayout = (FocusFrameLayout) view;
        // The root gets a transparent focus drawable, so focusing it draws no visible highlight.
        this.rootLayout.setFocusParams(new FocusParams(1.0F, 1.0F, 1.0F, 1.0F, new FocusDrawable(new ColorDrawable(Color.TRANSPARENT))));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The scroll helper's return value is ignored, and the event always continues to the base
        // class.
        KeyHelper.handleScrollKey(event, this.firstVisibleItem, this.visibleItemCount, this.totalItemCount);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public <T> void handleMessage(int messageId, T param) {
        super.handleMessage(messageId, param);
        switch (messageId) {
            case VodRightViewManager.MSG_RESPONSE_CONTENT: {
                AppModels.NaviInfo.NaviItem newSiteInfo = (AppModels.NaviInfo.NaviItem) param;
                // On the first response, setData creates the grid and adapter and attaches the
                // grid. An empty adapter is reported to the listener as event 1280.
                if (this.gridAdapter == null) {
                    this.siteInfo = (AppModels.NaviInfo.NaviItem) param;
                    this.rootLayout.removeAllViews();
                    this.setData(null);
                    if (this.gridAdapter.getCount() == 0) {
                        this.listener.onEvent(VodRightViewManager.VIEW_MANAGER_NORMAL, 1280, null);
                    }
                    break;
                }
                // A different or missing site code means new content, so the grid is kept but gets
                // a new adapter.
                if (this.siteInfo == null || !newSiteInfo.siteCode.equals(this.siteInfo.siteCode)) {
                    this.siteInfo = (AppModels.NaviInfo.NaviItem) param;
                    this.gridAdapter = new VodNormalAdapter(this.rootLayout.getContext(), this.siteInfo, this.pageToken);
                    // An empty adapter is still installed, so the old items disappear, but no
                    // style, selection or reattachment is applied.
                    if (this.gridAdapter.getCount() == 0) {
                        this.gridView.setAdapter(this.gridAdapter);
                        this.listener.onEvent(VodRightViewManager.VIEW_MANAGER_NORMAL, 1280, null);
                        break;
                    }
                    this.applyGridStyle();
                    this.gridView.setAdapter(this.gridAdapter);
                    this.gridView.setSelection(0);
                    this.gridView.setStretchMode(FocusGridView.NO_STRETCH);
                    this.gridView.setDisableParentFocusSearchUpAndDown(VodTemplateHelper.adjustClipPadding(this.rootLayout), true);
                    // The grid is attached only if MSG_CLEAR_VIEWS detached it. The width 1564 is
                    // unscaled.
                    if (this.rootLayout.getChildCount() == 0) {
                        this.rootLayout.addView(this.gridView, new FrameLayout.LayoutParams(1564, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                    break;
                }
                // With the same site code, the existing adapter only redraws.
                this.gridAdapter.notifyDataSetChanged();
                break;
            }
            case VodRightViewManager.MSG_CLEAR_VIEWS: {
                // The grid and adapter are detached but kept, so MSG_ATTACH_VIEW can reattach them
                // without rebuilding.
                this.siteInfo = null;
                if (this.gridAdapter != null) {
                    this.gridAdapter.setSiteInfo(null);
                    this.rootLayout.removeAllViews();
                }
                break;
            }
            // Reattaches the grid kept by MSG_CLEAR_VIEWS with the current siteInfo. Nothing happens
            // if no grid was ever built.
            case VodRightViewManager.MSG_ATTACH_VIEW: {
                if (this.gridView != null) {
                    this.gridAdapter.setSiteInfo(this.siteInfo);
                    this.gridView.setDisableParentFocusSearchUpAndDown(VodTemplateHelper.adjustClipPadding(this.rootLayout), true);
                    this.rootLayout.addView(this.gridView, new FrameLayout.LayoutParams(1564, FrameLayout.LayoutParams.MATCH_PARENT));
                    break;
                }
                break;
            }
        }
    }

    private void applyGridStyle() {
        // An unknown template type leaves the grid with whatever column settings it already had.
        switch (VodTemplateHelper.getTemplateType(this.siteInfo)) {
            case STYLE_THREE_COLUMN: {
                this.applyThreeColumnStyle();
                break;
            }
            case STYLE_SIX_COLUMN: {
                this.applySixColumnStyle();
                break;
            }
            case STYLE_FIVE_COLUMN:
            case STYLE_FIVE_COLUMN_ALT: {
                this.applyFiveColumnStyle();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public <T> void onRevertBundle(T bundle) {
        super.onRevertBundle(bundle);
        // Marks the next setData to restore the saved selection.
        this.restoringState = true;
        Bundle param = (Bundle) bundle;
        this.savedScrollY = param.getInt(CONTENT_SCROLL_KEY, 0);
        this.focusSiteFocused = param.getBoolean("KEY_FOCUS_SITE_FOCUSED", false);
        // Defaults to 0 here, unlike the field's -1, so a bundle without this key restores
        // position 0.
        this.savedPosition = param.getInt(EMPTY_KEY, 0);
    }

    @Override
    public <T> void onSaveBundle(T bundle) {
        super.onSaveBundle(bundle);
        // Only the scroll offset and the position are written; the focus-site flag read in
        // onRevertBundle is not.
        this.restoringState = false;
        Bundle param = (Bundle) bundle;
        param.putInt(CONTENT_SCROLL_KEY, this.savedScrollY);
        param.putInt(EMPTY_KEY, this.savedPosition);
    }

    @Override
    public boolean restFocus() {
        // Returns false when the grid is missing, detached or has no children.
        if (this.gridView == null || this.gridView.getParent() == null || this.gridView.getChildCount() <= 0) {
            return false;
        }
        int selectedPos = this.gridView.getSelectedItemPosition();
        int firstVisible = this.gridView.getFirstVisiblePosition();
        View firstChild = this.gridView.getChildAt(0);
        // First case: the list is at its first row with space above it, and either the grid lacks
        // focus or something past item 0 is selected. The grid snaps item 0 below the top padding
        // of 150 units and focuses that first child.
        if (firstVisible == 0 && firstChild != null && firstChild.getTop() > 0 && (!this.gridView.hasFocus() || selectedPos > 0)) {
            this.gridView.setSelectionFromTop(0, DimenUtil.scaleValue(150));
            FocusManagerLayout fml = FocusLayoutUtil.findFocusManagerLayout(this.gridView);
            fml.setFocusedView(firstChild, View.FOCUS_RIGHT);
            return true;
        }
        // Reaching this point with item 0 selected returns false without moving focus.
        if (selectedPos == 0) {
            return false;
        }
        // Otherwise the root itself takes focus, animated only when the grid did not hold focus.
        // focusTopItem later makes the root non-focusable again.
        this.rootLayout.setFocusable(true);
        FocusManagerLayout fml2 = FocusLayoutUtil.findFocusManagerLayout(this.gridView);
        if (!this.gridView.hasFocus()) {
            fml2.setFocusedView(this.rootLayout, View.FOCUS_RIGHT);
        } else {
            fml2.setFocusedViewWithoutAnimation(this.rootLayout, View.FOCUS_RIGHT);
        }
        // Scrolls up by at least one grid height. The cast makes this a float division, so
        // firstVisible 12, 18 children and a height of 900 give 12/18 + 1 ≈ 1.67, an upward scroll
        // of 1500 pixels over 200 ms.
        float visRatio = (float) firstVisible / this.gridView.getChildCount() + 1.0F;
        int offsetY = (int) ((-visRatio) * this.gridView.getHeight());
        this.gridView.smoothScrollBy(offsetY, 200);
        this.focusRestored = true;
        return true;
    }

    @Override
    public <T> void setData(T data) {
        // Each call builds a new grid and adapter, replacing any earlier ones.
        this.gridView = new FocusExtGridView(this.rootLayout.getContext());
        this.gridView.setIgnoreEdge(true);
        this.gridView.setClipChildren(false);
        this.gridView.setClipToPadding(false);
        this.gridView.setDisableParentFocusSearchUpAndDown(VodTemplateHelper.adjustClipPadding(this.rootLayout), true);
        this.gridView.setStretchMode(FocusGridView.NO_STRETCH);
        this.gridAdapter = new VodNormalAdapter(this.rootLayout.getContext(), this.siteInfo, this.pageToken);
        this.gridView.setAdapter(this.gridAdapter);
        this.gridView.setTag(R.id.find_focus_view, 1);
        this.gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions with no item are ignored.
            AppModels.RouterEntry item = (AppModels.RouterEntry) VodRightNormalViewManager.this.gridAdapter.getItem(position);
            if (item == null) {
                return;
            }
            // Remembered for onSaveBundle. The view's Y becomes the top offset passed to
            // setSelectionFromTop on restore.
            VodRightNormalViewManager.this.savedPosition = position;
            VodRightNormalViewManager.this.savedScrollY = (int) view.getY();
            PageStateHolder.recordClick(VodRightNormalViewManager.this.siteInfo.siteCode, item);
            AppRouterUtil.routerTo(VodRightNormalViewManager.this.gridView.getContext(), item);
        });
        this.gridView.setOnScrollListener(new VodRightScrollListener(this));
        this.applyGridStyle();
        // Runs before the grid is attached, and acts only after onRevertBundle.
        this.restoreSelection();
        // The width 1564 is unscaled, unlike the spacings set by the style methods.
        this.rootLayout.addView(this.gridView, new FrameLayout.LayoutParams(1564, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void restoreSelection() {
        if (!this.restoringState) {
            return;
        }
        this.restoringState = false;
        // A stored -1 means no click position was recorded, so nothing is restored.
        if (this.savedPosition == -1) {
            return;
        }
        // A zero offset skips repositioning, but the delayed focus below still runs.
        if (this.savedScrollY != 0) {
            this.gridView.setSelectionFromTop(this.savedPosition, this.savedScrollY);
        }
        // Focus moves 200 ms later to the neighbour that findFocusedNeighbor reports for the
        // selected view. It is skipped when the focus-site flag was restored as true.
        this.gridView.postDelayed(() -> {
            View selectedView = this.gridView.getSelectedView();
            View focusView = VodRightNormalViewManager.this.gridView.findFocusedNeighbor(selectedView);
            if (VodRightNormalViewManager.this.gridView.peekFocusManagerLayout() != null && !this.focusSiteFocused) {
                VodRightNormalViewManager.this.gridView.peekFocusManagerLayout().setFocusedView(focusView, View.FOCUS_DOWN);
            }
        }, 200);
        // Cleared at once, so a save that comes before a new click stores -1.
        this.savedPosition = -1;
    }

    private void applyThreeColumnStyle() {
        this.gridView.setNumColumns(3);
        // Three columns of 492 with two gaps of 40 take 1556 units.
        this.gridView.setColumnWidth(DimenUtil.scaleValue(492));
        this.gridView.setHasChildOverlappingRendering(true);
        this.gridView.setVerticalSpacing(DimenUtil.scaleValue(32));
        this.gridView.setHorizontalSpacing(DimenUtil.scaleValue(40));
        this.gridView.setPreviewBottomLength(DimenUtil.scaleValue(14));
        this.gridView.setPadding(0, DimenUtil.scaleValue(150), 0, 0);
    }

    /**
     * Focuses the first visible child, pins item 0 below the top padding of 150 and makes the root
     * non-focusable again. It returns false in every case.
     */
    final boolean focusTopItem() {
        View firstChild = this.gridView.getChildAt(0);
        FocusManagerLayout fml = FocusLayoutUtil.findFocusManagerLayout(this.gridView);
        if (this.gridView != null && this.gridView.getParent() != null && fml != null) {
            if (firstChild != null) {
                fml.setFocusedView(firstChild, View.FOCUS_RIGHT);
            }
            this.gridView.setSelectionFromTop(0, DimenUtil.scaleValue(150));
            this.rootLayout.setFocusable(false);
        }
        return false;
    }

    private void applyFiveColumnStyle() {
        this.gridView.setNumColumns(5);
        // Five columns of 246 with four gaps of 54, plus the left padding of 40, take 1486 units.
        this.gridView.setColumnWidth(DimenUtil.scaleValue(246));
        this.gridView.setHasChildOverlappingRendering(true);
        this.gridView.setVerticalSpacing(DimenUtil.scaleValue(36));
        this.gridView.setHorizontalSpacing(DimenUtil.scaleValue(54));
        this.gridView.setPreviewBottomLength(DimenUtil.scaleValue(60));
        this.gridView.setPadding(DimenUtil.scaleValue(40), DimenUtil.scaleValue(150), 0, 0);
    }

    private void applySixColumnStyle() {
        this.gridView.setNumColumns(6);
        // Six columns of 230 with five gaps of 36 take 1560 units.
        this.gridView.setColumnWidth(DimenUtil.scaleValue(230));
        this.gridView.setHasChildOverlappingRendering(true);
        this.gridView.setVerticalSpacing(DimenUtil.scaleValue(32));
        this.gridView.setHorizontalSpacing(DimenUtil.scaleValue(36));
        this.gridView.setPreviewBottomLength(DimenUtil.scaleValue(60));
        this.gridView.setPadding(0, DimenUtil.scaleValue(150), 0, 0);
    }

    final void sendPageMessage(int pageNum) {
        // Asks the listener for a page with MSG_SUB_PAGE; nothing is sent while no listener is
        // set.
        if (this.listener != null) {
            this.listener.onEvent(VodRightViewManager.VIEW_MANAGER_NORMAL, MSG_SUB_PAGE, pageNum);
        }
    }
}
