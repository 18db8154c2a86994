/*
 * Two groups of static helpers, each reached through several equivalent wrappers. One walks up the
 * parent chain to a FocusManagerLayout. The other converts between D-pad key codes and View focus
 * directions, with -1 standing for no match.
 */
package app.ui.theme;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;

/**
 * Focus helpers shared by the pages and widgets: the D-pad key to View.FOCUS_* direction map and
 * the walk up to the FocusManagerLayout that owns a view.
 */
public class FocusLayoutUtil {

    /**
     * The nearest FocusManagerLayout above the view (the view itself not counted), or null when
     * the top of the hierarchy is reached first.
     */
    public static FocusManagerLayout findFocusManagerLayout(View view) {
        ViewParent parent = view.getParent();
        // The loop stops at the first parent that is a FocusManagerLayout or when getParent
        // returns null; casting null is allowed, so no match returns null.
        while (parent != null && !(parent instanceof FocusManagerLayout)) {
            parent = parent.getParent();
        }
        return (FocusManagerLayout) parent;
    }

    public static FocusManagerLayout getFocusManagerLayout(View view) {
        return findFocusManagerLayout(view);
    }

    /**
     * View.FOCUS_LEFT/RIGHT/UP/DOWN for the four D-pad keys, -1 for any other key.
     */
    public static int keyCodeToDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            default:
                // -1 is not one of the FOCUS_* values, so it cannot be mistaken for a direction;
                // the centre key also maps to -1.
                return -1;
        }
    }

    public static int keyToDirection(int keyCode) {
        return keyCodeToDirection(keyCode);
    }

    public static int getFocusDirection(int keyCode) {
        return keyCodeToDirection(keyCode);
    }

    public static int getDirection(int keyCode) {
        return keyCodeToDirection(keyCode);
    }

    /**
     * The D-pad key for a View.FOCUS_LEFT/RIGHT/UP/DOWN direction, -1 for any other value.
     */
    public static int directionToKeyCode(int direction) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return KeyEvent.KEYCODE_DPAD_LEFT;
            case View.FOCUS_RIGHT:
                return KeyEvent.KEYCODE_DPAD_RIGHT;
            case View.FOCUS_UP:
                return KeyEvent.KEYCODE_DPAD_UP;
            case View.FOCUS_DOWN:
                return KeyEvent.KEYCODE_DPAD_DOWN;
            default:
                // The two maps are inverses over the four keys: keyCodeToDirection followed by
                // directionToKeyCode returns the original D-pad code.
                return -1;
        }
    }

    public static boolean isDpadEvent(KeyEvent event) {
        // True only for the four arrow keys; OK and all other keys give false.
        return keyCodeToDirection(event.getKeyCode()) != -1;
    }

    public static View findRootView(View view) {
        return view.getRootView();
    }

    /**
     * The view that holds focus in the view's window, or null when none does.
     */
    public static View findFocusedView(View view) {
        // The search starts from the root, so the result can be any view in the hierarchy, not
        // only one inside the given view.
        return view.getRootView().findFocus();
    }
}
