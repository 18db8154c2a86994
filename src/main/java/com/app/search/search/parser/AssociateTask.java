/*
 * Parses the association-word response into an AssociateResult and keeps it as the task output.
 * isSuccess runs parseJson on the response message and stores the return value in the result
 * field, which getOutput hands back cast to the caller's type. A completed parse is also put in
 * the session holder under KEY_ASSOCIATE_RESULT, the key that SearchRequests.requestAssociate
 * checks before sending the request again.
 */
package com.app.search.search.parser;

import android.text.TextUtils;

import app.request.BaseRequestTask;
import app.log.LogRegistry;
import app.theme2.StorageUtils;

import com.app.search.search.model.SearchConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关联词搜索
 */
public class AssociateTask extends BaseRequestTask {
    SearchConstants.AssociateResult result;

    /**
     * A null from parseJson still returns true. False needs an exception that escapes parseJson,
     * whose body catches its own exceptions after the empty check.
     */
    @Override
    public boolean isSuccess() {
        try {
            result = parseJson(params.getMessage());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public <TResult> TResult getOutput() {
        // Unchecked cast: the caller must expect AssociateResult or a supertype, or a
        // ClassCastException appears at the call site.
        return (TResult) result;
    }

    /**
     * 解析联想词搜索返回数据
     */
    public SearchConstants.AssociateResult parseJson(String rootNode) {
        if (TextUtils.isEmpty(rootNode)) {
            LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0002, is parser root null");
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(rootNode);
            int status = jsonObject.optInt("status");
            // The checks run in order (status in the body, page token, data object), and the first
            // failure logs and returns null before anything is cached.
            if (status != 200) {
                LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0002, is parser status != 200");
                return null;
            }
            // 判断是否获取到PageToken
            if (!loadToken()) {
                LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0006, associate is hasPageToken false");
                return null;
            }
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0002, is parser data null");
                return null;
            }
            SearchConstants.AssociateResult result = new SearchConstants.AssociateResult();

            String searchKey = data.optString("searchKey");
            result.searchKey = searchKey;

            List<SearchConstants.AssociateResult.AssociateItem> itemList = new ArrayList<>();

            JSONArray results = data.optJSONArray("results");
            // A missing or empty results array is logged but not fatal: the result is still
            // returned and cached with an empty list.
            if (results == null || results.length() <= 0) {
                LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0002, is parser results null");
            } else {
                for (int i = 0; i < results.length(); i++) {
                    JSONObject optJSONObject = results.optJSONObject(i);
                    SearchConstants.AssociateResult.AssociateItem vo = new SearchConstants.AssociateResult.AssociateItem();
                    // A non-object entry makes optJSONObject return null and this line throw. The
                    // catch below then returns the result field, which holds the earlier value
                    // (null on a first call), not the partial list.
                    vo.title = optJSONObject.optString("title");
                    vo.highLight = optJSONObject.optString("highLight");
                    itemList.add(vo);
                }
            }
            result.results = itemList;
            //缓存到内存
            StorageUtils.putInHolder(session, "KEY_ASSOCIATE_RESULT", result);
            return result;
        } catch (Exception e) {
            return result;
        }
    }
}
