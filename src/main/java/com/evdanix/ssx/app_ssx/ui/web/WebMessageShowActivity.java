/*
 * Shows a message page in a WebView. The public fields are filled from the launch intent by
 * ARouter in initViewModel and read later by initView and onDefault. initView sets up the title
 * bar and a StateViewManager. The content state's onDefault builds the WebView and chooses its
 * URL: htmlUrl if it looks like a web address, otherwise an environment-specific page for htmlId.
 * Navigation is intercepted so that non-http links open other apps and some detail links open
 * native screens. Main-frame load errors switch to the error view, whose retry reloads url.
 */
package com.evdanix.ssx.app_ssx.ui.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.BookPurchaseRouter;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.ConsultPageConstants;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.ui.state.NetErrorProvider;
import com.evdanix.ssx.lib_common.ui.state.StateViewManager;
import com.evdanix.ssx.lib_common.ui.state.ViewProvider;
import com.umeng.analytics.MobclickAgent;

import pay.freelogin.WapJumpUtils;

public class WebMessageShowActivity extends BaseActivity implements ViewProvider.RetryListener, StateViewManager.StateListener {
    /**
     * Message id, used to build the page URL when htmlUrl is not a web address. It is read from
     * the htmlID extra.
     */
    public int htmlId;
    public String title;
    public int sku;
    public long publishTime;
    public String imgUrl;
    public String htmlUrl;
    public String msgType;
    public String wxPath;
    public String wxOriginId;
    //是否显示咨询按钮
    public boolean showConsult = false;
    public Button consultButton;
    ImageView backButton;
    TextView titleView;
    TextView actionTextView;
    WebView webView;
    private StateViewManager stateLayout;
    private FrameLayout contentLayout;
    private ProgressBar progressBar;
    private ImageView errorImage;
    /**
     * The address actually loaded, set in onDefault. It stays null before that, so onRetry skips
     * loading.
     */
    public String url;

    @Override
    protected int getLayoutId() {
        return R.layout.ssx_web_message_activity;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        //解析传递的参数
        ARouter.getInstance().inject(this);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.ssx_bar_back);
        titleView = findViewById(R.id.ss_bar_title);
        actionTextView = findViewById(R.id.ssx_bar_action_text);
        progressBar = findViewById(R.id.pb_ssx_web_progress);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // title is null when no extra was passed. In that case onReceivedTitle may fill it from
        // the page.
        titleView.setText(title);

        actionTextView.setVisibility(View.GONE);

        contentLayout = findViewById(R.id.ssx_fl_web_content);
        stateLayout = new StateViewManager(contentLayout, R.id.ssx_welcome_content_placeholder);

        View errorLayout = LayoutInflater.from(this).inflate(R.layout.ssx_load_net_error_view, null, false);
        // Retry taps on the error view call onRetry through this listener.
        stateLayout.setErrorProvider(new NetErrorProvider(errorLayout, R.id.ssx_net_error_msg, R.id.ssx_net_error_img, this));
        stateLayout.setStateListener(this);

