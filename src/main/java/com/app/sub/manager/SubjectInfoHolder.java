/*
 * Process-wide holder that links the selection listener to the info text view and entry list, so a
 * list selection can update the text shown above it; the view manager registers the view and the
 * page manager releases the holder on destroy.
 */
package com.app.sub.manager;

import app.model.AppModels;

import com.app.sub.view.SubjectInfoTextView;
import com.telvino.lib.uisdk.widget.AdapterView;

import java.util.ArrayList;

/**
 * 专题信息持有者
 * 管理信息文本视图和数据列表
 */
public class SubjectInfoHolder {
    private static SubjectInfoHolder instance = null;

    // 信息视图
    SubjectInfoTextView infoView;

    // 数据列表
    ArrayList<AppModels.RouterEntry> dataList;

    // 选择监听器
    private AdapterView.OnItemSelectedListener itemSelectedListener = new ItemSelectedListener(this);

    /**
     * 释放实例
     */
    public static void release() {
        if (instance != null) {
            instance.clearReferences();
        }
        // Dropping the instance means the next getInstance builds a new holder with a new
        // listener, so listeners handed out earlier keep pointing at the cleared old holder.
        instance = null;
    }

    /**
     * 清理引用
     */
    private void clearReferences() {
        infoView = null;
        dataList = null;
    }

    /**
     * 获取单例实例
     */
    public static SubjectInfoHolder getInstance() {
        if (instance == null) {
            synchronized (SubjectInfoHolder.class) {
                if (instance == null) {
                    instance = new SubjectInfoHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 获取选择监听器
     */
    public AdapterView.OnItemSelectedListener getItemSelectedListener() {
        return itemSelectedListener;
    }

    /**
     * 设置数据列表
     */
    public void setDataList(Object obj) {
        // Any other type is ignored and the previous list stays.
        if (obj instanceof ArrayList) {
            dataList = (ArrayList<AppModels.RouterEntry>) obj;
        }
    }

    /**
     * 设置信息视图
     */
    public void setInfoView(SubjectInfoTextView view) {
        this.infoView = view;
    }
}
