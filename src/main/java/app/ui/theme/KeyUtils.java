/*
 * Maps key events to a code in which the confirm keys collapse to one.
 */
package app.ui.theme;

import android.view.KeyEvent;

/**
 * Normalises remote keys: the OK (D-pad centre) and keypad enter keys read as KEYCODE_ENTER, so
 * the pages test one code for "confirm". Every other key keeps its code.
 */
public class KeyUtils {

    public static int getKeyCode(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // The centre key (23) and keypad enter (160) come back as ENTER (66); BACK stays 4.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            return KeyEvent.KEYCODE_ENTER;
        }
        return keyCode;
    }

    /**
     * The same normalised code; callers test it against KEYCODE_BACK (4).
     */
    public static int getKeyType(KeyEvent event) {
        return getKeyCode(event);
    }
}
