/*
 * A static screen size and ratio, filled by init or register, drive every scaling method. All of
 * them reduce to multiplying by the ratio, with int results rounded. The view and layout helpers
 * change their objects in place and return them.
 */
package app.ui.theme;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import app.drawable.DrawableUtil;

/**
 * Scales sizes from the 1920x1080 design grid to the screen: a design pixel becomes
 * screen width / 1920 screen pixels. The many int names are the one operation, scale(int).
 * Until init runs the screen is taken to be the design size, so nothing is scaled.
 */
public class DimenUtil {
    public static final int DESIGN_WIDTH = 1920;

    public static int width = DESIGN_WIDTH;
    public static int height = 1080;
    /**
     * Width alone sets the ratio, so heights and vertical sizes also scale by the width ratio,
     * whatever the screen's aspect.
     */
    private static float ratio = 1f;

    /**
     * Reads the screen size from the context's display metrics. The application calls it at
     * start; DrawableUtil decodes resources against the same width.
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // On a 1280-wide screen the ratio is 0.6667, so scale(30) gives 20 and scale(12) gives 8;
        // on a 3840-wide screen it is 2.
        ratio = width / (float) DESIGN_WIDTH;
        DrawableUtil.setDesignWidth(width);
    }

    /**
     * A focus root registers on creation, so the metrics are those of the display it is shown on.
     */
    public static void register(View view) {
        // Each call re-reads the metrics and overwrites the shared values, so the view registered
        // last sets the ratio for all callers.
        init(view.getContext());
    }

    public static int scale(int designPx) {
        // Rounds to the nearest pixel, so at ratio 0.6667 a design 1 becomes 1 and a design 100
        // becomes 67.
        return Math.round(designPx * ratio);
    }

    public static float scaleValue(float designPx) {
        return designPx * ratio;
    }

    public static int dp(int designPx) {
        return scale(designPx);
    }

    public static int toPx(int designPx) {
        return scale(designPx);
    }

    public static int dpToPx(int designPx) {
        return scale(designPx);
    }

    /**
     * Unlike the float overload, this one rounds to a whole pixel.
     */
    public static int scaleValue(int designPx) {
        return scale(designPx);
    }

    public static int getSize(int designPx) {
        return scale(designPx);
    }

    public static int scaleSize(int designPx) {
        return scale(designPx);
    }

    public static float adaptSize(float designPx) {
        return scaleValue(designPx);
    }

    public static float scaleFloat(float designPx) {
        return scaleValue(designPx);
    }

    /**
     * Scales the view's padding, which its layout file gives in design pixels.
     */
    public static View adaptView(View view) {
        // Scales whatever padding the view has now, so a second call scales it again; call it once
        // per view.
        view.setPadding(scale(view.getPaddingLeft()), scale(view.getPaddingTop()),
                scale(view.getPaddingRight()), scale(view.getPaddingBottom()));
        return view;
    }

    public static View scaleView(View view) {
        return adaptView(view);
    }

    public static View adapt(View view) {
        return adaptView(view);
    }

    /**
     * Scales a fixed width and height and the margins; MATCH_PARENT and WRAP_CONTENT stay.
     */
    public static ViewGroup.LayoutParams adapt(ViewGroup.LayoutParams params) {
        // MATCH_PARENT and WRAP_CONTENT are negative and a zero size stays zero, so only positive
        // sizes change; margins have no such test and are always scaled.
        if (params.width > 0) {
            params.width = scale(params.width);
        }
        if (params.height > 0) {
            params.height = scale(params.height);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.setMargins(scale(margins.leftMargin), scale(margins.topMargin),
                    scale(margins.rightMargin), scale(margins.bottomMargin));
        }
        return params;
    }

    public static ViewGroup.LayoutParams scaleLayoutParams(ViewGroup.LayoutParams params) {
        return adapt(params);
    }

    public static ViewGroup.LayoutParams adaptLayoutParams(ViewGroup.LayoutParams params) {
        return adapt(params);
    }
}
