/*
 * Parses a letter-search answer with ChineseWordsTask's word-search parsing and, when that yields
 * a result, also stores it in the holder.
 */
package com.app.search.search.parser;

import app.theme2.StorageUtils;

import com.app.search.search.model.SearchConstants;

/**
 * 首字查询搜索结果: the answer by letters has the shape of the search by word and gives the same
 * result, which the page also keeps under the key requestPinyinResult reads.
 */
public class SearchResultParser extends ChineseWordsTask {

    public SearchResultParser(String keyword) {
        super(keyword);
    }

    @Override
    public SearchConstants.SearchResult parseJson(String rootNode) {
        SearchConstants.SearchResult result = super.parseJson(rootNode);
        // A null parse stores nothing, so whatever was kept under that key stays.
        if (result != null) {
            StorageUtils.putInHolder(session, "KEY_SEARCH_RESULT", result);
        }
        return result;
    }
}
