/*
 * Builds and hosts the full keyboard: 38 key views placed at absolute grid positions, with A to Z
 * and 1 to 9 filling seven rows of five, and an eighth row holding 0 at index 35 plus two
 * double-width keys at 36 and 37. init fills labels, buildKeyItems turns them into positioned
 * KeyItems, and the loop in init then makes one FullKeyBoardItemView per item with matching layout
 * params, background, focus links and a focus listener. Key selection callbacks are passed
 * straight to every key, while focus changes go to a PageCallback with the key's index. setMFocus
 * puts focus on key 0.
 */
package com.app.search.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import app.callback.PageCallback;
import app.ui.theme.DimenUtil;

import app.drawable.ResourceManager;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;

public class FullKeyBoardView extends FocusRelativeLayout {

    private static final int INDEX_A = 0;
    private static final int INDEX_B = 1;
    private static final int INDEX_C = 2;
    private static final int INDEX_D = 3;
    private static final int INDEX_E = 4;
    private static final int INDEX_ZERO = 35;
    private static final int INDEX_CLEAR = 36;
    private static final int INDEX_DELETE = 37;
    /**
     * Indexed by key position; buildKeyItems reads it in order, so label i becomes key i.
     */
    private String[] labels;
    /**
     * 按键宽度
     */
    private int keyWidth = DimenUtil.scale(72);
    /**
     * 按键高度
     */
    private int keyHeight = DimenUtil.scale(72);
    /**
     * 按键间距
     */
    private int keySpacing = DimenUtil.scale(10);
    /**
     * 内容起始x坐标
     */
    private int startX = 0;
    /**
     * 内容起始y坐标
     */
    private int startY = 0;
    private List<FullKeyBoardItemView> keyViews;

    /**
     * Overwritten by every key event passing through dispatchKeyEvent, down or up; true only when
     * that event was DPAD_RIGHT.
     */
    boolean rightPressed;
    private List<KeyItem> keyItems;
    /**
     * Receives focus changes of every key; null until setKeyFocusListener is called, and the key
     * listeners check for that.
     */
    private PageCallback biLeftListener;

    public FullKeyBoardView(Context context) {
        super(context);
        init();
    }

    public FullKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        keyViews = new ArrayList<>();
        keyItems = new ArrayList<>();
        // The size 38 must match CLEAR_INDEX, DELETE_INDEX and keyCount in FullKeyBoardItemView,
        // which take the last two keys to sit at 36 and 37.
        labels = new String[38];
        labels[INDEX_A] = "A";
        labels[INDEX_B] = "B";
        labels[INDEX_C] = "C";
        labels[INDEX_D] = "D";
        labels[INDEX_E] = "E";
        labels[5] = "F";
        labels[6] = "G";
        labels[7] = "H";
        labels[8] = "I";
        labels[9] = "J";
        labels[10] = "K";
        labels[11] = "L";
        labels[12] = "M";
        labels[13] = "N";
        labels[14] = "O";
        labels[15] = "P";
        labels[16] = "Q";
        labels[17] = "R";
        labels[18] = "S";
        labels[19] = "T";
        labels[20] = "U";
        labels[21] = "V";
        labels[22] = "W";
        labels[23] = "X";
        labels[24] = "Y";
        labels[25] = "Z";
        labels[26] = "1";
        labels[27] = "2";
        labels[28] = "3";
        labels[29] = "4";
        labels[30] = "5";
        labels[31] = "6";
        labels[32] = "7";
        labels[33] = "8";
        labels[34] = "9";
        labels[INDEX_ZERO] = "0";
        labels[INDEX_CLEAR] = "\u6e05\u7a7a";
        labels[INDEX_DELETE] = "\u5220\u9664";
        // Must run after labels is filled, since each KeyItem reads its label while it is built.
        buildKeyItems();

