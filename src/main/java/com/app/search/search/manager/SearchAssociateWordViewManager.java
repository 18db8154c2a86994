/*
 * Drives the associate-word list. A header row showing keyWords sits at list position 0, followed
 * by one row per result; currentIndex tracks that position, with 0 meaning the header. setData
 * fills the adapter from an AssociateResult. When a request is pending, it first starts a pinyin
 * search for keyWords, whose answer comes back through eventListener. dispatchKeyEvent keeps D-pad
 * moves within the list's ends and hands the right key to the page as event 1280. setMFocus and
 * the delayed refreshSelectStatus reapply focus and selected look, preferring the header, then the
 * last focused row, then the list's selected row.
 */
package com.app.search.search.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import app.core.AppBootstrap;
import app.theme2.CollectionUtil;
import app.ui.theme.KeyUtils;

import com.app.search.search.adapter.SearchAssociateAdapter;
import com.app.search.search.model.SearchConstants;
import com.app.search.search.parser.SearchRequests;
import com.app.search.search.view.SearchAssociateWordView;
import com.app.search.search.view.item.SearchAssociateHeaderView;
import com.app.search.search.view.item.SearchAssociateItemView;
import com.telvino.lib.uisdk.widget.FocusListView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.baseView.BasicTokenViewManager;
import com.lib.trans.event.EventParams;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAssociateWordViewManager extends BasicTokenViewManager {
    /**
     * Bundle keys for the saved state; onSaveBundle and onRevertBundle use the same six.
     */
    public static final String associateWordsKey = "search_associate_words";
    public static final String keyWordsKey = "search_associate_key_words";
    public static final String contentTypeKey = "search_associate_content_type_key";
    public static final String currentIndexKey = "search_associate_current_index";
    public static final String viewToTopKey = "search_associate_current_view_to_top";
    public static final String requestStatusKey = "search_associate_search_request_status";

    private SearchAssociateWordView wordView;
    private Context context;
    private SearchAssociateHeaderView headerView;
    private FocusListView listView;
    private SearchAssociateAdapter adapter;
    private SearchConstants.AssociateResult data;
    /**
     * Reused list passed to the adapter; it is cleared and refilled, and the empty paths only
     * clear it and notify the adapter.
     */
    List<SearchConstants.AssociateResult.AssociateItem> items = new ArrayList<>();
    /**
     * Set by onRevertBundle; the next setData with results consumes it to reselect the saved row.
     */
    private boolean restoring = false;
    /**
     * List position of the selection: 0 is the header, and row n shows items[n - 1].
     */
    int currentIndex = 0;
    /**
     * Last row or header that gained focus; setMFocus and refreshSelectStatus prefer it over the
     * list's selected view.
     */
    View focusedView = null;
    /**
     * Result count plus one for the header, so 1 means an empty list and the last valid position
     * is itemCount - 1.
     */
    private int itemCount = 1;
    /**
     * Top offset of the selected row, saved and restored; setData subtracts 48 from it when
     * reselecting.
     */
    int viewToTop = 0;
    String keyWords;
    String contentType;
    /**
     * The word the list stands for: keyWords after a pending request, the title from
     * setRequestHotData, or the restored row's title.
     */
    public String words;
    /**
     * When true, the right key hands focus to the page through event 1280.
     */
    boolean rightMove = false;
    /**
     * Set by setIsRequestAllData; when true, setData starts a pinyin search for keyWords.
     */
    private boolean pendingRequest;
    public boolean hotRequest;
    public boolean listFocused;
    boolean headerSelected;
    final EventParams.EventFeedback eventListener = new AssociateEventListener(this);

    public interface OnHeaderFocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }

    public interface OnItemFocusChangeListener {
        void onFocusChanged(View view, boolean hasFocus, int index);
    }

    @SuppressLint({"HandlerLeak"})
    final Handler handler = new AssociateWordHandler(this);

    @Override
    public void bindView(View view) {
        super.bindView(view);
        this.wordView = (SearchAssociateWordView) view;
        this.context = this.wordView.getContext();
        // The header is built in code and added as the list's first row, which is why list
        // positions run one ahead of item indices.
        this.headerView = new SearchAssociateHeaderView(this.context);
        this.headerView.setAssociateHeaderViewFocusChangeListener(new OnHeaderFocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                listFocused = hasFocus;
                if (hasFocus) {
                    focusedView = headerView;
                    headerSelected = true;
                }
            }

        });
        this.listView = (FocusListView) this.wordView.findViewById(R.id.search_associate_listview);
        this.listView.setTag(R.id.find_focus_view, 1);
        this.listView.addHeaderView(this.headerView);
        this.listView.setHasChildOverlappingRendering(true);
        this.listView.setClipChildren(false);
        this.listView.setPreviewTopLength(371);
        this.listView.setPreviewBottomLength(310);

        this.adapter = new SearchAssociateAdapter(this.context);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemSelectedListener(new AssociateWordItemSelectedListener(this));
        // If a row gains focus while currentIndex is still 0, focus moves to the header. After 5
        // ms the row's text colour is reset so it does not look selected.
        this.adapter.setItemFocusListener(new OnItemFocusChangeListener() {
            @Override
            public void onFocusChanged(View itemView, boolean hasFocus, int index) {
                listFocused = hasFocus;
                if (hasFocus) {
                    focusedView = itemView;
                    headerSelected = true;
                    if (currentIndex == 0) {
                        FocusManagerLayout layout = findFocusLayout();
                        if (layout != null) {
                            layout.setFocusedView(headerView.getFocusView(), 0);
                        }
                        listView.postDelayed(new Runnable() {
                            public void run() {
                                ((SearchAssociateItemView) itemView).setDataColor(false, false);
                            }
                        }, 5L);
                    }
                }
            }
        });
    }

    /**
     * Handles only key-down presses while the view is shown; all else goes to the base class. Up
     * on the header and down on the last row (e.g. position 2 with two results) are consumed, so
     * focus cannot leave the list vertically.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.wordView.isShown()) {
                if (currentIndex == 0 && KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                }

                if (currentIndex == itemCount - 1 && KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }

                // Right is consumed here every time; it leaves the list through event 1280 only
                // when rightMove is set. Left refreshes the selected look and then reaches the
                // list like any other key.
                if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_LEFT || KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (rightMove) {
                            listener.onEvent(this.getViewManagerId(), 1280, null);
                            refreshSelectStatus();
                        }
                        return true;
                    } else {
                        refreshSelectStatus();
                    }
                }

                return this.listView.dispatchKeyEvent(event);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public <T> void onRevertBundle(T state) {
        super.onRevertBundle(state);
        // Null or non-Bundle states are ignored; a Bundle sets restoring so the next setData
        // reselects the saved row.
        if (state != null && (state instanceof Bundle)) {
            restoring = true;
            Bundle bundle = (Bundle) state;
            this.contentType = bundle.getString(contentTypeKey);
            this.words = bundle.getString(associateWordsKey);
            this.keyWords = bundle.getString(keyWordsKey);
            this.currentIndex = bundle.getInt(currentIndexKey);
            this.viewToTop = bundle.getInt(viewToTopKey);
            this.hotRequest = bundle.getBoolean(requestStatusKey);
        }
    }

    @Override
    public <T> void onSaveBundle(T state) {
        super.onSaveBundle(state);
        if (state != null && (state instanceof Bundle)) {
            Bundle bundle = (Bundle) state;
            bundle.putString(contentTypeKey, contentType);
            bundle.putString(associateWordsKey, words);
            bundle.putString(keyWordsKey, this.keyWords);
            bundle.putInt(currentIndexKey, this.currentIndex);
            bundle.putInt(viewToTopKey, this.viewToTop);
            bundle.putBoolean(requestStatusKey, this.hotRequest);
        }
    }

    public void setContentType(String type) {
        contentType = type;
    }

    /**
     * headerView shows keyWords first. A pending request then resets the selection to the header
     * and announces the start to the page manager. It also requests pinyin results and stores "0"
     * as the saved associate position, all before the result is handled.
     */
    @Override
    public <T> void setData(T result) {
        this.headerView.setData(this.keyWords, false);
        if (this.pendingRequest) {
            this.headerSelected = false;
            this.currentIndex = 0;
            this.hotRequest = false;
            this.words = this.keyWords;
            this.listener.onEvent(SearchPageManager.requestStartedId, 0, null);
            SearchRequests.requestPinyinResult(keyWords, contentType, this.pageToken, this.eventListener);
            AppBootstrap.getStorageManager().put(SearchConstants.associateWordPosition, "0");
        }

        if (result instanceof SearchConstants.AssociateResult) {
            data = (SearchConstants.AssociateResult) result;
            if (!CollectionUtil.isListEmpty(data.results)) {
                listener.onEvent(this.getViewManagerId(), 1024, null);
                // One more than the results because the header takes position 0; e.g. 4 results
                // give itemCount 5.
                itemCount = data.results.size() + 1;
                items.clear();
                items.addAll(data.results);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
                if (restoring) {
                    restoring = false;
                    // Restoring to a row other than the header scrolls it back to its saved
                    // offset, marks a hot request and takes words from that row; e.g. currentIndex
                    // 3 reads items[2]. With currentIndex 0, the list position is left as it is.
                    if (currentIndex != 0) {
                        listView.setSelectionFromTop(currentIndex, viewToTop - 48);
                        // Clearing focusedView makes setMFocus and refreshSelectStatus fall back
                        // to the list's selected view, which is now the reselected row.
                        focusedView = null;
                        listener.onEvent(SearchPageManager.requestStartedId, 0, null);
                        hotRequest = true;
                        try {
                            // The size check stops a saved index beyond the new results from
                            // reading past the list; any exception is only printed.
                            if (itemCount > 1 && currentIndex - 1 < items.size()) {
                                words = items.get(currentIndex - 1).title;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without a restore, a new result set starts at the top.
                    listView.setSelectionFromTop(0, 0);
                }
            } else {
                // Empty results and non-AssociateResult input both report event 768 and shrink the
                // list to the header alone.
                this.listener.onEvent(this.getViewManagerId(), 768, null);
                this.itemCount = 1;
                this.items.clear();
                this.adapter.notifyDataSetChanged();
                this.listView.setSelectionFromTop(0, 0);
            }
        } else {
            this.listener.onEvent(this.getViewManagerId(), 768, null);
            this.itemCount = 1;
            this.items.clear();
            this.adapter.notifyDataSetChanged();
            this.listView.setSelectionFromTop(0, 0);
        }

        // Runs on every call so the header or selected row gets its selected look after the list
        // changes.
        this.refreshSelectStatus();
    }

    /**
     * flag drops any pending restore; while a restore is still pending, request is ignored and no
     * new search starts.
     */
    public void setIsRequestAllData(boolean request, boolean flag) {
        if (flag) {
            restoring = false;
        }
        if (!restoring) {
            pendingRequest = request;
        } else {
            pendingRequest = false;
        }
    }

    public void setIsRightMove(boolean rightMove) {
        this.rightMove = rightMove;
    }

    public void setKeyWords(String words) {
        this.keyWords = words;
    }

    /**
     * Picks the focus target in order: the header when currentIndex is 0, then the last focused
     * view, then the list's selected view. Nothing happens without an enclosing
     * FocusManagerLayout.
     */
    public void setMFocus() {
        FocusManagerLayout layout = findFocusLayout();
        if (layout == null) {
            return;
        } else {
            if (currentIndex == 0) {
                layout.setFocusedView(headerView.getFocusView(), 0);
            } else {
                if (focusedView != null) {
                    if (focusedView instanceof SearchAssociateItemView) {
                        layout.setFocusedView(((SearchAssociateItemView) this.focusedView).getFocusView(), 0);
                    } else if (focusedView instanceof SearchAssociateHeaderView) {
                        layout.setFocusedView(((SearchAssociateHeaderView) this.focusedView).getFocusView(), 0);
                    }
                } else if (listView.getSelectedView() != null) {
                    if (listView.getSelectedView() instanceof SearchAssociateItemView) {
                        layout.setFocusedView(((SearchAssociateItemView) this.listView.getSelectedView()).getFocusView(), 0);
                    } else if (listView.getSelectedView() instanceof SearchAssociateHeaderView) {
                        layout.setFocusedView(((SearchAssociateHeaderView) this.listView.getSelectedView()).getFocusView(), 0);
                    }
                }
            }
        }
    }

    /**
     * Switches the list to a hot title. The header shows it as selected data, the rows are
     * cleared, and the selection returns to the header with any restore cancelled.
     */
    public void setRequestHotData(String title, boolean requestStatus) {
        this.hotRequest = requestStatus;
        this.currentIndex = 0;
        this.restoring = false;
        this.headerSelected = false;
        this.words = title;
        this.headerView.setData(this.words, true);
        this.itemCount = 1;
        this.items.clear();
        this.adapter.notifyDataSetChanged();
        this.listView.setSelectionFromTop(0, 0);
        this.refreshSelectStatus();
    }


    public void setViewVisibility(boolean visible) {
        if (visible) {
            this.wordView.setVisibility(View.VISIBLE);
        } else {
            this.wordView.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshSelectStatus() {
        // Runs 100 ms later on the list's queue, after the caller's selection changes; the target
        // is chosen the same way as in setMFocus.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentIndex == 0) {
                    headerView.setSelectStatus();
                } else {
                    if (focusedView != null) {
                        if (focusedView instanceof SearchAssociateItemView) {
                            ((SearchAssociateItemView) focusedView).setSelectStatus();
                        } else if (focusedView instanceof SearchAssociateHeaderView) {
                            ((SearchAssociateHeaderView) focusedView).setSelectStatus();
                        }
                    } else if (listView.getSelectedView() != null) {
                        if (listView.getSelectedView() instanceof SearchAssociateItemView) {
                            ((SearchAssociateItemView) listView.getSelectedView()).setSelectStatus();
                        } else if (listView.getSelectedView() instanceof SearchAssociateHeaderView) {
                            ((SearchAssociateHeaderView) listView.getSelectedView()).setSelectStatus();
                        }
                    }
                }
            }
        }, 100L);
    }

    /**
     * Walks up from the list's parent until it meets a FocusManagerLayout or runs out of parents,
     * returning null in the latter case.
     */
    private FocusManagerLayout findFocusLayout() {
        FocusManagerLayout result = null;
        ViewParent parent = listView.getParent();

        while (!(parent instanceof FocusManagerLayout)) {
            if (parent != null) {
                parent = parent.getParent();
            }

            if (parent == null) {
                break;
            }
        }

        if (parent instanceof FocusManagerLayout) {
            result = (FocusManagerLayout) parent;
        }

        return result;
    }
}
