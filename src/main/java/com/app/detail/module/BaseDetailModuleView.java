/*
 * Base row view for detail-page modules. It keeps left and right focus searches from going to the
 * parent, except while a key-up event is being dispatched. It also maps its content position to a
 * module position that skips a title.
 */
package com.app.detail.module;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.daldadex.data.RowDataGroup;
import app.daldadex.data.RowDataItem;

import com.app.detail.DetailConstants;
import com.star.daldadex.baseview.RowView;

public abstract class BaseDetailModuleView<T extends RowDataGroup, E extends RowDataItem> extends RowView<T, E> implements DetailConstants.DetailPage {

    public BaseDetailModuleView(Context context) {
        super(context);
        this.setDisableLeftParentFocusSearch(true);
        this.setDisableRightParentFocusSearch(true);
    }

    private boolean keyUpEvent = false;

    @Override
    protected boolean disParentSearch(Rect lastRect, int direction) {
        if (keyUpEvent) {
            return false;
        }
        return super.disParentSearch(lastRect, direction);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The action is recorded before super dispatch, so any disParentSearch call made while
        // this event is dispatched lets the parent search on key-up.
        keyUpEvent = KeyEvent.ACTION_UP == event.getAction();
        return super.dispatchKeyEvent(event);
    }

    public String getModuleTitle() {
        return "";
    }

    public int getPosition() {
        int position = this.contentPosition;
        // With a non-empty title, contentPosition 2 maps to position 1; the default empty title
        // leaves the position unchanged.
        if (!TextUtils.isEmpty(getModuleTitle())) {
            position = position - 1;
        }
        return position;
    }
}
