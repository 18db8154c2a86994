/*
 * Holds the launcher's current theme and delivers theme changes to registered listeners on the
 * main thread. updateTheme takes a theme from the table data or from stored launcher data, fills
 * in default page colors or drops them when a background image URL applies, stores it as
 * currentTheme and posts ThemeNotifier to the main handler. ThemeNotifier and preloadTheme read
 * the package-private fields currentTheme, listeners and the two flags directly.
 * createBackgroundDrawable turns a list of color bands laid out on a 1080-high design into a
 * layered vertical gradient, and getBackgroundDrawable caches one built from the default bands.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;

import app.launcher.homedata.LauncherDataHelper;
import app.log.LogRegistry;
import app.theme2.CollectionUtil;
import app.theme2.CommonUtil;
import app.ui.theme.DimenUtil;

import com.lib.data.table.PageColorInfo;
import com.lib.data.table.PageItemColorInfo;
import com.lib.data.table.TableInfo;
import com.lib.data.table.ThemeData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class ThemeManager {
    private static final String TAG = "ThemeManager";
    private static volatile ThemeManager instance;
    /**
     * Last theme stored by updateTheme; read by ThemeNotifier and preloadTheme.
     */
    ThemeData currentTheme;
    // Set once the current theme has been delivered to the listeners.
    boolean themeNotified;
    // While set, themes are not delivered to the listeners.
    boolean notifyDisabled;
    final ArrayList<ThemeListener> listeners = new ArrayList();
    /**
     * One notifier instance is reused for every post from updateTheme.
     */
    private final Runnable notifyRunnable = new ThemeNotifier(this);
    private Drawable cachedBackground;

    public interface ThemeListener {
        void onThemeChanged(ThemeData themeData, boolean isLatest, boolean forceRefresh);
    }

    /**
     * The context is only checked, not kept; getInstance passes it only on the call that creates
     * the manager.
     */
    private ThemeManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null!!!");
        }
    }

    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager(context);
                }
            }
        }
        return instance;
    }

    public void addListener(ThemeListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(ThemeListener listener) {
        // Null or unknown listeners are ignored; addListener does not filter duplicates, so a
        // listener added twice is called twice.
        if (listener != null && this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    public void clearBackgroundCache() {
        this.cachedBackground = null;
    }

    private ThemeData loadStoredTheme() {
        return normalizeTheme(LauncherDataHelper.getInstance().loadLauncherThemeData());
    }

    private ThemeData createDefaultTheme() {
        ThemeData themeData = new ThemeData();
        themeData.pageColorInfo = createDefaultPageColorInfo();
        return themeData;
    }

    private PageColorInfo createDefaultPageColorInfo() {
        PageColorInfo pageColorInfo = new PageColorInfo();
        // Band 0 spans 0 to 0 with the first color and band 1 spans 0 to 1080 with the second, so
        // in createBackgroundDrawable layer 1 covers the full height as a gradient from the first
        // color to the second.
        for (int i = 0; i < 2; i++) {
            PageItemColorInfo pageItemColorInfo = new PageItemColorInfo();
            if (i == 0) {
                pageItemColorInfo.top = 0;
                pageItemColorInfo.bottom = 0;
                pageItemColorInfo.color = "#1e2931";
            } else if (i == 1) {
                pageItemColorInfo.top = 0;
                pageItemColorInfo.bottom = 1080;
                pageItemColorInfo.color = "#394d5a";
            }
            pageColorInfo.pageItemColorInfoList.add(pageItemColorInfo);
        }
        return pageColorInfo;
    }

    // Valid when the list is non-empty and its last item ends within the 1080 design height.
    private boolean isValidPageColorInfo(PageColorInfo pageColorInfo) {
        // For example, a last band ending at 1080 is valid, while one ending at 1200 makes the
        // caller fall back to the default bands.
        return (pageColorInfo == null || CollectionUtil.isListEmpty(pageColorInfo.pageItemColorInfoList) || pageColorInfo.pageItemColorInfoList.get(pageColorInfo.pageItemColorInfoList.size() - 1).bottom > 1080) ? false : true;
    }

    private void initDefaultThemeColorInfo(ThemeData themeData) {
        themeData.pageColorInfo = createDefaultPageColorInfo();
    }

    /**
     * Null gives a new default theme; otherwise missing or empty page colors are filled in on the
     * same object, which is returned.
     */
    public ThemeData normalizeTheme(ThemeData themeData) {
        if (themeData == null) {
            return createDefaultTheme();
        }
        if (themeData.pageColorInfo == null || CollectionUtil.isListEmpty(themeData.pageColorInfo.pageItemColorInfoList)) {
            initDefaultThemeColorInfo(themeData);
        }
        return themeData;
    }

    public void preloadTheme() {
        // Re-enables delivery and, if a theme is stored, hands it straight to each listener on the
        // calling thread with isLatest and forceRefresh both false.
        this.notifyDisabled = false;
        if (this.currentTheme != null && !CollectionUtil.isListEmpty(this.listeners)) {
            LogRegistry.getLogger().debug(TAG, "loadPreTheme");
            if (!this.notifyDisabled) {
                Iterator it = this.listeners.iterator();
                while (it.hasNext()) {
                    ThemeListener listener = (ThemeListener) it.next();
                    if (listener != null) {
                        listener.onThemeChanged(this.currentTheme, false, false);
                    }
                }
            }
        }
    }

    public void updateTheme(TableInfo tableInfo) {
        try {
            ThemeData themeData;
            // Without theme data in the table, the stored launcher theme is loaded and normalized;
            // a supplied theme is normalized in place.
            if (tableInfo == null || tableInfo.themeData == null) {
                themeData = loadStoredTheme();
            } else {
                themeData = tableInfo.themeData;
                normalizeTheme(themeData);
            }
            LogRegistry.getLogger().debug(TAG, "high device");
            // After the first delivery a background URL always drops the page colors; before it,
            // they are dropped only when ImageLoader's disc cache already holds that image,
            // otherwise missing colors are defaulted.
            if (this.themeNotified) {
                if (!TextUtils.isEmpty(themeData.pageBackGroundUrl)) {
                    themeData.pageColorInfo = null;
                }
            } else if (!TextUtils.isEmpty(themeData.pageBackGroundUrl)) {
                File cachedFile = ImageLoader.getInstance().getDiscCache().get(themeData.pageBackGroundUrl);
                if (cachedFile != null) {
                    themeData.pageColorInfo = null;
                    LogRegistry.getLogger().debug(TAG, "pageBackGroundUrl has cache");
                } else if (themeData.pageColorInfo == null) {
                    initDefaultThemeColorInfo(themeData);
                    LogRegistry.getLogger().debug(TAG, "pageColorInfo is null initDefaultThemeColorInfo");
                }
            } else if (themeData.pageColorInfo == null) {
                initDefaultThemeColorInfo(themeData);
                LogRegistry.getLogger().debug(TAG, "pageColorInfo is null initDefaultThemeColorInfo");
            }
            // Listeners are not called here but on the main handler; if anything above throws, it
            // is printed and the previous currentTheme stays.
            this.currentTheme = themeData;
            CommonUtil.getMainHandler().post(this.notifyRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private GradientDrawable createGradient(int startColor, int endColor) {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
    }

    public Drawable createBackgroundDrawable(PageColorInfo pageColorInfo) {
        if (!isValidPageColorInfo(pageColorInfo)) {
            pageColorInfo = createDefaultPageColorInfo();
        }
        int size = pageColorInfo.pageItemColorInfoList.size();
        Drawable[] drawableArr = new Drawable[size];
        for (int i = 0; i < size; i++) {
            // Layer i fades from the previous band's color to its own, so layer 0 is a flat fill
            // of the first color.
            String preColor = i == 0 ? pageColorInfo.pageItemColorInfoList.get(i).color : pageColorInfo.pageItemColorInfoList.get(i - 1).color;
            PageItemColorInfo pageItemColorInfo = pageColorInfo.pageItemColorInfoList.get(i);
            LogRegistry.getLogger().debug(TAG, "initEvent themeData preColor" + preColor);
            // An unparsable color string makes Color.parseColor throw out of this method.
            drawableArr[i] = createGradient(Color.parseColor(preColor), Color.parseColor(pageItemColorInfo.color));
        }
        LayerDrawable layerDrawable = new LayerDrawable(drawableArr);
        // Only 1080 and 720 screens keep a scale (1.0 or about 0.667); any other height gives 0,
        // so every layer fills the whole bounds.
        int screenHeight = DimenUtil.height;
        float ratio = screenHeight / 1080.0f;
        if (!(screenHeight == 1080 || screenHeight == 720)) {
            ratio = 0.0f;
        }
        // Layer 0 is never inset. For a band with top 540 and bottom 1080 on a 720 screen, top is
        // 540 × 0.667 = 360 and bottom is (1080 − 1080) × 0.667 = 0.
        for (int i = 1; i < size; i++) {
            int top = (int) (((float) pageColorInfo.pageItemColorInfoList.get(i).top) * ratio);
            int bottom = (int) (((float) (1080 - pageColorInfo.pageItemColorInfoList.get(i).bottom)) * ratio);
            LogRegistry.getLogger().debug(TAG, "createDrawable top" + top + "| bottom:" + bottom + " |sRatio:" + ratio);
            layerDrawable.setLayerInset(i, 0, top, 0, bottom);
        }
        return layerDrawable;
    }

    public Drawable getBackgroundDrawable() {
        // Built once from the default bands and reused until clearBackgroundCache drops it.
        if (this.cachedBackground == null) {
            this.cachedBackground = createBackgroundDrawable(createDefaultPageColorInfo());
        }
        return this.cachedBackground;
    }
}
