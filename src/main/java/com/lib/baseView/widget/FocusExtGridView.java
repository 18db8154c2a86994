package com.lib.baseView.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import com.telvino.lib.uisdk.widget.FocusGridView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;

public class FocusExtGridView extends FocusGridView{
    public FocusExtGridView(Context context) {
        super(context);
    }

    public FocusExtGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusExtGridView(Context context, AttributeSet attrs, int dstStyle) {
        super(context, attrs, dstStyle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当最后一个Item(最右下方)获得焦点时、对向右按键不做任何响应。
        if (this.getCount() >= this.getNumColumns() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && this.getCount() - 1 == this.getSelectedItemPosition()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // 当最后一个Item(最右下方)获得焦点时、对向右按键不做任何响应。
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && this.getCount() - 1 == this.getSelectedItemPosition()) {
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }

    /**
     * The view that takes the focus for the item holding the given child: the item itself, or the
     * focusable view inside it when the item lets the focus in.
     */
    public View findFocusedNeighbor(View newlySelectedChild){
       return getFocusTargetView(findItemView(newlySelectedChild));
    }

    /**
     * Returns the nearest FocusManagerLayout ancestor, or null if there is none up the chain.
     */
    @Override public FocusManagerLayout peekFocusManagerLayout() {
        ViewParent parent = getParent();

        // look for the nearest FocusManagerLayout ancestor
        while (parent != null && !(parent instanceof FocusManagerLayout)) {
            parent = parent.getParent();
        }

        // The parent is either null or a FocusManagerLayout
        return (parent instanceof FocusManagerLayout) ? (FocusManagerLayout) parent : null;
    }
}
