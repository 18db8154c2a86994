/*
 * Callbacks a focus container provides: hooks drawn before and after the focus, an overlap query,
 * and fade-in and fade-out steps.
 */
package app.focus;

import android.graphics.Canvas;

public interface FocusContainer {
    void drawAfterFocus(Canvas canvas);

    void drawBeforeFocus(Canvas canvas);

    boolean hasChildOverlappingRendering();

    void onDrawFadeInAnimation(int angel, int lastAngel);

    void onDrawFadeOutAnimation(int angel, int lastAngel);
}
