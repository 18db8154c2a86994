/*
 * A request step that turns a filter response into a FilterData. isSuccess requires loadToken to
 * succeed before parsing; an exception or a null parse result reports failure, and getOutput hands
 * back the parsed object. The parsed data is also stored under "KEY_RETRIEVAL_SITE" in the session
 * holder, the key that RetrievalRequests.fetchFilters checks before sending a request.
 */
package app.retrieval.request;

import app.request.BaseRequestTask;
import app.log.LogRegistry;
import app.retrieval.model.RetrievalModels;
import app.theme2.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 过滤选项解析请求任务
 */
public class FilterChoicesParser extends BaseRequestTask {
    static final String TAG = "FilterChoicesParser";

    /**
     * This stays null until isSuccess parses successfully. getOutput returns it as whatever type
     * the caller asks for, so a wrong type fails at the caller's assignment.
     */
    protected RetrievalModels.FilterData filterData;

    @Override
    public boolean isSuccess() {
        try {
            // 获取响应信息中的数据
            final String data = params.getMessage();
            if (!loadToken()) {
                return false;
            }
            // 解析过滤数据
            filterData = parseFilters(data);
            return filterData != null;
        } catch (Exception ignore) {
        }
        return false;
    }

    @Override
    public <TResult> TResult getOutput() {
        return (TResult) filterData;
    }

    /**
     * 解析过滤结果
     *
     * @param data 解析的JSON
     */
    private RetrievalModels.FilterData parseFilters(String data) {
        try {
            // 转换成JSON对象
            JSONObject datar = new JSONObject(data);
            // A missing status reads as 0 and passes; only negative values reject the response.
            if (datar.optInt("status") < 0) {
                LogRegistry.getLogger().warn(TAG, "response data error");
                return null;
            }
            // 解析到多参数对象数据节点
            data = datar.optJSONObject("multiParamsObject").optString("multiParamsJson");
            datar = new JSONObject(data);
            final RetrievalModels.FilterData filterData = new RetrievalModels.FilterData();
            // 获取名称
            filterData.name = datar.optString("name");
            // 获取编码
            filterData.code = datar.optString("code");
            // 获取子节点
            JSONArray jsonv = datar.optJSONArray("children");
            // Each top-level child is one filter group. Its code is appended to codes and its
            // option list is put into choices under the same code, so a repeated code appears
            // twice in codes but only its last list survives in choices.
            for (int i = 0; i < jsonv.length(); i++) {
                JSONObject jsona = jsonv.optJSONObject(i);
                // 选项编码
                String code = jsona.optString("code");
                // 编码
                filterData.codes.add(code);
                // 选项值集合
                List<RetrievalModels.FilterData.FilterOption> filterOptions = new ArrayList<>();
                // 解析选项值
                JSONArray jsona_ = jsona.optJSONArray("children");
                for (int j = 0; j < jsona_.length(); j++) {
                    JSONObject jsonObject = jsona_.optJSONObject(j);
                    RetrievalModels.FilterData.FilterOption filterOption =
                            new RetrievalModels.FilterData.FilterOption();
                    // 编码
                    filterOption.code = jsonObject.optString("code");
                    // 名称
                    if (code.equals("tag") && "all".equals(filterOption.code)) {
                        filterOption.name = jsonObject.optString("name") + "类型";

                    } else if (code.equals("area") && "all".equals(filterOption.code)) {
                        filterOption.name = jsonObject.optString("name") + "地区";

                    } else if (code.equals("year") && "all".equals(filterOption.code)) {
                        filterOption.name = jsonObject.optString("name") + "年代";

                    } else {
                        filterOption.name = jsonObject.optString("name");
                    }
                    // 选项值集合
                    filterOptions.add(filterOption);
                }
                // 装载到选型集合
                filterData.choices.put(code, filterOptions);
            }
            // 保存过滤选择数据
            StorageUtils.putInHolder(session, "KEY_RETRIEVAL_SITE", filterData);
            return filterData;

        } catch (Exception e) {
            LogRegistry.getLogger().warn(TAG, e.getMessage());
        }
        return null;
    }
}
