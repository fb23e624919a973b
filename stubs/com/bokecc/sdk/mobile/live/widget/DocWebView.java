// Stand-in for com.bokecc.sdk.mobile.live.widget.DocWebView of the CC live SDK (vendor AAR, not
// served): the page inside a DocView; no document is ever loaded into it here.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.view.View;

public class DocWebView extends View {

    public interface DocViewEventListener {
        void docLoadCompleteFailedWithIndex(int index);
    }

    public DocWebView(Context context) {
        super(context);
    }

    public void release() {
    }
}
