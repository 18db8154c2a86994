/*
 * Callback contracts for the subject page: content scroll events carrying direction, row index and
 * duration, and rows whose list focus can be read and restored.
 */
package com.app.sub.util;

import com.telvino.lib.uisdk.widget.FocusListView;

/**
 * 专题页面回调接口定义
 */
public class SubjectCallbacks {

    /**
     * 内容滚动监听
     */
    public interface ContentScrollListener {
        void onContentScroll(int direction, int rowIndex, int duration);
    }

    /**
     * 列表焦点适配器接口
     */
    public interface ListFocusable {
        void setListFocusedIndex(int index, int offset);
        int getListFocusIndex();
        FocusListView getListView();
    }
}
