/*
 * Drives a search-result screen: a list of results grouped by category, then subject cards two per
 * row, with a tab list naming those groups. setData flattens the result into item lists, per-tab
 * row counts and first positions, and builds both adapters. It then restores the saved scroll and
 * focus or scrolls to the current tab's first row. Adapter focus listeners keep resultType, the
 * selected tab, focus position, subject index and last focused view in step with focus, and record
 * the word into stored history. dispatchKeyEvent uses that state to move focus; the bundle methods
 * carry it across recreation.
 */
package com.app.search.search.manager;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import app.model.AppModels;
import app.core.AppBootstrap;
import app.drawable.ResourceManager;
import app.theme2.CollectionUtil;
import app.theme2.CommonUtil;
import app.ui.theme.DimenUtil;
import app.ui.theme.KeyUtils;

import com.app.detail.util.DetailUtils;
import com.app.search.search.adapter.SearchResultAdapter;
import com.app.search.search.adapter.SearchTabAdapter;
import com.app.search.search.model.SearchConstants;
import com.app.search.search.stats.SearchStats;
import com.app.search.search.stats.SearchViewUtils;
import com.app.search.search.view.SearchItemLongView;
import com.app.search.search.view.SearchItemSubjectView;
import com.app.search.search.view.SearchResultView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.telvino.lib.uisdk.widget.LinearLayoutManager;
import com.lib.baseView.BasicTokenViewManager;
import com.lib.baseView.widget.CommonErrorView;
import com.lib.baseView.widget.FocusSubjectView;
import com.lib.baseView.widget.ProgressBar;
import com.lib.router.AppRouterUtil;
import com.lib.router.BasicRouterInfo;
import com.lib.view.widget.navi.NaviTabLayout;
import com.lib.view.widget.tab.TabListView;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 视频搜索结果
 */
@SuppressWarnings("unchecked")
public class SearchResultViewManager extends BasicTokenViewManager {
    /**
     * Bundle keys for the state that onSaveBundle writes and onRevertBundle reads back.
     */
    public static final String RESULT_TYPE_KEY = "search_result_type_key";
    public static final String FOCUS_POSITION_KEY = "search_result_recyclerView_focus_position";
    public static final String FOCUS_OFFSET_KEY = "search_result_recyclerView_focus_offset";
    public static final String ASSOCIATE_WORDS_KEY = "search_result_associate_words";
    public static final String SPECIAL_COLUMN_POSITION_KEY = "search_result_special_column_current_position";
    Handler handler;
    /**
     * Title of the tab whose items hold focus, matched against tab titles by indexOfCategory. The
     * value "专题" marks the subject tab throughout the key and focus logic. It is replaced from the
     * bundle on restore.
     */
    String resultType = "电影电视";
    /**
     * Set by the tab adapter's focus callback. While it is true, a left key goes to the tab list
     * first, and a right key is left to the base handling.
     */
    public boolean tabFocused;
    String currentCategory;
    /**
     * Index of the tab matching the last focused item. setSpecialCateListViewFocused and the
     * right-key hand-off move focus to this tab's child view.
     */
    int cateSelectedIndex = 0;
    FocusRecyclerView recyclerView;
    /**
     * Adapter position that focus should be steered to the next time it enters the list, or
     * NO_POSITION. It is armed when a subject card loses focus to the right, and consumed by the
     * video-row focus listener or by a left key from the tabs.
     */
    int pendingFocusPosition = NO_POSITION;
    public boolean itemFocused;
    /**
     * When true, a left key from the tabs goes to the row at pendingFocusPosition instead of
     * lastFocusedView; any item gaining focus clears it.
     */
    public boolean pendingCateFocus;
    /**
     * Cleared for one history write after a bundle restore, so that restoring focus does not
     * record the word again. The next setSaveSearchHistoryRecord call only sets it back.
     */
    public boolean saveHistoryEnabled = true;
    /**
     * Tab titles in list order, rebuilt by buildResultLists. Indices line up with categoryCounts
     * and categoryFirstPositions.
     */
    final List<String> categoryTitles = new ArrayList<String>();
    private Context context;
    private SearchResultView resultView;
    private CommonErrorView emptyView;
    private View lastFocusedView;
    private SearchResultAdapter itemAdapter;
    private SearchTabAdapter cateAdapter;
    private ProgressBar progressBar;
    /**
     * Key code of the latest key-down. The focus listeners read it to tell a right-key focus loss
     * from other focus changes.
     */
    private int lastKeyCode;
    private TabListView cateListView;
    /**
     * Search word, its initials and whether it came from association. Together they form one
     * history entry, and the word and initials also go with click statistics.
     */
    private boolean isAssociate = true;
    private String associateWords = "";
    private String associateInitials = "";
    /**
     * Set by onRevertBundle. While set, setResultType and setResultShowFocused ignore their
     * arguments so the restored tab and focus win. setData clears it only when it applies the
     * restore.
     */
    private boolean restoredFromBundle;
    /**
     * True only when setIsAssociateResult received the same non-empty word that was already held,
     * such as the word read back from the bundle. setData restores scroll and focus only in that
     * case.
     */
    private boolean sameAssociateWords;
    private SearchConstants.SearchResult resultData;
    /**
     * Video results of all categories, flattened in tab order, and the subject cards. Both are
     * handed to the result adapter, and click positions index into them.
     */
    private List<SearchConstants.SearchResult.VideoItem> normalItems;
    private List<SearchConstants.SearchResult.SubjectGroup.SubjectItem> specialItems;
    /**
     * Adapter position of the focused row. It is saved in the bundle and used to scroll back and
     * refocus on restore.
     */
    private int focusPosition;
    /**
     * Saved distance of the focused view below the focus layout's top. Restore scrolls to
     * focusPosition with this offset less 150 scaled pixels.
     */
    private int focusOffset;
    /**
     * Index of the last focused or clicked subject card. Cards sit two per row, so an even value
     * is the left column and an odd value the right, which decides where left and right keys go.
     */
    private int specialColumnPosition;
    /**
     * Set when focus entering the list is redirected to a subject row. The next subject focus gain
     * then only records the view and re-asserts focus, skipping the usual state updates.
     */
    private boolean specialFocusPending = false;
    /**
     * Set each time the result adapter is rebuilt. The first item to gain focus afterwards is
     * passed explicitly to the focus manager.
     */
    private boolean firstFocusPending;
    /**
     * Passed to the result view when the adapter is built; it is forced false while a bundle
     * restore is pending.
     */
    private boolean resultShowFocused;
    /**
     * resultType as it was before a focus change. It is compared case-insensitively with the new
     * value to decide whether the tab selection must move.
     */
    private String lastResultType;
    /**
     * Rows per tab: the video count for a category, and the two-per-row row count for the subject
     * tab.
     */
    private final List<Integer> categoryCounts = new ArrayList<Integer>();
    /**
     * Adapter position of each tab's first row, which is the running sum of the row counts of the
     * tabs before it.
     */
    private List<Integer> categoryFirstPositions = new ArrayList<Integer>();
    private boolean isAssociateInitials;
    /**
     * Sentinel meaning there is no pending focus target.
     */
    private static final int NO_POSITION = -1;

