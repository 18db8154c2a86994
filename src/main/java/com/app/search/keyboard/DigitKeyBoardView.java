/*
 * Lays out and drives a 3-by-4 phone-style keypad of DigitKeyBoardItemView cells for search input.
 * initViews builds the label table, turns it into KeyItem positions, then creates one key per
 * position and wires its focus links and callbacks. A click on 1, 0, clear or delete sends a code
 * and text straight to the KeySelectedListener. A click on a letter key instead moves the
 * FiveKeyView popup, found under keyBoardRoot, over that key and opens it with the key's labels.
 * keyBoardRoot must be set before any letter key is clicked, and a FocusManagerLayout must be
 * reachable from it before setMFocus is called.
 */
package com.app.search.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import app.callback.PageCallback;
import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;

public class DigitKeyBoardView extends FocusRelativeLayout {
    private static final int CODE_CLEAR = 1003;
    private static final int CODE_DELETE = 1002;
    private static final int CODE_DIGIT = 1001;
    /**
     * Indexes into keyViews and keyLabels. ZERO, CLEAR and DELETE make up the bottom row.
     */
    private static final int CLEAR_INDEX = 10;
    private static final int DELETE_INDEX = 11;
    private static final int FIRST_INDEX = 0;
    private static final int SECOND_INDEX = 1;
    private static final int THIRD_INDEX = 2;
    private static final int ZERO_INDEX = 9;
    private DigitKeyBoardItemView.OnKeyItemClickListener itemClickListener;
    private KeyBoardView.KeySelectedListener keySelectedListener;
    private KeyBoardView keyBoardRoot;
    private List<DigitKeyBoardItemView> keyViews;
    private List<String[]> keyLabels;
    private List<KeyItem> keyLayouts;
    private FiveKeyView fiveKeyView;
    private int itemWidth = DimenUtil.scale(128);
    private int itemHeight = DimenUtil.scale(128);
    private int itemGap = DimenUtil.scale(8);
    private int keyX = 0;
    private int keyY = 0;
    /**
     * Added to a key's top when the five-key popup is placed; see onItemSelected.
     */
    private int popupOffsetY = DimenUtil.scale(217);
    /**
     * Package-visible flag, updated on each event in dispatchKeyEvent.
     */
    boolean rightKeyDown;
    /**
     * Called with the key index and the tag "digitKeyBoardView" whenever any key gains or loses
     * focus.
     */
    private PageCallback leaveLeftListener;



    public DigitKeyBoardView(Context context) {
        super(context);
        initViews();
    }

