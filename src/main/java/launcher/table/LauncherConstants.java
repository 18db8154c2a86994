/*
 * Constants shared by the launcher tables: an image key, a table version number, tab numbers, a
 * CMS key, layout and card-style codes, on/off flags and the kinds of presenter.
 */
package launcher.table;

public class LauncherConstants {
    public static final String launcherImgKey = "launcherImg";
    /**
     * This field is not final, so other code may change it at run time.
     */
    public static int tableVersion = 1540;

    public interface TabType {
        int TAB_ONE = 1;
        int TAB_TWO = 2;
        int TAB_THREE = 3;
        int TAB_FOUR = 4;
    }

    public interface CmsKeys {
        String HOME_RECOMMEND_KEY = "homeRecommendCms";
    }

    //展示何种布局
    public interface LayoutType {
        int LAYOUT_NONE = 0;
        int LAYOUT_ROW = 1;
        int LAYOUT_GRID = 4;
    }

    /**
     * 一屏样式
     */
    public interface CardStyle {
        int STYLE_FIRST = 1;
        int STYLE_SECOND = 3;
        int STYLE_THIRD = 6;
        int STYLE_FOURTH = 9;
    }

    /**
     * 各种开关状态
     */
    public interface StateFlags {
        /**
         * LauncherRecommendContent.addCard assigns STATE_ON as the linkType of each
         * recently-played card.
         */
        int STATE_ON = 1;
        int STATE_OFF = 0;
    }

    /**
     * 使用presenter管理数据的类型
     */
    public enum PresenterKind {
        LAUNCHER_WIDGET_PRESENTER,//widget的presenter
        LAUNCHER_STATUS_BAR_PRESENTER,//后台status bar定时器
        LAUNCHER_MENU_PRESENTER,
        LAUNCHER_TIPS_PRESENTER
    }
}
