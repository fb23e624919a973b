package com.evdanix.ssx.lib_common.http;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * The error end of a request (subscribe(..., consumer)): runs the action registered for the error's
 * code. The code is "-100" when the request found no network (an IOException) and "-" plus the
 * HTTP status for an HTTP error ("-404").
 */
public abstract class HttpErrorConsumer implements Consumer<Object> {

    private final Map<String, HttpErrorAction> errorActions = new HashMap<>();

    public void addErrorAction(String code, HttpErrorAction action) {
        errorActions.put(code, action);
    }

    public void onError(Throwable t) {
        String code = null;
        if (t instanceof HttpException) {
            code = "-" + ((HttpException) t).code();
        } else if (t instanceof IOException) {
            code = "-100";
        }
        HttpErrorAction action = code == null ? null : errorActions.get(code);
        if (action != null) {
            action.run(code, t);
        }
    }

    public interface ExceptionCallback {
        void onException(Throwable t);
    }
}
