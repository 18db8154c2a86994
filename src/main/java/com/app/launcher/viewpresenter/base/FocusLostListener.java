/*
 * Told, with the previously focused view, when a d-pad move leaves nothing focused.
 */
package com.app.launcher.viewpresenter.base;

import android.view.View;

public interface FocusLostListener {
    void onFocusLost(View lastFocus);
}
