/*
 * Request feedback that reloads the detail page from the stored Uri, whatever the outcome, as long
 * as the page's activity still exists.
 */
package com.app.detail.manager;

import android.net.Uri;

import com.lib.trans.event.EventParams;

class DetailRequestCallback implements EventParams.EventFeedback {
    final DetailHomePageManager homePage;
    final Uri uri;

    DetailRequestCallback(DetailHomePageManager dm, Uri uri) {
        this.homePage = dm;
        this.uri = uri;
    }

    @Override
    public <T> void onFeedback(int msg, String url, boolean success, T data) {
        if (homePage.activity == null) return;
        homePage.loadDetailByUri(this.uri);
    }
}
