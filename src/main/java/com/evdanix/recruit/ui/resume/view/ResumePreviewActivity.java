/*
 * Shows the web page given in the "url" extra, inside an AgentWeb view placed in rl_content. The
 * "isShowDownload" extra picks between a "预览" title with a download icon and a plain "案例" title.
 * The download icon opens ResumeDownActivity only when the network is available; otherwise it
 * shows a toast. The activity's pause, resume and destroy are forwarded to the web view's
 * lifecycle, and any SSL error cancels the load.
 */
package com.evdanix.recruit.ui.resume.view;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.evdanix.library.duia_utils.NetworkUtils2;
import com.evdanix.recruit.R;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.view.TitleView;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

import pay.stat.StatHelper;

/**
 * 功能描述：简历下载 查看
 */
public class ResumePreviewActivity extends DActivity {
    private TitleView title_view;
    private String url;
    private RelativeLayout rl_content;
    /**
     * Read from the intent in initDataBeforeView, before initView uses it to build the title bar.
     */
    private Boolean isShowDownload=false;
    AgentWeb agentWeb;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.recruit_activity_preview_layout;
    }

    @Override
    public void initDataBeforeView() {
        url = getIntent().getStringExtra("url");
        isShowDownload=getIntent().getBooleanExtra("isShowDownload",false);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        title_view = FBIA(R.id.title_view);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        title_view.setLeftIcon(R.drawable.recruit_v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (isShowDownload){
            title_view.setTitle("预览", 18, R.color.cl_333333)
                    .setRightIcon(R.drawable.recruit_v4_0_resume_xz, new TitleView.OnTitleClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!NetworkUtils2.isNetworkAvailable(ResumePreviewActivity.this)){
                                ToastHelper.show(getString(R.string.str_duia_d_net_error_tip));
                            }else{
                                startActivity(new Intent(ResumePreviewActivity.this,ResumeDownActivity.class));
                            }
                        }
                    });
        }else{
            title_view.setTitle("案例", 18, R.color.cl_333333);
        }

        // initListener adds the web view to this container, so it depends on this lookup having
        // already run.
        rl_content=FBIA(R.id.rl_content);
    }

    @Override
    public void initListener() {
        // Clearing the container first ensures it holds only the web view. The layout params of -1
        // mean MATCH_PARENT in both directions.
        rl_content.removeAllViews();
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(rl_content, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.recruit_webview_nonet_layout, -1)
                .closeWebViewClientHelper()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Cancelling refuses the page on any certificate error instead of
                        // proceeding with the load.
                        handler.cancel();
                    }
                }).createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPause() {
        // agentWeb is created in initListener, so this forwarding and the calls in onResume and
        // onDestroy expect it to be set by then.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        StatHelper.pageResume();
    }

    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
