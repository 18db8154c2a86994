/*
 * Drives the subject page's views: it binds the background, mask, collect button, content view and
 * info text, then on setData loads the background, queries the collect state, places the info text
 * and sets focus. Its package fields collectButton, collected, subjectData and bgMaskView are
 * shared with ScrollAnimator, CollectClickListener and CollectStateCallback, which it creates as
 * its own listeners. bindView must run before onRevertBundle, onSaveBundle and setData, which use
 * the bound views; calling onRevertBundle before setData makes that setData restore the saved list
 * focus and offset.
 */
package com.app.sub.manager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.drawable.ResourceManager;
import app.focus.FocusFinder2;
import app.log.LogRegistry;
import app.model.AppModels;
import app.page.PageManager;
import app.db.manager.DbManager;
import app.theme2.FocusStyles;
import app.ui.theme.DimenUtil;

import com.app.sub.util.SubjectCallbacks;
import com.app.sub.util.SubjectHelper;
import com.app.sub.view.SubjectContentView;
import com.app.sub.view.SubjectInfoTextView;
import com.telvino.lib.uisdk.widget.FocusImageView;
import com.telvino.lib.uisdk.widget.FocusListView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.baseView.toast.CustomToast;
import com.lib.baseView.toolbar.ToolBarBtnView;
import com.lib.baseView.widget.ButtonView;
import com.lib.trans.event.EventParams;
import com.lib.trans.page.bus.ViewManager;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

/**
 * 专题详情页视图管理器
 * 负责管理内容滚动布局和收藏按钮的视图组件
 */
public class SubjectViewManager extends ViewManager {

    private static final String TAG = "SubjectViewManager";

    // 滚动位置保存 key
    private static final String SCROLL_X_KEY = "subject_scroll_x_key";
    private static final String SCROLL_Y_KEY = "subject_scroll_y_key";
    private static final String FOCUSED_INDEX_KEY = "subject_scroll_focused_index";
    private static final String LIST_FOCUSED_INDEX_KEY = "subject_list_focused_index";
    private static final String OFFSET_KEY = "subject_offset_key";

    // 视图组件
    private SubjectContentView contentView;
    private FocusManagerLayout focusLayout;
    ButtonView collectButton;

    // 数据模型
    AppModels.ListInfo subjectData;

    // 是否已收藏
    boolean collected = false;

    // 恢复状态标志
    private boolean restorePending = false;

    // 滚动位置
    private int scrollX = 0;
    private int scrollY = 0;

    // 焦点恢复相关
    private int focusedChildIndex = 0;
    /**
     * Adapter position of the focused item inside the focused row, saved and replayed together
     * with leftOffset; with nothing saved these indices stay 0, so focus goes to the first item of
     * the first row.
     */
    private int listFocusedIndex = 0;
    private int leftOffset = 0;

    // 背景和遮罩
    private NetFocusImageView bgImageView;
    FocusImageView bgMaskView;

