/*
 * A clickable film cell in a row that carries link fields from LinkInfo, jump targets and a pixel
 * placement, which getRect turns into an Android Rect.
 */
package com.app.detail.model;

import android.graphics.Rect;

import app.model.AppModels.JumpAppInfo;
import app.model.AppModels.LinkInfo;
import app.daldadex.data.RowDataItem;

import java.util.List;

public class FilmItem extends LinkInfo implements RowDataItem {

    public String title;
    public String imageUrl;
    public String viewType;
    public String extraInfo;
    public String moduleCode;
    public List<JumpAppInfo> jumpInfos;  //可跳转应用

    public DpBounds bounds; //在该行显示的位置
    public int position;    //该电影在这一行的排序位置

    @Override
    public Rect getRect() {
        // With no bounds the cell gets an empty rect at the origin. Bounds with left 100, top 0,
        // width 200 and height 300 give Rect(100, 0, 300, 300).
        if(bounds == null){
            return new Rect(0, 0, 0, 0);
        }else {
            return new Rect(bounds.left, bounds.top, bounds.left + bounds.width, bounds.top + bounds.height);
        }
    }

    @Override
    public String getViewType() {
        return viewType;
    }

}
