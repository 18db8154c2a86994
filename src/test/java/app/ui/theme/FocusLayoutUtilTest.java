/*
 * Plain JUnit test, with no Robolectric runner, of FocusLayoutUtil's two mappings between D-pad
 * key codes and View focus directions; both answer -1 for anything outside the four arrows.
 */
package app.ui.theme;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;

/** The D-pad keys map to the View.FOCUS_* directions and back; any other key is -1. */
public class FocusLayoutUtilTest {

    @Test
    public void dpadKeysMapToFocusDirectionsAndOtherKeysToMinusOne() {
        assertEquals(View.FOCUS_LEFT, FocusLayoutUtil.keyCodeToDirection(KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(View.FOCUS_RIGHT, FocusLayoutUtil.keyCodeToDirection(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(View.FOCUS_UP, FocusLayoutUtil.keyCodeToDirection(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(View.FOCUS_DOWN, FocusLayoutUtil.keyCodeToDirection(KeyEvent.KEYCODE_DPAD_DOWN));
        // The centre key and BACK carry no direction.
        assertEquals(-1, FocusLayoutUtil.keyCodeToDirection(KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(-1, FocusLayoutUtil.keyCodeToDirection(KeyEvent.KEYCODE_BACK));
        assertEquals(KeyEvent.KEYCODE_DPAD_UP, FocusLayoutUtil.directionToKeyCode(View.FOCUS_UP));
        // FOCUS_FORWARD has no arrow key, so the reverse mapping rejects it too.
        assertEquals(-1, FocusLayoutUtil.directionToKeyCode(View.FOCUS_FORWARD));
    }
}
