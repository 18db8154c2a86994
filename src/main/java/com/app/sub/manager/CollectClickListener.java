/*
 * Toggles the subject's collected state when the collect button is clicked: it writes a collect
 * record to the database, shows a toast, swaps the button text and icons, and only at the end
 * flips the owner's collected flag.
 */
package com.app.sub.manager;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.drawable.ResourceManager;
import app.db.model.AppStorage;
import app.db.manager.DbManager;

import com.app.sub.util.SubjectHelper;
import com.star.tv.R;

class CollectClickListener implements View.OnClickListener {
    final SubjectViewManager owner;

    CollectClickListener(SubjectViewManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 构建收藏记录
        AppStorage.CollectRecord collectRecord = SubjectHelper.buildCollectParams(owner.subjectData);

        // DB操作
        DbManager.getInstance().setCollect(collectRecord, !owner.collected);

        // 显示提示
        owner.showCollectToast();

        // 更新 UI
        int resId = SubjectHelper.getCollectTextRes(!owner.collected);
        Drawable iconDrawable, focusDrawable;

        // Every choice here reads collected before it flips below, so a subject that was collected
        // gets the uncollected icons and the collect text; flipping earlier would show the old
        // state instead.
        if (owner.collected) {
            iconDrawable = ResourceManager.getInstance().getDrawable(R.drawable.star_fav_normal);
            focusDrawable = ResourceManager.getInstance().getDrawable(R.drawable.subject_uncollected_focused);
        } else {
            iconDrawable = ResourceManager.getInstance().getDrawable(R.drawable.star_faved_normal);
            focusDrawable = ResourceManager.getInstance().getDrawable(R.drawable.subject_collected_focused);
        }

        owner.collectButton.setBtnText(ResourceManager.getInstance().getString(resId));
        owner.collectButton.setBtnIcons(iconDrawable, focusDrawable);
        owner.collected = !owner.collected;
    }
}
