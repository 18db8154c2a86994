/*
 * Inner payload of EXHomeTableInfo: page metadata, an optional theme and the list of row elements.
 */
package com.lib.data.table;

import java.util.List;

public class EXInnerData {
    public int version; // 版本
    public String title; // 标题
    public String licenseUrl; //授权证书
    public String tipsImgUrl; // 开机Logo
    public String code;
    public int windowHighLowRuleFlag;
    public EXHomeThemeData theme; //第三层主题定制
    public List<EXRecommendRowInfo> elements;
}
