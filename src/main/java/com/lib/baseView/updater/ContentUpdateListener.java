package com.lib.baseView.updater;

/**
 * Receives content refresh and row-selection events from the content area.
 */
public interface ContentUpdateListener {
    /**
     * 内容更新 时
     */
    void onContentRefresh();

    /**
     * 当内容区 选中一个 位置时 调用
     */
    void onPositionSelected(int row);

}
