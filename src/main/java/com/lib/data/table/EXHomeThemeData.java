/*
 * Home page theme from the server: a background image, how far focused tab menus extend, tab
 * colors, and a list of background gradient properties.
 */
package com.lib.data.table;

import java.util.List;

public class EXHomeThemeData {
    public String pageBackGroundUrl; // 页面背景url
    public int secondItemExtensionHeight; //获得焦点的二级菜单延长高度
    public int thirdItemExtensionHeight; // 获得焦点的三级菜单延长高度
    public String tabFocusBackGroundColor; //获得焦点的二级/三级菜单背景色
    public String tabSelectBackGroundColor; //选中的三级菜单背景色
    public String tabTextColor; //未被选中文字的通用颜色
    public String tabTextFocusColor; //获得焦点/选中的文字的通用颜色
    public List<EXPageBackGroundColorProp> pxpageBackGroundColorProp; //背景渐变色属性

}
