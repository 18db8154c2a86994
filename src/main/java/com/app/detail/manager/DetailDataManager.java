/*
 * Process-wide holder for the detail page's state: the activity, the focus layout, the event
 * listener, the parsed sid and content type, and the loaded DetailInfo. Callers parse the launch
 * Uri first; once the info arrives, setDetailInfo replaces sid and content type with the server's
 * values. Events from detail views go out through sendEvent to the registered page listener,
 * tagged with PAGE_ID_DETAIL. buildSimilarRows turns the cached recommendation result into a
 * header row followed by rows of six films.
 */
package com.app.detail.manager;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.drawable.ResourceManager;
import app.theme2.CollectionUtil;
import app.theme2.StorageUtils;

import com.app.detail.model.DetailInfo;
import com.app.detail.model.DetailModuleData;
import com.app.detail.util.DetailUtils;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.trans.event.http.Result;
import com.lib.trans.page.bus.BasePageManager;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页数据
 */
public class DetailDataManager {

    private static final String TAG = "DetailDataManager";

    /**
     * Created lazily by getInstance and dropped by release.
     */
    private static DetailDataManager instance;
    public static final int PAGE_ID_HOME = 1000;
    public static final int PAGE_ID_DETAIL = 1001;

    public boolean enabled = true;

    public Uri uri;
    public String sid;
    public String contentType;  //内容类型
    private Activity activity;
    private FocusManagerLayout focusManagerLayout;
    private DetailInfo detailInfo;  //详情页面的内容
    private BasePageManager.EventListener pageListener;

    private DetailDataManager() {
    }

