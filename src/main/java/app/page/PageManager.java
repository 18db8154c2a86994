/*
 * Process-wide singleton front for page navigation: page calls go to one PageControlImpl, and
 * BaseActivity instances are tracked in registration order. The Context parameters of the page
 * methods are not used; only startActivityByName uses its context. Registering a SingleActivity
 * makes it the page host, so the last one registered wins.
 */
package app.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lib.control.activity.BaseActivity;
import com.lib.control.activity.SingleActivity;
import com.lib.control.page.PageActivity;

import java.util.ArrayList;
import java.util.List;

public class PageManager {
    private static PageManager instance;
    private PageControlImpl pageControl;
    private List<BaseActivity> activities = new ArrayList<>();

    private PageManager() {
        pageControl = new PageControlImpl();
    }

    /**
     * Built lazily; the second check under the class lock keeps a caller that waited on the lock
     * from building another instance.
     */
    public static PageManager getInstance() {
        if (instance == null) {
            synchronized (PageManager.class) {
                if (instance == null) {
                    instance = new PageManager();
                }
            }
        }
        return instance;
    }

    public void registerActivity(BaseActivity activity) {
        activities.add(activity);
        if (activity instanceof SingleActivity) {
            pageControl.setSingleActivity((SingleActivity) activity);
        }
    }

    public void unregisterActivity(BaseActivity activity) {
        // Does not clear the page host, even if this activity was registered as it.
        activities.remove(activity);
    }

    public void startPage(Context context, Uri uri, Class<? extends PageActivity> pageClass) {
        pageControl.startPage(uri, pageClass);
    }

    public int getPageCount() {
        return pageControl.getPageCount();
    }

    /**
     * Top means the most recently registered activity still in the list.
     */
    public BaseActivity getTopActivity() {
        if (activities.size() > 0) {
            return activities.get(activities.size()-1);
        }
        return null;
    }

    public PageRecord getCurrentPage() {
        return pageControl.currentPage();
    }

    public int getActivityCount() {
        return activities.size();
    }

    public void finishAndStartPage(Context context, Uri uri, Class<? extends PageActivity> pageClass) {

        pageControl.finishAndStartPage(uri, pageClass);
    }

    /**
     * emptyStack only queues the top page's finish, so these activities are finished before its
     * posted lifecycle steps run.
     */
    public void finishAll() {
        pageControl.emptyStack();
        // 应用退出
        for (int i = 0; i < activities.size(); i++) {
            activities.get(i).finish();
        }
    }

    public void finishCurrentPage() {
        // Passes a null uri; finishPage ignores the uri value.
        pageControl.finishPage(null);
    }

    public void finishPage(Context context, Uri uri) {
        pageControl.finishPage(uri);
    }

    public void backToPage(Context context, Uri uri, Class<? extends PageActivity> pageClass) {
        pageControl.backToPage(uri, pageClass);
    }

    public void startActivityByName(Context context, String activityClassName, Uri uri) {
        Intent intent = new Intent();
        // The Uri is Parcelable and stored under the key "uri"; setClassName resolves the name
        // inside the context's package.
        intent.putExtra("uri", uri);
        intent.setClassName(context, activityClassName);
        context.startActivity(intent);
    }

    public void finishAllActivities() {
        // 应用退出
        for (int i = 0; i < activities.size(); i++) {
            activities.get(i).finish();
        }
    }
}
