/*
 * Layout sizes for the subject page, scaled by DimenUtil once when the class loads, except
 * PANEL_WIDTH, plus the memory key for cached page data.
 */
package com.app.sub.util;

import app.ui.theme.DimenUtil;

/**
 * 专题页面布局配置
 */
public class SubjectLayoutConfig {
    public static int POSTER_WIDTH = DimenUtil.scale(246);
    public static int ITEM_SPACING = DimenUtil.scale(36);

    public static int EDGE_LEFT_LENGTH = DimenUtil.scale(132);
    public static int EDGE_RIGHT_LENGTH = DimenUtil.scale(118);

    public static final int PANEL_WIDTH = 400;

    public static final int TITLE_HEIGHT = DimenUtil.scale(50);

    public static final String PAGE_DATA_KEY = "subject_detail_page_data";
}
