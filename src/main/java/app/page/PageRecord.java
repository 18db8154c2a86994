/*
 * One back-stack entry: a fixed page class, a random pageId, the page instance (set and cleared by
 * PageControlImpl), the uri, a bundle and a lifecycle state. Construction registers a cache under
 * the pageId with DatabaseManager at once, before any instance exists.
 */
package app.page;

import android.net.Uri;
import android.os.Bundle;

import com.lib.control.page.PageActivity;

import java.util.UUID;

public class PageRecord {

    public enum PageState {
        uninit,
        created,
        started,
        resumed,
        saveInstanceState,
        paused,
        stopped,
        destroyed,
    }

    public final Class<? extends PageActivity> pageClass;
    private PageActivity activity;
    private Uri uri;
    private Bundle bundle;
    /**
     * Starts as uninit; nothing here advances it, and PageControlImpl only tests it for stopped.
     */
    private PageState state;
    public String pageId;
    public PageCache cache;

    public PageRecord(Class<? extends PageActivity> pageClass) {
        this.pageClass = pageClass;
        state = PageState.uninit;
        pageId = UUID.randomUUID().toString();
        // The entry is created before it is fetched, so cache refers to the entry created for this
        // pageId.
        DatabaseManager.getInstance().createCache(pageId);
        cache = DatabaseManager.getInstance().getCache(pageId);
    }

    public PageState getState() {
        return state;
    }

    public void setState(PageState state) {
        this.state = state;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public PageActivity getActivity() {
        return activity;
    }

    public void setActivity(PageActivity activity) {
        this.activity = activity;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
