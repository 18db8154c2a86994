/*
 * Central router of the search page: each view manager reports to onEvent with its own id, a what
 * code and optional data. This class updates SearchPageManager's shared fields (keyWords,
 * hotKeyWord, allHotOfResult) and drives the other managers in reply. Typed letters flow from the
 * keyboard to the associate list and then to the results, and history words flow from the hot list
 * to the same places. showResult is the one path that moves the page to the result state and hands
 * data to the result manager.
 */
package com.app.search.search.manager;

import android.text.TextUtils;

import com.app.search.search.parser.SearchRequests;
import com.lib.trans.page.bus.BasePageManager;

/**
 * The search page's listener for its view managers' events: what each panel reports decides the
 * page state and what the other panels do next.
 */
class PageEventHandler implements BasePageManager.EventListener {
    final SearchPageManager page;

    PageEventHandler(SearchPageManager page) {
        this.page = page;
    }

    /**
     * Unknown ids fall through untouched. The same what value means different things per id, so it
     * is read only inside each case.
     */
    @Override
    public <E> void onEvent(int id, int what, E data) {
        switch (id) {
            case SearchPageManager.requestStartedId:
                // A result request is on its way.
                page.resultManager.setProgressShow();
                break;
            case SearchPageManager.focusExitId:
                // Focus leaves a panel sideways: right off the keyboard (256) or left off the
                // results (0). On the home page the hot list takes it as usual.
                if (what == 256 && page.currentState == SearchPageManager.stateHome) {
                    page.allHotManager.setIsButtonFocused(true);
                } else {
                    page.associateManager.setMFocus();
                }
                break;
            case SearchPageManager.keyboardManagerId:
                onKeyBoardEvent(what, data);
                break;
            case SearchPageManager.allHotManagerId:
                onHistoryWordEvent(what, data);
                break;
            case SearchPageManager.associateManagerId:
                // 1280 only resets the result panel's focused view; 256 and 512 both go to
                // showResult, which passes data on as given.
                if (what == 1280) {
                    page.resultManager.setResetFocusedView();
                } else if (what == 256 || what == 512) {
                    showResult(data);
                }
                break;
            case SearchPageManager.resultManagerId:
                // Right from the associate list reaches the results only while there are some.
                page.associateManager.setIsRightMove(what == 512);
                break;
        }
    }

    /** 768: the typed letters, 512: their suggestions, 256: the input is empty again. */
    private <E> void onKeyBoardEvent(int what, E data) {
        if (what == 768) {
            // False marks the coming results as typed letters, where onHistoryWordEvent sets true
            // for a history word.
            page.keyWords = (String) data;
            page.allHotOfResult = false;
            page.associateManager.setKeyWords(page.keyWords);
            page.associateManager.setContentType(page.contentType);
            // The suggestions, when they come, also ask for the results by these letters.
            page.associateManager.setIsRequestAllData(!TextUtils.isEmpty(page.keyWords), true);
        } else if (what == 512) {
            // The state is switched before setData, and keyboard right moves are turned on with
            // the suggestions.
            page.switchState(SearchPageManager.stateAssociateWords);
            page.keyBoardManager.setIsKeyBoardRightMove(true);
            page.associateManager.setData(data);
        } else if (what == 256) {
            page.switchState(SearchPageManager.stateHome);
            // Data of another type rebuilds the hot list from its kept data, reading the history
            // again.
            page.allHotManager.setData(page.keyWords);
            if (page.allHotManager.hotData.contentType == null) {
                // A page rebuilt from its saved results has asked for no hot list: the page's
                // cache or the server gives it now.
                page.allHotManager.setContentType(page.contentType, page.templateCode);
                // The request uses the same contentType just given to the hot list, and its answer
                // goes to page.eventListener.
                SearchRequests.requestHotSearch(page.contentType, page.pageToken, page.eventListener);
            }
        }
    }

    /** A history word was opened: 768 its letters, 1024 whether it is a word, 512/256 results. */
    private <E> void onHistoryWordEvent(int what, E data) {
        if (what == 768) {
            // The same word goes to the page, the keyboard's text and the associate list's
            // keywords.
            page.keyWords = (String) data;
            page.keyBoardManager.setHotTextInfo(page.keyWords);
            page.associateManager.setKeyWords(page.keyWords);
        } else if (what == 1024) {
            page.allHotOfResult = true;
            // hotKeyWord comes from the hot list's current hotWord, not from data.
            page.hotKeyWord = page.allHotManager.hotWord;
            // data is a flag in text form: anything but the exact string "false", null included,
            // counts as true.
            page.associateManager.setRequestHotData(page.hotKeyWord, !"false".equals(data));
            // The history row goes away with the home panel, so the results take the focus.
            page.resultManager.setResultShowFocused(true);
            page.switchState(SearchPageManager.stateSearchResult);
            page.keyBoardManager.setIsKeyBoardRightMove(true);
            page.resultManager.setProgressShow();
        } else {
            // 512 passes its data on as results; any other code here, such as 256, shows results
            // with null data.
            showResult(what == 512 ? data : null);
        }
    }

    /** Results by letters or by word (null: none) for the word the associate list holds. */
    private <E> void showResult(E data) {
        // Context is set before setData, so the result manager knows the request kind and words
        // when the data arrives.
        page.switchState(SearchPageManager.stateSearchResult);
        page.resultManager.setIsAssociateResult(page.associateManager.hotRequest, page.associateManager.words);
        // The initials are marked for use only for letter searches, because hotRequest true passes
        // false.
        page.resultManager.setAssociateInitials(page.keyWords, !page.associateManager.hotRequest);
        page.resultManager.setData(data);
    }
}
