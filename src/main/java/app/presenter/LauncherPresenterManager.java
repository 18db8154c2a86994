/*
 * Keeps one presenter per PresenterKind for the launcher screen, builds each on first request
 * inside a shared root layout, and fans lifecycle, theme and event calls out to the stored
 * presenters. showPresenter creates and attaches a presenter and stores it under its kind's
 * ordinal; the widget presenter must exist before the status bar one, which is wired to it as its
 * scroll state listener. When the widget presenter reports a refresh through refreshUICallback,
 * the status bar and tips presenters are shown and started in the stored root, and an outer
 * callback is told. Resume, stop, update and hide reach every stored presenter through
 * dispatchLifecycleToAll, and theme changes arrive because the singleton registers itself with
 * ThemeManager when it is built.
 */
package app.presenter;

import android.content.Context;
import android.util.SparseArray;

import app.launcher.home.HomeViewPresenter;
import app.launcher.tips.TipsPresenter;
import launcher.table.LauncherConstants.PresenterKind;
import launcher.table.LauncherTableInfos;
import app.theme.ThemeManager;
import app.theme.ThemeManager.ThemeListener;
import app.share.config.ShareConfigList.ShareConfig;

import com.app.launcher.viewpresenter.base.BasePresenter;
import com.app.launcher.viewpresenter.base.LauncherRootLayout;
import com.app.launcher.viewpresenter.base.PresenterLifecycle;
import com.app.launcher.viewpresenter.base.ReleasableListener;
import com.app.launcher.viewpresenter.base.UiRefreshCallback;
import com.app.launcher.viewpresenter.statusBar.LauncherStatusBarPresenter;
import com.app.launcher.viewpresenter.widget.LauncherWidgetPresenter;
import com.app.launcher.viewpresenter.widget.LauncherWidgetRowPresenter;
import com.lib.data.table.ThemeData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.android.AppApplication;

public class LauncherPresenterManager implements PresenterLifecycle, UiRefreshCallback, ThemeListener, ReleasableListener {
    private static LauncherPresenterManager instance = null;
    /**
     * Last root passed to showPresenter; showPresenterInRoot reuses it and does nothing while it
     * is null.
     */
    private LauncherRootLayout rootLayout;
    // Presenters keyed by PresenterKind ordinal.
    private SparseArray presenters;
    /**
     * Replaced only by a non-null context, so later calls that pass null attach presenters with
     * the one kept here.
     */
    private Context context;
    /**
     * Told with LAUNCHER_STATUS_BAR_PRESENTER after a widget refresh has brought up the status bar
     * and tips presenters.
     */
    private UiRefreshCallback presenterCallback;
    /**
     * Handed to the widget presenter through setCmsDataListener only when that presenter is
     * created, so setLayoutCallback has to be called before the widget is shown; release()
     * forwards to it.
     */
    private ReleasableListener releasableListener;

    /**
     * Registers once with the theme manager, so onThemeChanged below receives theme deliveries
     * until onHide removes it.
     */
    private LauncherPresenterManager() {
        ThemeManager.getInstance(AppApplication.instance).addListener(this);
    }