        stateLayout.showState(0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebSettings() {
        WebViewHelper.getSettings(webView).setJavaScriptEnabled(true);
        WebViewHelper.getSettings(webView).setSupportZoom(false);
        WebViewHelper.getSettings(webView).setBuiltInZoomControls(false);
        WebViewHelper.getSettings(webView).setUseWideViewPort(true);
        WebViewHelper.getSettings(webView).setCacheMode(WebSettings.LOAD_DEFAULT);
        WebViewHelper.getSettings(webView).setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        WebViewHelper.getSettings(webView).setLoadWithOverviewMode(true);
        WebViewHelper.getSettings(webView).setAppCacheEnabled(true);
        WebViewHelper.getSettings(webView).setDomStorageEnabled(true);
        // Page scripts can reach a SupportJsBridge, built with the wx ids from the intent, under
        // the name supportJs.
        webView.addJavascriptInterface(new SupportJsBridge(getApplicationContext(),wxOriginId,wxPath), "supportJs");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, compatibility mode lets an https page load some http
            // sub-resources.
            WebViewHelper.getSettings(webView).setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void onRetry(int type) {
        // Returns to the content state before reloading, so the error view is removed even when
        // url is still unset.
        stateLayout.showState(0);
        /*详情为可刷新页面*/
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Returns false for null, empty and whitespace-only strings. For example, "  " trims to "" and
     * fails, while any other string passes.
     */
    public static boolean isNotBlank(String str) {
        if (str == null) {
            return false;
        }
        if ("".equals(str.trim())) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void onDefault() {
        webView = (WebView)findViewById(R.id.ssx_web_activity_content);
        consultButton = findViewById(R.id.ssx_xn_consult);
        // The consult button shows only when the showConsult extra was true.
        consultButton.setVisibility(showConsult ? View.VISIBLE : View.GONE);
        consultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookPurchaseRouter.openConsult(getApplicationContext(),"other","c_xn_ad",ConsultPageConstants.NOTICE_SCENE,"c_xn_ad");
            }
        });
        setupWebSettings();
        // htmlUrl is used only when it is non-blank and contains http anywhere. A blank htmlUrl,
        // or one without http, falls back to the page built from htmlId.
        if (isNotBlank(htmlUrl) && htmlUrl.contains("http")) {//如果是网址就用网址,否则用htmlID
            url = htmlUrl;
        } else {
            // The environment name picks the host. rdtest and release each have their own, and
            // every other value uses the test host. In all three, the message id is appended as
            // the id query parameter.
            String env = AppConfig.getInstance().getEnvironment();
            if (env.equals("rdtest")) {
                url = "http://ketang.api.rd.edu-company.example/" + "/appJpushMessage/view/?id=" + htmlId;
            } else if (env.equals("release")) {
                url = "https://ketang.api.edu-company.example/" + "/appJpushMessage/view/?id=" + htmlId;
            } else {
                url = "http://ketang.api.test.edu-company.example/" + "/appJpushMessage/view/?id=" + htmlId;
            }
        }
        webView.loadUrl(url);
        // The actionText extra only switches the action view's visibility here.
        actionTextView.setVisibility(TextUtils.isEmpty(getIntent().getStringExtra("actionText")) ? View.GONE : View.VISIBLE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // The progress bar follows the page's 0–100 load progress.
                progressBar.setProgress(i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // An intent title is kept. Only when none was passed does the page title replace
                // it, and any page title containing http: or https: is skipped.
                if (TextUtils.isEmpty(title) && !s.contains("http:") && !s.contains("https:")) {
                    titleView.setText(s);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                progressBar.setVisibility(View.GONE);
            }


            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // The scheme check is lowercased, so HTTP: links stay in the WebView. Any
                    // other scheme is handed to the system with ACTION_VIEW and not loaded here.
                    if (!url.toLowerCase().startsWith("http:") && !url.toLowerCase().startsWith("https:")) {/*跳转第三方应用*/
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        /*跳转畅学详情*/
                        if(url.contains(".edu-company.example/b/")){
                            // The second path segment, with .html removed, is the id. A path of
                            // /b/123.html gives the segments b and 123.html, so 123 is passed.
                            String bookUrl = Uri.parse(url).getPathSegments().get(1);
                            bookUrl = bookUrl.replace(".html","");
                            WapJumpUtils.jumpToBookDetail(WebMessageShowActivity.this, bookUrl, "notice_index");
                            return true;
                        }
                        /*跳转好课详情*/
                        if(url.contains(".edu-company.example/c/")){
                            String bookUrl = Uri.parse(url).getPathSegments().get(1);
                            bookUrl = bookUrl.replace(".html","");
                            WapJumpUtils.jumpToGoodsDetail(WebMessageShowActivity.this, bookUrl, "notice_index");
                            return true;
                        }

                        // Other http(s) links load in this same WebView. Returning true tells the
                        // WebView the load was handled here.
                        view.loadUrl(url);
                        return true;
                    }
                } catch (Exception e) {
                    // Any failure is swallowed and the link is not loaded. Examples are no app for
                    // a scheme, or a path with fewer than two segments.
                    return true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // WebViewClient's default forwards the request URL to the String overload above,
                // so the same routing applies on API levels that call this variant.
                return super.shouldOverrideUrlLoading(view, request);
            }

            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                webView.setVisibility(View.VISIBLE);

                // Each new page shows the progress bar again from zero, and onPageFinished hides
                // it.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 6.0以下执行
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On Android 6.0 and later, the request-based overload below handles errors,
                    // and its super call forwards main-frame errors here. Returning early avoids
                    // handling them twice. Below 6.0, only a failure of url itself shows the error
                    // view.
                    return;
                }
                if (url.equals(failingUrl)) {
                    stateLayout.showState(2);
                }

            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures switch to the error view. A failed image or script
                // leaves the page as it is.
                if (request.isForMainFrame()) {
                    stateLayout.showState(2);
                }
            }

            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops loading any page whose certificate check fails. No state change
                // is made here.
                sslErrorHandler.cancel();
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
        // Paired with the onPause call so the analytics library can measure time on this page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onError() {
        errorImage = findViewById(R.id.ssx_net_error_img);
        // Each time the error state is shown, the error image is replaced with the retry drawable.
        errorImage.setImageResource(R.mipmap.ssx_retry_refresh);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onEmpty() {

    }
}
