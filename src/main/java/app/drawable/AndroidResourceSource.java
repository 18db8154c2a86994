/*
 * Implements ResourceSource on top of an Android Context and Resources. Plain lookups go straight
 * to Resources, but drawables are split into two paths. Colors and XML drawables come from
 * Resources. Other images are decoded through DrawableUtil, with its density scaling, and then
 * handed to ResourceManager for caching.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;

public final class AndroidResourceSource implements ResourceSource {
    private final Resources resources;
    private final Context context;
    
    public AndroidResourceSource(Context context, Resources resources) {
        this.context = context;
        this.resources = resources;
    }
    @Override
    public final View inflateLayout(int resource, ViewGroup root,
            boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        return inflater.inflate(resource, root, attachToRoot);
    }

    @Override
    public final int getColor(int id) {
        return resources.getColor(id);
    }

    @Override
    public final InputStream openAsset(Integer id, String path) {
        try {
            // Strips every "assets/" segment because AssetManager paths are relative to the assets
            // folder; for example, "assets/img/a.png" opens "img/a.png". The id is ignored, and
            // any failure, including a null path, returns null.
            if(path.contains("assets")) {
                path = path.replace("assets/", "");
            }
            return resources.getAssets().open(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final String getFilePath(Integer id) {
        // This implementation has no file mapping; the id is ignored and the result is null.
        return null;
    }

    @Override
    public final InputStream openRawResource(int id) {
        return resources.openRawResource(id);
    }
    
    @Override
    public final String getString(int id) {
        return resources.getString(id);
    }
    
    @Override
    public final Drawable getDrawable(int resId) {
        // Passing null keeps whatever preferred config DrawableUtil's shared options already hold.
        return getDrawableWithConfig(resId,null);
    }
    
    @Override
    public final Drawable getDrawableWithConfig(int resId,Bitmap.Config config) {
        Drawable drawable = null;
        if(isNonBitmapResource(resId)){
            drawable = resources.getDrawable(resId);
        }else{
            drawable = DrawableUtil.getDrawableWithConfig(context.getResources(), resId,config);
            // Only decoded bitmaps reach the cache; drawables that come from Resources are not
            // cached here.
            ResourceManager.getInstance().cacheDrawable(resId, drawable);
        }
        
        return drawable;
    }
    
    // 颜色值或xml定义的资源不按位图解码
    private boolean isNonBitmapResource(int resId){
        try{
            TypedValue value = new TypedValue();
            resources.getValue(resId, value, true);
            // Color types are checked first because a color value carries no file name in
            // value.string.
            if(value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT){
                return true;
            }else if(value.string.toString().endsWith(".xml")){
                return true;
            }
        }catch(Exception e){
            Log.e("DefaultRes", "drawable invalid error : " + e + ",,,resId = " + resId );
            // A failed lookup also counts as non-bitmap, so Resources.getDrawable handles that id
            // instead of the bitmap decoder.
            return true;
        }
        
        return false;
    }
}
