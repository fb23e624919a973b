/*
 * Abstract base for question bank activities that fixes the order of creation steps. It sets up
 * the window, theme, status bar and orientation. It then inflates the subclass layout, wrapped in
 * a `StatusManager` unless disabled, and sets it as content. Next it creates the ViewModel and
 * observes it, then runs the `QbankPageCallbacks` hooks in order. The ViewModel drives the page
 * through status codes and toast strings, which this class turns into a loading dialog, a content,
 * empty or network-error view, or a toast. Each value is reset after it is handled.
 */
package com.evdanix.qbank.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;

import com.evdanix.qbank.R;
import com.evdanix.qbank.view.QbankLoadingDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.ui.state.StatusListener;
import com.ui.state.StatusManager;

public abstract class QbankBaseActivity extends RxAppCompatActivity implements QbankPageCallbacks, StatusListener {
    /**
     * Set to this activity in `onCreate`; it is null before then.
     */
    public Context mContext;
    /**
     * Anonymous subclasses have an empty simple name, so they fall back to the base class name.
     */
    protected String mTag;
    /**
     * The single loading dialog. A new one replaces it on each show, and it is nulled when
     * dismissed or when the activity is destroyed.
     */
    private Dialog progressDialog;

    /**
     * `ScreenSetting` reads these three flags during `onCreate`, so subclasses must set them in a
     * constructor or field initializer for them to take effect.
     */
    protected boolean isStatusBar = true;//是否沉浸状态
    protected boolean isFullScreen = false;//是否全屏
    protected boolean isAllowScreenRoate = false;  //true表示横屏，false表示竖屏
    protected ImmersionBar mImmersionBar;
    /**
     * Overwritten in `onCreate` with the result of `setKeyBroadResize`, so subclasses should
     * override that method instead of assigning this field.
     */
    protected boolean mKeyboardEnable = true;//是否弹出键盘
    /**
     * Null when `initViewModel` returns null; no status or toast observers are registered then.
     */
    private QbankBaseViewModel viewModel;//ViewMode
    /**
     * Null when `isEnabledStatusManager` returns false. In that case status codes 4 to 6 have no
     * effect.
     */
    protected StatusManager statusManager;//状态管理

    public QbankBaseActivity() {
        String simpleName = getClass().getSimpleName();
        mTag = TextUtils.isEmpty(simpleName) ? "QbankBaseActivity" : simpleName;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, otherwise Android throws.
        // So both calls come before `setContentView`.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Applied before the layout is inflated, so the views pick up `qbank_Theme`.
        setTheme(R.style.qbank_Theme);
        //设置键盘兼容性
        mKeyboardEnable = setKeyBroadResize();
        mContext = this;
        ScreenSetting();
        //获取布局view对象
        final View view = getContentView();
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        //初始化ViewModel
        viewModel=initViewModel();
        //ViewModel初始化监听
        initLiveData();
        // Subclass hooks run in a fixed order, so by `initListener` the views from `initView`
        // already exist.
        initBeforeView(savedInstanceState);
        initView(view);
        initListener();
        initAfterView();
    }

    /**
     * ViewModel初始化监听
     */
    private void initLiveData(){
        if (viewModel!=null) {
            viewModel.mViewStatusLiveData.observe(this, status -> {
                // -1 is the reset marker posted after each handled status. For example, status 1
                // shows the dialog and posts -1, and that -1 then arrives here and is skipped.
                if (status == -1) {
                    return;
                }
                switch (status) {
                    case QbankBaseViewModel.VIEW_STATUS_LOADING_SHOW:
                        showProgressDialog();
                        break;
                    case QbankBaseViewModel.VIEW_STATUS_LOADING_SHOW_ALLOW_CANCEL:
                        showProgressDialogAllowCancel();
                        break;
                    case QbankBaseViewModel.VIEW_STATUS_LOADING_HIDE:
                        dismissProgressDialog();
                        break;
                    case QbankBaseViewModel.VIEW_STATUS_CONTENT_SHOW:
                        if(statusManager != null) statusManager.showContent();
                        break;
                    case QbankBaseViewModel.VIEW_STATUS_NET_ERROR_SHOW:
                        if(statusManager != null) statusManager.showNetWorkError();
                        break;
                    case QbankBaseViewModel.VIEW_STATUS_EMPTY_SHOW:
                        if(statusManager != null) statusManager.showEmptyData();
                        break;
                }
                //重置状态值
                viewModel.mViewStatusLiveData.postValue(-1);
            });
            viewModel.mToastLiveData.observe(this, s -> {
                // Null and empty strings are skipped, which also swallows the null posted as a
                // reset below.
                if (!TextUtils.isEmpty(s)) {
                    showToast(s);
                    //重置toast值
                    viewModel.mToastLiveData.postValue(null);
                }
            });
        }
    }