    public DigitKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void initViews() {
        keyViews = new ArrayList<>();
        keyLayouts = new ArrayList<>();
        keyLabels = new ArrayList<>();
        // Labels must exist before initLayouts runs, because that method reads keyLabels to size
        // its loop.
        initLabels();
        initLayouts();
        // One listener is shared by all keys. Each key supplies its own labels and index when
        // clicked.
        itemClickListener = (strings, index) -> DigitKeyBoardView.this.onItemSelected(index, strings);
        for (int i = 0; i < keyLayouts.size(); i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.width = keyLayouts.get(i).getWidth();
            params.height = keyLayouts.get(i).getHeight();
            params.leftMargin = keyLayouts.get(i).getLeft();
            params.topMargin = keyLayouts.get(i).getTop();
            DigitKeyBoardItemView keyBtn = new DigitKeyBoardItemView(getContext(), i, keyLayouts.get(i));
            keyBtn.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_digitkey_normal));
            keyBtn.setFocusable(true);
            keyBtn.setOnKeyItemClickListener(itemClickListener);
            // Keys 0 to 2 form the top row and point their up-focus at themselves, so pressing up
            // there keeps focus in place. The bottom row of 0, clear and delete sends down-focus
            // to search_digit_keyboard_layout.
            switch (i) {
                case FIRST_INDEX:
                    keyBtn.setId(R.id.keyboard_digitkey_firstkey);
                    keyBtn.setNextFocusUpId(R.id.keyboard_digitkey_firstkey);
                    break;
                case SECOND_INDEX:
                    keyBtn.setId(R.id.keyboard_digitkey_secondkey);
                    keyBtn.setNextFocusUpId(R.id.keyboard_digitkey_secondkey);
                    break;
                case THIRD_INDEX:
                    keyBtn.setId(R.id.keyboard_digitkey_thirdkey);
                    keyBtn.setNextFocusUpId(R.id.keyboard_digitkey_thirdkey);
                    break;
                case DigitKeyBoardView.ZERO_INDEX:
                case DigitKeyBoardView.CLEAR_INDEX:
                case DigitKeyBoardView.DELETE_INDEX:
                    keyBtn.setNextFocusDownId(R.id.search_digit_keyboard_layout);
                    break;
            }
            keyViews.add(keyBtn);
            addView(keyBtn, params);
            final int position = i; // Effectively final copy for lambda
            // Fires on both focus gain and focus loss. position is a per-key copy because i keeps
            // changing.
            keyBtn.setOnFocusChangeListener((v, hasFocus) -> {
                if (leaveLeftListener != null) {
                    leaveLeftListener.onResult(position, "digitKeyBoardView");
                }
            });

        }

    }



    /**
     * Twelve entries in grid order, row by row. Each letter key lists its letters first and its
     * digit last. DigitKeyBoardItemView draws the last entry as the digit, and FiveKeyView needs
     * at least four entries and treats five entries differently.
     */
    private void initLabels() {
        String[] label = new String[]{"1"};
        String[] label2 = new String[]{"A", "B", "C", "2"};
        String[] label3 = new String[]{"D", "E", "F", "3"};
        String[] label4 = new String[]{"G", "H", "I", "4"};
        String[] label5 = new String[]{"J", "K", "L", "5"};
        String[] label6 = new String[]{"M", "N", "O", "6"};
        String[] label7 = new String[]{"P", "Q", "R", "S","7"};
        String[] label8 = new String[]{"T", "U", "V", "8"};
        String[] label9 = new String[]{"W", "X", "Y", "Z", "9"};
        String[] label0 = new String[]{"0"};
        String[] clearLabel = new String[]{"清空"};
        String[] deleteLabel = new String[]{"删除"};

        keyLabels.add(label);
        keyLabels.add(label2);
        keyLabels.add(label3);
        keyLabels.add(label4);
        keyLabels.add(label5);
        keyLabels.add(label6);
        keyLabels.add(label7);
        keyLabels.add(label8);
        keyLabels.add(label9);
        keyLabels.add(label0);
        keyLabels.add(clearLabel);
        keyLabels.add(deleteLabel);



    }

    /**
     * The column is i % 3 and the row is i / 3. Each step adds itemWidth or itemHeight plus
     * itemGap. Example: i = 7 ("T U V 8") gives column 1 and row 2, so left = itemGap + itemWidth
     * and top = 2 * (itemGap + itemHeight). Clear, at i = 10, lands in column 1 of row 3.
     */
    private void initLayouts() {
        keyLayouts.clear();
        KeyItem keyConfig;
        for (int i = 0; i < keyLabels.size(); i++) {
            keyConfig = new KeyItem();
            keyConfig.setLabels(keyLabels.get(i));
            keyConfig.setWidth(itemWidth);
            keyConfig.setHeight(itemHeight);
            switch (i % 3) {
                case 0:
                    keyConfig.setLeft(0);
                    break;
                case 1:
                    keyConfig.setLeft(itemGap + itemWidth);
                    break;
                case 2:
                    keyConfig.setLeft((itemGap + itemWidth) * 2);
                    break;
                default:
                    break;
            }
            switch (i / 3) {
                case 0:
                    keyConfig.setTop(0);
                    break;
                case 1:
                    keyConfig.setTop(itemGap + itemHeight);
                    break;
                case 2:
                    keyConfig.setTop((itemGap + itemHeight) * 2);
                    break;
                case 3:
                    keyConfig.setTop((itemGap + itemHeight) * 3);
                    break;
                default:
                    break;
            }
            keyLayouts.add(keyConfig);
        }
    }

    /**
     * The single-label keys report straight to the listener. Any other index opens the popup and
     * reports nothing from here.
     */
    private void onItemSelected(int index, String[] label) {
        switch (index) {
            case FIRST_INDEX:
            case DigitKeyBoardView.ZERO_INDEX:
                if (keySelectedListener != null) {
                    // Sends labels[0], which for index 0 and 9 is the only entry, "1" or "0".
                    keySelectedListener.onKeySelected(CODE_DIGIT, keyLabels.get(index)[0]);
                }
                return;
            case DigitKeyBoardView.CLEAR_INDEX:
                if (keySelectedListener != null) {
                    keySelectedListener.onKeySelected(CODE_CLEAR, keyLabels.get(index)[0]);
                    return;
                }
                return;
            case DigitKeyBoardView.DELETE_INDEX:
                if (keySelectedListener != null) {
                    keySelectedListener.onKeySelected(CODE_DELETE, keyLabels.get(index)[0]);
                    return;
                }
                return;
            default:
                // keyBoardRoot must already be set and must contain pop_fivekey_view, otherwise
                // these lines throw.
                this.fiveKeyView = (FiveKeyView) this.keyBoardRoot.findViewById(R.id.pop_fivekey_view);
                // The popup is placed 1 pixel right of the key's left edge and popupOffsetY + 10
                // below the key's top. Example: key 4, whose top is itemGap + itemHeight, gets y =
                // popupOffsetY + itemGap + itemHeight + 10.
                this.keyX = keyViews.get(index).getLeft() + 1;
                this.keyY = (this.popupOffsetY + keyViews.get(index).getTop()) + 10;
                setFiveKeyViewLayout(fiveKeyView, this.keyX, this.keyY);
                this.fiveKeyView.showFor(label, keyViews.get(index));
                return;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // It is set on every event, down and up, so it reflects only the latest event.
        this.rightKeyDown = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT;
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true when any key, or a view inside one, has focus. Returns false when there are no
     * keys.
     */
    public boolean isKeyFocused() {
        if (!(keyViews == null || keyViews.size() <= 0)) {
            for (DigitKeyBoardItemView childView : keyViews) {
                if (childView.hasFocus()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks up from keyBoardRoot itself, not from this view. Returns the first FocusManagerLayout
     * found, or null when keyBoardRoot is unset or no such ancestor exists.
     */
    public FocusManagerLayout findFocusManagerLayout() {
        ViewParent parent = this.keyBoardRoot;
        while (!(parent instanceof FocusManagerLayout)) {
            if (parent == null) {
                return null;
            }
            parent = parent.getParent();
        }
        if (parent instanceof FocusManagerLayout) {
            return (FocusManagerLayout) parent;
        }
        return null;
    }

    public void setKeyFocusListener(PageCallback leaveLeftListener) {
        this.leaveLeftListener = leaveLeftListener;
    }

    /**
     * Copies the view's current size and sets only the left and top margins, so the view must
     * already have layout params. Wrapping the result in RelativeLayout.LayoutParams keeps the
     * width, height and margins but no layout rules.
     */
    public void setFiveKeyViewLayout(View view, int leftMargin, int topMargin) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        layoutParams.setMargins(leftMargin, topMargin, 0, 0);
        view.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams));
    }

    public void setKeyBoardRoot(KeyBoardView keyBoardRoot) {
        this.keyBoardRoot = keyBoardRoot;
    }

    public void setKeySelectedCallback(KeyBoardView.KeySelectedListener keySelectedListener) {
        this.keySelectedListener = keySelectedListener;
    }

    /**
     * Gives focus to the 1 key through the focus manager. Throws if findFocusManagerLayout returns
     * null.
     */
    public void setMFocus() {
        FocusManagerLayout focusManagerLayout = findFocusManagerLayout();
        focusManagerLayout.setFocusedView(keyViews.get(0), 0);
    }

}
