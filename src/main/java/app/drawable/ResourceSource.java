/*
 * Declares the resource lookups a provider must supply: raw and asset streams, strings, drawables
 * with an optional bitmap config, file paths, colors and layout inflation.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;

public interface ResourceSource {

    public InputStream openRawResource(int id);

    /** 
     * 获取字符串资源
     */  
    public String getString(int id);  
    
    public Drawable getDrawable(int resId);
    
    public Drawable getDrawableWithConfig(int resId,Bitmap.Config config);

    /**
     * AndroidResourceSource opens the asset by path only and ignores mappedId.
     */
    public InputStream openAsset(Integer mappedId, String defaultPath);

    public String getFilePath(Integer mappedId);

    public int getColor(int id);

    public View inflateLayout(int resource, ViewGroup root,
            boolean attachToRoot);
}
