/*
 * A focus-aware list that remembers its own last selected item view and re-runs updateFocus when
 * it gains focus. The remembered view lives in a field behind the overridden getter and setter,
 * and clearLastSelectedView drops it. onFocusStateChanged makes its correction first and then
 * delegates to the superclass.
 */
package com.lib.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import com.telvino.lib.uisdk.widget.FocusListView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;

public class CorrectFocusListView extends FocusListView {

    /**
     * Returned by getLastSelectedView; it is null until setLastSelectedView is called and again
     * after clearLastSelectedView.
     */
    private View lastSelectedItemView;

    public CorrectFocusListView(Context context) {
        super(context);
    }

    public CorrectFocusListView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public CorrectFocusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFocusStateChanged(boolean gainFocus, int direction) {

        if (gainFocus) {

            FocusManagerLayout topLayout = peekFocusManagerLayout();

            int selectedPosition = this.getSelectedItemPosition();

            // Skips the correction when there is no enclosing focus layout or the selection is
            // still within the header rows, for example position 0 with one header view.
            if (null != topLayout && selectedPosition >= getHeaderViewsCount()) {
                updateFocus(direction);
            }
        }

        // Runs after the correction for both gaining and losing focus; on loss, nothing else
        // happens here.
        super.onFocusStateChanged(gainFocus, direction);
    }

    @Override
    public FocusManagerLayout peekFocusManagerLayout() {
        ViewParent parent = this.getParent();
        while (!(parent instanceof FocusManagerLayout)) {
            if (parent == null)
                return null;
            parent = parent.getParent();
        }
        return (FocusManagerLayout) parent;
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public View getLastSelectedView() {
        return lastSelectedItemView;
    }

    @Override
    public void setLastSelectedView(View view) {
        this.lastSelectedItemView = view;
    }

    public void clearLastSelectedView() {
        this.lastSelectedItemView = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
}
