/*
 * Stand-in for AgentWeb (com.just.agentweb, a WebView wrapper no registry here serves): the members
 * the app calls, on a plain android.webkit.WebView placed in the given parent.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class AgentWeb {

    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebView getWebView() {
        return webView;
    }

    public interface IAgentWebSettings {
        WebSettings getWebSettings();
    }

    public interface JsInterfaceHolder {
        JsInterfaceHolder addJavaObject(String name, Object object);
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public IAgentWebSettings getAgentWebSettings() {
        return webView::getSettings;
    }

    /** Objects added here are reachable from the page's JavaScript under their name. */
    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObject(String name, Object object) {
                webView.addJavascriptInterface(object, name);
                return this;
            }
        };
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onDestroy() {
                webView.destroy();
            }
        };
    }

    public interface IUrlLoader {
        void loadUrl(String url);
    }

    public interface JsAccessEntrace {
        void quickCallJs(String method, String... params);
    }

    public IUrlLoader getUrlLoader() {
        return webView::loadUrl;
    }

    /** Calls the page's JavaScript function by name with the given string arguments. */
    public JsAccessEntrace getJsAccessEntrace() {
        return (method, params) -> {
            StringBuilder js = new StringBuilder("javascript:").append(method).append("(");
            for (int i = 0; i < params.length; i++) {
                if (i > 0) js.append(",");
                js.append("'").append(params[i]).append("'");
            }
            webView.loadUrl(js.append(")").toString());
        };
    }

    public void clearWebCache() {
        webView.clearCache(true);
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Back goes back in the page history while there is one; true when the key was used. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The bare WebView goes straight into the parent here, while the library wraps it in its
         * own layout along with the indicator.
         */
        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            WebView webView = new WebView(activity);
            parent.addView(webView, params);
            return new IndicatorBuilder(webView);
        }
    }

    public static final class IndicatorBuilder {
        private final WebView webView;

        IndicatorBuilder(WebView webView) {
            this.webView = webView;
        }

        /**
         * No progress indicator is added here, unlike the library's default indicator bar.
         */
        public CommonBuilder useDefaultIndicator() {
            return new CommonBuilder(webView);
        }
    }

    public static final class CommonBuilder {
        private final WebView webView;

        CommonBuilder(WebView webView) {
            this.webView = webView;
        }

        public CommonBuilder setWebViewClient(android.webkit.WebViewClient client) {
            webView.setWebViewClient(client);
            return this;
        }

        public CommonBuilder setWebChromeClient(android.webkit.WebChromeClient client) {
            webView.setWebChromeClient(client);
            return this;
        }

        /**
         * The error view is ignored here, while the library shows it when the main frame fails to
         * load.
         */
        public CommonBuilder setMainFrameErrorView(View view) {
            return this;
        }

        /**
         * The layout and click id are ignored here as well.
         */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickId) {
            return this;
        }

        /**
         * The security type is ignored here.
         */
        public CommonBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /**
         * Only toSetting runs here, and bindAgentWebSupport is never called.
         */
        public CommonBuilder setAgentWebWebSettings(com.just.agentweb.IAgentWebSettings settings) {
            settings.toSetting(webView);
            return this;
        }

        /**
         * There is no helper client here to close.
         */
        public CommonBuilder closeWebViewClientHelper() {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(webView));
        }
    }
}
