/*
 * One row group on the detail page, holding header text plus its films, which the row pool reads
 * through getRowDataList.
 */
package com.app.detail.model;

import java.util.List;

import app.daldadex.data.RowDataGroup;
import app.daldadex.data.RowDataItem;

public class DetailModuleData implements RowDataGroup {

    public String title; //标题
    public String tag;
    public String code;
    public String subTitle;
    public int filmCount;
    public boolean hasMore;
    public List<FilmItem> films;

    /**
     * Stored only for the pool to set and read back; stays 0 until setRowViewType is called.
     */
    private int rowViewType;

    @Override
    public List<? extends RowDataItem> getRowDataList() {
        return films;
    }

    @Override
    public int getRowViewType() {
        return rowViewType;
    }

    @Override
    public void setRowViewType(int rowViewType) {
        this.rowViewType = rowViewType;
    }
}
