/*
 * Row view for the recommend module, holding FilmItemView children. It saves which child had focus
 * as a string tag in a Bundle and, on restore, finds the child with that tag. The focused view
 * comes from the shared DetailDataManager, and ViewFinder resolves it to a FocusMemory view. The
 * row's own focus-memory tag is built from the module data in setData.
 */
package com.app.detail.module.recommend;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.daldadex.pool.RowViewPool;

import com.app.detail.DetailConstants;
import com.app.detail.manager.DetailDataManager;
import com.app.detail.model.DetailModuleData;
import com.app.detail.model.FilmItem;
import com.app.detail.module.BaseDetailModuleView;
import com.app.detail.util.ViewFinder;

/**
 * 推荐模块RowView
 */

public class RcmdRowView extends BaseDetailModuleView<DetailModuleData, FilmItem> {
    /**
     * The Bundle key shared by saveState and restoreState.
     */
    private final String focusedTagKey = "row_item_focused_tag";
    private String tagSuffix;

    public RcmdRowView(Context context) {
        super(context);
    }

    @Override
    public void setData(DetailModuleData rowModel, RowViewPool<DetailModuleData, FilmItem> viewPool) {
        super.setData(rowModel, viewPool);
        // The code is used twice. For example, code "r1" and tag "t" give "_r1-r1-t", so
        // getFocusMemoryTag returns "recommend_r1-r1-t".
        tagSuffix = String.format("_%s-%s-%s", rowModel.code, rowModel.code, rowModel.tag);
    }

    @Override
    public String getFocusMemoryTag() {
        // Before setData, tagSuffix is null and Java string concatenation yields "recommendnull".
        return "recommend" + tagSuffix;
    }

    @Override
    public String getModuleTitle() {
        return data.title;
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void addView(View child) {
        // Children added without layout params get wrap-content RelativeLayout params. Children
        // that already have params, such as FilmItemView after initPosition, keep their margins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        super.addView(child, layoutParams);
    }

    @Override
    public void saveState(Bundle state) {
        // The manager's focused view may be a view nested inside the FocusMemory view, so it is
        // resolved through ViewFinder. When nothing resolves, no key is written and restore later
        // reads "".
        View currentFocusView = DetailDataManager.getInstance().getFocusedView();
        currentFocusView = ViewFinder.findFocusMemoryView(currentFocusView);
        if (currentFocusView != null) {
            // The cast requires the returned view to implement FocusMemory.
            String memoryTag = ((DetailConstants.FocusMemory) currentFocusView).getFocusMemoryTag();
            state.putString(focusedTagKey, memoryTag);
        }
    }

    @Override
    public void restoreState(Bundle state) {
        // A missing key gives "", which matches only a child whose tag is also "", such as a
        // FilmItemView that has not been bound.
        String memoryTag = state.getString(focusedTagKey, "");
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Only the first matching child is used. The loop stops even when that child is not a
            // FilmItemView and so takes no focus action.
            if (child instanceof DetailConstants.FocusMemory && TextUtils.equals(memoryTag, ((DetailConstants.FocusMemory) child).getFocusMemoryTag())) {
                if (child instanceof FilmItemView) {
                    ((FilmItemView) child).requestInnerFocus();
                }
                break;
            }
        }
    }
}