    /**
     * Created lazily on the first call; every later call returns the same manager.
     */
    public static LauncherPresenterManager getInstance() {
        if (instance == null) {
            synchronized (LauncherPresenterManager.class) {
                if (instance == null) {
                    instance = new LauncherPresenterManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onStateChanged(PresenterKind id, ShareConfig state) {
        // A state change for a kind that has not been shown yet is ignored.
        BasePresenter presenter = getPresenter(id);
        if (presenter != null) {
            presenter.onStateChanged(id, state);
        }
    }

    public void showPresenter(Context context, PresenterKind id, LauncherRootLayout rootLayout) {
        try {
            // The root is replaced on every call, while the context is replaced only by a non-null
            // one; showPresenterInRoot relies on this by passing null.
            this.rootLayout = rootLayout;
            if (context != null) {
                this.context = context;
            }
            // Created lazily, so before the first show getPresenter returns null and the dispatch
            // methods do nothing.
            if (this.presenters == null) {
                this.presenters = new SparseArray();
            }
            switch (id) {
                case LAUNCHER_WIDGET_PRESENTER:
                    // Each kind is built and attached at most once; a repeated request returns
                    // without touching the existing presenter.
                    if (this.presenters.get(id.ordinal()) == null) {
                        LauncherWidgetPresenter widgetPresenter = new LauncherWidgetPresenter(new LauncherWidgetRowPresenter());
                        // The widget presenter gets this manager as its listener and the stored
                        // releasable listener as its data listener before it is attached.
                        widgetPresenter.setListener(this);
                        widgetPresenter.setCmsDataListener(this.releasableListener);
                        widgetPresenter.attach(this.context, rootLayout);
                        this.presenters.put(id.ordinal(), widgetPresenter);
                        return;
                    }
                    return;
                case LAUNCHER_STATUS_BAR_PRESENTER:
                    if (this.presenters.get(id.ordinal()) == null) {
                        LauncherStatusBarPresenter statusBarPresenter = new LauncherStatusBarPresenter();
                        ((LauncherWidgetPresenter) this.presenters.get(PresenterKind.LAUNCHER_WIDGET_PRESENTER.ordinal())).setScrollStateListener(statusBarPresenter);
                        statusBarPresenter.attach(this.context, rootLayout);
                        statusBarPresenter.setListener(this);
                        this.presenters.put(id.ordinal(), statusBarPresenter);
                        return;
                    }
                    return;
                case LAUNCHER_MENU_PRESENTER:
                    if (this.presenters.get(id.ordinal()) == null) {
                        BasePresenter menuPresenter = new HomeViewPresenter();
                        menuPresenter.attach(this.context, rootLayout);
                        this.presenters.put(id.ordinal(), menuPresenter);
                        return;
                    }
                    return;
                case LAUNCHER_TIPS_PRESENTER:
                    if (this.presenters.get(id.ordinal()) == null) {
                        TipsPresenter tipsPresenter = new TipsPresenter();
                        tipsPresenter.attach(this.context, rootLayout);
                        this.presenters.put(id.ordinal(), tipsPresenter);
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPresenter(PresenterKind id) {
        BasePresenter presenter = getPresenter(id);
        // Only presenters that cannot take focus on their own get onPresenterStart.
        if (presenter != null && !presenter.canAutoFocus()) {
            presenter.onPresenterStart();
        }
    }

    public void setLayoutCallback(ReleasableListener listener) {
        this.releasableListener = listener;
    }

    @Override
    public void onHide() {
        // Hides every presenter first, then stops theme deliveries to this manager.
        dispatchLifecycleToAll(4);
        ThemeManager.getInstance(AppApplication.instance).removeListener(this);
    }

    @Override
    public void release() {
        // Does nothing when no releasable listener has been set.
        if (this.releasableListener != null) {
            this.releasableListener.release();
        }
    }

    @Override
    public void onResume() {
        dispatchLifecycleToAll(1);
    }

    @Override
    public void onStop() {
        dispatchLifecycleToAll(2);
        // Drops the image loader's memory cache after the presenters have stopped.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onUpdate() {
        dispatchLifecycleToAll(3);
    }

    public void setPresenterCallback(UiRefreshCallback presenter) {
        this.presenterCallback = presenter;
    }

    @Override
    public void refreshUICallback(PresenterKind id) {
        // Only a widget refresh triggers the follow-up; by then the widget presenter is stored,
        // which the status bar case in showPresenter needs.
        if (id == PresenterKind.LAUNCHER_WIDGET_PRESENTER) {
            // Null keeps the stored context, and the stored root is used; each presenter is shown
            // before it is started because startPresenter ignores kinds that are not stored.
            showPresenterInRoot(null, PresenterKind.LAUNCHER_STATUS_BAR_PRESENTER);
            startPresenter(PresenterKind.LAUNCHER_STATUS_BAR_PRESENTER);
            showPresenterInRoot(null, PresenterKind.LAUNCHER_TIPS_PRESENTER);
            startPresenter(PresenterKind.LAUNCHER_TIPS_PRESENTER);
            if (this.presenterCallback != null) {
                this.presenterCallback.refreshUICallback(PresenterKind.LAUNCHER_STATUS_BAR_PRESENTER);
            }
        }
    }

    public void showPresenterInRoot(Context context, PresenterKind id) {
        if (this.rootLayout != null) {
            showPresenter(context, id, this.rootLayout);
        }
    }

    public BasePresenter getPresenter(PresenterKind id) {
        if (this.presenters != null) {
            // Keys are ordinals, so a kind that was never shown gives null.
            return (BasePresenter) this.presenters.get(id.ordinal());
        }
        return null;
    }

    // action: 1 resume, 2 stop, 3 update, 4 hide
    public void dispatchLifecycle(BasePresenter presenter, int action) {
        if (presenter != null) {
            switch (action) {
                case 1:
                    presenter.onResume();
                    return;
                case 2:
                    presenter.onStop();
                    return;
                case 3:
                    presenter.onUpdate();
                    return;
                case 4:
                    presenter.onHide();
                    return;
                default:
                    return;
            }
        }
    }

    public void dispatchLifecycleToAll(int action) {
        if (this.presenters != null) {
            int size = this.presenters.size();
            for (int i = 0; i < size; i++) {
                // SparseArray keeps its keys sorted, so presenters are visited in ascending
                // ordinal order of their kind.
                Object obj = this.presenters.valueAt(i);
                if (obj != null && (obj instanceof BasePresenter)) {
                    dispatchLifecycle((BasePresenter) obj, action);
                }
            }
        }
    }

    @Override
    public void onThemeChanged(ThemeData themeData, boolean isLatest, boolean forceRefresh) {
        if (this.presenters != null) {
            int size = this.presenters.size();
            for (int i = 0; i < size; i++) {
                // Each value is cast to BasePresenter, and only those that also implement
                // ThemeListener receive the theme, with both flags passed through unchanged.
                BasePresenter basePresenter = (BasePresenter) this.presenters.valueAt(i);
                if (basePresenter != null && (basePresenter instanceof ThemeListener)) {
                    ((ThemeListener) basePresenter).onThemeChanged(themeData, isLatest, forceRefresh);
                }
            }
        }
    }

    public void dispatchMessage(LauncherTableInfos info) {
        // Only the status bar and tips presenters receive table events, in that order; the widget
        // and menu presenters do not.
        BasePresenter presenter = getPresenter(PresenterKind.LAUNCHER_STATUS_BAR_PRESENTER);
        if (presenter != null) {
            presenter.onEvent(info);
        }
        presenter = getPresenter(PresenterKind.LAUNCHER_TIPS_PRESENTER);
        if (presenter != null) {
            presenter.onEvent(info);
        }
    }

    public void clearPresenterCallback(UiRefreshCallback callback) {
        this.presenterCallback = null;
    }
}
