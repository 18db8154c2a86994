/*
 * Lays out a horizontal row of ToolBarBtnView buttons from the shared toolbar config, and keeps
 * the biPageName, biChannelType and biSid fields that the click listener reads when routing.
 * setLayoutCode rebuilds the row, tagging each button with its item index for clicks and its label
 * for focus saving. saveFocusState writes the focused button's label to a Bundle, and
 * restoreFocusState reads it back. The restore focuses at once if buttons exist, or waits until
 * addButtons runs. Key handling can stop focus from leaving past the first or last button.
 */
package com.lib.baseView.toolbar;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.theme2.CollectionUtil;
import app.ui.theme.DimenUtil;
import app.ui.theme.FocusLayoutUtil;
import app.ui.theme.KeyUtils;

import com.telvino.lib.uisdk.widget.FocusLinearLayout;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.star.tv.R;

public class ToolBarView extends FocusLinearLayout {

    ToolBarConfig layoutConfig;
    private static final String FOCUS_TAG_KEY = "focus_tag_top_btns_area";
    private static final String TAG = "ToolBarView";
    /**
     * Set when a focus tag arrives before any buttons exist; addButtons clears it and restores
     * focus once.
     */
    private boolean needsFocusRestore = false;
    /**
     * Label of the button to focus on restore, compared against each child's data tag.
     */
    private String focusTag = "";
    /**
     * When false, DPAD_LEFT on the first button is consumed so focus stays in the toolbar;
     * blockLeftExit sets it and nothing resets it.
     */
    private boolean leftKeyEscapes = true;
    /**
     * Same as leftKeyEscapes, but for DPAD_RIGHT on the last button, set by blockRightExit.
     */
    private boolean rightKeyEscapes = true;
    private View.OnClickListener itemClickListener;
    String biPageName;
    String biChannelType;
    String biSid;

    public ToolBarView(Context context) {
        this(context, null);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        biPageName = "";
        biChannelType = "";
        biSid = "";
        // One shared listener serves every button and finds the item from the button's position
        // tag.
        itemClickListener = new ToolBarClickListener(this);
        setOrientation(LinearLayout.HORIZONTAL);
        // The buttons paint their shadow past their own bounds, so child clipping is turned off.
        setClipChildren(false);
    }

    /**
     * Focuses the button whose data tag matches the saved focus tag,
     * falling back to the first button when none matches.
     */
    private void restoreFocus() {
        int childCount = getChildCount();
        View v = null;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // A child without a data tag yields the string "null". Matching is by label, so with
            // duplicate labels the first button wins.
            String tag = String.valueOf(child.getTag(R.id.item_data_tag));
            if (TextUtils.equals(focusTag, tag)) {
                v = child;
                break;
            }
        }
        // Falls back to the first button when nothing matches; with no children nothing is
        // focused.
        if (childCount > 0) {
            if (v == null) {
                v = getChildAt(0);
            }
            // Focus is set through the enclosing FocusManagerLayout; without one the restore does
            // nothing.
            FocusManagerLayout focusManagerLayout = FocusLayoutUtil.findFocusManagerLayout(this);
            if (focusManagerLayout != null) {
                focusManagerLayout.setFocusedView(v, 0);
            }
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = KeyUtils.getKeyCode(event);
        FocusManagerLayout focusManagerLayout = FocusLayoutUtil.findFocusManagerLayout(this);
        if (focusManagerLayout != null) {
            int childCount = getChildCount();
            if (childCount > 0) {
                View currentView = focusManagerLayout.getFocusedView();
                // Returning true consumes the key so focus cannot leave from the first button;
                // other buttons and keys get default handling.
                if (!leftKeyEscapes && KeyEvent.KEYCODE_DPAD_LEFT == keyCode && currentView == getChildAt(0)) {
                    return true;
                }
                if (!rightKeyEscapes && KeyEvent.KEYCODE_DPAD_RIGHT == keyCode && currentView == getChildAt(childCount - 1)) {
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public void setBiChannelType(String biChannelType) {
        this.biChannelType = biChannelType;
    }

    public void setBiPageName(String biPageName) {
        this.biPageName = biPageName;
    }

    public void setBiSid(String biSid) {
        this.biSid = biSid;
    }

    public void setLayoutCode() {
        // Reads whatever ToolBarConfigManager holds now. Old buttons are always removed first, so
        // calling this again rebuilds the row from scratch.
        layoutConfig = ToolBarConfigManager.getInstance().getLayoutConfig();
        removeAllViews();
        // No config, or a config with no items, hides the bar entirely.
        if (layoutConfig == null || CollectionUtil.isListEmpty(layoutConfig.items)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            addButtons();
        }
    }

    private void addButtons() {
        if (layoutConfig != null && !CollectionUtil.isListEmpty(layoutConfig.items)) {
            int size = layoutConfig.items.size();

            for (int lp = 0; lp < size; ++lp) {
                LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.scale(48));
                // Only buttons after the first get a left gap, so spacing sits between buttons and
                // not before the first.
                if (this.getChildCount() != 0) {
                    childParams.leftMargin = DimenUtil.scale(32);
                }

                ToolBarConfig.ToolBarItem item = layoutConfig.items.get(lp);
                ToolBarBtnView btnView = new ToolBarBtnView(this.getContext());
                // The position tag is the index into items, used by ToolBarClickListener; the data
                // tag is the label, used by saveFocusState and restoreFocus.
                btnView.setTag(R.id.item_position_tag, lp);
                btnView.setTag(R.id.item_data_tag, item.text);
                btnView.setOnClickListener(itemClickListener);
                btnView.setData(item);
                addView(btnView, childParams);
                // Stops once maxCount buttons exist. With the default maxCount of 3 and two items,
                // both are added and the loop ends normally. A maxCount of 0 or less still adds
                // one button before this check stops the loop.
                if (getChildCount() >= layoutConfig.maxCount) {
                    break;
                }
            }

            // Carries out a restore that restoreFocusState asked for before buttons existed.
            if (this.needsFocusRestore) {
                this.needsFocusRestore = false;
                restoreFocus();
            }

        }
    }


    public void blockRightExit() {
        rightKeyEscapes = false;
    }

    public void blockLeftExit() {
        leftKeyEscapes = false;
    }

    public void restoreFocusState(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        String tag = bundle.getString(FOCUS_TAG_KEY);
        // An empty or missing tag leaves the current focus target unchanged.
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        int childCount = getChildCount();
        this.focusTag = tag;
        // No buttons yet, so the restore waits for addButtons.
        if (childCount == 0) {
            needsFocusRestore = true;
        } else {
            restoreFocus();
        }
    }

    public boolean saveFocusState(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        // When focus is outside the toolbar, nothing is written and the method returns false,
        // leaving the bundle key untouched.
        if (hasFocus()) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                if (view.hasFocus()) {
                    String tag = String.valueOf(view.getTag(R.id.item_data_tag));
                    bundle.putString(FOCUS_TAG_KEY, tag);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * After this, clicks are ignored until setLayoutCode reloads the config; the existing buttons
     * stay on screen.
     */
    public void clearLayoutConfig() {
        layoutConfig = null;
    }
}
