package app.base.focus;

import app.focus.FocusFinder2;

/**
 * The plain FocusFinder2 (distance search, focus kept), for pages that register their own
 * per-thread holder.
 */
public class DefaultFocusFinder extends FocusFinder2 {
}
