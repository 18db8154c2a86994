/*
 * Wraps an Android Drawable used as the focus background and never holds null, because both
 * constructors fall back to a transparent ColorDrawable. Alpha is also stored in a field because
 * getAlpha reads the Drawable only above KITKAT. Bounds and drawing are delegated to the wrapped
 * drawable.
 */
package app.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import app.log.LogRegistry;

/**
 * 焦点背景的drawable实体
 */
public class FocusDrawable {

    /**
     * 设置的透明度，SDK<=19时无法从drawable获取透明度，使用此值
     */
    public int alpha = 0;

    public Drawable drawable;

    /**
     * 设置透明度
     */
    public void setAlpha(int alpha) {
        // The field is written as well so that API 19 and below can read the value back through
        // getAlpha.
        drawable.setAlpha(alpha);
        this.alpha = alpha;
    }

    public Rect getBounds() {
        return drawable.getBounds();
    }

    public int getAlpha() {
        // Above KITKAT means API 20 or higher. On older versions the stored field is returned, and
        // it stays 0 until setAlpha is called, whatever the drawable's real alpha.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
            return drawable.getAlpha();
        else
            return alpha;
    }

    /**
     * 使用Context和资源id来构造drawable
     */
    public FocusDrawable(Context context, int resFromCode) {
        // A null context or a non-positive id skips the lookup. A missing positive id makes
        // Resources.getDrawable throw rather than return null.
        if (null != context && resFromCode > 0)
            drawable = context.getResources().getDrawable(resFromCode);
        if (null == drawable) {
            LogRegistry.getLogger().warn("focusdrawable",
                    resFromCode + " not found drawable,will set transparent");
            drawable = new ColorDrawable(Color.TRANSPARENT);
        }
    }

    /**
     * 直接通过Drawable来构造
     */
    public FocusDrawable(Drawable drawable) {
        if (null == drawable) {
            LogRegistry.getLogger().warn("focusdrawable",
                    "The drawable can not be  null,will set transparent");
            // The parameter is replaced, so the assignment below stores the fallback.
            drawable = new ColorDrawable(Color.TRANSPARENT);
        }
        this.drawable = drawable;
    }

    public void setBounds(Rect bounds) {
        drawable.setBounds(bounds);
    }

    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

}
