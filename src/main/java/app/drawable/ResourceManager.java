/*
 * Serves resources for the whole app through one shared instance by picking a ResourceSource from
 * the top byte of each resource id, so ids of different packages reach the provider registered for
 * that package. registerProvider fills the provider map and, for package key 0x7f, also sets the
 * fallback provider that several lookups use when no package matches. Drawables are cached as weak
 * references to their constant state, in one static table keyed by id and one keyed by file name.
 * A hit builds a fresh Drawable from the shared state, and entries whose state was collected are
 * dropped on lookup.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceManager implements ResourceSource {
    private static ResourceManager instance;
    /**
     * Keys are package prefixes with the low 24 bits zero, such as 0x7f000000, matching the value
     * getProvider computes from an id.
     */
    private Map<Integer, ResourceSource> providers = new ConcurrentHashMap<>();
    private ResourceSource defaultProvider;
    /**
     * Holds only weak references, so an entry goes stale once nothing else keeps the constant
     * state; readers treat a cleared reference as a miss.
     */
    private static SparseArray<WeakReference<Drawable.ConstantState>> drawableCache = new SparseArray<>();
    private static Map<String, WeakReference<Drawable.ConstantState>> nameCache = new HashMap<>();

    private ResourceManager() {
    }

    /**
     * Empties the id cache only; the name cache filled by loadDrawable keeps its entries.
     */
    public static void clearCache() {

        if (null != drawableCache) {
            int nCount = drawableCache.size();

            for (int idx = 0; idx < nCount; ++idx) {
                WeakReference<Drawable.ConstantState> res = drawableCache.valueAt(idx);

                if ((null != res) && (null != res.get()))
                    drawableCache.setValueAt(idx, null);
            }

            drawableCache.clear();
        }
    }

    public static ResourceManager getInstance() {
        if (null == instance) {
            synchronized (ResourceManager.class) {
                if (null == instance) {
                    instance = new ResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the cache entry of one id; an id not in the cache changes nothing, and the name cache
     * is never touched.
     */
    public static void releaseDrawable(int res) {
        if (null != drawableCache) {
            int idx = drawableCache.indexOfKey(res);

            if (idx >= 0) {
                WeakReference<Drawable.ConstantState> resource = drawableCache.valueAt(idx);

                if ((null != resource) && (null != resource.get())) {
                    try {
                        drawableCache.setValueAt(idx, null);
                    } catch (Exception e) {
                        Log.e("Res", " recycle bitmap get error ");
                    }

                }

                drawableCache.remove(res);
            }
        }
    }

    /**
     * Masks off the low 24 bits: resId 0x7f020001 gives key 0x7f000000. For ids with the top bit
     * set the key is negative, which still matches registerProvider, whose multiplication
     * overflows the same way.
     */
    private ResourceSource getProvider(int resId) {
        int flag = 0xff000000;

        flag = flag & resId;

        return providers.get(flag);
    }

    private static Drawable getCachedDrawable(int resId) {
        WeakReference<Drawable.ConstantState> ref = drawableCache.get(resId);

        Drawable drawable = null;

        if (null != ref) {
            Drawable.ConstantState state = ref.get();

            if (null != state) {
                drawable = state.newDrawable();
            } else {
                drawableCache.delete(resId);
            }
        }

        return drawable;
    }

    @Override
    public InputStream openRawResource(int resId) {
        // Ids whose package has no provider go to the default provider, so one must be registered
        // under key 0x7f before such ids are opened.
        ResourceSource provider = getProvider(resId);

        if (null == provider)
            provider = defaultProvider;

        return provider.openRawResource(resId);
    }

    /**
     * Unlike the other lookups this one has no default fallback: an id with no provider for its
     * package yields an empty string.
     */
    @Override
    synchronized public String getString(int resId) {
        ResourceSource provider = getProvider(resId);

        if (null == provider)
            return "";
        else
            return provider.getString(resId);
    }

    public void setScale(double scale) {
        DrawableUtil.setDensityScale(scale);
    }

    @Override
    public synchronized int getColor(int resId) {
        ResourceSource provider = getProvider(resId);

        // Any failure from the default provider, including there being none, is logged and turned
        // into color 0.
        if (null == provider) {
            try {
                return defaultProvider.getColor(resId);
            } catch (Throwable t) {
                Log.v("Res", "get color is null");
            }

            return 0;
        } else {
            return provider.getColor(resId);
        }
    }

    /**
     * Shifts the package key into the top byte: key 0x7f (127) becomes 0x7f000000 and that
     * provider also becomes the default. A second registration for the same key replaces the
     * first.
     */
    public void registerProvider(Integer key, ResourceSource provider) {
        Integer resKey = key * 0x1000000;

        // 0x7f000000 is the application's own resource package
        if (0x7f000000 == resKey) {

            defaultProvider = provider;
        }

        providers.put(resKey, provider);
    }

    @Override
    public synchronized View inflateLayout(int resId, ViewGroup root, boolean attach) {
        ResourceSource provider = getProvider(resId);

        if (null == provider)
            provider = defaultProvider;

        return provider.inflateLayout(resId, root, attach);
    }

    @Override
    public synchronized Drawable getDrawable(int resId) {
        return getDrawableWithConfig(resId, null);
    }

    private static InputStream openFile(File file) {

        try {
            return new FileInputStream(file);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    @Override
    public synchronized InputStream openAsset(Integer key, String assetName) {
        // The provider receives the shifted key, not the raw one; an unknown key falls back to
        // package 0x7f, which must then be registered.
        int resKey = key * 0x1000000;
        ResourceSource source = getProvider(resKey);

        if (source == null) {
            resKey = 0x7f000000;
            source = getProvider(resKey);
        }

        return source.openAsset(resKey, assetName);
    }

    @Override
    public String getFilePath(Integer key) {
        // Without a provider the platform asset URL is returned; otherwise the provider's path
        // gets the assets folder appended.
        int resKey = key * 0x1000000;
        ResourceSource source = getProvider(resKey);

        if(source == null){
            return "file:///android_asset/";
        }

        return source.getFilePath(resKey) + "/assets/";
    }

    /**
     * Ids of zero or below and null drawables are ignored. Only the constant state is kept, so
     * later cache hits get new Drawable objects that share it.
     */
    static void cacheDrawable(int resId, Drawable drawable) {
        if (resId > 0 && null != drawable)
            drawableCache.put(resId, new WeakReference<>(drawable.getConstantState()));
    }

    private static void cacheDrawable(String name, Drawable drawable) {
        if (!TextUtils.isEmpty(name) && null != drawable) {
            nameCache.put(name, new WeakReference<>(drawable.getConstantState()));
        }
    }

    private static Drawable getCachedDrawable(String name) {
        WeakReference<Drawable.ConstantState> ref = nameCache.get(name);

        Drawable drawable = null;

        if (null != ref) {
            Drawable.ConstantState state = ref.get();

            if (null != state) {
                drawable = state.newDrawable();
            } else {
                nameCache.remove(name);
            }
        }

        return drawable;
    }

    @Override
    public Drawable getDrawableWithConfig(int resId, Bitmap.Config config) {
        // Non-positive ids return null before any cache or provider is consulted.
        if (resId <= 0) {
            return null;
        }

        // A cache hit is returned whatever config is passed, and this method never stores into the
        // cache itself.
        Drawable drawable = getCachedDrawable(resId);

        if (null != drawable)
            return drawable;

        ResourceSource provider = getProvider(resId);

        // Same fallback as getColor: failures in the default provider are logged and give null.
        if (null == provider) {
            try {
                return defaultProvider.getDrawableWithConfig(resId, config);
            } catch (Throwable t) {
                Log.v("Res", "get drawable is null");
            }

            return null;
        } else {
            return provider.getDrawableWithConfig(resId, config);
        }

    }

    /**
     * Looks in the name cache first, then reads the file from disk and caches the decoded result
     * under name. An empty name returns null without touching disk.
     */
    public Drawable loadDrawable(String name, String filename) {
        Drawable drawable = getCachedDrawable(name);
        if (null != drawable)
            return drawable;

        if (!TextUtils.isEmpty(name)) {
            boolean isExist = false;
            // filename is a plain prefix, so it must end with a separator: filename /data/skin/
            // and name bg try /data/skin/bg.png, then /data/skin/bg.jpg.
            File file = new File(filename + name + ".png");
            if (!file.exists()) {
                file = new File(filename + name + ".jpg");
                if (file.exists()) {
                    isExist = true;
                }
            } else {
                isExist = true;
            }
            if (isExist) {
                drawable = DrawableUtil.decodeStream(openFile(file));
                cacheDrawable(name, drawable);
            } else {
                // Neither extension exists, so nothing is cached and a later call checks the disk
                // again.
                drawable = null;
            }
        }

        return drawable;
    }
}
