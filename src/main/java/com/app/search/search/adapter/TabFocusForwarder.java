/*
 * Relays a tab's focus changes to the owning SearchTabAdapter's tabFocusListener, reading it on
 * each change and doing nothing while it is null.
 */
package com.app.search.search.adapter;

import android.view.View;

class TabFocusForwarder implements  View.OnFocusChangeListener {
    final SearchTabAdapter owner;

    TabFocusForwarder(SearchTabAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (owner.tabFocusListener != null) {
            owner.tabFocusListener.onCategoryFocusChanged(v, hasFocus);
        }
    }
}