    @Override
    public void bindView(View view) {
        super.bindView(view);

        if (view == null) return;

        // The bound root must be a FocusManagerLayout; first-focus search is turned off and focus
        // is set explicitly in focusFirstItem.
        focusLayout = (FocusManagerLayout) view;
        focusLayout.setFindFirstFocusEnable(false);

        // 初始化背景
        bgImageView = view.findViewById(R.id.subject_bg_img);
        bgImageView.setImageDrawable(FocusStyles.getStartBackground());

        // 初始化收藏按钮
        collectButton = (ButtonView) view.findViewById(R.id.subject_collect_view);
        ((View) collectButton).setNextFocusRightId(R.id.subject_collect_view);
        // The button is its own right neighbour, and clicks toggle the collect state through
        // CollectClickListener.
        collectButton.setOnClickListener(clickListener);

        // 配置按钮样式
        if (collectButton instanceof ToolBarBtnView) {
            collectButton.setBtnShadowDrawable(ResourceManager.getInstance().getDrawable(R.drawable.toolbar_special_normal));
        } else {
            collectButton.setBtnShadowDrawable(ResourceManager.getInstance().getDrawable(R.drawable.btn_movie_collection_normal_bg));
        }

        // 初始化内容视图
        contentView = view.findViewById(R.id.subject_content_view);
        contentView.setContentScrollListener(scrollListener);

        // 初始化信息文本
        infoTextView = view.findViewById(R.id.subject_info_text);
        bgMaskView = view.findViewById(R.id.sub_bgimg_mask);
        // The mask starts fully transparent; ScrollAnimator fades it to 0.7 and back to 0 as the
        // content moves between rows 0 and 1.
        bgMaskView.setAlpha(0f);

        // The same view is registered with SubjectInfoHolder, so list selections write into it.
        SubjectInfoHolder.getInstance().setInfoView(infoTextView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        contentView = null;
    }

    @Override
    public <T> void onRevertBundle(T data) {
        super.onRevertBundle(data);

        if (data instanceof Bundle) {
            // 标记需要恢复状态
            restorePending = true;

            // 恢复滚动位置
            scrollX = (int) ((Bundle) data).get(SCROLL_X_KEY);
            scrollY = (int) ((Bundle) data).get(SCROLL_Y_KEY);

            // 恢复焦点索引
            Object focusedIdxObj = ((Bundle) data).get(FOCUSED_INDEX_KEY);
            // The focus keys are written only when a child had focus at save time, so absent keys
            // leave these fields at their current values.
            if (focusedIdxObj != null) {
                focusedChildIndex = (int) focusedIdxObj;
            }

            Object listFocusedObj = ((Bundle) data).get(LIST_FOCUSED_INDEX_KEY);
            if (listFocusedObj != null) {
                listFocusedIndex = (int) listFocusedObj;
            }

            Object offsetObj = ((Bundle) data).get(OFFSET_KEY);
            if (offsetObj != null) {
                leftOffset = (int) offsetObj;
            }

            // The scroll below is relative: with 0 duration it moves the content at once by the
            // saved X and Y from where it is now.
            LogRegistry.getLogger().debug(TAG, "mFocusedListChildIndex=" + listFocusedIndex + ", mLeftOffset=" + leftOffset);

            // 恢复滚动位置
            contentView.smoothScrollBy(scrollX, scrollY, 0);
        }
    }

    @Override
    public <T> void onSaveBundle(T data) {
        super.onSaveBundle(data);

        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            bundle.putInt(SCROLL_X_KEY, contentView.getScrollX());
            bundle.putInt(SCROLL_Y_KEY, contentView.getScrollY());

            // The focused child must be a ListFocusable row; its list focus index and the selected
            // view's X, truncated to int, are stored for restore.
            if (contentView.getFocusedChild() != null) {
                bundle.putInt(FOCUSED_INDEX_KEY, contentView.indexOfChild(contentView.getFocusedChild()));
                bundle.putInt(LIST_FOCUSED_INDEX_KEY, ((SubjectCallbacks.ListFocusable) contentView.getFocusedChild()).getListFocusIndex());
                bundle.putInt(OFFSET_KEY, (int) ((SubjectCallbacks.ListFocusable) contentView.getFocusedChild()).getListView().getSelectedView().getX());
            }
        }
    }

    @Override
    public <T> void setData(T data) {
        if (!(data instanceof AppModels.ListInfo)) return;

        this.subjectData = (AppModels.ListInfo) data;

        // 更新内容视图
        if (contentView != null) {
            contentView.setData(subjectData);
        }

        // 加载背景图
        Drawable defaultDrawable = FocusStyles.getStartBackground();
        // The background loads from subjectData.listId with the start background in every drawable
        // slot; the collect query after it uses subtitle, the same value buildCollectParams stores
        // as sid.
        bgImageView.loadImageWithDrawablesAndListener(
                subjectData.listId, 0,
                defaultDrawable, defaultDrawable,
                defaultDrawable, null);

        // 查询收藏状态
        DbManager.getInstance().queryCollect(subjectData.subtitle, eventListener);

        // 更新信息布局
        boolean shouldShow = subjectData.pageSize != 0
                && SubjectHelper.hasListData(subjectData)
                && (subjectData.groups.size() == 1);

        // The info text shows only for a non-zero page size with exactly one group that has items;
        // e.g. pageSize 2 with one full group shows it at left margin 913 scaled.
        updateInfoLayout(subjectData.pageSize, shouldShow);

        // 处理焦点恢复
        if (contentView == null) return;
        // The target row is looked up now, before the posted restore runs.
        SubjectCallbacks.ListFocusable targetView = (SubjectCallbacks.ListFocusable) contentView.getChildAt(focusedChildIndex);
        // Only the first setData after onRevertBundle restores the list offset; the flag is
        // cleared, so later loads just focus the saved row and item position.
        if (restorePending) {
            restorePending = false;
            contentView.post(() -> {
                targetView.setListFocusedIndex(listFocusedIndex, leftOffset);
                focusFirstItem();
            });
        } else {
            focusFirstItem();
        }
    }

