/*
 * Resumes the shared image loader on any key release, and pauses it only while a held key repeats
 * and the list can still scroll.
 */
package app.theme2;

import android.view.KeyEvent;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image loading against key scrolling: a held D-pad key that still scrolls the list pauses the
 * image loader, its release (or a new page or tab) resumes it.
 */
public class KeyHelper {

    public static void restartImageLoader() {
        ImageLoader.getInstance().resume();
    }

    /**
     * firstVisible, visibleCount and totalCount are the list's scroll window as its scroll
     * listener last reported it.
     */
    public static void handleScrollKey(KeyEvent event, int firstVisible, int visibleCount, int totalCount) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            restartImageLoader();
        } else if (event.getRepeatCount() > 0 && (firstVisible > 0 || firstVisible + visibleCount < totalCount)) {
            ImageLoader.getInstance().pause();
        }
    }
}
