/*
 * Parser task that ignores the response and always returns null.
 */
package com.lib.trans.event.http;

public class NullTask extends ParamTask<HttpResponse, Result<?>> {

    @Override
    public Result<?> execute(HttpResponse request) {
        return null;
    }

}
