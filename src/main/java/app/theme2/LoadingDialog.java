/*
 * A plain Dialog with no content or behaviour of its own.
 */
package app.theme2;

import android.app.Dialog;
import android.content.Context;

/**
 * The detail page's loading dialog; the page only holds it in a field and drops it.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
