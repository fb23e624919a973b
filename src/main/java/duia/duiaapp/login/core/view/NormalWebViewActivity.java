/*
 * Shows a single web page inside an AgentWeb-hosted WebView, with a title bar whose text follows
 * the loaded page. Intent extras are read into fields first, then the title bar views are looked
 * up, and initAgentWeb builds the WebView into the content layout and loads the url. The two
 * client objects update the current url and the title as navigation proceeds. Pause, resume,
 * destroy and key events are passed on to AgentWeb, so the WebView pauses, resumes, goes back and
 * is torn down along with the screen.
 */
package duia.duiaapp.login.core.view;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import duia.duiaapp.login.R;

/**
 * 用于加载web页面
 */
public class NormalWebViewActivity extends DActivity implements View.OnClickListener {

    /**
     * url is the page currently being navigated to and is overwritten on every link the WebView
     * follows; title holds the title passed in and is the fallback text when a page reports an
     * empty title.
     */
    private String url, title;
    private String originUrl;//原始url
    /**
     * Becomes the first non-empty title the WebView reports, but only when no title came in the
     * intent.
     */
    private String pageTitle;
    private boolean goMainEnabled = true;//是否跳转到主页  默认true
    private String sharePicUrl;
    private AgentWeb agentWeb;
    private boolean shareEnabled;
    private boolean showZxEntry;
    private String urlType;
    private TextView titleView,rightTitleView,zxTextView;
    private RelativeLayout contentLayout,backLayout;


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.login_activity_normal_webview;
    }

    @Override
    public void initDataBeforeView() {

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        originUrl = url;
        pageTitle = title;
        shareEnabled = getIntent().getBooleanExtra("isShare", false);
        showZxEntry = getIntent().getBooleanExtra("isShowZX", false);
        urlType = getIntent().getStringExtra("urlType");
        goMainEnabled = getIntent().getBooleanExtra("goMain", true);
        sharePicUrl = getIntent().getStringExtra("sharePicUrl");

        // A url is required: with an empty or missing url extra the activity calls finish instead
        // of keeping the page open.
        if (StringUtils2.isNotEmpty(url))
            return;

        finish();
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView=FBIA(R.id.tv_title);
        contentLayout=FBIA(R.id.rl_content);
        backLayout = FBIA(R.id.rl_back);
        rightTitleView = FBIA(R.id.tv_title_right);
        zxTextView = FBIA(R.id.tv_jpush_zx);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initAgentWeb();
    }

    /**
     * Needs contentLayout from findView and the url and visibility flags from initDataBeforeView.
     * Earlier content is cleared first, so calling it again replaces the old WebView rather than
     * adding a second one beside it.
     */
    public void initAgentWeb() {

        contentLayout.removeAllViews();

        // The LayoutParams of -1, -1 are MATCH_PARENT in both directions, so the WebView fills the
        // content area; loading of url starts with go.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件。
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)//设置WebViewClient
                .setWebChromeClient(webChromeClient)
                .setMainFrameErrorView(null)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(url);

        // The share view and zxTextView stay hidden unless their intent flags, isShare and
        // isShowZX, were true.
        if (shareEnabled) {
            rightTitleView.setVisibility(View.VISIBLE);
        }

        if (showZxEntry) {
            zxTextView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initListener() {
        ViewClickHelper.setOnClick(backLayout, this);
        ViewClickHelper.setOnClick(rightTitleView, this);
        ViewClickHelper.setOnClick(zxTextView, this);
    }

    @Override
    public void onClick(View v) {
        // Only the back area acts here, and it closes the page.
        int i = v.getId();
        if (i == R.id.rl_back) {
            finish();
        }

    }


    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Records the new url and the current title, then calls onPageUrlChanged, which does
            // nothing here and can be overridden by a subclass. Returning false lets the WebView
            // load the url itself.
            NormalWebViewActivity.this.url = url;
            title = view.getTitle();
            onPageUrlChanged(view, NormalWebViewActivity.this.url);


            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Uses the title the WebView has once loading ends; an empty title leaves the title
            // bar unchanged.
            String newTitle = view.getTitle();


            if (StringUtils2.isNotEmpty(newTitle)) {
                titleView.setText(newTitle);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();// 证书错误时中止加载
        }

    };
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The superclass is given the intent title rather than the received one; the title bar
            // shows the received title when it is non-empty and falls back to the intent title
            // otherwise.
            super.onReceivedTitle(view, NormalWebViewActivity.this.title);

            if (StringUtils2.isNotEmpty(title)) {
                titleView.setText(title);
                if (TextUtils.isEmpty(pageTitle)) {
                    pageTitle = title;
                }
            } else {
                titleView.setText(NormalWebViewActivity.this.title);
            }

        }
    };

    public void onPageUrlChanged(WebView view, String url) {

    }

    /**
     * These lifecycle methods dereference agentWeb, so they rely on initAgentWeb having run before
     * the activity is paused, resumed or destroyed.
     */
    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();//恢复
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb does not consume the key, the default activity handling runs instead.
        if (agentWeb.handleKeyEvent(keyCode, event)) { // 返回键处理交给AgentWeb。
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void finish() {
        super.finish();
    }


}
