/*
 * Describes one user-center navigation tab. index selects the record list and link type,
 * templateCode selects the poster grid layout, and scrollToTop asks the poster manager to return
 * to the top on refresh. It returns null for both image URLs.
 */
package com.app.ucenter.home.navi;

import com.lib.view.widget.navi.INaviItemInfo;

public class NaviItem implements INaviItemInfo {

    /**
     * 视图类型
     */
    public int index;
    public String templateCode;

    public boolean selected = false;

    public String title;

    /**
     * 该标记为true后切换此item时回到顶部
     */
    public boolean scrollToTop = false;

    public String subtitle;

    /**
     * selected and scrollToTop start false.
     */
    public NaviItem(int index, String title, String templateCode, String subtitle) {
        this.index = index;
        this.title = title;
        this.templateCode = templateCode;
        this.subtitle = subtitle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDefaultUrl() {
        return null;
    }

    @Override
    public String getFocusUrl() {
        return null;
    }

    /**
     * UCenterPosterViewManager lays out only the subject, single-title and double-title codes. The
     * other codes leave its grid layout unchanged.
     */
    public interface TemplateCode {

        String CODE_TAG = "template_code_tag";
        String CODE_SUBJECT = "template_code_subject";
        String CODE_TIME_LINE = "template_time_line";
        String CODE_SINGLE_TITLE = "template_code_single_title";
        String CODE_DOUBLE_TITLE = "template_code_double_title";

    }
}
