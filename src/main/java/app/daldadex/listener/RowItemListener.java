/*
 * One listener type for item clicks, focus changes and key events.
 */
package app.daldadex.listener;

import android.view.View;

public interface RowItemListener extends View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
}
