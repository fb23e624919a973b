/*
 * Shows the mock-exam ranking web page and builds shareable images from data the page supplies.
 * The page calls the mockRankJs bridge, which runs on the UI thread to parse the JSON and build a
 * share view for the ranking list or the big-data summary. Only the newest view is kept in the
 * share container. onPageChange records which of the two the page currently shows. The share
 * button checks storage permissions and then hands the matching view to ShareImgHelper. Tapping
 * the title three times quickly copies the page URL.
 */
package com.evdanix.qbank.ui.report;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.base.QbankBaseActivity;
import com.evdanix.qbank.base.QbankBaseViewModel;
import com.evdanix.qbank.bean.report.MockBigDataVo;
import com.evdanix.qbank.bean.report.MockChangeTypeVo;
import com.evdanix.qbank.bean.report.MockRankBean;
import com.evdanix.qbank.utils.QbankActionHelper;
import com.evdanix.qbank.utils.share.MockBigShareView;
import com.evdanix.qbank.utils.share.MockRankListShareView;
import com.evdanix.qbank.utils.share.ShareImgHelper;
import com.evdanix.qbank.utils.share.ShareListener;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.tbruyelle.rxpermissions2.RxPermissions;

import pay.helper.PayHelper;

public class QbankMockRankActivity extends QbankBaseActivity implements View.OnClickListener, ShareListener {

    RelativeLayout webContainer;

    AgentWeb agentWeb;

    LinearLayout backLayout;
    TextView titleView;
    RelativeLayout shareLayout;

    String webUrl;

    //剪贴板
    private long[] clickTimestamps = new long[3];

    //分享的两个View
    MockRankListShareView rankShareHelper;
    MockBigShareView bigDataShareHelper;
    View rankShareView;
    View bigDataShareView;

    ShareImgHelper shareManager;

    private FrameLayout shareContainer;
    private String classifyId;
    private int mockType;

