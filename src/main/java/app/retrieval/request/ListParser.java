/*
 * A request step that turns a retrieval list response into a ListResult of RouterEntry items plus
 * paging info. isSuccess needs HTTP code 200, a non-empty body and a successful loadToken before
 * it parses, and any exception reports failure. Each parsed page is also cached by its currentPage
 * number in a map stored under "KEY_RETRIEVAL_PROG", which RetrievalRequests.fetchList reads to
 * answer repeat requests without the network.
 */
package app.retrieval.request;

import android.text.TextUtils;

import app.request.BaseRequestTask;
import app.model.AppModels.RouterEntry;
import app.model.AppModels.TaskInfo;
import app.retrieval.model.RetrievalModels;
import app.theme2.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表解析请求任务
 */
public class ListParser extends BaseRequestTask {
    protected RetrievalModels.ListResult result;

    @Override
    public boolean isSuccess() {
        try {
            // 判断状态是否正常
            if (params.getCode() == 200 && !TextUtils.isEmpty(params.getMessage())) {
                if (!loadToken()) {
                    return false;
                }
                // 解析列表
                result = parseList(params.getMessage());
                // Returns false when parseList gives null for a negative code, so the output
                // is never null on success.
                return result != null;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    @Override
    public <TResult> TResult getOutput() {
        return (TResult) result;
    }

    /**
     * 解析列表数据
     *
     * @param data 解析的JSON
     * @return 返回列表结果
     */
    private RetrievalModels.ListResult parseList(String data) throws JSONException {
        JSONObject datar = new JSONObject(data);
        // A negative code rejects the response; a missing code reads as 0 and is accepted.
        if (datar.optInt("code") < 0) {
            return null;
        }
        // Only the first element of the data array is used. A missing array throws, which
        // isSuccess turns into false.
        datar = datar.optJSONArray("data").optJSONObject(0);
        // 解析到项集合
        ArrayList<RouterEntry> items = parseItems(datar.optJSONArray("items"));
        RetrievalModels.ListResult result = new RetrievalModels.ListResult();
        result.items = items;
        // 当前页
        int page = datar.optInt("currentPage");
        TaskInfo pageInfo = new TaskInfo();
        // 数量
        pageInfo.progress = datar.optInt("count");
        // 分页数量
        pageInfo.total = datar.optInt("pageCount");
        pageInfo.url = "";
        pageInfo.path = "";
        result.pageInfo = pageInfo;
        @SuppressWarnings("unchecked")
        Map<Integer, RetrievalModels.ListResult> progs =
                StorageUtils.getTyped(session, "KEY_RETRIEVAL_PROG", Map.class);
        // The page map is created and stored on first use, then updated in place, so later pages
        // land in the same map and a page number seen again replaces its earlier entry.
        if (progs == null) {
            progs = new HashMap<>();
            StorageUtils.putInHolder(session, "KEY_RETRIEVAL_PROG", progs);
        }
        progs.put(page, result);
        return result;
    }

    /**
     * 解析选项
     *
     * @param datar 解析的JSON
     * @return 返回路由项
     */
    private ArrayList<RouterEntry> parseItems(JSONArray datar) {
        final ArrayList<RouterEntry> items = new ArrayList<>();
        // A missing items array gives an empty list, not a failure.
        if (datar == null) {
            return items;
        }
        // An exception partway through the loop keeps the entries parsed so far, so a partial list
        // can still be returned as success.
        try {
            for (int i = 0; i < datar.length(); i++) {
                JSONObject jsonObject = datar.optJSONObject(i);
                RouterEntry routerEntry = new RouterEntry();
                // 标题
                routerEntry.title = jsonObject.optString("title");
                // 图片
                routerEntry.imgUrl = jsonObject.optString("imgUrl");
                // 播放ID
                routerEntry.sid = jsonObject.optString("sid");
                // 连接类型
                routerEntry.linkType = jsonObject.optInt("linkType");
                // 连接数值
                routerEntry.linkValue = jsonObject.optString("linkValue");
                // 评分
                routerEntry.score = jsonObject.optString("score");
                // 内容类型
                routerEntry.contentType = jsonObject.optString("contentType");
                // 添加路由条目
                items.add(routerEntry);
            }
        } catch (Exception ignore) {
        }
        return items;
    }
}
