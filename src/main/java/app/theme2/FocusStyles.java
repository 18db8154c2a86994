/*
 * Supplies shared visual pieces: a top-to-bottom two-colour gradient, a start-screen background
 * drawable, and a Builder that holds focus-animation settings. The Builder is configured through
 * chained setters and then applied to a view. Applying creates a new FocusParams (scale, alpha,
 * translation, duration) with a FocusDrawable from ResourceManager, plus a padding Rect, and hands
 * both to whichever of four focus widget types the view is. Each apply builds new objects, so one
 * Builder can style many views.
 */
package app.theme2;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.drawable.ResourceManager;
import app.focus.FocusDrawable;
import app.focus.FocusItem;
import app.focus.FocusParams;

import com.telvino.lib.uisdk.widget.FocusFrameLayout;
import com.telvino.lib.uisdk.widget.FocusImageView;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

public class FocusStyles {

    /**
     * startColor fills the top edge and endColor the bottom edge. PaletteTask uses this to turn
     * extracted colours into backgrounds.
     */
    public static GradientDrawable createGradient(
            int startColor, int endColor) {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor});
    }


    public static Drawable getStartBackground() {
        return ResourceManager.getInstance().getDrawable(R.drawable.startv_bg);
    }

    public static class Builder {

        private int focusDrawableRes = R.drawable.common_normal_focused;
        private int duration = 200;
        private float scaleX = 1.1f;
        private float scaleY = 1.1f;
        private float translateX = 0f;
        private float translateY = 0f;
        private float alphaFrom = 0f;
        private float alphaTo = 1f;
        private int paddingLeft = 48;
        /**
         * Copies paddingLeft's initial value, 48. A later setPadding call sets the two sides
         * separately.
         */
        private int paddingRight = paddingLeft;
        private int paddingTop = 16;
        private int paddingBottom = 90;

        public static Builder create() {
            return new Builder();
        }

        public Builder setFocusDrawable(@androidx.annotation.DrawableRes int focusRes) {
            this.focusDrawableRes = focusRes;
            return this;
        }

        public Builder setScale(float sx, float sy) {
            this.scaleX = sx;
            this.scaleY = sy;
            return this;
        }

        public Builder setAlpha(float from, float to) {
            this.alphaFrom = from;
            this.alphaTo = to;
            return this;
        }

        public Builder setTranslation(float tx, float ty) {
            this.translateX = tx;
            this.translateY = ty;
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            this.paddingLeft = left;
            this.paddingTop = top;
            this.paddingRight = right;
            this.paddingBottom = bottom;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Items that are not also Views are ignored without any error.
         */
        public void apply(FocusItem focus) {
            if (focus instanceof View) {
                applyToView((View) focus);
            }
        }

        public void applyToView(View v) {
            if (v == null) {
                return;
            }
            // Every non-null view is made focusable, even one that is not one of the four focus
            // widget types handled below and so gets no params.
            v.setFocusable(true);
            // The 12 is passed as a fixed argument that no setter can change.
            FocusParams params = new FocusParams(scaleX, scaleY, alphaFrom, alphaTo,
                    translateX, translateY, 12,
                    duration);
            params.setFocusDrawable(new FocusDrawable(
                    ResourceManager.getInstance().getDrawable(focusDrawableRes)
            ));
            // The Rect is only a holder for the four padding amounts (left, top, right, bottom),
            // not a screen rectangle.
            Rect rect = new Rect(paddingLeft, paddingTop, paddingRight, paddingBottom);
            if (v instanceof FocusRelativeLayout) {
                ((FocusRelativeLayout) v).setFocusParams(params);
                ((FocusRelativeLayout) v).setFocusPadding(rect);
            } else if (v instanceof FocusFrameLayout) {
                ((FocusFrameLayout) v).setFocusParams(params);
                ((FocusFrameLayout) v).setFocusPadding(rect);
            } else if (v instanceof FocusImageView) {
                ((FocusImageView) v).setFocusParams(params);
                ((FocusImageView) v).setFocusPadding(rect);
            } else if (v instanceof FocusTextView) {
                ((FocusTextView) v).setFocusParams(params);
                ((FocusTextView) v).setFocusPadding(rect);
            }
        }
    }
}
