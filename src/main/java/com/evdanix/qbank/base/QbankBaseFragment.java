/*
 * Fragment counterpart of the base activity. The layout is inflated once into `rootView`, wrapped
 * by a `StatusManager`, and reused by later `onCreateView` calls. Each `onViewCreated` creates the
 * ViewModel, observes its status and toast LiveData with the view lifecycle owner, and runs the
 * `QbankPageCallbacks` hooks in order. Status codes drive a loading dialog tied to the host
 * activity and the content, empty or network-error views. Toast strings are shown as toasts.
 */
package com.evdanix.qbank.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.qbank.R;
import com.evdanix.qbank.view.QbankLoadingDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.ui.state.StatusListener;
import com.ui.state.StatusManager;

/**
 * @desc Fragment基类
 */
public abstract class QbankBaseFragment extends RxFragment implements QbankPageCallbacks, StatusListener {
    /**
     * Set in `onAttach` from the simple class name, with a fallback for anonymous subclasses.
     */
    protected String mTag;
    /**
     * ViewMode
     */
    protected QbankBaseViewModel viewModel;
    /**
     * Fragment界面
     */
    public View rootView;
    /**
     * Set in `onAttach` and used as the context for the dialog and toasts, so both need the
     * fragment to be attached.
     */
    public Activity mActivity;
    private Dialog progressDialog;
    /***
     * 状态视图
     */
    protected StatusManager statusManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        String simpleName = getClass().getSimpleName();
        mTag = TextUtils.isEmpty(simpleName) ? "QbankBaseActivity" : simpleName;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the layout. A later call with `rootView` kept, such as after a
        // return from the back stack, detaches it from its old parent, because a view cannot be
        // added to a second parent.
        if(rootView == null && getLayoutId() > 0){
            rootView = getContentView(inflater, container);
        }else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // `initViewModel` is called again each time, so subclasses decide whether to reuse an
        // existing ViewModel.
        viewModel = initViewModel();
        //ViewModel初始化监听
        initLiveData();
        initBeforeView(savedInstanceState);
        initView(view);
        initListener();
        initAfterView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //关闭弹窗Dialog
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
    /**
     * ViewModel初始化监听
     */
    private void initLiveData(){
        if (viewModel!=null) {
            // Observers end with the view lifecycle, so a recreated view registers fresh ones.
            // Because nothing is reset here, a new observer receives the latest status and toast
            // again.
            viewModel.mViewStatusLiveData.observe(getViewLifecycleOwner(), status -> {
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
                        // The return leaves only this notification; later statuses are still
                        // handled.
                        if(statusManager == null) return;
                        statusManager.showContent();
                        break;
                    case QbankBaseViewModel.VIEW_STATUS_NET_ERROR_SHOW:
                        if(statusManager == null) return;
                        statusManager.showNetWorkError();
                        break;
                    case QbankBaseViewModel.VIEW_STATUS_EMPTY_SHOW:
                        if(statusManager == null) return;
                        statusManager.showEmptyData();
                        break;
                }
            });
            viewModel.mToastLiveData.observe(getViewLifecycleOwner(), s -> {
                if (!TextUtils.isEmpty(s)) {
                    showToast(s);
                }
            });
        }
    }

    /**
     * 获取内容布局
     */
    private View getContentView(LayoutInflater inflater, ViewGroup container) {
        if(getLayoutId() == 0)
            throw new IllegalStateException("getLayoutId() 必须调用,且返回正常的布局ID");

        // `attachToRoot` is false so the container's layout parameters apply while the fragment
        // manager adds the view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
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
        statusManager = StatusManager.Companion.newBuilder(view.getContext())
                .contentView(view)
                .emptyDataView(getEmptyDataLayout() == 0 ? R.layout.nqbank_fragment_not_data : getEmptyDataLayout())
                .netWorkErrorView(getNetErrorLayout() == 0 ? R.layout.nqbank_fragment_net_error_data : getNetErrorLayout())
                .retryViewId(R.id.qbank_status_retry)
                .onRetryListener(this)
                .build();
        return statusManager.getRootLayout();

    }

    /**
     * 是否开启状态管理
     */
    private boolean isEnabledStatusManager(){return true;}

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
    /**
     * 显示加载Dialog
     *
     * @param allowCancel 是否可取消
     */
    private void showProgressDialog(boolean allowCancel) {
        DialogInterface.OnKeyListener onKeyListener;
        // Only the home and search keys are consumed. Back falls through, so it cancels the dialog
        // only when it is cancelable.
        onKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //拦截HOME与搜索按钮事件
                return keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        };
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        // Created on the host activity, so it needs `mActivity` to be set.
        progressDialog = new QbankLoadingDialog(mActivity, R.style.qbank_LoadingDialog);
        // 设置点击对话框外面不响应
        progressDialog.setCanceledOnTouchOutside(false);
        // 设置监听拦截按键
        progressDialog.setOnKeyListener(onKeyListener);
        //设置进度是否可以取消
        progressDialog.setCancelable(allowCancel);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // The field is cleared only while the dialog is showing; `onDetach` and the next show
        // handle a dialog that is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showToast(String s) {
        // Throws if called before `onAttach` sets `mActivity`.
        Toast.makeText(mActivity,s,Toast.LENGTH_SHORT).show();
    }

    /********************************************************************************
     *  状态管理内容
     ********************************************************************************/

    /**
     * 子类可重写 当使用StatusManager时,子类获取空数据布局
     * <p>
     * 默认使用StatusManager内置空数据布局
     */
    @LayoutRes
    protected int getEmptyDataLayout() {
        return 0;
    }

    /**
     * 子类可重写 当使用StatusManager时,子类获取网络异常布局
     * <p>
     * 默认使用StatusManager内置网络异常布局
     */
    @LayoutRes
    protected int getNetErrorLayout() {
        return 0;
    }

    /**
     * 点击重试的回调
     */
    @Override
    public void onRetry() {
    }
}