    Runnable initRunnable = new CategoryLoadRunnable(this);

    @Override
    public void bindView(View view) {
        // Looks up every child view once. Later methods mostly use these fields directly, so
        // bindView must run before setData or key handling.
        this.resultView = (SearchResultView) view;
        this.context = this.resultView.getContext();
        this.emptyView = (CommonErrorView) this.resultView.findViewById(R.id.search_result_empty_view);
        this.emptyView.setData(0, ResourceManager.getInstance().getString(R.string.search_result_normal_title), null);
        this.progressBar = (ProgressBar) this.resultView.findViewById(R.id.search_result_progressbar);
        this.recyclerView = (FocusRecyclerView) this.resultView.findViewById(R.id.search_result_recycler_view);
        this.recyclerView.setClipChildren(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, 1, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setFocusEnabled(true);
        this.recyclerView.setPreviewTopLength(DimenUtil.scale(310));
        this.recyclerView.setPreviewBottomLength(DimenUtil.scale(310));
        this.recyclerView.setPreloadTopSpace(DimenUtil.scale(310));
        this.recyclerView.setPreloadBottomSpace(DimenUtil.scale(310));
        this.recyclerView.setDisableVerticalParentFocusSearch(true);
        this.recyclerView.getItemAnimator().setSupportsChangeAnimations(false);
        this.recyclerView.setOnScrollListener(new SearchResultScrollListener(this));

        this.handler = CommonUtil.getMainHandler();
        this.cateListView = (TabListView) this.resultView.findViewById(R.id.search_res_catelist);
        // Tab focus search does not escape to the parent; moves into and out of the tabs go
        // through dispatchKeyEvent and the focus manager.
        this.cateListView.setDisableParentFocusSearch(true);
        this.cateListView.setDividerHeight(4);
        this.cateListView.setOnItemSelectedListener(new CategoryItemSelectListener(this));
    }

    /**
     * Handles only left and right key-downs; everything else, and any case that does not return
     * below, falls through to the base class. A left key from the tabs tries the tab list first
     * and then returns focus to the list. A left key from the list leaves the area unless a
     * right-column card has focus. A right key from the list goes to the tabs unless it can move
     * within a subject row.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Stored before any branch so that focus listeners triggered by this same key can see
            // which key caused the change.
            this.lastKeyCode = KeyUtils.getKeyCode(event);
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (this.tabFocused) {
                    // The tab list gets the key first. Only when the tab list does not consume the
                    // key does focus go back to the results, and the key is consumed either way.
                    if (this.cateListView.dispatchKeyEvent(event)) {
                        return true;
                    } else {
                        View childView;
                        if (this.pendingCateFocus) {
                            this.pendingCateFocus = false;
                            // Child views cover only the laid-out rows, so the target child index
                            // is the adapter position minus the first child's position. With row 4
                            // first on screen, pending position 6 is child 2.
                            childView = this.recyclerView.getChildAt(0);
                            int firstPosition = this.recyclerView.getChildPosition(childView);
                            childView = this.recyclerView.getChildAt(this.pendingFocusPosition - firstPosition);
                            View focusView = null;
                            // Video rows and subject rows expose their focus target differently.
                            // Any other child, or no child at that index, leaves focus where it
                            // is.
                            if (childView instanceof SearchItemLongView) {
                                focusView = ((SearchItemLongView) childView).getFocusView();
                            } else if (childView instanceof SearchItemSubjectView) {
                                focusView = ((SearchItemSubjectView) childView).getFocusView();
                            }
                            // Cleared before focusing, so the focus listener triggered by
                            // setFocusedView does not redirect a second time.
                            this.pendingFocusPosition = NO_POSITION;
                            if (focusView != null) {
                                this.getFocusManager().setFocusedView(focusView, View.FOCUS_LEFT);
                            }
                        } else {
                            this.getFocusManager().setFocusedView(this.lastFocusedView, View.FOCUS_LEFT);
                        }

                        return true;
                    }
                } else if (!"专题".equals(this.resultType)) {
                    listener.onEvent(SearchPageManager.focusExitId, 0, null);
                    return true;
                } else if ("专题".equals(this.resultType) && this.specialColumnPosition % 2 == 0) {
                    listener.onEvent(SearchPageManager.focusExitId, 0, null);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && !this.tabFocused) {
                if (!"专题".equals(this.resultType)) {
                    this.setSpecialCateListViewFocused();
                    return true;
                }

                // A single card has no right neighbour, so right goes straight to the tabs.
                if (this.specialItems.size() <= 1) {
                    this.setSpecialCateListViewFocused();
                    return true;
                }

                // A right-column card hands focus to the tabs, and a left-column card falls
                // through to reach its neighbour. Index 3 gives 4 % 2 == 0 and goes to the tabs;
                // index 2 gives 3 % 2 == 1 and passes on.
                if ((this.specialColumnPosition + 1) % 2 == 0) {
                    this.setSpecialCateListViewFocused();
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns the first adapter position of the tab at categoryIndex, or 0 when no positions are
     * built yet or the index is out of range (the exception is swallowed). With row counts 3, 5
     * and 2 the positions are 0, 3 and 8, so index 2 gives 8.
     */
    public int getCurrentCategoryFirstSelectedPosition(int categoryIndex) {
        try {
            return !CollectionUtil.isListEmpty(this.categoryFirstPositions) ? this.categoryFirstPositions.get(categoryIndex) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads back what onSaveBundle wrote and marks the manager as restored. An offset never
     * written reads as 0. The scroll and focus restore happens in setData, and only if
     * setIsAssociateResult then confirms the same word.
     */
    @Override
    public <T> void onRevertBundle(T data) {
        super.onRevertBundle(data);
        if (data != null && data instanceof Bundle) {
            this.restoredFromBundle = true;
            Bundle bundle = (Bundle) data;
            this.resultType = bundle.getString(RESULT_TYPE_KEY);
            this.associateWords = bundle.getString(ASSOCIATE_WORDS_KEY);
            this.focusPosition = bundle.getInt(FOCUS_POSITION_KEY);
            this.focusOffset = bundle.getInt(FOCUS_OFFSET_KEY);
            this.specialColumnPosition = bundle.getInt(SPECIAL_COLUMN_POSITION_KEY);
        }

    }

    /**
     * Writes the tab, word, focused row and subject index. The offset key is written only when
     * something has focus.
     */
    @Override
    public <T> void onSaveBundle(T data) {
        super.onSaveBundle(data);
        if (data != null && data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            bundle.putString(RESULT_TYPE_KEY, this.resultType);
            bundle.putString(ASSOCIATE_WORDS_KEY, this.associateWords);
            bundle.putInt(FOCUS_POSITION_KEY, this.focusPosition);
            bundle.putInt(SPECIAL_COLUMN_POSITION_KEY, this.specialColumnPosition);
            View focusView = this.getFocusManager().getFocusedView();
            if (focusView != null) {
                // An empty rect moved into the focused view's coordinates is shifted by minus that
                // view's position inside the focus layout. Its absolute top is therefore the
                // view's vertical distance from the layout's top.
                Rect rect = new Rect();
                this.getFocusManager().offsetRectIntoDescendantCoords(focusView, rect);
                bundle.putInt(FOCUS_OFFSET_KEY, Math.abs(rect.top));
            }
        }

    }

    /**
     * Initials that go with the word into history. No history entry is written while either the
     * word or the initials is empty.
     */
    public void setAssociateInitials(String initials, boolean isInitials) {
        this.associateInitials = initials;
        this.isAssociateInitials = isInitials;
    }

    /**
     * Null data shows the empty state. A SearchResult with at least one non-empty category or
     * subject group builds the tabs and the list; one with none shows the empty state and hides
     * the tabs. Data of any other type only clears lastFocusedView.
     */
    @Override
    public <T> void setData(T data) {
        // Cleared first, so setResetFocusedView falls back to the tab's first row until an item of
        // the new result gains focus.
        this.lastFocusedView = null;
        if (data == null) {
            this.showEmptyState();
        } else if (data instanceof SearchConstants.SearchResult) {
            this.resultData = (SearchConstants.SearchResult) data;
            this.buildResultLists();
            if (this.categoryTitles.size() > 0) {
                this.progressBar.setVisibility(View.INVISIBLE);
                // Reports a non-empty result to the page listener with code 512; showEmptyState
                // reports 256.
                listener.onEvent(this.getViewManagerId(), 512, null);
                this.categoryFirstPositions.clear();
                HashMap<String, String> idMap = new HashMap<String, String>();
                List<String> titleList = new ArrayList<String>();
                int accumulatedOffset = 0;

                int index;
                String suffix;
                String title;
                // Each tab's first position is the sum of the earlier tabs' row counts, and idMap
                // gets a "title"+offset entry holding "name(count)" and an "index"+offset entry.
                // Counts 3 and 5 for tabs A and B give "title0" → "A(3)" and "title3" → "B(5)",
                // with first positions 0 and 3.
                for (index = 0; index < this.categoryTitles.size(); ++index) {
                    suffix = this.categoryTitles.get(index);
                    title = this.categoryCounts.get(index).toString();
                    titleList.add(suffix);
                    if (index == 0) {
                        accumulatedOffset = 0;
                    } else if (index >= 1) {
                        accumulatedOffset += this.categoryCounts.get(index - 1);
                    }

                    // The subject tab's title shows the number of cards, not the row count held
                    // for it in categoryCounts.
                    if ("专题".equals(suffix)) {
                        title = "" + this.resultData.subjects.items.size();
                    }

                    String titleWithCount = suffix + "(" + title + ")";
                    idMap.put("title" + accumulatedOffset, titleWithCount);
                    idMap.put("index" + accumulatedOffset, "index" + accumulatedOffset);
                    this.categoryFirstPositions.add(accumulatedOffset);
                }

                this.cateListView.setVisibility(View.VISIBLE);
                this.cateListView.resetState();
                this.cateAdapter = new SearchTabAdapter(this.context, titleList);
                this.cateListView.setAdapter(this.cateAdapter);
                this.cateAdapter.notifyDataSetChanged();
                // Tab focus also counts as item focus here: focusing a tab sets both itemFocused
                // and tabFocused.
                this.cateAdapter.setTabFocusListener(new SearchResultViewManager.CategoryFocusListener() {
                    public void onCategoryFocusChanged(View view, boolean hasFocus) {
                        SearchResultViewManager.this.itemFocused = hasFocus;
                        SearchResultViewManager.this.tabFocused = hasFocus;
                    }
                });

                // Posted 100 ms later so that the tab children exist. The tab for resultType, or
                // the first tab if it is not found, is then drawn as selected.
                this.cateListView.postDelayed(new Runnable() {
                    public void run() {
                        if (SearchResultViewManager.this.cateListView.getChildAt(SearchResultViewManager.this.indexOfCategory(SearchResultViewManager.this.resultType)) != null) {
                            NaviTabLayout naviTab = (NaviTabLayout) SearchResultViewManager.this.cateListView.getChildAt(SearchResultViewManager.this.indexOfCategory(SearchResultViewManager.this.resultType));
                            naviTab.setSelectStatus();
                        }

                    }
                }, 100L);


                // Automatic first-focus search is off while the list is rebuilt, which leaves
                // focus placement to the code below and to the focus listeners.
                this.getFocusManager().setFindFirstFocusEnable(false);
                this.cateListView.setSelectionFromTop(this.indexOfCategory(this.resultType));
                // Also resets firstFocusPending, so the first item to take focus in the new list
                // is handed to the focus manager.
                this.setupItemAdapter(idMap);

                if (this.categoryTitles != null && this.categoryTitles.size() > 0) {
                    // indexOfCategory falls back to 0, so an unknown resultType selects the first
                    // tab.
                    this.currentCategory = this.categoryTitles.get(this.indexOfCategory(this.resultType));
                }
                // Restore path, taken only after onRevertBundle and with the same word. It clears
                // the restore flag and skips the next history write. It then scrolls the saved row
                // to the saved offset less 150 scaled pixels, and one posted tick later, once rows
                // are laid out, focuses that row.
                if (this.restoredFromBundle && this.sameAssociateWords) {
                    this.restoredFromBundle = false;
                    this.saveHistoryEnabled = false;
                    this.recyclerView.getLayoutManager().scrollToPositionWithOffset(this.focusPosition, this.focusOffset - DimenUtil.scale(150));

                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            View firstChild = SearchResultViewManager.this.recyclerView.getChildAt(0);
                            int firstPosition = SearchResultViewManager.this.recyclerView.getChildPosition(firstChild);
                            firstChild = SearchResultViewManager.this.recyclerView.getChildAt(SearchResultViewManager.this.focusPosition - firstPosition);
                            View focusView = null;
                            if (firstChild instanceof SearchItemLongView) {
                                focusView = ((SearchItemLongView) firstChild).getFocusView();
                            } else if (firstChild instanceof SearchItemSubjectView) {
                                // A subject row holds two cards, and the saved index's parity
                                // picks one: index 5 focuses card 1, the right one.
                                focusView = ((SearchItemSubjectView) firstChild).getItemView(SearchResultViewManager.this.specialColumnPosition % 2);
                            }

                            // Cleared before focusing, so the focus listener does not redirect to
                            // an older pending row.
                            SearchResultViewManager.this.pendingFocusPosition = NO_POSITION;
                            if (focusView != null) {
                                SearchResultViewManager.this.getFocusManager().setFocusedView(focusView, View.FOCUS_DOWN);
                            }

                        }
                    }, 1L);
                } else {
                    // Fresh result or a different word: jump to the first row of the current tab.
                    this.recyclerView.setSelectionWithOffset(this.getCurrentCategoryFirstSelectedPosition(this.indexOfCategory(this.resultType)), NO_POSITION);
                }
            } else {
                this.showEmptyState();
                this.cateListView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Records whether the word came from association, and whether it equals the word already held.
     * An empty or null held word, as before any search, counts as no match. Must run before
     * setData for a restore to apply.
     */
    public void setIsAssociateResult(boolean associate, String words) {
        this.isAssociate = associate;
        if (!TextUtils.isEmpty(words) && !TextUtils.isEmpty(this.associateWords)) {
            this.sameAssociateWords = words.equals(this.associateWords);
        } else {
            this.sameAssociateWords = false;
        }

        this.associateWords = words;
    }

    /**
     * Shows the spinner only if it is not shown already; setData and showEmptyState hide it again.
     */
    public void setProgressShow() {
        if (this.progressBar != null && !this.progressBar.isShown()) {
            this.progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Posts a focus reset one tick later. Focus goes back to lastFocusedView when an item of the
     * current result has had focus, otherwise to the first row of the current tab, using the left
     * card of a subject row. Any pending redirect is cleared first, so the resulting focus event
     * is not steered elsewhere.
     */
    public void setResetFocusedView() {
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                SearchResultViewManager.this.pendingFocusPosition = SearchResultViewManager.NO_POSITION;
                if (SearchResultViewManager.this.lastFocusedView != null) {
                    SearchResultViewManager.this.getFocusManager().setFocusedView(SearchResultViewManager.this.lastFocusedView, View.FOCUS_DOWN);
                } else {
                    View firstChild = SearchResultViewManager.this.recyclerView.getChildAt(0);
                    int firstPosition = SearchResultViewManager.this.recyclerView.getChildPosition(firstChild);
                    // Uses the same visible-child arithmetic as the key handling: the tab's first
                    // adapter position minus the first laid-out position. If that row is not laid
                    // out, nothing gets focus.
                    firstChild = SearchResultViewManager.this.recyclerView.getChildAt(SearchResultViewManager.this.getCurrentCategoryFirstSelectedPosition(SearchResultViewManager.this.indexOfCategory(SearchResultViewManager.this.resultType)) - firstPosition);
                    View focusView = null;
                    if (firstChild instanceof SearchItemLongView) {
                        focusView = ((SearchItemLongView) firstChild).getFocusView();
                    } else if (firstChild instanceof SearchItemSubjectView) {
                        focusView = ((SearchItemSubjectView) firstChild).getItemView(0);
                    }

                    if (focusView != null) {
                        SearchResultViewManager.this.getFocusManager().setFocusedView(focusView, View.FOCUS_DOWN);
                    }
                }

            }
        }, 1L);
    }

    /**
     * While a bundle restore is pending, the list is never asked to take focus when shown, which
     * leaves focus to the restore path in setData.
     */
    public void setResultShowFocused(boolean showFocused) {
        if (this.restoredFromBundle) {
            this.resultShowFocused = false;
        } else {
            this.resultShowFocused = showFocused;
        }

    }

    /**
     * Picks the tab title for the focused item. An explicit category name wins; otherwise the
     * content type maps to a fixed tab title, and unknown types map to "电影电视". Ignored while a
     * restore is pending, so the saved tab stays.
     */
    public void setResultType(String contentType, String categoryName) {
        if (!this.restoredFromBundle) {
            if (!TextUtils.isEmpty(categoryName)) {
                this.resultType = categoryName;
            } else {
                switch (contentType) {
                    case "game":
                        this.resultType = "游戏";
                        break;
                    case "xiqu":
                    case "mv":
                        this.resultType = "音乐";
                        break;
                    case "sports":
                        this.resultType = "体育";
                        break;
                    case "comic":
                    case "kids":
                        this.resultType = "动漫少儿";
                        break;
                    case "hot":
                    case "interest":
                        this.resultType = "资讯奇趣";
                        break;
                    case "jilu":
                    case "zongyi":
                        this.resultType = "综艺纪实";
                        break;
                    case "movie":
                    case "tv":
                    case "launcher":
                        this.resultType = "电影电视";
                        break;
                    // Takes the first tab's title, or keeps the current value when there are no
                    // tabs yet.
                    case "airclassroom":
                        if (!CollectionUtil.isListEmpty(this.categoryTitles)) {
                            this.resultType = this.categoryTitles.get(0);
                        }
                        break;
                    default:
                        this.resultType = "电影电视";
                }
            }
        }

    }

    /**
     * Called on every item focus gain. Stored history is a semicolon-joined list, newest first,
     * with entries matched on the text before their first comma. The current word moves to the
     * front. Nothing is written unless both the word and the initials are non-empty, and any
     * failure is swallowed.
     */
    public void setSaveSearchHistoryRecord() {
        // The first call after a restore only re-arms saving and writes nothing.
        if (!this.saveHistoryEnabled) {
            this.saveHistoryEnabled = true;
        } else {
            try {
                if (!TextUtils.isEmpty(this.associateWords) && !TextUtils.isEmpty(this.associateInitials)) {
                    String historyData = (String) AppBootstrap.getStorageManager().getValue(SearchConstants.searchHistoryRecord, "");
                    List<String> historyList = new ArrayList<String>();
                    if (!TextUtils.isEmpty(historyData)) {
                        List<String> historyArray = Arrays.asList(historyData.split(";"));
                        if (historyArray != null && !historyArray.isEmpty()) {
                            historyList = new ArrayList<String>(historyArray);

                            int size = historyList.size();
                            if (size > 0) {
                                int i;
                                String item;
                                // Only the first entry with the same word is removed, and size is
                                // refreshed so the cap check sees the shorter list. Ten entries
                                // holding the word at index 4 become nine and nothing more is
                                // dropped; ten entries without it lose the last one, so the list
                                // stays at ten.
                                for (i = 0; i < size; ++i) {
                                    item = historyList.get(i);
                                    String word = item.split(",")[0];
                                    if (word.equals(this.associateWords)) {
                                        historyList.remove(i);
                                        size = historyList.size();
                                        break;
                                    }
                                }
                                if (size >= 10) {
                                    historyList.remove(size - 1);
                                }
                            }
                        }
                    }

                    // record format: word,initials&isAssociate
                    historyList.add(0, this.associateWords + "," + this.associateInitials + "&" + this.isAssociate);
                    String newHistoryData = DetailUtils.join(historyList, ";");
                    AppBootstrap.getStorageManager().putValue(SearchConstants.searchHistoryRecord, newHistoryData);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Moves focus to the tab at cateSelectedIndex, which is the tab of the last focused item.
     */
    public void setSpecialCateListViewFocused() {
        this.getFocusManager().setFocusedView(this.cateListView.getChildAt(this.cateSelectedIndex), 0);
    }

    /**
     * Shows the result view only when it is not shown already. Hiding uses INVISIBLE, so the view
     * keeps its layout space.
     */
    public void setViewVisibility(boolean visible) {
        if (visible) {
            if (!this.resultView.isShown()) {
                this.resultView.setVisibility(View.VISIBLE);
            }
        } else {
            this.resultView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Rebuilds the tab titles, row counts and both item lists from resultData. A category without
     * videos gets no tab and adds no items, which keeps tab indices aligned with the counts and
     * flattened positions. The subject group, when it has items, is the last tab.
     */
    private void buildResultLists() {
        this.categoryTitles.clear();
        this.categoryCounts.clear();
        this.specialItems = new ArrayList<SearchConstants.SearchResult.SubjectGroup.SubjectItem>();
        this.normalItems = new ArrayList<SearchConstants.SearchResult.VideoItem>();
        int index;

        if (this.resultData.categories != null && this.resultData.categories.size() > 0) {
            for (index = 0; index < this.resultData.categories.size(); ++index) {
                if (this.resultData.categories.get(index).videos.size() > 0) {
                    this.normalItems.addAll(this.resultData.categories.get(index).videos);
                    this.categoryCounts.add(this.resultData.categories.get(index).videos.size());
                    this.categoryTitles.add(this.resultData.categories.get(index).title);
                }
            }
        }

        if (this.resultData.subjects != null && this.resultData.subjects.items != null && this.resultData.subjects.items.size() > 0) {
            if (this.specialItems == null) {
                this.specialItems = new ArrayList<SearchConstants.SearchResult.SubjectGroup.SubjectItem>();
            } else {
                this.specialItems.clear();
            }

            this.specialItems.addAll(this.resultData.subjects.items);
            this.categoryTitles.add(this.resultData.subjects.title);
            // subjects are shown two per row
            this.categoryCounts.add(SearchViewUtils.ceilDiv(this.resultData.subjects.items.size(), 2));
        }

    }

    /**
     * Reports code 256 to the page listener and hides the spinner, list and tabs, leaving only the
     * empty view visible.
     */
    private void showEmptyState() {
        listener.onEvent(this.getViewManagerId(), 256, null);
        this.progressBar.setVisibility(View.INVISIBLE);
        this.recyclerView.setVisibility(View.INVISIBLE);
        this.cateListView.setVisibility(View.INVISIBLE);
        this.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Walks up from the result view to the nearest FocusManagerLayout ancestor, and returns null
     * when the parent chain ends first. Callers use the result directly, so the view must sit
     * inside such a layout whenever focus is moved.
     */
    FocusManagerLayout getFocusManager() {
        ViewParent parent;
        for (parent = this.resultView.getParent(); !(parent instanceof FocusManagerLayout); parent = parent.getParent()) {
            if (parent == null) {
                return null;
            }
        }

        FocusManagerLayout focusManager = null;

        if (parent instanceof FocusManagerLayout) {
            focusManager = (FocusManagerLayout) parent;
        }

        return focusManager;
    }

    /**
     * Index of the first tab whose title equals category, or 0 when none matches or there are no
     * tabs.
     */
    private int indexOfCategory(String category) {
        int result = 0;

        for (int i = 0; i < this.categoryTitles.size(); ++i) {
            if (category.equals(this.categoryTitles.get(i))) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Makes the list visible with a new adapter over the video items, the subject cards and the
     * header map, and hides the empty view. It then installs the four callbacks that turn clicks
     * and focus changes into routing, statistics and shared focus state.
     */
    private void setupItemAdapter(HashMap<String, String> idMap) {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.itemAdapter = new SearchResultAdapter(this.context, this.normalItems, idMap, this.specialItems);
        this.recyclerView.setAdapter(this.itemAdapter);
        this.emptyView.setVisibility(View.INVISIBLE);
        this.resultView.setListNeedFocus(this.resultShowFocused);
        this.firstFocusPending = true;


        this.itemAdapter.setItemClickListener(new SearchResultViewManager.ItemClickListener() {
            public void onItemClicked(View view, SearchConstants.SearchResult.VideoItem item, int position) {
                // The position indexes the flattened video list, and positions past its end are
                // ignored. Statistics get the position counted from 1.
                if (SearchResultViewManager.this.normalItems != null && position < SearchResultViewManager.this.normalItems.size()) {
                    SearchConstants.SearchResult.VideoItem videoItem = SearchResultViewManager.this.normalItems.get(position);
                    SearchStats.reportResultClick(videoItem.sid, "" + (position + 1), SearchResultViewManager.this.associateWords, SearchResultViewManager.this.associateInitials, videoItem.title, "" + videoItem.linkType, SearchResultViewManager.this.resultType);
                    SearchResultViewManager.this.routeToItem(videoItem);
                }

            }
        });
        this.itemAdapter.setItemFocusListener(new SearchResultViewManager.ItemKeyFocusListener() {
            public boolean onItemKeyFocus(View view, boolean hasFocus, SearchConstants.SearchResult.VideoItem item, int position, View itemView) {
                // Under the subject tab, a right key is left to the subject-card listener and the
                // key handling, so this listener returns at once without touching any state.
                if (SearchResultViewManager.this.lastKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT && "专题".equals(SearchResultViewManager.this.resultType)) {
                    return false;
                }
                View focusView = null;
                SearchResultViewManager.this.itemFocused = hasFocus;
                if (hasFocus) {
                    if (view != null) {
                        // Focus is entering the list with a pending target. If it landed
                        // elsewhere, it is redirected and the event is reported as consumed
                        // (true).
                        if (SearchResultViewManager.this.pendingFocusPosition != NO_POSITION) {
                            if (SearchResultViewManager.this.pendingFocusPosition != position) {
                                // For the subject tab, the target is the first subject row among
                                // the first five laid-out children. specialFocusPending makes the
                                // subject listener accept the resulting focus without further
                                // state changes.
                                if ("专题".equals(SearchResultViewManager.this.resultType)) {
                                    for (int i = 0; i < 5; ++i) {
                                        View child = SearchResultViewManager.this.recyclerView.getChildAt(i);
                                        if (child != null && child instanceof SearchItemSubjectView) {
                                            focusView = ((SearchItemSubjectView) child).getFocusView();
                                            break;
                                        }
                                    }

                                    SearchResultViewManager.this.specialFocusPending = true;
                                    if (focusView != null) {
                                        SearchResultViewManager.this.getFocusManager().setFocusedView(focusView, 0);
                                    }
                                } else {
                                    View firstChild = SearchResultViewManager.this.recyclerView.getChildAt(0);
                                    int firstPosition = SearchResultViewManager.this.recyclerView.getChildPosition(firstChild);
                                    View targetChild = SearchResultViewManager.this.recyclerView.getChildAt(SearchResultViewManager.this.pendingFocusPosition - firstPosition);
                                    focusView = null;
                                    if (targetChild instanceof SearchItemLongView) {
                                        focusView = ((SearchItemLongView) targetChild).getFocusView();
                                    }

                                    SearchResultViewManager.this.pendingFocusPosition = NO_POSITION;
                                    if (focusView != null) {
                                        SearchResultViewManager.this.getFocusManager().setFocusedView(focusView, View.FOCUS_DOWN);
                                    }
                                }

                                return true;
                            }

                            // Focus already landed on the pending row, so the redirect is simply
                            // dropped.
                            SearchResultViewManager.this.pendingFocusPosition = NO_POSITION;
                        }

                        view.setSelected(true);
                    }

                    // The first focus after a new adapter is handed explicitly to the focus
                    // manager.
                    if (SearchResultViewManager.this.firstFocusPending && view != null) {
                        SearchResultViewManager.this.firstFocusPending = false;
                        SearchResultViewManager.this.getFocusManager().setFocusedView(view, 0);
                    }

                    // The focused item's content type or category title decides resultType. When
                    // that changes, the tab selection follows, so moving across a group boundary
                    // moves the selected tab.
                    SearchResultViewManager.this.lastResultType = SearchResultViewManager.this.resultType;
                    SearchResultViewManager.this.setResultType(item.contentType, item.categoryTitle);
                    if (!SearchResultViewManager.this.lastResultType.equalsIgnoreCase(SearchResultViewManager.this.resultType)) {
                        SearchResultViewManager.this.cateListView.selectItem(SearchResultViewManager.this.indexOfCategory(SearchResultViewManager.this.resultType));
                    }

                    SearchResultViewManager.this.cateSelectedIndex = SearchResultViewManager.this.indexOfCategory(SearchResultViewManager.this.resultType);
                    SearchResultViewManager.this.focusPosition = position;
                    // Each focus gain also records the word into history; this is skipped once
                    // after a restore.
                    SearchResultViewManager.this.setSaveSearchHistoryRecord();
                    SearchResultViewManager.this.pendingCateFocus = false;
                    SearchResultViewManager.this.lastFocusedView = view;
                } else {
                    if (view != null) {
                        view.setSelected(false);
                    }

                    // A focus loss caused by a right key sends focus to the tab of the last
                    // focused item, one posted tick later.
                    if (SearchResultViewManager.this.lastKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        (new Handler()).postDelayed(new Runnable() {
                            public void run() {
                                if (SearchResultViewManager.this.specialItems != null) {
                                    SearchResultViewManager.this.getFocusManager().setFocusedView(SearchResultViewManager.this.cateListView.getChildAt(SearchResultViewManager.this.cateSelectedIndex), 0);
                                }

                            }
                        }, 1L);
                    }
                }

                return false;
            }
        });
        // Subject card click: records the row position and card index for save and restore. Then,
        // only under the subject tab and for an index within range, it reports statistics with the
        // card index counted from 1 and routes to the card.
        this.itemAdapter.setSubItemClickListener(new SearchResultViewManager.ItemSelectListener() {
            public void onItemSelected(View view, int index, int position) {
                SearchResultViewManager.this.focusPosition = position;
                SearchResultViewManager.this.specialColumnPosition = index;
                if ("专题".equals(SearchResultViewManager.this.resultType)) {
                    if (SearchResultViewManager.this.specialItems != null && index < SearchResultViewManager.this.specialItems.size()) {
                        SearchConstants.SearchResult.SubjectGroup.SubjectItem subjectItem = SearchResultViewManager.this.specialItems.get(index);
                        SearchStats.reportResultClick(subjectItem.sid, "" + (index + 1), SearchResultViewManager.this.associateWords, SearchResultViewManager.this.associateInitials, subjectItem.title, "4", SearchResultViewManager.this.resultType);
                        SearchResultViewManager.this.routeToItem(subjectItem);
                    }

                }
            }
        });
        this.itemAdapter.setSubItemFocusListener(new SearchResultViewManager.ItemFocusListener() {
            public void onItemFocusChanged(View view, int index, boolean hasFocus, View itemView) {
                SearchResultViewManager.this.itemFocused = hasFocus;
                // Every subject focus change clears any pending redirect.
                SearchResultViewManager.this.pendingFocusPosition = NO_POSITION;
                if (hasFocus) {
                    if (view != null) {
                        // Accepts a redirected focus: it remembers the view, re-asserts focus and
                        // skips the other updates.
                        if (SearchResultViewManager.this.specialFocusPending && view != null) {
                            SearchResultViewManager.this.specialFocusPending = false;
                            SearchResultViewManager.this.lastFocusedView = view;
                            SearchResultViewManager.this.getFocusManager().setFocusedView(view, 0);
                            return;
                        }

                        if (SearchResultViewManager.this.firstFocusPending && view != null) {
                            SearchResultViewManager.this.firstFocusPending = false;
                            SearchResultViewManager.this.getFocusManager().setFocusedView(view, 0);
                        }

                        SearchResultViewManager.this.lastResultType = SearchResultViewManager.this.resultType;
                        // Only a subject-card view switches resultType to the subject tab; any
                        // other view keeps the current value.
                        if (itemView instanceof FocusSubjectView) {
                            SearchResultViewManager.this.resultType = "专题";
                        }

                        if (!SearchResultViewManager.this.lastResultType.equalsIgnoreCase(SearchResultViewManager.this.resultType)) {
                            SearchResultViewManager.this.cateListView.selectItem(SearchResultViewManager.this.indexOfCategory(SearchResultViewManager.this.resultType));
                        }

                        SearchResultViewManager.this.pendingCateFocus = false;
                        SearchResultViewManager.this.cateSelectedIndex = SearchResultViewManager.this.indexOfCategory(SearchResultViewManager.this.resultType);
                        SearchResultViewManager.this.specialColumnPosition = index;
                        SearchResultViewManager.this.setSaveSearchHistoryRecord();
                        SearchResultViewManager.this.lastFocusedView = view;
                    }
                } else {
                    // Leaving a card to the right arms a redirect to the current tab's first row.
                    // The redirect is used the next time focus enters the list, or when a left key
                    // returns from the tabs with pendingCateFocus set.
                    if (SearchResultViewManager.this.lastKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        try {
                            SearchResultViewManager.this.pendingFocusPosition = SearchResultViewManager.this.getCurrentCategoryFirstSelectedPosition(SearchResultViewManager.this.indexOfCategory(SearchResultViewManager.this.resultType));
                        } catch (Exception e) {
                        }
                    }

                    if (view != null) {
                        view.setSelected(false);
                    }
                }

            }
        });
    }

    /**
     * Builds a router request from a video item (link type, value and content type, with any app
     * jump list appended to the value) or from a subject card (link type and value only), then
     * routes it through the context. A null item is ignored.
     */
    private void routeToItem(Object item) {
        if (item != null) {
            BasicRouterInfo.Builder builder = new BasicRouterInfo.Builder();
            if (item instanceof SearchConstants.SearchResult.VideoItem) {
                SearchConstants.SearchResult.VideoItem itemData = (SearchConstants.SearchResult.VideoItem) item;
                builder.setLinkType(itemData.linkType);
                builder.setLinkValue(itemData.linkValue);
                builder.setContentType(itemData.contentType);
                // App entries are appended to the link as "value|package:programId;…". Two apps
                // a (program 1) and b (program 2) on link "v" give "v|a:1;b:2".
                if (!CollectionUtil.isListEmpty(itemData.jumpInfos)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < itemData.jumpInfos.size(); i++) {
                        AppModels.JumpAppInfo jumpInfo = itemData.jumpInfos.get(i);
                        stringBuilder.append(jumpInfo.packageName);
                        stringBuilder.append(":");
                        stringBuilder.append(jumpInfo.sourceProgramId);
                        if (i < itemData.jumpInfos.size() - 1) {
                            stringBuilder.append(";");
                        }
                    }

                    builder.setLinkValue(itemData.linkValue + "|" + stringBuilder.toString().trim());
                }
            } else if (item instanceof SearchConstants.SearchResult.SubjectGroup.SubjectItem) {
                SearchConstants.SearchResult.SubjectGroup.SubjectItem itemData = (SearchConstants.SearchResult.SubjectGroup.SubjectItem) item;
                builder.setLinkType(itemData.linkType);
                builder.setLinkValue(itemData.linkValue);
            }
            AppRouterUtil.routerTo(this.context, builder.build());
        }

    }

    /**
     * Tab focus callback set on the tab adapter; here it sets both itemFocused and tabFocused.
     */
    public interface CategoryFocusListener {
        void onCategoryFocusChanged(View view, boolean hasFocus);
    }

    /**
     * Video row click. The row's adapter position also serves as the index into the flattened
     * video list.
     */
    public interface ItemClickListener {
        void onItemClicked(View view, SearchConstants.SearchResult.VideoItem item, int position);
    }

    /**
     * Video row focus change. The listener here returns true only when it has redirected focus to
     * a pending row.
     */
    public interface ItemKeyFocusListener {
        boolean onItemKeyFocus(View view, boolean hasFocus, SearchConstants.SearchResult.VideoItem item, int position, View itemView);
    }

    /**
     * Subject card focus change, carrying the card's index among the subject cards.
     */
    public interface ItemFocusListener {
        void onItemFocusChanged(View view, int index, boolean hasFocus, View itemView);
    }

    /**
     * Subject card click, carrying the card index and the card's row position.
     */
    public interface ItemSelectListener {
        void onItemSelected(View view, int index, int position);
    }

}
