package com.lib.data.table;

/**
 * Outer wrapper of a page payload. The rows sit under data.elements.
 */
public class EXHomeTableInfo {
    public int status; // 状态
    public String cacheDate; // 缓存时间
    public EXInnerData data; // 第二层数据
}
