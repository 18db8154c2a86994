/*
 * Implements Logger on android.util.Log. Debug and error both log at error level, the throwable
 * variants pass the exception along, and a null or empty message is replaced by a fixed
 * placeholder.
 */
package app.logging;

import android.text.TextUtils;
import android.util.Log;

import app.log.Logger;

public class AndroidLogger implements Logger {

    @Override
    public void debug(String module, String msg) {
        Log.e(module, TextUtils.isEmpty(msg) == true ? "msg is null!" : msg);
    }

    @Override
    public void error(String module, String msg, Throwable e) {
        Log.e(module, TextUtils.isEmpty(msg) == true ? "msg is null!" : msg, e);
    }

    @Override
    public void debug(String module, String msg, Throwable e) {
        Log.e(module, TextUtils.isEmpty(msg) == true ? "msg is null!" : msg, e);
    }

    @Override
    public void error(String module, String msg) {
        Log.e(module, TextUtils.isEmpty(msg) == true ? "msg is null!" : msg);
    }

}
