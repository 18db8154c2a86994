/*
 * Declares the routing entry point with its three result codes and the names of the two query
 * parameters routers read.
 */
package app.router;

import android.content.Context;
import android.net.Uri;

public interface Router {

    int RESULT_MATCHED = 0;
    int RESULT_EMPTY = 1;
    int RESULT_NOT_FOUND = 2;

    String PARAM_KEY_SCOPE = "keyScope";
    String PARAM_PAGE = "page";

    int route(Context context, Uri uri);
}
