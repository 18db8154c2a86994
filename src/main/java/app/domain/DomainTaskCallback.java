/*
 * Turns the final ResultInfo into an HttpResponse and stores it on the owning DomainHttpTask,
 * which returns it from execute.
 */
package app.domain;

import app.net.http.HttpCode;
import com.lib.trans.event.http.HttpResponse;

class DomainTaskCallback implements ResultCallback {
    final DomainHttpTask owner;

    DomainTaskCallback(DomainHttpTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ResultInfo resultInfo) {
        if (resultInfo == null) {
            return;
        }

        owner.result = new HttpResponse();

        Object data = resultInfo.getData();
        int stateCode = resultInfo.getStateCode();

        // The message is the result data as text: the response message after a success, null after
        // a failure.
        owner.result.setMessage(data == null ? null : String.valueOf(data));
        // Only CODE_SUCCESS maps to HTTP_SUCCESS; failure and unknown host both become HTTP_ERROR.
        owner.result.setCode((stateCode == DomainCodes.CODE_SUCCESS ? HttpCode.HTTP_SUCCESS : HttpCode.HTTP_ERROR).getCode());

    }

}
