/*
 * Runs the filter page's widgets: a head of filter rows above a six-column results grid, a title
 * bar and a tip bar with the result count, a progress bar and a no-result view. setData is first
 * called with the filter definitions, which set up the selection list and the query string. It is
 * then called with each result page, which creates the head and grid once and refreshes the counts
 * on later calls. Selection changes and scrolling send FilterQuery events to the page manager's
 * listener. The selection, the clicked item, the scroll offsets and the head focus are written to
 * and read back from the state bundle.
 */
package com.app.search.filter.manager;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.drawable.ResourceManager;
import app.model.AppModels;
import app.retrieval.model.RetrievalModels;
import app.ui.theme.DimenUtil;

import com.app.search.filter.view.FilterGridView;
import com.app.search.filter.view.FilterHeadLinearLayout;
import com.app.search.filter.view.FilterHeadWidget;
import com.app.search.filter.view.LongVideoAdapter;
import com.telvino.lib.uisdk.widget.AbsListView;
import com.telvino.lib.uisdk.widget.FocusGridView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.lib.baseView.BasicTokenViewManager;
import com.lib.baseView.widget.CommonErrorView;
import com.lib.baseView.widget.ProgressBar;
import com.lib.router.AppRouterUtil;
import com.lib.view.widget.scroll.ImageScrollListener;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;

public class FilterViewManager extends BasicTokenViewManager {

    /**
     * MSG_NOTIFY_DATA shares its value with MSG_DATA_CHANGED; it is the event that asks the page
     * to load a query.
     */
    public static final int MSG_DATA_CHANGED =1;
    public static final int MSG_LOAD_ERROR =2;


    public static final int MSG_NOTIFY_DATA =1;

    ProgressBar progressBar;
    private FocusRelativeLayout noResultLayout;

    static final String HEAD_SELECTED_POSITIONS_KEY="KEY_HEAD_SELECTED_POSITIONS";
    static final String HEAD_FOCUS_POSITIONS_KEY="KEY_HEAD_FOCUS_POSITIONS";
    static final String BODY_CLICK_POSITION_KEY="KEY_BODY_CLICK_POSITION";
    static final String SCROLL_Y_KEY="KEY_SCROLL_Y";
    static final String HEAD_SCROLLX_PARAM_KEY ="KEY_HEAD_SCROLLX_PARAM";
    static final String HEAD_SCROLLY_PARAM_KEY="KEY_HEAD_SCROLLY_PARAM";


    FocusManagerLayout focusManager;
    FilterGridView gridView;
    View titleViews; //筛选页作品总数
    View tipViews; //提示条

    TextView tipTitle;
    private TextView tipResult;

    FilterHeadWidget headWidget;
    private TextView resultNum;
    LongVideoAdapter gridAdapter;
    /**
     * True from onRevertBundle until updateGrid first builds the adapter. While set, the saved
     * selections are kept and the grid scrolls back to the clicked item.
     */
    boolean restoring =false;
    /**
     * Y offset of the last clicked item, used as the top offset when scrolling back to it.
     */
    int scrollY=0;
    private int totalCount;
    String queryString="";

    private RetrievalModels.FilterData filterData;
    /**
     * Holds one option index per filter row, in the order of filterData.codes; 0 is each row's
     * first option.
     */
    List<Integer> selectedPositions=new ArrayList<>();
    private int[] focusPositions=null;

    private ArrayList<Integer> scrollXParams=null;
    private ArrayList<Integer> scrollYParams=null;

    private final FilterGridView.OnHeadVisibleChangedListener headVisibleListener =new HeadVisibleListener(this);

    /**
     * Adapter position of the last clicked item, not counting header rows; -1 until an item is
     * clicked.
     */
    int clickPosition=-1;

