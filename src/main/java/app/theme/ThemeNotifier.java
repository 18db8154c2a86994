/*
 * Runs on the main handler after each updateTheme, delivering the stored theme to each listener
 * with isLatest and forceRefresh set, or skipping delivery while notifyDisabled is set; in both
 * cases themeNotified becomes true once a theme exists.
 */
package app.theme;

import app.theme.ThemeManager.ThemeListener;

import java.util.Iterator;

class ThemeNotifier implements Runnable {
    final ThemeManager themeManager;

    ThemeNotifier(ThemeManager themeManager) {
        this.themeManager = themeManager;
    }

    @Override
    public void run() {
        if (this.themeManager.currentTheme != null) {
            if (this.themeManager.notifyDisabled) {
                this.themeManager.themeNotified = true;
            } else {
                Iterator it = this.themeManager.listeners.iterator();
                while (it.hasNext()) {
                    ThemeListener listener = (ThemeListener) it.next();
                    if (listener != null) {
                        ThemeManager themeManager = this.themeManager;
                        // normalizeTheme puts the default bands back if updateTheme dropped them
                        // for a background URL, so listeners receive both.
                        listener.onThemeChanged(themeManager.normalizeTheme(themeManager.currentTheme), true, true);
                    }
                }
                this.themeManager.themeNotified = true;
            }
        }
    }
}
