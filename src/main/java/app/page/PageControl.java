package app.page;

import android.net.Uri;

import com.lib.control.page.PageActivity;

/**
 * Navigation between PageActivity pages kept on a stack; the uri travels with the page record
 * being opened.
 */
public interface PageControl {
    /**
     * 打开新页面
     *
     * @param pageClass 页面的class
     */
    void startPage(Uri uri, Class<? extends PageActivity> pageClass);

    /**
     * 在堆栈中查找某个页面，退到该页面
     *
     * @param pageClass 页面的class
     */
    void backToPage(Uri uri, Class<? extends PageActivity> pageClass);

    /**
     * 关闭当前页面，并打开另外一个页面
     *
     * @param pageClass 目标页面的class
     */
    void finishAndStartPage(Uri uri, Class<? extends PageActivity> pageClass);

    /**
     * 关闭当前页面，返回上个页面
     */
    void finishPage(Uri uri);
}
