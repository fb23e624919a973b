/*
 * Shows one web page in a WebView under a bar with a back button, a title and optional action
 * text, inside a StateViewManager that can swap in a network-error view. initViewModel injects the
 * launch extras, then initView builds the bar and the state manager and requests state 0. The
 * WebView is looked up, configured, loaded and given its clients only in onDefault, a state
 * callback, so every use of webView depends on that callback having run. Load failures on the
 * launch url request state 2, onError sets the retry image, and onRetry goes back to state 0 and
 * reloads. Both the bar's back button and the hardware back key go through backOrFinish.
 */
package com.evdanix.ssx.app_ssx.ui.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.ui.state.NetErrorProvider;
import com.evdanix.ssx.lib_common.ui.state.StateViewManager;
import com.evdanix.ssx.lib_common.ui.state.ViewProvider;
import com.umeng.analytics.MobclickAgent;

/***
 * 带WebView的activity
 */
public class WebViewActivity extends BaseActivity implements ViewProvider.RetryListener, StateViewManager.StateListener {
    /**
     * Assigned only in onDefault and null before then, yet backOrFinish and onRetry both
     * dereference it.
     */
    WebView webView;
    ImageView backButton;
    TextView titleView;
    TextView actionView;
    private FrameLayout contentLayout;
    private StateViewManager netErrorHelper;
    private ProgressBar progressBar;
    private ImageView errorImage;
    /**
     * Set by the injector from extras; url is loaded on start and on retry, and is the only
     * address whose load failure switches to the error state.
     */
    public String url;
    public String imageUrl;
    public String title;
    public String optionText;
    /**
     * The injector passes this value as its default, so it stays false unless the
     * extra_open_goback extra is present.
     */
    public boolean openGoBack = false;//是否系统按实体back后返回上级页面

    @Override
    protected int getLayoutId() {
        return R.layout.ssx_web_activity;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // Fills url, title, optionText and openGoBack from the intent; initView shows title and
        // onDefault reads url and optionText, so this must happen before them.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void initView() {
        initImmersionBar(R.color.ssx_white);
        backButton = findViewById(R.id.ssx_bar_back);
        titleView = findViewById(R.id.ss_bar_title);
        actionView = findViewById(R.id.ssx_bar_action_text);
        progressBar = findViewById(R.id.pb_ssx_web_progress);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backOrFinish();
            }
        });
        // Shows the title passed at launch until onPageFinished replaces it with the page's own
        // title.
        titleView.setText(title);
        contentLayout = (FrameLayout) findViewById(R.id.ssx_fl_web_content);
        // The manager gets the content frame and the WebView's id; its error view comes from the
        // inflated net-error layout, with this activity as the retry listener.
        netErrorHelper = new StateViewManager(contentLayout, R.id.ssx_web_activity_content);
        netErrorHelper.setErrorProvider(new NetErrorProvider(LayoutInflater.from(this)
                .inflate(R.layout.ssx_load_net_error_view, null, false)
                , R.id.ssx_net_error_msg, R.id.ssx_net_error_img, this));
        netErrorHelper.setStateListener(this);
        // State 0 is also what onRetry requests; the WebView itself is set up in the onDefault
        // callback, not here.
        netErrorHelper.showState(0);

    }

    private void setupWebSettings() {
        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false); //缩放按钮
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        // Pages are never served from the HTTP cache, so each load and each retry goes to the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        //打开DOM存储功能
        webSettings.setDomStorageEnabled(true);
        // Mixed-content modes exist only from API 21; compatibility mode lets an https page load
        // some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void onRetry(int state) {
        netErrorHelper.showState(0);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDefault() {
        // Lookup, settings and load happen here rather than in initView, so the WebView is first
        // used once the state manager reports its default state.
        webView = findViewById(R.id.ssx_web_activity_content);
        setupWebSettings();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // The action text shows only when optionText is non-empty; an absent extra leaves it null,
        // which counts as empty.
        actionView.setVisibility(TextUtils.isEmpty(optionText) ? View.GONE : View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100; onPageStarted resets the bar to 0 for each new
                // page.
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Replaces the launch title with the loaded page's document title.
                titleView.setText(view.getTitle());
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Showing the view and the bar again here undoes the hidden bar left by the
                // previous onPageFinished.
                view.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);//重置进度
            }

            //onReceiveError代表网络连接失败
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT >= 23) { //23之后使用onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
                    return;
                }
                // On API levels below 23 only a failure of the launch url itself shows the error
                // state; failed sub-resources or pages reached by navigation are ignored.
                if (url.equals(failingUrl)) {
                    netErrorHelper.showState(2);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame failure whose URL string equals url exactly switches to state
                // 2, so errors in images or scripts leave the page visible.
                if (request.isForMainFrame() && url.equals(request.getUrl().toString())) {
                    netErrorHelper.showState(2);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so a page with an invalid certificate is
                // never shown.
                handler.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics SDK records when this page is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError() {
        // The image is looked up in the activity's view tree each time state 2 is entered and set
        // to the retry icon.
        errorImage = findViewById(R.id.ssx_net_error_img);
        errorImage.setImageResource(R.mipmap.ssx_retry_refresh);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, even when backOrFinish ends up finishing the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When openGoBack is false, back closes the activity at once. When it is true, back steps
     * through the WebView history: after following two links, the first two presses return to
     * earlier pages and the third finishes.
     */
    private void backOrFinish() {
        if (!openGoBack) {
            finish();
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
        } else {
            finish();
        }
    }
}
