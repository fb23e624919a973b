/*
 * Shows a PDF file whose path and name come from the launching intent, resumes at the page stored
 * in its download record, and saves the current and highest page back in onPause(). The record is
 * looked up in initBeforeView(), and openFile() reads its page before loadPdf() hands that page to
 * the PDF view. A tap toggles overlay controls, which hide again after three seconds. When they
 * hide, an orientation listener waits for a turn of more than 30 degrees and then lets the sensor
 * rotate freely. A share popup sends the path and name in a local broadcast.
 */
package com.evdanix.qbank.utils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.R;
import com.evdanix.qbank.base.QbankBaseActivity;
import com.evdanix.qbank.base.QbankBaseViewModel;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.manager.TextDownManager;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OpenPdfActivity extends QbankBaseActivity implements View.OnClickListener {

    private PDFView pdfView;
    private ImageButton backButton;
    private ImageButton shareButton;
    private ImageView turnButton;
    private View tipView;

    /**
     * -2 marks that no baseline angle has been taken yet; the orientation listener records its
     * first known reading as the baseline.
     */
    private int savedOrientation;

    private OrientationEventListener orientationListener;

    private String filePath;
    private String fileName;
    private Disposable delayDisposable;  //控件延迟隐藏

    private View sharePopupView;
    private PopupWindow sharePopup;
    private LinearLayout wxShareView;
    private LinearLayout qqShareView;
    private TextView cancelView;

    /**
     * Download record matching filePath; when none exists it stays null, and no page is restored
     * or saved.
     */
    private TextDownBean pdfRecord;
    private final String spKey = "spname_openpdf";

    /**
     * Page numbers reported by the PDF view; maxPage only grows while this screen is open, and
     * onPause() keeps the larger of it and the stored value.
     */
    private int maxPage = 0;
    private int currentPage = 0;

    @Override
    public QbankBaseViewModel initViewModel() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nqbank_activity_open_pdf;
    }

    @Override
    public void initBeforeView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//常亮

        Intent intent = getIntent();
        if (intent != null) {
            filePath = intent.getStringExtra("filePath");
            fileName = intent.getStringExtra("fileName");
        }
        TextDownBeanDao dao = TextDownManager.getInstance().getDaoSession().getTextDownBeanDao();
        List<TextDownBean> list = dao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(filePath)).build().list();
        // If several records share the path, only the first is used.
        if (list != null && !list.isEmpty()) {
            pdfRecord = list.get(0);
        }
    }

    @Override
    public void initView(View root) {
        pdfView = findViewById(R.id.pdfView);
        backButton = findViewById(R.id.ib_pdf_back);
        shareButton = findViewById(R.id.ib_pdf_share);
        turnButton = findViewById(R.id.iv_turn);
        tipView = findViewById(R.id.iv_tip);

        // While the flag is unset, the tip is shown and the screen stays in portrait until the tip
        // is tapped. Otherwise the sensor picks the orientation.
        if (!SPUtils.getInstance("qbank-setting").getBoolean(spKey, false)) {
            tipView.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            tipView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        initSharePopup();
    }

    /**
     * Inflated once and kept; the popup fills the width, sizes to its content and closes on an
     * outside touch.
     */
    private void initSharePopup() {
        sharePopupView = getLayoutInflater().inflate(R.layout.nqbank_pop_share_pdf, null);
        wxShareView = sharePopupView.findViewById(R.id.ll_share_wx);
        wxShareView.setOnClickListener(this);
        qqShareView = sharePopupView.findViewById(R.id.ll_share_qq);
        qqShareView.setOnClickListener(this);
        cancelView = sharePopupView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        sharePopup = new PopupWindow(sharePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setOutsideTouchable(true);
    }

    @Override
    public void initListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) return;
                // After the controls hide, savedOrientation is -2, so the first known angle
                // becomes the baseline that later readings are measured against.
                if (savedOrientation == -2) {
                    savedOrientation = orientation;
                }
                int absolute_difference = Math.abs(savedOrientation - orientation);
                // Takes the shorter way around the circle. For example, baseline 350 and reading
                // 30 give a raw difference of 320 and an interval of 40, which is above 30 and
                // frees rotation; a reading of 10 gives 20 and changes nothing.
                int interval = absolute_difference > 180 ? 360 - absolute_difference : absolute_difference;
                if (interval > 30) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    // Stops listening after one trigger; it is enabled again only when the
                    // controls hide.
                    disable();
                }
            }
        };
        tipView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        turnButton.setOnClickListener(this);
    }

    /**
     * Files up to 30 * 1024 * 1024 = 31457280 bytes open; larger ones only show a toast, and a
     * missing or empty file shows nothing.
     */
    @Override
    public void initAfterView() {
        File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
            if (file.length() <= 30 * 1024 * 1024) {
                openFile(file);
            } else {
                ToastHelper.showLongToast("文件过大");
            }
        }
    }

    /**
     * Saves progress each time the screen leaves the foreground; currentPage is written as is, and
     * the stored maximum never decreases.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (pdfRecord != null) {
            pdfRecord.setMaxPage(Math.max(maxPage, pdfRecord.getMaxPage()));
            pdfRecord.setCurrentPage(currentPage);
            TextDownManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(pdfRecord);
        }
    }

    /**
     * Stops sensor callbacks and cancels a pending hide, so neither runs after the views are gone.
     */
    @Override
    protected void onDestroy() {
        if (orientationListener != null) orientationListener.disable();
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Tapping the tip stores the flag, so later visits skip the tip and start with sensor
        // orientation.
        if (v.getId() == R.id.iv_tip) {
            SPUtils.getInstance("qbank-setting").put(spKey, true);
            tipView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (v.getId() == R.id.ib_pdf_back) {
            // In landscape, back first returns to portrait; only a press in portrait closes the
            // screen.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
        } else if (v.getId() == R.id.iv_turn) {
            // Forces the opposite fixed orientation; other configurations are left unchanged.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (v.getId() == R.id.ib_pdf_share) {
            // Shows the share popup at the bottom edge of the window.
            sharePopup.showAtLocation(sharePopupView, Gravity.BOTTOM, 0, 0);
        } else if (v.getId() == R.id.tv_cancel) {
            sharePopup.dismiss();
        } else if (v.getId() == R.id.ll_share_wx) {
            // Each share checks that the target app is installed first and keeps the popup open
            // when it is not.
            if (!StringUtils2.isWeixinInstalled()) {
                ToastHelper.showToast("未安装微信");
                return;
            }
            shareToWechat();
        } else if (v.getId() == R.id.ll_share_qq) {
            if (!StringUtils2.isQqInstalled(this)) {
                ToastHelper.showToast("未安装QQ");
                return;
            }
            shareToQq();
        }
    }

    /**
     * Sends the path and display name in a local broadcast with action type 10, while the WeChat
     * variant uses 9; the popup closes after sending.
     */
    private void shareToQq() {
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getContext().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 10);
        intent.putExtra("qbank_share_pdf", filePath);
        intent.putExtra("qbank_share_pdf_name", fileName);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
        if (sharePopup != null) sharePopup.dismiss();
    }

    private void shareToWechat() {
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getContext().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 9);
        intent.putExtra("qbank_share_pdf", filePath);
        intent.putExtra("qbank_share_pdf_name", fileName);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
        if (sharePopup != null) sharePopup.dismiss();
    }

    //用来计算手指滑动的距离
    float downX = 0;
    float upX = 0;
    float downY = 0;
    float upY = 0;

    /**
     * Treats a press and release within 20 pixels on both axes as a tap: a move from (100, 200) to
     * (110, 215) is a tap, while one to (100, 230) is not. A tap shows hidden controls, or hides
     * visible ones at once and cancels the pending timer. Every event, tap or not, still goes on
     * to normal dispatch, so the PDF view also receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //当手指按下的时候
            downX = ev.getX();
            downY = ev.getY();
        } else
            //当手指离开的时候
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                upX = ev.getX();
                upY = ev.getY();
                if (Math.abs(downY - upY) > 20 || Math.abs(downX - upX) > 20) {
                    return super.dispatchTouchEvent(ev);//不是点击事件则进行分发处理
                }
                if (backButton.getVisibility() == View.GONE) {
                    showControls();
                } else if (backButton.getVisibility() == View.VISIBLE) {
                    if (delayDisposable != null) {
                        delayDisposable.dispose();
                        delayDisposable = null;
                    }
                    backButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    turnButton.setVisibility(View.GONE);
                    // Hiding by tap arms the orientation listener the same way the timed hide
                    // does.
                    savedOrientation = -2;
                    orientationListener.enable();
                }
            }
        return super.dispatchTouchEvent(ev);
    }

    //显示控件，3秒后自动隐藏
    private void showControls() {
        // Each call starts a new three-second timer; the stored disposable is the one that a tap
        // or onDestroy() cancels.
        backButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        turnButton.setVisibility(View.VISIBLE);
        ViewClickHelper.delay(TimeUnit.SECONDS, 3L, new ViewClickHelper.DisposableListener() {
            @Override
            public void getDisposable(Disposable disposable) {
                delayDisposable = disposable;
            }
        }, new BaseUiListeners.DelayListener() {
            @Override
            public void onDelay(Long aLong) {
                if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    turnButton.setVisibility(View.GONE);
                }
                // Resets the baseline and enables the listener whether or not the buttons were
                // still visible.
                savedOrientation = -2;
                orientationListener.enable();
            }
        });
    }

    //打开文件
    private void openFile(final File file) {
        // Takes the stored page before loading, so both defaultPage and the first render use it.
        if (pdfRecord != null) currentPage = pdfRecord.getCurrentPage();
        loadPdf(file);
    }

    private OnRenderListener renderListener = new OnRenderListener() {
        @Override
        public void onInitiallyRendered(int nbPages) {
            // After the first render, fits the page to the width and jumps to the restored page.
            pdfView.fitToWidth(currentPage);
        }
    };

    private OnLoadCompleteListener loadListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {

        }
    };

    private OnPageChangeListener pageListener = new OnPageChangeListener() {
        @Override
        public void onPageChanged(int page, int pageCount) {
            // Tracks the visible page for onPause(); for example, visiting pages 0, 5 and then 3
            // leaves maxPage at 5 and currentPage at 3.
            currentPage = page;
            if (page > maxPage) maxPage = page;
        }
    };

    private void loadPdf(File file) {
        pdfView.fromFile(file)
                .defaultPage(currentPage)
                .enableAnnotationRendering(true)
                .onRender(renderListener)
                .onLoad(loadListener)
                .onPageChange(pageListener)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }

}
