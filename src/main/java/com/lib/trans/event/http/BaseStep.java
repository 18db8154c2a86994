/*
 * Step that takes an HttpResponse as input; since isSuccess returns false, a chain stops after it,
 * and getOutput returns result, null unless a subclass sets it.
 */
package com.lib.trans.event.http;

public class BaseStep extends Step {

    protected HttpResponse response;
    protected Result<?> result;

    @Override
    public <Params> void setInput(Params input) {
        response = (HttpResponse) input;
    }

    @Override
    public <TResult> TResult getOutput() {
        return (TResult) result;
    }

    @Override
    public boolean isSuccess() {
        return false;
    }

}
