package com.lib.data.table;

import java.util.List;

/**
 * One row: its layout, plus its content grouped into sign groups.
 */
public class EXRecommendRowInfo {
    public int viewType; // ViewType 类型
    public String title; // 标题
    public String code; // 元素ID
    public String dataType; // 数据类型
    public int showTitle; //标题开关
    public ExRowLayout layout; // Layout
    public List<EXSignGroupsInfo> signGroups; // SignGroups
    public AnchorPointInfo anchorPoint;
}
