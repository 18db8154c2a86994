package com.lib.trans.event.http;

import app.net.http.HttpResult;

public class HttpResponse {

    private int  code;
    private String message;
    /**
     * result's code must be non-null. Until this runs, and when no result came (a method with no
     * case, such as UPLOAD), code is 0 and message is null.
     */
    public void applyResult(HttpResult result) {
        if (result == null)
            return;
        setCode(result.getCode().getCode());
        setMessage(result.getMessage());
    }
    public String getMessage() {
        return message;
    }
    public int getCode() {
        return code;
    }
    public void setCode(int nCode){
        this.code=nCode;
    }
    public void setMessage(String message){
        this.message=message;
    }

}
