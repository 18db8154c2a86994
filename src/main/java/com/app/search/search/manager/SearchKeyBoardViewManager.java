/*
 * Wraps the search keyboard view. bindView hooks a text watcher onto the result text, plus a focus
 * callback that keeps cursorIndex and keyBoardType in step with the focused key. dispatchKeyEvent
 * uses those two fields to decide when a right press leaves the keyboard, reporting the exit to
 * the page manager as event 256. The layout choice is read from storage under viewTypeKey and
 * applied on each setData. The typed keywords round-trip through a Bundle so the next setData can
 * show them again.
 */
package com.app.search.search.manager;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import app.callback.PageCallback;
import app.core.AppBootstrap;
import app.theme2.CommonUtil;

import com.app.search.keyboard.KeyBoardView;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.BasicTokenViewManager;
import com.lib.trans.event.EventParams;
import com.star.tv.R;

public class SearchKeyBoardViewManager extends BasicTokenViewManager {
    private KeyBoardView keyBoardView;
    private FocusTextView resultView;
    /**
     * True for any stored viewType other than 0; setData pushes it to the keyboard.
     */
    private boolean fullKeyboard;
    private boolean restoring;
    /**
     * Index of the focused key within the current layout, updated by keyFocusListener.
     */
    private int cursorIndex = 0;
    public String keyBoardType = "digitKeyBoardView";
    public String keywords;
    /**
     * Set whenever text is put into the result view, by a restore or by setHotTextInfo.
     */
    boolean resultShown;
    String contentType;
    public static final String viewTypeKey = "viewType";
    public static final String keyBoardWordsKey = "search_key_board_words";
    private int viewType;
    Handler handler;
    private boolean rightMove = false;
    /**
     * One-shot: the next right press clears it and returns false without reaching the keyboard.
     */
    public boolean suppressRightMove;
    final EventParams.EventFeedback eventListener = new SearchKeyBoardEventListener(this);
    private final TextWatcher textWatcher = new SearchKeyBoardTextWatcher(this);
    final Runnable delayedRunnable = new SearchKeyBoardSearchTask(this);
    /**
     * The key index and layout name recorded here drive the right-edge checks in dispatchKeyEvent.
     */
    PageCallback keyFocusListener = (index, type) -> {
        cursorIndex = index;
        keyBoardType = type;
    };

    @Override
    public void bindView(View view) {
        this.keyBoardView = (KeyBoardView) view;
        this.resultView = (FocusTextView) this.keyBoardView.findViewById(R.id.search_keyboard_searchresult);
        this.resultView.addTextChangedListener(this.textWatcher);
        this.keyBoardView.setKeyFocusListener(this.keyFocusListener);
        // Stored viewType, or 0 when nothing was saved.
        this.viewType = (Integer) AppBootstrap.getStorageManager().get(viewTypeKey, 0);
        this.handler = CommonUtil.getMainHandler();
    }

    /**
     * Only key-down right presses are examined; other keys, and right presses not at an edge,
     * reach the keyboard.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (suppressRightMove) {
                    suppressRightMove = false;
                    if (keyBoardType.equals("fullKeyButton")) {
                        listener.onEvent(SearchPageManager.focusExitId, 256, "fullKeyButton");
                    }
                    return false;
                }
                if (rightMove) {
                    if (keyBoardType.equals("digitKeyBoardView")) {
                        // Three keys per row: indexes 2, 5, 8 and so on sit on the right edge.
                        if ((cursorIndex + 1) % 3 == 0) {
                            listener.onEvent(SearchPageManager.focusExitId, 256, null);
                            return true;
                        }
                    } else if (keyBoardType.equals("fullKeyBoardView")) {
                        // Below index 35, rows have five keys, so 4, 9, ..., 34 are edge keys;
                        // index 37 counts as an edge too.
                        if ((cursorIndex < 35) && ((cursorIndex + 1) % 5 == 0)) {
                            listener.onEvent(SearchPageManager.focusExitId, 256, null);
                            return true;
                        } else if (cursorIndex == 37) {
                            listener.onEvent(SearchPageManager.focusExitId, 256, null);
                            return true;
                        }
                    } else if (keyBoardType.equals("fullKeyButton")) {
                        listener.onEvent(SearchPageManager.focusExitId, 256, "fullKeyButton");
                        return true;
                    }
                }
            }
        }
        return this.keyBoardView.dispatchKeyEvent(event);
    }

    public boolean hasMFocus() {
        return this.keyBoardView.isKeyFocused();
    }

    /**
     * Marks the next setData to show the saved keywords, and rereads the layout choice from
     * storage.
     */
    @Override
    public <E> void onRevertBundle(E state) {
        super.onRevertBundle(state);
        this.restoring = true;
        Bundle bundle = (Bundle) state;
        this.viewType = (Integer) AppBootstrap.getStorageManager().get(viewTypeKey, 0);
        this.keywords = bundle.getString(keyBoardWordsKey);
    }

    @Override
    public <E> void onSaveBundle(E state) {
        super.onSaveBundle(state);
        Bundle bundle = (Bundle) state;
        bundle.putString(keyBoardWordsKey, this.keywords);
    }

    /**
     * data is taken as the content type string. A pending restore shows the saved keywords, then
     * the keyboard layout is reapplied from viewType.
     */
    @Override
    public <T> void setData(T data) {
        this.contentType = (String) data;
        if (this.restoring) {
            this.restoring = false;
            this.resultShown = true;
            this.keyBoardView.setResultViewStatus(this.keywords);
        }

        if (this.viewType == 0) {
            this.fullKeyboard = false;
        } else {
            this.fullKeyboard = true;
        }

        this.keyBoardView.setKeyBoardStatus(this.fullKeyboard);
    }

    public void setHotTextInfo(String title) {
        // Empty titles leave the result view unchanged.
        if (!TextUtils.isEmpty(title)) {
            this.resultShown = true;
            this.keyBoardView.setResultViewStatus(title);
        }

    }

    public void setIsKeyBoardRightMove(boolean rightMove) {
        this.rightMove = rightMove;
    }

    public void setMFocus() {
        this.keyBoardView.setMFocus();
    }

    public void setRouteSearchKeyword(String keyword) {
        // Route keywords are shown in upper case; empty ones are ignored.
        if (!TextUtils.isEmpty(keyword)) {
            this.keyBoardView.setResultViewStatus(keyword.toUpperCase());
        }

    }

    public void setViewVisibility(boolean visible) {
        if (visible) {
            this.keyBoardView.setVisibility(View.VISIBLE);
        } else {
            this.keyBoardView.setVisibility(View.INVISIBLE);
        }
    }
}
