/*
 * Search keyboard panel that switches between a digit keyboard and the full keyboard, shows the
 * typed text with a hint, and hosts the five-key popup. initViews inflates the layout, finds the
 * children and hands the keyboards and the popup one shared KeyBoardInputListener, which makes the
 * key-driven edits to resultText. Only one keyboard is visible at a time: setKeyBoardStatus swaps
 * them, stores the choice and recolors the two tabs, and fullMode mirrors the choice for the tabs'
 * focus colors. Focus reporting reaches both keyboards once setKeyFocusListener is called.
 */
package com.app.search.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.drawable.ResourceManager;
import app.core.AppBootstrap;
import app.callback.PageCallback;
import app.log.LogRegistry;

import com.telvino.lib.uisdk.widget.FocusImageView;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

/**
 * 描述：原生搜索键盘，含数字英文切换
 */
public class KeyBoardView extends FocusRelativeLayout {
    /**
     * Must equal the codes that FullKeyBoardItemView sends (1001 and 1002), since
     * KeyBoardInputListener compares against these.
     */
    static final int CODE_INPUT = 1001;
    static final int CODE_DELETE = 1002;
    private DigitKeyBoardView digitKeyBoard;
    FocusTextView hintText;
    FocusTextView resultText;
    private FocusTextView digitTab;
    private FocusTextView fullTab;
    private FullKeyBoardView fullKeyBoard;
    private PageCallback biListener;
    public boolean fullMode;

    /**
     * Created during field initialization, before the constructor body runs initViews, so it
     * already exists when the keyboards receive it.
     */
    private final KeySelectedListener keySelectedListener = new KeyBoardInputListener(this);


    public interface KeySelectedListener {
        void onKeySelected(int key, String label);
    }

    public KeyBoardView(Context context) {
        super(context);
        initViews(context);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a Back key-down with text present is handled here: while the five-key popup is
        // shown the event passes on, otherwise one character is deleted and the event is consumed.
        // Back key-up events and Back with empty text go through unchanged.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(resultText.getText()))
            if (findViewById(R.id.pop_fivekey_view).isShown()) {
                return super.dispatchKeyEvent(event);
            } else {
                // The delete branch ignores the label, so only the code matters here.
                keySelectedListener.onKeySelected(CODE_DELETE, "删除");
                return true;
            }
        return super.dispatchKeyEvent(event);
    }

    public boolean isKeyFocused() {
        boolean keyFocused;
        // isShown is false whenever the digit keyboard or any ancestor is hidden, and then the
        // full keyboard is asked instead.
        if (digitKeyBoard.isShown()) {
            keyFocused = digitKeyBoard.isKeyFocused();
        } else {
            keyFocused = fullKeyBoard.isKeyFocused();
        }
        LogRegistry.getLogger().log("keyboardFocus", "Keyboard hasFocus is " + keyFocused);
        // The two tabs count as part of the keyboard.
        if (keyFocused || digitTab.hasFocus() || fullTab.hasFocus()) {
            return true;
        } else {
            return false;
        }
    }

    public void setKeyFocusListener(PageCallback callbackBIInterface) {
        biListener = callbackBIInterface;
        if (fullKeyBoard != null) {
            fullKeyBoard.setKeyFocusListener(biListener);
        }
        if (digitKeyBoard != null) {
            digitKeyBoard.setKeyFocusListener(biListener);
        }
    }

    public void setKeyBoardStatus(boolean isFull) {
        // Stores 1 for full and 0 for digit under viewType.
        AppBootstrap.getStorageManager().put("viewType", isFull ? 1 : 0);
        if (isFull) {
            // The hidden keyboard takes no layout space.
            digitKeyBoard.setVisibility(View.GONE);
            fullKeyBoard.setVisibility(View.VISIBLE);
            // The active tab is white and the other white_20; the click handlers then override the
            // clicked tab's color.
            digitTab.setTextColor(ResourceManager.getInstance().getColor(R.color.white_20));
            fullTab.setTextColor(ResourceManager.getInstance().getColor(R.color.white));
            fullMode = true;
            return;
        }
        digitKeyBoard.setVisibility(View.VISIBLE);
        fullKeyBoard.setVisibility(View.GONE);
        digitTab.setTextColor(ResourceManager.getInstance().getColor(R.color.white));
        fullTab.setTextColor(ResourceManager.getInstance().getColor(R.color.white_20));
        fullMode = false;
    }

    public void setMFocus() {
        // Focuses the start key of whichever keyboard is shown.
        if (digitKeyBoard.isShown()) {
            digitKeyBoard.setMFocus();
        } else {
            fullKeyBoard.setMFocus();
        }
    }

