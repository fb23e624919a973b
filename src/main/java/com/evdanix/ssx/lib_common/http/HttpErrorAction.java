package com.evdanix.ssx.lib_common.http;

import android.content.Context;
import android.widget.Toast;

import com.evdanix.ssx.lib_common.R;

/**
 * The screen's answer to a failed request (HttpErrorConsumer): tells the user that there is no
 * network ("-100") or that the server failed.
 */
public class HttpErrorAction {

    private final Context context;

    public HttpErrorAction(Context context) {
        this.context = context;
    }

    public void run(String code, Throwable t) {
        int message = "-100".equals(code) ? R.string.ssx_http_error_network : R.string.ssx_http_error_server;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
