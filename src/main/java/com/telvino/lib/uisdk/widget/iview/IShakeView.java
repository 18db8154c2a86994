/*
 * Contract for a focusable item that can shake when focus cannot move on: per key whether to
 * shake, which view moves with which focus parameters, and how to reset it.
 */
package com.telvino.lib.uisdk.widget.iview;

import android.view.View;

import app.focus.FocusParams;

/**
 * A focusable view that shakes when the D-pad cannot move focus away from it (ShakeUtil).
 */
public interface IShakeView {
    /**
     * Asked per key code, so an item can shake for some directions only.
     */
    boolean isShakeAble(int keyCode);

    /** The view that moves: the item itself or, for some posters, its parent. */
    View getShakeView();

    FocusParams getShakeFocusParams();

    /** Puts the shaken view's translation and scale back to rest. */
    void onShakeCancle();
}
