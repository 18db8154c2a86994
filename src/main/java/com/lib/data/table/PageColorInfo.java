/*
 * Holds a page's list of color bands. clone gives the copy a new list of cloned items, so either
 * list can change alone. equals compares the lists item by item, in order, through
 * PageItemColorInfo.equals.
 */
package com.lib.data.table;

import java.util.ArrayList;

public class PageColorInfo implements Cloneable {

    public ArrayList<PageItemColorInfo> pageItemColorInfoList;

    public PageColorInfo() {
        pageItemColorInfoList = new ArrayList<PageItemColorInfo>();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        PageColorInfo temp = (PageColorInfo) super.clone();
        temp.pageItemColorInfoList = new ArrayList<PageItemColorInfo>();
        for (int i = 0; i < pageItemColorInfoList.size(); i++) {
            PageItemColorInfo pageItemColorInfo = (PageItemColorInfo) pageItemColorInfoList.get(i).clone();
            temp.pageItemColorInfoList.add(pageItemColorInfo);
        }
        return temp;
    }

    @Override
    public boolean equals(Object obj) {
        return this.pageItemColorInfoList.equals(((PageColorInfo) obj).pageItemColorInfoList);
    }
}