    @Override
    public void bindView(View view) {
        super.bindView(view);

        focusManager=(FocusManagerLayout)view;
        focusManager.setFocusSearchPreFocusFirst(false);

        setupGridView();

        titleViews=view.findViewById(R.id.filter_title_views);
        tipViews=view.findViewById(R.id.filter_tip_views);

        tipTitle=(TextView)tipViews.findViewById(R.id.filter_tip_title);
        tipResult=(TextView)tipViews.findViewById(R.id.filter_tip_result);
        tipResult.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.filter_numbers_bg_small));
        resultNum=(TextView)titleViews.findViewById(R.id.filter_result_num);
        resultNum.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.filter_numbers_bg_small));

        progressBar=(ProgressBar)view.findViewById(R.id.progressbar);
        noResultLayout=(FocusRelativeLayout) view.findViewById(R.id.filter_search_no_result_layout);
        CommonErrorView ev= (CommonErrorView) view.findViewById(R.id.filter_search_no_error_view);
        ev.setData(2, ResourceManager.getInstance().getString(R.string.filter_search_no_content), null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int key;
        // Only key-down events are handled. Up and down always go to the grid's head handling, and
        // every other case returns false.
        if(event.getAction()==KeyEvent.ACTION_DOWN){
            key=event.getKeyCode();
            if(key==KeyEvent.KEYCODE_DPAD_UP) { //向上
              return gridView.handleHeadKey(key);
            }else if(key==KeyEvent.KEYCODE_DPAD_DOWN){ //向下
               return gridView.handleHeadKey(key);
            }else if(key==KeyEvent.KEYCODE_BACK){
                // Back is consumed only while the head exists and its focus is off the first row.
                // The grid returns to the top and focus moves to the first row. When resetToTop
                // returns true, that focus move is deferred to a posted task.
                if(headWidget!=null && !headWidget.isOnFirstRow()){
                    if(gridView.resetToTop()){
                        gridView.post(new FocusFirstRowTask(this));
                    }else{
                        focusManager.setFocusedView(headWidget.getFirstRowFocusView(), View.FOCUS_DOWN);
                    }

                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public <T> void handleMessage(int what, T obj) {
        super.handleMessage(what, obj);

        if(what==MSG_DATA_CHANGED){
            gridAdapter.notifyDataSetChanged();
        }else if(what==MSG_LOAD_ERROR){
            progressBar.setVisibility(View.INVISIBLE);
            noResultLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public <T> void onRevertBundle(T params) {
        super.onRevertBundle(params);

        this.restoring=true;
        Bundle savedState=(Bundle) params;
        // Bundle getters return null for missing list and array keys. initSelections keeps this
        // list as it is while restoring.
        selectedPositions=savedState.getIntegerArrayList(HEAD_SELECTED_POSITIONS_KEY);
        clickPosition=savedState.getInt(BODY_CLICK_POSITION_KEY);
        scrollY=savedState.getInt(SCROLL_Y_KEY,0);
        focusPositions=savedState.getIntArray(HEAD_FOCUS_POSITIONS_KEY);

        // Cleared first so values from an earlier restore are not reused when the bundle has no
        // head scroll entries.
        scrollXParams=null;
        scrollYParams=null;
        if(savedState.containsKey(HEAD_SCROLLX_PARAM_KEY)){
            scrollXParams=savedState.getIntegerArrayList(HEAD_SCROLLX_PARAM_KEY);
            scrollYParams=savedState.getIntegerArrayList(HEAD_SCROLLY_PARAM_KEY);
        }

    }


    @Override
    public <T> void onSaveBundle(T params) {
        super.onSaveBundle(params);

        Bundle savedState=(Bundle) params;
        // selectedPositions must be an ArrayList at runtime for this cast; the list set by
        // HeadSelectionListener comes from the head widget.
        savedState.putIntegerArrayList(HEAD_SELECTED_POSITIONS_KEY, (ArrayList)selectedPositions);
        savedState.putInt(BODY_CLICK_POSITION_KEY,clickPosition);
        savedState.putInt(SCROLL_Y_KEY,scrollY);
        // Head focus and scroll exist only after the first result page has built the head widget.
        if(headWidget!=null){
            savedState.putIntArray(HEAD_FOCUS_POSITIONS_KEY,headWidget.getFocusPosition());
            this.saveHeadScroll(savedState);
        }


    }

    @Override
    public <T> void setData(T obj) {
        // Filter definitions arrive before any results. Each later ListResult updates the counts,
        // then the head, then the grid, so the head widget exists before updateGrid adds it to the
        // grid.
        if(obj!=null && obj instanceof RetrievalModels.FilterData){ //第一次初始化数据
            this.filterData=(RetrievalModels.FilterData) obj;
            initSelections();
            buildQueryString();
        }else if(obj instanceof RetrievalModels.ListResult){ //查询数据
            progressBar.setVisibility(View.INVISIBLE);
            //更新totalCount
            totalCount=0;
            // The total is read from pageInfo.progress and stays 0 when pageInfo is null.
            AppModels.TaskInfo taskInfo=((RetrievalModels.ListResult) obj).pageInfo;
            if(taskInfo!=null){
                totalCount=taskInfo.progress;
            }

            boolean isAllDefault=isAllDefault();
            //将总数更新到头部和尾部
            updateResultCount(isAllDefault);

            updateHeadWidget(isAllDefault);

            //创建grid的adapter
            updateGrid();
        }
    }

    private void updateGrid() {
        // The adapter is created once, sized by totalCount with PAGE_SIZE items per page. Later
        // results only update its count.
        if(gridAdapter==null){
            //将头先添加进去
            gridView.addHeadView(headWidget);

            gridAdapter=new LongVideoAdapter(totalCount, FilterPageManager.PAGE_SIZE,pageToken);
            gridView.setAdapter(gridAdapter);

            if(restoring){
                this.tipViews.setVisibility(View.VISIBLE);
                // The larger bottom padding applies only for 7 to 12 results, which is two rows of
                // the six-column grid. For example, 10 results give 84 scaled, while 13 or 6 give
                // 40.
                if(totalCount>6 && totalCount<=12)
                    this.gridView.setPadding(DimenUtil.scale(132),0,DimenUtil.scale(132),DimenUtil.scale(84));
                else
                    this.gridView.setPadding(DimenUtil.scale(132),0,DimenUtil.scale(132),DimenUtil.scale(40));

                // Scrolls back to the saved item, shifted past the header rows. A delayed task
                // then focuses it and turns first-focus search back on.
                gridView.setSelectionFromTop(this.clickPosition+gridView.getHeaderViewsCount(),this.scrollY);
                gridView.postDelayed(new FocusSelectedTask(this),100);
                restoring =false;
            }
        }else{
            gridAdapter.setCount(totalCount);
            if(totalCount>6 && totalCount<=12)
                this.gridView.setPadding(DimenUtil.scale(132),0,DimenUtil.scale(132),DimenUtil.scale(84));
            else
                this.gridView.setPadding(DimenUtil.scale(132),0,DimenUtil.scale(132),DimenUtil.scale(40));

            gridAdapter.notifyDataSetChanged();
            // If the head held focus while the grid refreshed, focus is set again on the grid's
            // focused view.
            if(headWidget.hasFocus()){
                View view= gridView.getFocusedView();
                focusManager.setFocusedView(view,0);
            }
        }
    }

    private void setupGridView() {
        int vs=DimenUtil.scale(36);
        int hs=DimenUtil.scale(36);
        int hvs=DimenUtil.scale(60);

        gridView=(FilterGridView) focusManager.findViewById(R.id.filter_grid_view);
        gridView.setStretchMode(FocusGridView.NO_STRETCH);
        gridView.setNumColumns(6);
        gridView.setColumnWidth(DimenUtil.scale(246));
        gridView.setHasChildOverlappingRendering(true);
        gridView.setVerticalSpacing(vs);
        gridView.setHorizontalSpacing(hs);
        gridView.setHeaderViewVerticalSpacing(hvs);
        gridView.setPreviewTopLength(DimenUtil.scale(120)-hvs);
        gridView.setPreviewBottomLength(DimenUtil.scale(400));
        gridView.setHeaderOrFooterPreviewTopLength(0);
        gridView.setOffsetPreViewLength(false);
        gridView.setClipToPadding(false);
        gridView.setSmoothScrollOneFrameDelta(DimenUtil.scale(186));

        gridView.setOnHeadVisibleChangedListener(headVisibleListener);
        gridView.setOnItemClickListener(new ItemClickListener(this));
        gridView.setOnScrollListener(new ImageScrollListener(true,true,new ScrollPageLoader(this)));

    }

    /**
     * Pairs the i-th selection with the i-th code, so selectedPositions must not be longer than
     * codes and each index must fit its row. For codes [genre, year] and selections [0, 2], it
     * gives "&genre=" plus option 0's code, then "&year=" plus option 2's code.
     */
    final void buildQueryString() {
        queryString="";
        for(int i=0;i<selectedPositions.size();i++){ //筛选条件项
            String option=filterData.codes.get(i);
            List<RetrievalModels.FilterData.FilterOption> labels=filterData.choices.get(option); //每项的可选值
            queryString+=String.format("&%s=%s",option,labels.get(selectedPositions.get(i)).code);
        }
    }

    private boolean isAllDefault() {
        // An empty selection list counts as all default.
        boolean isAllDefault=true;
        for(Integer i: selectedPositions){
            if(i!=0){
                isAllDefault=false;
                break;
            }
        }
        return isAllDefault;
    }

    private void updateResultCount(boolean isAllDefault) {
        // A zero total shows 0 and the no-result view. The counts themselves stay hidden while
        // every filter is on its first option.
        if(totalCount==0){
            tipResult.setText("0");
            resultNum.setText("0");
            noResultLayout.setVisibility(View.VISIBLE);
        }else{
            noResultLayout.setVisibility(View.INVISIBLE);
            tipResult.setText(String.format("%d",totalCount));
            resultNum.setText(String.format("%d",totalCount));
        }

        if(!isAllDefault){
            tipResult.setVisibility(View.VISIBLE);
            resultNum.setVisibility(View.VISIBLE);
        }else{
            tipResult.setVisibility(View.INVISIBLE);
            resultNum.setVisibility(View.INVISIBLE);
        }

        // During a restore, updateGrid shows the tip bar directly, so its title is filled in here.
        if(restoring)
            tipTitle.setText(this.getSelectionText());
    }

    private void updateHeadWidget(boolean isAllDefault) {
        // Built once, and later results leave it unchanged. Saved focus positions are applied
        // whenever present, and only onRevertBundle sets them.
        if(headWidget==null){
            headWidget=new FilterHeadWidget(focusManager.getContext());
            gridView.setHeadView(headWidget);

            if(restoring && scrollXParams!=null)
                headWidget.setFocusScrollParam(scrollXParams,scrollYParams);

            if(focusPositions!=null)
                headWidget.setFocusPosition(focusPositions);

            headWidget.setFilterData(filterData,selectedPositions);
            AbsListView.LayoutParams params=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headWidget.setLayoutParams(params);
            headWidget.setOnItemClickListener(new HeadSelectionListener(this));

        }

    }

    void requestPage(int currPage) {
       // Event 1 is MSG_NOTIFY_DATA, and an arg2 of 2 makes the page manager load without the
       // loading indicator. Nothing is sent when no listener is registered.
       if(listener !=null){
           FilterQuery filterQuery=new FilterQuery(queryString,currPage);
           listener.onEvent(1,2, filterQuery);
       }
    }

    private void initSelections() {
        // A fresh load appends one 0 per filter code to the empty list. A restore keeps the saved
        // list and turns off first-focus search, which FocusSelectedTask turns back on.
        if(!restoring) {
            for (int i = 0; i < filterData.codes.size(); i++) {
                selectedPositions.add(0);
            }
        }

        if(restoring){
            focusManager.disableFindFirstFocus();
        }
    }

    final void routeToItem(AppModels.RouterEntry rEntry, int position) {
        if(rEntry!=null){
            AppRouterUtil.routerTo(this.focusManager.getContext(),rEntry);
        }
    }

    /**
     * A load request: the query string from buildQueryString and a one-based page number.
     */
    public static class FilterQuery {
        public String query; //查询条件
        public int page; //页号

        public FilterQuery(String query, int page) {
            this.query = query;
            this.page = page;
        }
    }

    /**
     * Joins the names of the selected options with "/", for example "Action/2020" for two rows.
     */
    final String getSelectionText() {
        StringBuilder sb=new StringBuilder();

        int size=selectedPositions.size();
        String code;
        for(int i=0;i<size;i++){
            code=filterData.codes.get(i);
            sb.append(filterData.choices.get(code).get(selectedPositions.get(i)).name);
            if(i<size-1)
                sb.append("/");
        }
        return sb.toString();
    }

    private void saveHeadScroll(Bundle savedState) {
        // Reuses the cached scroll lists and refills them with each head row's scroll offsets. The
        // keys are written only when the widget returns rows, which is what the containsKey check
        // in onRevertBundle relies on.
        List<FilterHeadLinearLayout> children=headWidget.getHeadLayoutList();
        if(scrollXParams==null){
            scrollXParams=new ArrayList<>();
            scrollYParams=new ArrayList<>();
        }
        scrollXParams.clear();
        scrollYParams.clear();

        if(children!=null){
            FilterHeadLinearLayout chl;
            for(int i=0;i< children.size();i++){
                chl=children.get(i);
                scrollXParams.add(chl.getScrollX());
                scrollYParams.add(chl.getScrollY());
            }
            savedState.putIntegerArrayList(HEAD_SCROLLX_PARAM_KEY,scrollXParams);
            savedState.putIntegerArrayList(HEAD_SCROLLY_PARAM_KEY,scrollYParams);
        }

    }
}
