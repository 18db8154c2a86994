/*
 * Holds image loading preferences: placeholder resource ids, corner radius, a rounding toggle,
 * memory and disc cache sizes and toggles, and a reset-before-load flag. Instances come only from
 * the nested Builder, which collects values through chained setters and copies them into a new
 * object on build. The outer setters can still change the values afterwards. ImageLoaderHelper
 * keeps the instance it is given and rereads it on every options call, so later setter calls reach
 * new display options but not the cache sizes already handed to the loader during initialization.
 */
package app.imageloader;

public class CacheSettings {

    /**
     * Copied from the builder like the other fields; ImageLoaderHelper.isResetBeforeLoadForPause
     * reads it.
     */
    private boolean resetBeforeLoadForPause;

    /**
     * Changes the instance in place; ImageLoaderState stores this same object by reference, so the
     * change shows up in the next options the helper builds.
     */
    public void setResetBeforeLoadForPause(boolean resetBeforeLoadForPause) {
        this.resetBeforeLoadForPause = resetBeforeLoadForPause;
    }

    /**
     * Int fields left unset stay 0. A zero resource id makes the helper skip that placeholder.
     * Zero cache sizes are passed to the loader unchanged, because the 5 MiB and 100 MiB fallbacks
     * apply only when no settings object is stored at all.
     */
    private int discCacheSize;
    private int loadingResId;
    private int emptyUriResId;
    private int failResId;
    private int cornerRadius;
    private boolean cacheInMemory;
    private boolean cacheOnDisc;
    private boolean rounded;
    private int memoryCacheSize;

    public int getEmptyUriResId() {
        return emptyUriResId;
    }

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    public int getFailResId() {
        return failResId;
    }

    public int getLoadingResId() {
        return loadingResId;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public boolean isResetBeforeLoadForPause() {
        return resetBeforeLoadForPause;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisc() {
        return cacheOnDisc;
    }

    public boolean isRounded() {
        return rounded;
    }

    /**
     * Private, so instances come only from Builder.build; all ten builder fields are copied one to
     * one with no validation.
     */
    private CacheSettings(Builder builder){
        this.resetBeforeLoadForPause=builder.resetBeforeLoadForPause;
        this.memoryCacheSize=builder.memoryCacheSize;
        this.discCacheSize=builder.discCacheSize;
        this.loadingResId=builder.loadingResId;
        this.failResId=builder.failResId;
        this.emptyUriResId=builder.emptyUriResId;
        this.cacheInMemory=builder.cacheInMemory;
        this.cacheOnDisc=builder.cacheOnDisc;
        this.cornerRadius=builder.cornerRadius;
        this.rounded=builder.rounded;
    }


    public int getDiscCacheSize() {
        return discCacheSize;
    }

    public void setEmptyUriResId(int emptyUriResId) {
        this.emptyUriResId = emptyUriResId;
    }

    public void setMemoryCacheSize(int memoryCacheSize) {
        this.memoryCacheSize = memoryCacheSize;
    }

    public void setFailResId(int failResId) {
        this.failResId = failResId;
    }

    public void setLoadingResId(int loadingResId) {
        this.loadingResId = loadingResId;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setDiscCacheSize(int discCacheSize) {
        this.discCacheSize = discCacheSize;
    }

    public void setCacheInMemory(boolean cacheInMemory) {
        this.cacheInMemory = cacheInMemory;
    }

    public void setCacheOnDisc(boolean cacheOnDisc) {
        this.cacheOnDisc = cacheOnDisc;
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    /**
     * Each setter returns this for chaining. Fields never set keep the Java defaults of 0 or
     * false, so a bare new Builder().build() yields settings with memory and disc caching off, no
     * rounding and no placeholders.
     */
    public static class Builder{
        private boolean resetBeforeLoadForPause;
        private int discCacheSize;
        private int loadingResId;
        private int failResId;
        private int emptyUriResId;
        private int cornerRadius;
        private boolean cacheInMemory;
        private boolean cacheOnDisc;
        private boolean rounded;
        private int memoryCacheSize;


        /**
         * Can be called repeatedly; each call copies the current primitive values into a separate
         * CacheSettings, so later builder changes leave settings that were already built
         * untouched.
         */
        public CacheSettings build() {
            return new CacheSettings(this);
        }

        public Builder setCacheOnDisc(boolean cacheOnDisc) {
            this.cacheOnDisc = cacheOnDisc;
            return this;
        }
        public Builder setMemoryCacheSize(int memoryCacheSize) {
            this.memoryCacheSize = memoryCacheSize;
            return this;
        }


        public Builder setResetBeforeLoadForPause(boolean resetBeforeLoadForPause) {
            this.resetBeforeLoadForPause = resetBeforeLoadForPause;
            return this;
        }

        public Builder setLoadingResId(int loadingResId) {
            this.loadingResId = loadingResId;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setCacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder setEmptyUriResId(int emptyUriResId) {
            this.emptyUriResId = emptyUriResId;
            return this;
        }


        public Builder setRounded(boolean rounded) {
            this.rounded = rounded;
            return this;
        }

        public Builder setFailResId(int failResId) {
            this.failResId = failResId;
            return this;
        }

        public Builder setDiscCacheSize(int discCacheSize) {
            this.discCacheSize = discCacheSize;
            return this;
        }
    }


}