    public void setResultViewStatus(String text) {
        if (TextUtils.isEmpty(text)) {
            // The hint keeps its space, so the layout does not shift while typing.
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.INVISIBLE);
        }
        // Replaces the whole text; KeyBoardInputListener's delete branch relies on this after
        // trimming.
        resultText.setText(text);
    }

    private void initViews(Context context) {
        // Inflates into this view, so the findViewById calls below resolve children of this
        // layout.
        ResourceManager.getInstance().inflateLayout(R.layout.search_keyboard_view, this, true);
        setBackgroundColor(ResourceManager.getInstance().getColor(R.color.black_15));
        hintText = findViewById(R.id.search_keyboard_normal_result);
        resultText = findViewById(R.id.search_keyboard_searchresult);
        // Consumes every key sent to the result field, and TYPE_NULL keeps it from taking typed
        // input. Text changes only through the keyboard listener.
        resultText.setOnKeyListener((v, keyCode, event) -> {
            resultText.setInputType(InputType.TYPE_NULL);
            return true;
        });
        FocusImageView logoImageview = findViewById(R.id.search_keyboard_icon);
        Drawable barDrawable = ResourceManager.getInstance().getDrawable(R.drawable.search_icon_bar);
        logoImageview.setImageDrawable(barDrawable);
        digitKeyBoard = findViewById(R.id.search_digit_keyboard_view);
        digitKeyBoard.setKeySelectedCallback(keySelectedListener);
        // biListener is still null while the constructor runs. setKeyFocusListener
        // hands the real one to both keyboards later.
        digitKeyBoard.setKeyFocusListener(biListener);
        digitKeyBoard.setKeyBoardRoot(this);
        // The five-key popup shares the same listener, so its selections edit resultText the same
        // way.
        FiveKeyView fiveKeyView = findViewById(R.id.pop_fivekey_view);
        fiveKeyView.setKeySelectedCallback(keySelectedListener);
        fiveKeyView.setKeyBoardRoot(this);
        fullKeyBoard = findViewById(R.id.search_full_keyboard_view);
        fullKeyBoard.setKeySelectedCallback(keySelectedListener);
        // Starts in digit mode without calling setKeyBoardStatus, so the stored viewType is left
        // as it was.
        fullMode = false;

        // view切换按钮
        digitTab = findViewById(R.id.search_digit_keyboard_layout);
        digitTab.setFocusPadding(33, 52, 33, 52);
        FocusParams selectfocusParams = new FocusParams(1.1f, 1.1f, 0f, 1.0f);
        selectfocusParams.setFocusDrawable(new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_keyboard_fullkey_clearitem_focused_bg)));
        digitTab.setFocusParams(selectfocusParams);
        digitTab.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_fullkey_del_normal));
        digitTab.setDrawFocusAboveContent(false);
        digitTab.setTextColor(ResourceManager.getInstance().getColor(R.color.white_60));
        // Down from this tab targets its own id, so focus stays on it.
        digitTab.setNextFocusDownId(R.id.search_digit_keyboard_layout);
        // setKeyBoardStatus paints this tab white, and the next line then repaints it with the
        // focus color.
        digitTab.setOnClickListener(view -> {
            setKeyBoardStatus(false);
            digitTab.setTextColor(ResourceManager.getInstance().getColor(R.color.notif_color));
        });
        // Unfocused, the tab for the active mode shows white_60 and the inactive one white_20; the
        // report to biListener fires on both gain and loss, with index -1.
        digitTab.setOnFocusChangeListener((view, b) -> {
            if (b) {
                digitTab.setTextColor(ResourceManager.getInstance().getColor(R.color.notif_color));
            } else {
                if (fullMode) {
                    digitTab.setTextColor(ResourceManager.getInstance().getColor(R.color.white_20));
                } else {
                    digitTab.setTextColor(ResourceManager.getInstance().getColor(R.color.white_60));
                }
            }
            if (biListener != null) {
                biListener.onResult(-1, "digitKeyButton");
            }
        });

        fullTab = findViewById(R.id.search_full_keyboard_layout);
        fullTab.setFocusPadding(33, 52, 33, 52);
        FocusParams focusParams = new FocusParams(1.1f, 1.1f, 0f, 1.0f);
        focusParams.setFocusDrawable(new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_keyboard_fullkey_clearitem_focused_bg)));
        fullTab.setFocusParams(focusParams);
        fullTab.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_fullkey_del_normal));
        fullTab.setDrawFocusAboveContent(false);
        fullTab.setTextColor(ResourceManager.getInstance().getColor(R.color.white_20));
        // Down from this tab stays on it too; the full keyboard's bottom row also points down to
        // this id.
        fullTab.setNextFocusDownId(R.id.search_full_keyboard_layout);
        fullTab.setOnClickListener(view -> {
            setKeyBoardStatus(true);
            fullTab.setTextColor(ResourceManager.getInstance().getColor(R.color.notif_color));
        });
        fullTab.setOnFocusChangeListener((view, b) -> {
            if (b) {
                fullTab.setTextColor(ResourceManager.getInstance().getColor(R.color.notif_color));
            } else {
                // Mirrors the digit tab: white_60 when full mode is active, white_20 otherwise.
                if (fullMode) {
                    fullTab.setTextColor(ResourceManager.getInstance().getColor(R.color.white_60));
                } else {
                    fullTab.setTextColor(ResourceManager.getInstance().getColor(R.color.white_20));
                }
            }
            if (biListener != null) {
                biListener.onResult(-1, "fullKeyButton");
            }
        });
    }

}
