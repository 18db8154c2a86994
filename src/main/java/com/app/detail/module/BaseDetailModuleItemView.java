/*
 * Supplies the margins a detail-row item reports through PreviewLengthProvider, measured against a
 * 1920 by 1080 layout scaled by DimenUtil, and the IShakeView hooks for shaking. Left and right
 * margins center the item horizontally. Top and bottom margins also center it, except when the
 * enclosing module view reports position 1; then they depend on that module's top and title.
 * getPreviewBottomLength stores the module's top in a view tag that getPreviewTopLength reads
 * back, so the top result can change once a bottom call has run.
 */
package com.app.detail.module;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import app.daldadex.data.RowDataItem;
import app.focus.FocusParams;
import app.focus.PreviewLengthProvider;
import app.ui.theme.DimenUtil;
import app.ui.theme.ShakeUtil;

import com.app.detail.util.ViewFinder;
import com.telvino.lib.uisdk.widget.iview.IShakeView;
import com.star.daldadex.baseview.RowItemView;
import com.star.tv.R;

/**
 * 详情页卡片里的item view
 */
public abstract class BaseDetailModuleItemView<E extends RowDataItem> extends RowItemView implements PreviewLengthProvider, IShakeView {

    public BaseDetailModuleItemView(Context context) {
        super(context);
    }

    public BaseDetailModuleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDetailModuleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 返回对应的module view的class
     */
    protected abstract Class<? extends BaseDetailModuleView> getModuleViewClass();

    /**
     * Walks up the view tree to the nearest ancestor of the subclass's module class. It returns
     * null when there is none, and then both vertical lengths keep their centered default.
     */
    private BaseDetailModuleView getParentView() {
        return (BaseDetailModuleView) ViewFinder.findParentByClass(this, getModuleViewClass());
    }

    //上下左右的预览长度
    @Override
    public int getPreviewTopLength() {
        BaseDetailModuleView parentView = getParentView();
        // The default centers the item vertically: when scale(1080) gives 1080 and the item is 280
        // pixels high, (1080 - 280) / 2 = 400.
        int length = (DimenUtil.scale(1080) - getHeight()) / 2;
        if (parentView != null && parentView.getPosition() == 1) {
            Object topExist = parentView.getTag(R.id.detail_module_item_top);
            if (topExist instanceof Integer) {
                Integer topLength = (Integer) topExist;
                // If getPreviewBottomLength stored a top (only tops past scale(576) are stored)
                // and the item would still end above scale(980), the whole scaled screen height is
                // returned as the top margin.
                if (topLength > 0 && (topLength + getHeight() < DimenUtil.scale(980))) {
                    return DimenUtil.scale(1080);
                }
            }
            int top = parentView.getTop();
            if (top < 0) {
                // When the module is scrolled partly above the screen, the margin is a fraction of
                // scale(48). For example, with scale(48) at 48 and no title, 0.8 * 48 = 38.4,
                // which is truncated to 38.
                float times = TextUtils.isEmpty(parentView.getModuleTitle()) ? 0.8f : 1.8f;
                length = (int) (times * DimenUtil.scale(48));
            } else {
                length = 0;
            }
        }
        return length;
    }

    @Override
    public int getPreviewBottomLength() {
        BaseDetailModuleView parentView = getParentView();
        int length = (DimenUtil.scale(1080) - getHeight()) / 2;
        if (parentView != null && parentView.getPosition() == 1) {
            int top = parentView.getTop();
            // The tag is only written here, never cleared in this class, so a later top-length
            // call may read a value stored by an earlier layout.
            if (top > DimenUtil.scale(576)) {
                parentView.setTag(R.id.detail_module_item_top, top);
            }
            // If the item's bottom plus the module's top fits within the scaled screen height, no
            // bottom margin is needed. Otherwise the margin is the screen height minus the item
            // height minus a title-dependent fraction of scale(48).
            if ((parentView.getTop() + getBottom()) < DimenUtil.scale(1080)) {
                length = 0;
            } else {
                float times = TextUtils.isEmpty(parentView.getModuleTitle()) ? 0.8f : 1.5f;
                length = DimenUtil.scale(1080) - getHeight() - (int) (times * DimenUtil.scale(48));
            }
        }
        return length;
    }

    @Override
    public int getPreviewLeftLength() {
        return (DimenUtil.scale(1920) - getRealWidth()) / 2;
    }

    @Override
    public int getPreviewRightLength() {
        return (DimenUtil.scale(1920) - getRealWidth()) / 2;
    }

    /**
     * This is the width used for horizontal centering; subclasses may override it to center on
     * another width.
     */
    protected int getRealWidth() {
        return getWidth();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (!gainFocus) {
            ShakeUtil.stopShake(this);
        }
    }

    @Override
    public FocusParams getShakeFocusParams() {
        return focusParams;
    }

    @Override
    public boolean isShakeAble(int keyCode) {
        boolean v = true;
        if(KeyEvent.KEYCODE_DPAD_DOWN == keyCode || KeyEvent.KEYCODE_DPAD_UP == keyCode ) {
            v = true;
        } else {
            // Up and down always allow shaking. Other keys allow it unless the tag holds
            // Boolean.FALSE, so an unset tag counts as shakeable.
            v =  !Boolean.FALSE.equals(getTag(R.id.detail_item_shakeable));
        }
        return v;
    }

    @Override
    public void onShakeCancle() {
        setScaleX(1.0f);
        setScaleY(1.0f);
        setTranslationX(0f);
        setTranslationY(0f);
    }

    @Override
    public View getShakeView() {
        return this;
    }

}