    /**
     * 获取内容布局
     */
    private View getContentView() {
        // A zero id throws during `onCreate`, so the activity fails to start.
        if(getLayoutId() == 0)
            throw new IllegalStateException("getLayoutId() 必须调用,且返回正常的布局ID");

        // The view is inflated with no parent, so the root layout parameters from XML are lost.
        // That is why `setContentView` is given explicit MATCH_PARENT parameters.
        View view = LayoutInflater.from(this).inflate(getLayoutId(), null);
        if(isEnabledStatusManager()){
            return initStatusManager(view);
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * 设置状态管理
     */
    private View initStatusManager(View view){
        //获取状态管理器对象
        statusManager = StatusManager.Companion.newBuilder(this)
                .contentView(view)
                .emptyDataView(getEmptyDataLayout() == 0 ? R.layout.nqbank_fragment_not_data : getEmptyDataLayout())
                .netWorkErrorView(getNetErrorLayout() == 0 ? R.layout.nqbank_fragment_net_error_data : getNetErrorLayout())
                .retryViewId(R.id.qbank_status_retry)
                .onRetryListener(this)
                .build();
        // The root layout, which holds the content and the state views, becomes the activity
        // content instead of the bare inflated view.
        return statusManager.getRootLayout();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭弹窗Dialog
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * 默认Activity加载Dialog不可手动取消
     */
    public void showProgressDialog() {
        showProgressDialog(false);
    }

    /**
     * 可手动取消的加载Dialog
     */
    public void showProgressDialogAllowCancel() {
        showProgressDialog(true);
    }

    public void dismissProgressDialog() {
        // The field is cleared only while the dialog is showing. A dialog already cancelled with
        // the back key stays referenced until the next show or `onDestroy`, which both handle it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * 显示加载Dialog
     *
     * @param allowCancel 是否可取消
     */
    private void showProgressDialog(boolean allowCancel) {
        DialogInterface.OnKeyListener onKeyListener;
        // Consumes the search and home keys. Back and every other key return false, so the
        // dialog's default handling runs, and that cancels it only when it is cancelable.
        onKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //拦截搜索按钮事件
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                //拦截HOME按钮事件
                if (keyCode == KeyEvent.KEYCODE_HOME) {
                    return true;
                }
                //返回键不拦截
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                return false;
            }
        };
        // Any current dialog is closed first, so repeated show calls never stack dialogs.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        progressDialog = new QbankLoadingDialog(this, R.style.qbank_LoadingDialog);
        // 设置点击对话框外面不响应
        progressDialog.setCanceledOnTouchOutside(false);
        // 设置监听拦截按键
        progressDialog.setOnKeyListener(onKeyListener);
        //设置进度是否可以取消
        progressDialog.setCancelable(allowCancel);
        progressDialog.show();
    }

    /******************************************************************************
     * 扩展部分
     ******************************************************************************/
    private void ScreenSetting() {
        // Runs in `onCreate` before the content view is set.
        if (isStatusBar) {
            steepStatusBar();
        }
        if (isFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isAllowScreenRoate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);		//横屏显示
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  		//竖屏显示
        }
    }

    /**
     * 沉浸状态栏
     */
    private void steepStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        // Dark status bar icons over the color from `getStatusBarColor`, with the layout fitted
        // below the system bars.
        mImmersionBar.fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(getStatusBarColor())
                .navigationBarEnable(false)
                .fullScreen(false)
                .keyboardEnable(mKeyboardEnable)
                .keyboardMode(16)
                .init();
    }

    /**
     * 子类可重写改变状态栏颜色
     */
    @ColorRes
    public int getStatusBarColor() {
        // Must return a color resource id, not a color value.
        return R.color.qbank_c_ffffff;
    }

    /**
     * 子类可以重写 决定软键盘是否与布局重叠 点击输入框不遮挡输入框
     */
    protected boolean setKeyBroadResize() {
        // The result is stored in `mKeyboardEnable` and passed to ImmersionBar's `keyboardEnable`.
        return true;
    }

    /********************************************************************************
     *  状态管理内容
     ********************************************************************************/

    //获取StatusManager,子类可以重写是否启用StatusManager
    public boolean isEnabledStatusManager(){return true;}

    /**
     * 子类可重写 当使用StatusManager时,子类获取空数据布局
     * <p>
     * 默认使用StatusManager内置空数据布局
     */
    @LayoutRes
    protected int getEmptyDataLayout() {
        // 0 selects the default `nqbank_fragment_not_data` layout.
        return 0;
    }

    /**
     * 子类可重写 当使用StatusManager时,子类获取网络异常布局
     * <p>
     * 默认使用StatusManager内置网络异常布局
     */
    @LayoutRes
    protected int getNetErrorLayout() {
        // 0 selects the default `nqbank_fragment_net_error_data` layout.
        return 0;
    }

    /**
     *  点击重试的回调
     */
    @Override
    public void onRetry() {
    }
}
