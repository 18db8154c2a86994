/*
 * Holds the mutable state that ImageLoaderHelper shares across calls: the stored CacheSettings,
 * the options builder it last configured, the options built from that builder, and a foreground
 * flag. Setters store the references they are given, so holders of the same settings or builder
 * see each other's changes.
 */
package app.imageloader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderState {

    private DisplayImageOptions options;
    private DisplayImageOptions.Builder builder;
    private CacheSettings cacheSettings;
    /**
     * Written by ImageLoaderHelper.setLauncherIsOnResume; it stays false until then.
     */
    private boolean active;


    public void setActive(boolean active) {
        this.active = active;
    }

    public DisplayImageOptions getOptions() {
        return options;
    }

    public CacheSettings getCacheSettings() {
        return cacheSettings;
    }

    public boolean isActive() {
        return active;
    }

    public DisplayImageOptions.Builder getBuilder() {
        return builder;
    }

    public void setBuilder(DisplayImageOptions.Builder builder) {
        this.builder = builder;
    }

    public void setOptions(DisplayImageOptions options) {
        this.options = options;
    }

    public void setCacheSettings(CacheSettings cacheSettings) {
        this.cacheSettings = cacheSettings;
    }


}
