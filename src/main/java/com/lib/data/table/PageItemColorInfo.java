/*
 * One color band with top and bottom bounds. equals needs a non-empty color plus matching color,
 * top and bottom, so an item with a null or empty color equals nothing, not even itself.
 */
package com.lib.data.table;

import android.text.TextUtils;

public class PageItemColorInfo implements Cloneable {
    public String color;
    public int top;
    public int bottom;


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {

        if (TextUtils.isEmpty(this.color)) {
            return false;
        }
        return this.color.equals(((PageItemColorInfo) obj).color) && this.top == ((PageItemColorInfo) obj).top
                && this.bottom == ((PageItemColorInfo) obj).bottom;
    }

}
