/*
 * Runs a search page built from four view managers: the keyboard, the hot-search list, the
 * associated-words list and the results list. addViewManager must receive them in that order; it
 * gives each an id and attaches one shared listener, and bindActivity then looks up the loading,
 * empty and error views. initViews starts from the route's query parameters on a fresh start, or
 * from the fields filled by onRevertBundle after a restore. It then fires hot-search, associate or
 * search requests, and their replies go to eventListener. switchState sets which managers are
 * visible, and dispatchKeyEvent sends key presses according to focus and currentState.
 */
package com.app.search.search.manager;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.drawable.ResourceManager;

import com.app.search.search.parser.SearchRequests;
import com.app.search.search.stats.SearchStats;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.lib.baseView.BasicTokenPageManager;
import com.lib.baseView.widget.CommonErrorView;
import com.lib.router.AppRouterUtil;
import com.lib.trans.event.EventParams;
import com.lib.trans.page.bus.BasePageManager;
import com.lib.trans.page.bus.ViewManager;
import com.star.tv.R;

/**
 * Every SearchRequests call passes pageToken from the base class together with eventListener, so
 * replies are tied to this page's token.
 */
public class SearchPageManager extends BasicTokenPageManager<ViewManager> {
    /**
     * Manager ids run 1 to 4; the two negative ids sit outside that range, so they cannot collide
     * with a manager id.
     */
    static final int keyboardManagerId = 1;
    public static final int allHotManagerId = 2;
    public static final int associateManagerId = 3;
    public static final int resultManagerId = 4;
    static final int requestStartedId = -1;
    static final int focusExitId = -2;


    /**
     * Bundle keys shared by onSaveBundle and onRevertBundle; each key written on save is read back
     * under the same name on restore.
     */
    public static final String contentTypeKey = "search_page_content_type_key";
    public static final String templateCodeKey = "search_page_template_code_key";
    public static final String allHotOfResultKey = "search_page_all_hot_of_result";
    public static final String showResultKey = "search_page_show_result";
    public static final String searchHotKeyWordKey = "search_page_search_hot_key_word";
    public static final String associateWordsKey = "search_page_associate_words";
    public static final String isAssociateResultKey = "search_page_is_associate_result";
    public static final String keyWordsKey = "search_page_key_words";
    /**
     * Static, so it is shared by every instance; it holds the route's contentType after "detail"
     * is mapped to "launcher", and it is saved and restored with the page.
     */
    public static String routeChannelType = "";
    public static final String routeChannelTypeKey = "search_page_router_channel_type";

    String contentType;
    String templateCode;
    private CommonErrorView errorView;
    FocusRelativeLayout loadingLayout, emptyLayout;
    private FocusManagerLayout managerLayout;

    /**
     * currentState starts at 0, which matches none of these, so until switchState runs
     * dispatchKeyEvent handles keys as it does for the home state.
     */
    static final int stateHome = 7;
    static final int stateAssociateWords = 8;
    static final int stateSearchResult = 9;
    int currentState;
    SearchKeyBoardViewManager keyBoardManager;
    SearchResultViewManager resultManager;
    SearchAllHotViewManager allHotManager;
    SearchAssociateWordViewManager associateManager;

    /**
     * Set only by onRevertBundle; initViews uses it to choose between reading the route and
     * replaying the saved state.
     */
    private boolean restored = false;
    boolean hasPending;
    boolean allHotOfResult;
    String hotKeyWord;
    private String associateWords;
    private boolean isAssociateResult;
    String keyWords = "";
    String extraText = "";

    private boolean showResult = false;
    /**
     * Route contentType values accepted as they stand; initViews turns any other value into
     * "launcher".
     */
    private String[] validContentTypes = {"launcher", "movie", "tv", "comic", "kids",
            "jilu", "zongyi", "hot", "mv", "xiqu", "sports", "game", "airclassroom"};
    private String treeSite = "";

    boolean active = true;

    @Override
    public void addViewManager(ViewManager... viewManagers) {
        super.addViewManager(viewManagers);
        // The casts fix the argument order as keyboard, all-hot, associate, result; another order
        // fails with ClassCastException, and fewer than four arguments fail on the index.
        keyBoardManager = (SearchKeyBoardViewManager) viewManagers[0];
        allHotManager = (SearchAllHotViewManager) viewManagers[1];
        associateManager = (SearchAssociateWordViewManager) viewManagers[2];
        resultManager = (SearchResultViewManager) viewManagers[3];
        keyBoardManager.setViewManagerId(keyboardManagerId);
        allHotManager.setViewManagerId(allHotManagerId);
        associateManager.setViewManagerId(associateManagerId);
        resultManager.setViewManagerId(resultManagerId);
        // All four managers report to one listener, which tells them apart by the ids set above.
        keyBoardManager.registerEventListener(viewManagerListener);
        allHotManager.registerEventListener(viewManagerListener);
        associateManager.registerEventListener(viewManagerListener);
        resultManager.registerEventListener(viewManagerListener);
    }