    /**
     * Creation is double-checked under the class lock, so concurrent first calls share one
     * instance.
     */
    public static DetailDataManager getInstance() {
        if (instance == null) {
            synchronized (DetailDataManager.class) {
                if (instance == null) {
                    instance = new DetailDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the current instance's fields before dropping it, so the next getInstance builds a
     * new one. uri and enabled are not reset, but they go away with the instance.
     */
    public static void release() {
        if (instance != null) {
            instance.reset();
        }
        instance = null;
    }

    private void reset() {
        activity = null;
        contentType = "";
        sid = "";
        detailInfo = null;
        focusManagerLayout = null;
        pageListener = null;
    }

    public void setActivity(Activity myActivity) {
        activity = myActivity;
    }

    /**
     * Prefers the content type from the loaded info over the one parsed from the Uri.
     */
    public String getContentType() {
        if (detailInfo != null) {
            //使用返回的contentType
            return detailInfo.contentType;
        }
        return contentType;
    }

    public Activity getActivity() {
        return activity;
    }

    public FocusManagerLayout getFocusManagerLayout() {
        return focusManagerLayout;
    }

    public View getFocusedView() {
        // Returns null when no focus layout has been set.
        return null == focusManagerLayout ? null : focusManagerLayout.getFocusedView();
    }

    public DetailInfo getDetailInfo() {
        return detailInfo;
    }

    public String getSid() {
        return sid;
    }

    public void setFocusManagerLayout(FocusManagerLayout mFocusManagerLayout) {
        focusManagerLayout = mFocusManagerLayout;
    }

    public void setFocusedView(View focusedView) {
        // A null view or a missing layout is ignored instead of forwarded.
        if (focusedView != null
                && focusManagerLayout != null) {
            focusManagerLayout.setFocusedView(focusedView, 0);
        }
    }

    public void setDetailInfo(DetailInfo detailInfo) {
        this.detailInfo = detailInfo;
        // A null info leaves the previous sid and content type in place.
        if (this.detailInfo != null) {
            if (!TextUtils.equals(sid, this.detailInfo.sid))
                sid = this.detailInfo.sid;
            //使用返回的contentType
            contentType = this.detailInfo.contentType;
        }
    }

    public void parseUri(Uri uri) {
        this.uri = uri;
        // When the sid parameter is empty, sid falls back to the linkValue parameter.
        sid = uri.getQueryParameter("sid");
        if (TextUtils.isEmpty(sid))
            sid = uri.getQueryParameter("linkValue");    //为链接类型，尝试获取SID
        // The pipe is escaped because split takes a regex. For "abc|def" only "abc" is kept, and a
        // value without a pipe is unchanged.
        String[] sids = sid.split("\\|");//获取Sid
        if(sids.length>1){
            sid = sids[0];
        }
        contentType = uri.getQueryParameter("contentType");
    }

    public void sendEvent(int what, Object obj) {
        // With no listener registered, the event is dropped.
        if (null != pageListener) {
            pageListener.onEvent(PAGE_ID_DETAIL, what, obj);
        }
    }

    /**
     * 设置页面事件监听
     */
    public void setPageListener(BasePageManager.EventListener pageListener) {
        this.pageListener = pageListener;
    }


    /**
     * 构建相似推荐数据
     */
    public List<DetailModuleData> buildSimilarRows() {
        // Returns null, not an empty list, when no detail info is loaded.
        if (null == detailInfo) {
            return null;
        }

        List<DetailModuleData> rowList = new ArrayList<>();

        // 从缓存中取数据
        Result<List<DetailModuleData>> detailRcmdListResult = (Result<List<DetailModuleData>>) StorageUtils.takeCached("key_memory_detail_recommend_info");
        // Rows are built only for a valid response whose first element has films; otherwise the
        // list stays empty.
        if (isValidResponse(detailRcmdListResult) && !CollectionUtil.isListEmpty(detailRcmdListResult.data.get(0).films)) {
            //所有电影
            DetailUtils.logWarn( "DetailDataManager","doRcmdListData");
            DetailModuleData rcmdData = detailRcmdListResult.data.get(0);

            DetailModuleData recommend = new DetailModuleData();
            // Header row of view type 500, titled with the similar-content string.
            recommend.setRowViewType(500);
            recommend.title = ResourceManager.getInstance().getString(R.string.detail_similar);
            rowList.add(recommend);

            //每行显示6个，从rcmdData中取
            int remainder = rcmdData.films.size() % 6;     //不够一行
            int rowCount = rcmdData.films.size() / 6;      //显示的行数
            int left = 0;       //取数的起始点

            for (int i = 0; i < rowCount; i++) {
                int right = left + 6;
                DetailUtils.logWarn( "DetailDataManager",String.format("data size:%d range:%d-%d", rcmdData.filmCount, left, right));
                // A full row is added, and left advanced, only while its end stays within
                // filmCount.
                if (right <= rcmdData.filmCount) {
                    DetailModuleData detailData = new DetailModuleData();
                    detailData.setRowViewType(300);
                    detailData.title = rcmdData.title;
                    detailData.hasMore = true;
                    detailData.tag = rcmdData.tag;
                    // Full rows get codes by loop index, so _0 and _1 in the 14-film example.
                    detailData.code = "lp_p_similar_" + i;
                    // subList returns a view backed by the cached film list, not a copy.
                    detailData.films = rcmdData.films.subList(left, right);
                    rowList.add(detailData);
                    left = right;
                }
            }

            //不够一行的单独补充一行
            if (remainder != 0) {
                DetailModuleData detailData = new DetailModuleData();
                detailData.setRowViewType(300);
                detailData.title = rcmdData.title;
                detailData.hasMore = true;
                detailData.tag = rcmdData.tag;
                // The code uses the list size, which counts the header row, so in the 14-film
                // example the leftover row gets _3.
                detailData.code = "lp_p_similar_" + rowList.size();
                detailData.films = rcmdData.films.subList(left, rcmdData.films.size());
                rowList.add(detailData);
                DetailUtils.logWarn("DetailDataManager",String.format("data size:%d range:%d-%d", rcmdData.filmCount, left,rcmdData.films.size()));
            }
        }
        return rowList;
    }

    private boolean isValidResponse(Result<List<DetailModuleData>> share) {
        // A response is valid when it is non-null, has code 200 and has non-empty data.
        return share != null && 200 == share.code && !CollectionUtil.isListEmpty(share.data);
    }
}
