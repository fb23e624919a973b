// Stand-in for com.bokecc.sdk.mobile.live.widget.DocView of the CC live SDK (vendor AAR, not
// served): the room's document board; with no room stream it stays empty.
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class DocView extends FrameLayout {

    private final DocWebView webView;

    public DocView(Context context) {
        super(context);
        webView = new DocWebView(context);
        addView(webView);
    }

    public void setScrollable(boolean scrollable) {
    }

    public void setDocViewListener(DocWebView.DocViewEventListener listener) {
    }

    public DocWebView getWebView() {
        return webView;
    }

    public void clearDrawInfo() {
    }

    public void release() {
        removeAllViews();
    }
}
