/*
 * Plain data holder for an anchor point: code, default flag, title, two image URLs and action
 * type.
 */
package com.lib.data.table;

public class AnchorPointInfo {
    //标识
    public String code;
    //对应热区标识
    public int isDefault;
    //标题
    public String title;
    //焦点Url
    public String textFocusUrl;
    //默认Url
    public String textDefaultUrl;
    //actionType
    public String actionType;
}