    private void focusFirstItem() {
        if (contentView == null) return;

        contentView.post(() -> {
            if (contentView == null || contentView.getChildAt(focusedChildIndex) == null){
                return;
            }

            SubjectCallbacks.ListFocusable curr = (SubjectCallbacks.ListFocusable) contentView.getChildAt(focusedChildIndex);
            FocusListView listView = curr.getListView();
            if (listView == null) {
                return;
            }

            int firstVisible = listView.getFirstVisiblePosition();
            // listFocusedIndex is an adapter position, so the first visible position is subtracted
            // to get the child index; e.g. position 5 with first visible 3 gives child 2, and an
            // item out of view gives null and no focus change.
            View targetChild = listView.getChildAt(listFocusedIndex - firstVisible);

            if (targetChild != null) {
                // Focus goes to the next focusable view downward inside the target item, handed to
                // the focus layout with the down direction.
                View nextFocus = FocusFinder2.getInstance().findNextFocus((ViewGroup) targetChild, null, View.FOCUS_DOWN);
                focusLayout.setFocusedView(nextFocus, View.FOCUS_DOWN);
            }
        });
    }

    /**
     * The three listeners are made at construction with this manager as owner and read or write
     * its package fields.
     */
    private final SubjectCallbacks.ContentScrollListener scrollListener = new ScrollAnimator(this);

    private final View.OnClickListener clickListener = new CollectClickListener(this);

    private final EventParams.EventFeedback eventListener = new CollectStateCallback(this);

    private void updateInfoLayout(int num, boolean isShow) {
        // Only page sizes 1 and 2 move the text, both to top 135 scaled with left 203 or 913;
        // other sizes keep the current position.
        if (1 == num) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoTextView.getLayoutParams();
            params.leftMargin = DimenUtil.scale(203);
            params.topMargin = DimenUtil.scale(135);
            infoTextView.setLayoutParams(params);
        } else if (2 == num) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoTextView.getLayoutParams();
            params.leftMargin = DimenUtil.scale(913);
            params.topMargin = DimenUtil.scale(135);
            infoTextView.setLayoutParams(params);
        }
        infoTextView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 刷新收藏按钮显示
     */
    final void refreshCollectButton() {
        // Called once the collect flag is already current, so collected picks the cancel text and
        // faved icons, the reverse of the pre-toggle choice in CollectClickListener.
        if (collectButton == null) return;

        int textResId = SubjectHelper.getCollectTextRes(collected);
        Drawable iconDrawable, focusDrawable;

        if (collected) {
            iconDrawable = ResourceManager.getInstance().getDrawable(R.drawable.star_faved_normal);
            focusDrawable = ResourceManager.getInstance().getDrawable(R.drawable.subject_collected_focused);
        } else {
            iconDrawable = ResourceManager.getInstance().getDrawable(R.drawable.star_fav_normal);
            focusDrawable = ResourceManager.getInstance().getDrawable(R.drawable.subject_uncollected_focused);
        }

        collectButton.setBtnText(ResourceManager.getInstance().getString(textResId));
        collectButton.setBtnIcons(iconDrawable, focusDrawable);
    }

    /**
     * 显示收藏操作提示
     */
    final void showCollectToast() {
        // Reads collected before the click flips it, so a subject that was collected shows the
        // removal message.
        int msgResId = collected ? R.string.sub_collect_del_toast_txt : R.string.sub_collected_toast_txt;
        String msg = ResourceManager.getInstance().getString(msgResId);

        CustomToast.getInstance(PageManager.getInstance().getTopActivity(), msg, CustomToast.DURATION_SHORT).showWithDelay();
    }

    /**
     * Bound in bindView; updateInfoLayout moves and shows it, so it needs bindView first.
     */
    private SubjectInfoTextView infoTextView;
}
