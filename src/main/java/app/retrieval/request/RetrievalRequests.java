/*
 * Starts the two retrieval requests against the "vod" server, answering from the page cache when
 * it already holds the data. A cache hit calls feedback.onFeedback(-1, "success", true, result)
 * straight away. A miss sends a GET whose FilterChoicesParser or ListParser step parses the
 * response and fills that same cache for the next call.
 */
package app.retrieval.request;

import android.content.Context;

import app.device.DeviceInfo;
import app.request.HttpRequests;
import app.page.PageCache;
import app.retrieval.model.RetrievalModels;
import app.theme2.ServerUrls;
import app.theme2.StorageUtils;
import app.theme2.UrlBuilder;

import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Step;
import com.star.android.AppApplication;
import com.star.tv.R;

import java.util.Map;

/**
 * 检索请求
 */
public class RetrievalRequests extends HttpRequests {
    /**
     * 获得过滤
     *
     * @param feedback  执行反馈
     * @param referp    请求路径
     * @param urlp      地址参数
     * @param pageCache 页面缓存
     */
    public static void fetchFilters(EventParams.EventFeedback feedback, String referp,
                                    String urlp, PageCache pageCache) {
        // 判断过滤选项数据是否已经加载
        RetrievalModels.FilterData result = StorageUtils.getTyped(pageCache, "KEY_RETRIEVAL_SITE",
                RetrievalModels.FilterData.class);
        // Once filters are stored, every later call returns them without a request, whatever
        // referp and urlp are.
        if (result != null) {
            feedback.onFeedback(-1, "success", true, result);
            return;
        }
        // The URL is the vod server base, then the path in referp, then "?" and the prepared query
        // string urlp.
        final String url = String.format("%s%s?%s", ServerUrls.getServerUrl("vod"), referp, urlp);
        getRequest(url, feedback, new Step[]{new FilterChoicesParser()});
    }

    /**
     * 获得列表
     *
     * @param feedback  执行反馈
     * @param context   处理上下文
     * @param type      内容类型
     * @param code      编码标识
     * @param page      页码
     * @param fee       付费标识
     * @param pageCache 页面缓存
     */
    public static void fetchList(EventParams.EventFeedback feedback, Context context, String type,
                                 String code, int page, boolean fee, PageCache pageCache) {
        // 判断该当前页数据是否存在
        @SuppressWarnings("unchecked")
        Map<Integer, RetrievalModels.ListResult> progs =
                StorageUtils.getTyped(pageCache, "KEY_RETRIEVAL_PROG", Map.class);
        // The lookup uses the page number alone, so type and code play no part in a cache hit.
        if (progs != null) {
            RetrievalModels.ListResult result = progs.get(page);
            if (result != null) {
                feedback.onFeedback(-1, "success", true, result);
                return;
            }
        }
        final ListParser parser = new ListParser();
        String url = UrlBuilder.buildUrl(ServerUrls.getServerUrl("vod") + context.getString(R.string.vod_retrieval_list),
                new UrlBuilder().addParam("contentType", type)
                        .addParam("pageSize", 50)
                        .addParam("pageIndex", page + code)
                        .addParam("version", DeviceInfo.getVersionName(AppApplication.instance)));
        getRequest(url, feedback, new Step[]{parser});
    }
}