    @Override
    public void bindActivity(Activity activity) {
        managerLayout = activity.findViewById(R.id.search_manager_layout);
        loadingLayout = managerLayout.findViewById(R.id.search_pagemanager_loading);
        emptyLayout = managerLayout.findViewById(R.id.search_pagemanager_empty_layoutview);
        errorView = managerLayout.findViewById(R.id.search_pagemanager_empty_commonerror_view);
        errorView.setData(3, ResourceManager.getInstance().getString(R.string.search_result_normal_keyword_content),
                ResourceManager.getInstance().getString(R.string.search_result_normal_keyword_tip));
    }

    /**
     * 键盘持有焦点且处于联想词页面或者结果页时，按键事件交给键盘处理；
     * 键盘没有焦点时，交给持有焦点的联想词或结果管理器处理
     *
     * @param e 按键事件
     * @return 是否已处理该按键事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Only key-down events are routed here; key-up and other actions always go to the base
        // class.
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyBoardManager != null && keyBoardManager.hasMFocus()) {
                if (currentState == stateSearchResult || currentState == stateAssociateWords) {
                    return keyBoardManager.dispatchKeyEvent(e);
                } else if (keyBoardManager.keyBoardType.equals("fullKeyButton") && allHotManager.getAllHotViewIsHistoryRecord()) {
                    keyBoardManager.suppressRightMove = true;
                    return keyBoardManager.dispatchKeyEvent(e);
                }
            } else if (associateManager != null && associateManager.listFocused) {
                return associateManager.dispatchKeyEvent(e);
            } else if (resultManager != null && resultManager.itemFocused) {
                return resultManager.dispatchKeyEvent(e);
            }
        }
        return super.dispatchKeyEvent(e);
    }


    @Override
    public void initViews() {
        if (!restored) {
            Uri uri = AppRouterUtil.getCurrPageRouteUri();
            String currentChannel = "";
            if (uri != null) {
                contentType = uri.getQueryParameter("contentType");
                currentChannel = contentType;
                // "detail" becomes "launcher" before it is copied into routeChannelType, but
                // currentChannel keeps "detail" so that stats and sid can see it.
                if (TextUtils.equals(contentType, "detail")) {
                    contentType = "launcher";
                }
                routeChannelType = contentType;
                // TextUtils.isEmpty also covers null, so a route without contentType falls back to
                // "launcher"; "interest" maps to "hot", and both currentChannel and contentType
                // take the new value.
                if (TextUtils.isEmpty(contentType)) {
                    contentType = "launcher";
                    currentChannel = contentType;
                } else if (contentType.equals("interest")) {
                    contentType = "hot";
                    currentChannel = contentType;
                } else {
                    // Each non-matching entry sets "launcher", and a match breaks out with the
                    // route value. For example, "tv" ends as "tv", while "abc" ends as "launcher"
                    // after all thirteen entries. A "detail" route was already mapped to
                    // "launcher" and matches.
                    for (int i = 0; i < validContentTypes.length; i++) {
                        if (validContentTypes[i].equals(routeChannelType)) {
                            contentType = routeChannelType;
                            break;
                        } else {
                            contentType = "launcher";
                        }
                    }
                }
                this.templateCode = uri.getQueryParameter("templateCode");
                if (TextUtils.isEmpty(this.templateCode)) {
                    this.templateCode = "template_long";
                }
                this.treeSite = uri.getQueryParameter("treeSite");
                keyBoardManager.setRouteSearchKeyword(uri.getQueryParameter("keyword"));
            }
            keyBoardManager.setViewVisibility(true);
            // The stats channel is treeSite unless the channel is "launcher"; with no route Uri,
            // treeSite and currentChannel both stay "".
            String channelType = treeSite;
            if (TextUtils.equals("launcher", currentChannel)) {
                channelType = currentChannel;
            }
            String sid = uri != null ? uri.getQueryParameter("sid") : null;
            // sid is reported only when the page was opened from "detail"; otherwise it is
            // blanked.
            if (!TextUtils.equals("detail", currentChannel)) {
                sid = "";
            }
            SearchStats.reportEnter(currentChannel, channelType, sid);
            allHotManager.setContentType(contentType, templateCode);
            SearchRequests.requestHotSearch(contentType, pageToken, eventListener);
        } else {
            // The restored branch hides the keyboard first. When results were showing, the search
            // is replayed: a result that came from a hot word is searched again with hotKeyWord,
            // otherwise the associate list is rebuilt from keyWords and associateWords is
            // searched.
            keyBoardManager.setViewVisibility(false);
            if (showResult) {
                if (allHotOfResult) {
                    requestSearch(hotKeyWord);
                    associateManager.setRequestHotData(hotKeyWord, isAssociateResult);
                } else {
                    SearchRequests.requestAssociate(keyWords, contentType, pageToken, eventListener);
                    requestSearch(associateWords);
                }
            } else {
                // When no results were showing, the home view is rebuilt just as on a fresh start.
                keyBoardManager.setViewVisibility(true);
                allHotManager.setContentType(contentType, templateCode);
                associateManager.setIsRequestAllData(false, true);
                SearchRequests.requestHotSearch(contentType, pageToken, eventListener);
            }
        }
        // Runs in both branches, so the keyboard always gets the final contentType.
        keyBoardManager.setData(contentType);
    }

    @Override
    public <E> void onRevertBundle(E data) {
        super.onRevertBundle(data);
        // The flag is set before the fields are read; initViews sees these values only if this
        // method runs before it.
        restored = true;
        Bundle bundle = (Bundle) data;
        this.contentType = bundle.getString(contentTypeKey);
        this.templateCode = bundle.getString(templateCodeKey);
        this.allHotOfResult = bundle.getBoolean(allHotOfResultKey);
        this.showResult = bundle.getBoolean(showResultKey);
        this.hotKeyWord = bundle.getString(searchHotKeyWordKey);
        this.associateWords = bundle.getString(associateWordsKey);
        this.isAssociateResult = bundle.getBoolean(isAssociateResultKey);
        // This restores the keyboard text that onSaveBundle captured from
        // keyBoardManager.keywords.
        this.keyWords = bundle.getString(keyWordsKey);
        routeChannelType = bundle.getString(routeChannelTypeKey);
        keyBoardManager.onRevertBundle(data);
        allHotManager.onRevertBundle(data);
        associateManager.onRevertBundle(data);
        resultManager.onRevertBundle(data);
    }

    @Override
    public <E> void onSaveBundle(E data) {
        super.onSaveBundle(data);
        Bundle bundle = (Bundle) data;
        bundle.putString(contentTypeKey, this.contentType);
        bundle.putString(templateCodeKey, this.templateCode);
        bundle.putBoolean(allHotOfResultKey, this.allHotOfResult);
        bundle.putBoolean(showResultKey, this.showResult);
        bundle.putString(searchHotKeyWordKey, this.hotKeyWord);
        // Associate words, hotRequest and keyword text are read from the child managers at save
        // time rather than from this class's own fields, so the bundle reflects what those
        // managers hold now.
        bundle.putString(associateWordsKey, this.associateManager.words);
        bundle.putBoolean(isAssociateResultKey, this.associateManager.hotRequest);
        bundle.putString(keyWordsKey, this.keyBoardManager.keywords);
        bundle.putString(routeChannelTypeKey, routeChannelType);
        keyBoardManager.onSaveBundle(data);
        allHotManager.onSaveBundle(data);
        associateManager.onSaveBundle(data);
        resultManager.onSaveBundle(data);
    }

    /**
     * 根据isAssociateResult选择请求中文结果还是拼音结果
     *
     * @param keyword 搜索关键词
     */
    private void requestSearch(String keyword) {
        // true requests Chinese-word results, false requests pinyin results; the contentType and
        // token are the same in both cases.
        if (isAssociateResult) {
            SearchRequests.requestChineseWords(keyword, contentType, pageToken, eventListener);
        } else {
            SearchRequests.requestPinyinResult(keyword, contentType, pageToken, eventListener);
        }
    }

    void switchState(int newState) {
        // The empty layout is hidden on every switch, whichever state is entered.
        emptyLayout.setVisibility(View.INVISIBLE);
        switch (newState) {
            case stateHome:
                showResult = false;
                keyBoardManager.setViewVisibility(true);
                allHotManager.setViewVisibility(true);
                resultManager.setViewVisibility(false);
                associateManager.setViewVisibility(false);
                break;
            case stateAssociateWords:
            // The associate and result states show the same managers and differ only in the value
            // stored in currentState.
            case stateSearchResult:
                showResult = true;
                allHotManager.setViewVisibility(false);
                associateManager.setViewVisibility(true);
                resultManager.setViewVisibility(true);
                keyBoardManager.setViewVisibility(true);
                break;
        }
        // A value outside the three states changes no visibility but is still stored.
        currentState = newState;
    }

    /**
     * Receives events from all four view managers and holds a reference to this page.
     */
    final BasePageManager.EventListener viewManagerListener = new PageEventHandler(this);

    /**
     * Single callback for every SearchRequests reply made by this page.
     */
    final EventParams.EventFeedback eventListener = new SearchEventListener(this);
}