        for (int i = 0; i < keyItems.size(); i++) {
            // WRAP_CONTENT is overwritten right away. The margins place each key at its
            // absolute grid position inside this RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.width = keyItems.get(i).getWidth();
            params.height = keyItems.get(i).getHeight();
            params.leftMargin = keyItems.get(i).getX();
            params.topMargin = keyItems.get(i).getY();
            FullKeyBoardItemView keyView = new FullKeyBoardItemView(this.getContext(), i, keyItems.get(i));
            // Indices 36 and 37 get the wide-key background; every other key, including 0 at index
            // 35, gets the normal one.
            if (i != INDEX_CLEAR && i != INDEX_DELETE) {
                keyView.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_fullkey_normal));
            } else {
                keyView.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_fullkey_del_normal));
            }
            keyView.setFocusable(true);
            // Pressing down on the bottom row moves to the view with id
            // search_full_keyboard_layout, and pressing up on the top row stays put because each
            // of the A to E keys names itself as its up target.
            switch (i) {
                case INDEX_ZERO:
                case INDEX_CLEAR:
                case INDEX_DELETE:
                    keyView.setNextFocusDownId(R.id.search_full_keyboard_layout);
                    break;
                case INDEX_A:
                    keyView.setId(R.id.keyboard_fullkey_Akey);
                    keyView.setNextFocusUpId(R.id.keyboard_fullkey_Akey);
                    break;
                case INDEX_B:
                    keyView.setId(R.id.keyboard_fullkey_Bkey);
                    keyView.setNextFocusUpId(R.id.keyboard_fullkey_Bkey);
                    break;
                case INDEX_C:
                    keyView.setId(R.id.keyboard_fullkey_Ckey);
                    keyView.setNextFocusUpId(R.id.keyboard_fullkey_Ckey);
                    break;
                case INDEX_D:
                    keyView.setId(R.id.keyboard_fullkey_Dkey);
                    keyView.setNextFocusUpId(R.id.keyboard_fullkey_Dkey);
                    break;
                case INDEX_E:
                    keyView.setId(R.id.keyboard_fullkey_Ekey);
                    keyView.setNextFocusUpId(R.id.keyboard_fullkey_Ekey);
                    break;
            }
            keyViews.add(keyView);
            addView(keyView, params);
            // Copied to an effectively final local so the lambda reports this key's own index.
            final int id = i;
            // Fires on both gaining and losing focus, passing the key index and the fixed tag.
            keyView.setOnFocusChangeListener((view1, hasFocus) -> {
                if (biLeftListener != null) {
                    biLeftListener.onResult(id, "fullKeyBoardView");
                }
            });
        }
    }

    /**
     * 生成按键list
     */
    private void buildKeyItems() {
        keyItems.clear();
        // Covers indices 0 to 34; the last three labels are placed by hand below the grid.
        for (int i = 0; i < labels.length - 3; i++) {
            KeyItem keyItem = new KeyItem();
            keyItem.setLabel(labels[i]);
            keyItem.setWidth(keyWidth);
            keyItem.setHeight(keyHeight);
            // Column is i % 5 and row is i / 5; with unscaled sizes 72 and 10 a step is 82, so i =
            // 27 (label 2) lands at x = startX + 164, y = startY + 410.
            switch (i % 5) {
                case 0:
                    keyItem.setX(startX);
                    break;
                case 1:
                    keyItem.setX(startX + keyWidth + keySpacing);
                    break;
                case 2:
                    keyItem.setX(startX + 2 * (keyWidth + keySpacing));
                    break;
                case 3:
                    keyItem.setX(startX + 3 * (keyWidth + keySpacing));
                    break;
                case 4:
                    keyItem.setX(startX + 4 * (keyWidth + keySpacing));
                    break;
            }
            // i / 5 reaches at most 6, for i = 34, so the seven cases cover every row.
            switch (i / 5) {
                case 0:
                    keyItem.setY(startY);
                    break;
                case 1:
                    keyItem.setY(startY + 1 * (keyHeight + keySpacing));
                    break;
                case 2:
                    keyItem.setY(startY + 2 * (keyHeight + keySpacing));
                    break;
                case 3:
                    keyItem.setY(startY + 3 * (keyHeight + keySpacing));
                    break;
                case 4:
                    keyItem.setY(startY + 4 * (keyHeight + keySpacing));
                    break;
                case 5:
                    keyItem.setY(startY + 5 * (keyHeight + keySpacing));
                    break;
                case 6:
                    keyItem.setY(startY + 6 * (keyHeight + keySpacing));
                    break;
            }
            keyItems.add(keyItem);
        }
        // Row 7: index 35 takes labels[35] at column 0 with the normal key size.
        KeyItem clearKeyItem = new KeyItem(labels[labels.length - 3], startX, startY + 7 * (keyHeight + keySpacing), keyWidth, keyHeight);
        keyItems.add(clearKeyItem);

        // Index 36 starts at column 1 and is scale(154) wide; unscaled, 154 = 2 * 72 + 10, so it
        // spans columns 1 and 2 exactly (x 82 to 236).
        KeyItem delKeyItem = new KeyItem(labels[labels.length - 2], startX + keyWidth + keySpacing, startY + 7 * (keyHeight + keySpacing), DimenUtil.scale(154), keyHeight);
        keyItems.add(delKeyItem);

        // Index 37 starts at column 3 (x 246 unscaled) with the same double width, so it ends at
        // 400, the fifth column's right edge.
        KeyItem okKeyItem = new KeyItem(labels[labels.length - 1], startX + 3 * (keyWidth + keySpacing), startY + 7 * (keyHeight + keySpacing), DimenUtil.scale(154), keyHeight);
        keyItems.add(okKeyItem);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Recorded before super dispatches the event, so code reached during that dispatch already
        // sees the new value.
        rightPressed = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT;
        return super.dispatchKeyEvent(event);
    }

    public boolean isKeyFocused() {
        if (keyViews == null || keyViews.size() <= 0) {
            return false;
        }
        boolean focused = false;
        // hasFocus also counts a focused descendant, so a key whose child holds focus counts as
        // focused.
        for (FullKeyBoardItemView keyView : keyViews) {
            if (keyView.hasFocus()) {
                focused = true;
                break;
            }
        }
        return focused;
    }

    // nearest FocusManagerLayout among the ancestors, or null
    public FocusManagerLayout getFocusManager() {
        ViewParent parent = getParent();
        // Walks up the parent chain until a FocusManagerLayout is found or the root's null parent
        // is reached.
        while (!(parent instanceof FocusManagerLayout) && parent != null) {
            parent = parent.getParent();
        }

        if (parent instanceof FocusManagerLayout)
            return (FocusManagerLayout) parent;
        else
            return null;
    }

    public void setKeyFocusListener(PageCallback callbackBiInterface) {

        biLeftListener = callbackBiInterface;
    }

    public void setKeySelectedCallback(KeyBoardView.KeySelectedListener callback) {
        // keyViews is filled in the constructor, so all 38 keys receive the callback.
        for (int i = 0; i < keyViews.size(); i++) {
            keyViews.get(i).setKeySelectedCallback(callback);
        }

    }

    public void setMFocus() {
        // Needs a FocusManagerLayout ancestor, since getFocusManager's result is used without a
        // null check; focus moves to key 0, labeled A.
        getFocusManager().setFocusedView(keyViews.get(0), 0);
    }
}
