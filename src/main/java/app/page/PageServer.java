/*
 * One callback per page life-cycle step, from onCreate to onDestroy.
 */
package app.page;

/**
 * Follows the life cycle of the page whose cache holds it (PageCache.server).
 */
public interface PageServer {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