    /**
     * 0 means the ranking list is showing and any other value means the big-data page; only
     * onPageChange changes it.
     */
    private int pageType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.nqbank_activity_mock_rank;
    }


    @Override
    public void initBeforeView(Bundle savedInstanceState) {
        rankShareHelper = new MockRankListShareView(this);
        bigDataShareHelper = new MockBigShareView(this);
        shareManager = new ShareImgHelper(this, this);

        webUrl = getIntent().getStringExtra("key_web_url");
        classifyId = getIntent().getStringExtra("key_classify_id");
        // Defaults to 1 when the launching intent has no mock type.
        mockType = getIntent().getIntExtra("qbank_mock_type", 1);

        Log.e("mockreporturl", webUrl);
    }


    @Override
    public void initView(View view) {
        shareContainer = findViewById(R.id.fl_share_view_content);

        shareLayout = findViewById(R.id.rl_share);
        // Hidden until the page sends a ranking list long enough to share.
        shareLayout.setVisibility(View.GONE);

        backLayout = findViewById(R.id.action_bar_back);
        titleView = findViewById(R.id.bar_title);

        titleView.setText("模考排行榜");

        webContainer = findViewById(R.id.rl_content);
        // The web view fills the container (-1 is MATCH_PARENT in both directions) and loads
        // webUrl right away.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(webUrl);

        PayHelper.init();
    }

    @Override
    public void initAfterView() {
        // Registered after initView, because agentWeb only exists once initView has built it.
        initJsInterface();
    }

    @Override
    public void initListener() {
        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }


    @Override
    public QbankBaseViewModel initViewModel() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        agentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own destroy runs.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    };


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_back) {
            finish();
        } else if (v.getId() == R.id.rl_share) {
            shareImage();
        } else if (v.getId() == R.id.bar_title) {
            //拷贝到剪贴板
            System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
            //实例化数组的最后一个元素为当前系统开机到现在的时间，毫秒
            clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
            // 500毫秒内连续点击三次则复制链接
            if (clickTimestamps[0] >= (SystemClock.uptimeMillis() - 500)) {
                copyUrlToClipboard(webUrl);
            }
        }
    }


    private void shareImage() {
        // RxPermissions emits one Boolean for the combined request, true only when both storage
        // permissions are granted.
        new RxPermissions(this).request
                ("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").subscribe(aBoolean -> onPermissionResult(aBoolean));
    }


    /**
     * Picks the share view by pageType; a null view means the page has not yet sent data for that
     * page, so only a toast is shown.
     */
    private void onPermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            if (pageType == 0) {
                if (rankShareView != null) {
                    shareManager.shareImage(rankShareView, "share_rank_list_img.png");
                } else {
                    showToast("页面还没有准备好");
                }
            } else {
                if (bigDataShareView != null) {
                    shareManager.shareImage(bigDataShareView, "share_rank_bigdata_img.png");
                } else {
                    showToast("页面还没有准备好");
                }
            }
        } else if (aBoolean) {
            showToast("获取权限失败");
        } else {
            showToast("获取权限失败");
        }
    }


    private void initJsInterface() {
        // Page scripts reach the inner class below under the name mockRankJs.
        agentWeb.getJsInterfaceHolder().addJavaObject("mockRankJs", new QbankMockRankSupportJs(this));
    }

    public class QbankMockRankSupportJs {

        Context mContext;

        public QbankMockRankSupportJs(Context context) {
            mContext = context;
        }


        @JavascriptInterface
        public void setMockListShareData(String json) {
            com.tencent.mars.xlog.Log.e("qbank_mock_rank", "setMockListShareData-----" + json);
            // WebView calls bridge methods off the main thread, so parsing and all view changes
            // are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    MockRankBean mockRankBean = gson.fromJson(json, MockRankBean.class);
                    // The share button appears only when allRanking has at least 10 entries; with
                    // 9 it is hidden. A share view built by an earlier call stays in rankShareView
                    // even when the button is hidden.
                    if (mockRankBean.getAllRanking() != null && mockRankBean.getAllRanking().size() >= 10) {
                        shareLayout.setVisibility(View.VISIBLE);
                        rankShareView = rankShareHelper.createShareView(mockRankBean, classifyId, mockType);
                        // The container keeps only the newest share view, so a ranking or big-data
                        // call replaces whatever the other one added.
                        shareContainer.removeAllViews();
                        shareContainer.addView(rankShareView);
                    } else {
                        shareLayout.setVisibility(View.GONE);
                    }


                }
            });
        }


        @JavascriptInterface
        public void setMockBigDataShareData(String json) {
            com.tencent.mars.xlog.Log.e("qbank_mock_rank", "setMockBigDataShareData-----" + json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    MockBigDataVo mockBigDataVo = gson.fromJson(json, MockBigDataVo.class);

                    // Unlike the ranking path, this does not change the share button's visibility.
                    bigDataShareView = bigDataShareHelper.createShareView(mockBigDataVo, classifyId, mockType);
                    shareContainer.removeAllViews();
                    shareContainer.addView(bigDataShareView);
                }
            });
        }


        @JavascriptInterface
        public void onPageChange(String json) {
            com.tencent.mars.xlog.Log.e("qbank_mock_rank", "onPageChange-----" + json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    MockChangeTypeVo mockChangeTypeVo = gson.fromJson(json, MockChangeTypeVo.class);
                    // Later share taps use this to choose between the ranking view and the
                    // big-data view.
                    pageType = mockChangeTypeVo.getType();
                }
            });
        }
    }


    @Override
    public void onError() {
    }

    /**
     * ShareImgHelper calls this with the image URL, which is passed on as an applet share with an
     * empty second argument.
     */
    @Override
    public void onSuccess(String url) {
        QbankActionHelper.sendAppletShare(url, "");
    }

    private void copyUrlToClipboard(String url) {
        ClipboardManager cm =
                (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The URL is copied as a URI clip labelled "copy from mock" rather than as plain text.
        Uri u = Uri.parse(url);
        cm.setPrimaryClip(ClipData.newUri(getContentResolver(), "copy from mock", u));
    }
}
