/*
 * Shows a bottom sheet asking the user to accept the one-key login protocol, the user agreement
 * and the privacy terms before logging in. onCreateView builds the views, and bindViews fills the
 * linked consent text from the JSON in LoginConfig.oneKeyConfig. onActivityCreated then holds the
 * sheet in its collapsed state and blocks cancelling by touching outside. The two buttons only
 * forward to the PrivacyAgreeCallback set through setListener, and agreeing also needs a network.
 * The fragment is its own RxLifecycle LifecycleProvider: each lifecycle callback pushes its event
 * into a BehaviorSubject.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.config.LoginConfig;
import duia.duiaapp.login.core.helper.LoginCommonHelper;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.json.JSONObject;

public class OnekeyPrivaceDialog extends BottomSheetDialogFragment implements DialogInterface.OnDismissListener, BaseUiListeners.ClickListener , LifecycleProvider {
    ConstraintLayout rootLayout; //最外层布局
    TextView unagreeText; //不同意按钮
    TextView privacyText; //超链结内容
    TextView agreeText; //同意并登陆按钮
    String protocolUrl; //协议网址
    String privacyHtml; //拼接超链html

    LoginViewContract.PrivacyAgreeCallback listener; //同意并登陆回调
    /**
     * Set in onActivityCreated only when a view exists. It stays null otherwise, which onDismiss
     * checks for.
     */
    BottomSheetBehavior bottomSheetBehavior; //底部弹窗的BottomSheetBehavior

    @Override
    public  LifecycleTransformer bindUntilEvent(Object event) {
        return bindUntilFragmentEvent((FragmentEvent) event);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 使用style自定义dialog
        if (getContext() == null) {
            // Without a context the default dialog is returned, without the transparent bottom
            // sheet style.
            return super.onCreateDialog(savedInstanceState);
        }
        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_onekeyprivacy_login, container, false);
        rootLayout = view.findViewById(R.id.privacy_c_onekeyParent);
        // -1 is MATCH_PARENT for the width. The height is 370 dp converted to pixels, for example
        // 740 px on a density-2 screen.
        view.setLayoutParams(new CoordinatorLayout.LayoutParams(-1, (int) (370 * getContext().getResources().getDisplayMetrics().density)));
        //软键盘弹出时不调整布局
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Both the activity window and the dialog window get this mode, so neither window resizes
        // or pans when the keyboard opens.
        if (this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        bindViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            // The inflated view's parent is the container the sheet behavior is attached to. The
            // 400 dp peek height is larger than the 370 dp view height, so the collapsed sheet
            // shows all of the content.
            bottomSheetBehavior = BottomSheetBehavior.from((View) getView().getParent());
            bottomSheetBehavior.setPeekHeight((int) (400 * getContext().getResources().getDisplayMetrics().density));

            // 不可触摸外部取消
            this.getDialog().setCanceledOnTouchOutside(false);

            //dialog添加EVENT_BACK回调
            this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning false leaves every key, back included, to the dialog's default
                    // handling.
                    return false;
                }
            });
            //设置折叠状态回调
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    Log.d("BottomSheet", "newState=" + newState);
                    // Every drag is turned back into the collapsed state, so the sheet cannot be
                    // dragged further open or down to dismiss it.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    Log.d("BottomSheet", "onSlide=" + slideOffset);
                }
            });
        }
        // Set even when getView() is null, so every dismissal reaches onDismiss below.
        this.getDialog().setOnDismissListener(this);
    }
    //UI初始化
    private void bindViews(View mView) {
        unagreeText = mView.findViewById(R.id.privacy_tv_unagree);
        privacyText = mView.findViewById(R.id.privacy_tv_privacy);
        agreeText = mView.findViewById(R.id.privacy_tv_agree);
        setupPrivacyText();
    }

    //设置超链接内容
    private void setupPrivacyText() {
        try {
            Log.e("LoginActivity",">>>>>>>>>>>>>>>>>>>>>>>>>>>"+LoginConfig.oneKeyConfig);
            // optString returns an empty string for a missing key instead of throwing. Unparsable
            // JSON jumps to the catch and leaves the linked text unset.
            JSONObject object = new JSONObject(LoginConfig.oneKeyConfig);
            object.optString("number");
            String protocolName = object.optString("protocolName");
            protocolUrl = object.optString("protocolUrl");
            int basePrivacy = AppContextHelper.getContext().getResources().getColor(R.color.cl_onekey_basePrivacy);
            int clicktext = AppContextHelper.getContext().getResources().getColor(R.color.cl_onekey_logintextcolor);

            // The configured protocol link comes first, then fixed links to the user agreement and
            // the privacy terms. Each link uses the click colour, inside an outer font tag that
            // uses the base colour.
            privacyHtml = "<font color=" + basePrivacy + ">为了更好地保障您的合法权益，请您阅读并同意" + "<font color=" + clicktext + ">" +
                    "<a href= " + protocolUrl + ">" + protocolName + "</a" + " ></font>" + "、" + "<font color=" + clicktext + ">" +
                    "<a href=\"https://legal.example/userAgreement\">" + "用户注册协议" + "</a" + " >" + "、" + "</font>" +
                    "<font color=" + clicktext + ">" + "<a href=\"https://legal.example/policy\">" + "隐私条款" + "</a" + " ></font>                  " +
                    "</font>";
            LoginCommonHelper.LinkHelperCompanion.setLinkedHtml(privacyText, privacyHtml);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // These lines sit outside the try, so both buttons respond even when parsing the config
        // fails.
        ViewClickHelper.setClickListener(agreeText, this);
        ViewClickHelper.setClickListener(unagreeText, this);
    }

    //点击事件回调
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Neither branch dismisses the sheet itself. With no listener set, a tap does nothing.
        if (viewId == R.id.privacy_tv_agree) {
            //同意并登录
            if (checkNetwork() && listener != null) {
                listener.agreeLogin();
            }
        } else if (viewId == R.id.privacy_tv_unagree) {
            if (listener != null) {
                listener.unagree();
            }
        }
    }

    //判断是否有网络
    private boolean checkNetwork() {
        if (!StringUtils2.hasNetwork()) {
            ToastHelper.show(AppContextHelper.getContext().getString(R.string.toast_d_login_nonetwork));
            return false;
        }
        return true;
    }

    /**
     * A BehaviorSubject replays its latest event to each new subscriber, so a late subscriber
     * still learns the current lifecycle state. lifecycle() hides the subject so that callers
     * cannot push events into it.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    @Override
    public Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    public <T> LifecycleTransformer<T> bindUntilFragmentEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }
    @Override
    public  LifecycleTransformer bindToLifecycle() {
        // bindFragment ends a stream at the event that matches the latest one. For example, a
        // subscription made after RESUME completes on PAUSE.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // In the closing callbacks the event is emitted before super runs, so bound streams end
        // before the fragment performs that teardown step.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
    @Override
    public void show(FragmentManager manager, String tag) {
        // Overrides the base show. Nothing happens when isAdded() is true or findFragmentByTag(tag) is
        // non-null, so repeated calls on an added instance are no-ops.
        if (!isAdded() && manager.findFragmentByTag(tag) == null) {
            // executePendingTransactions flushes earlier queued transactions before this add.
            // commitAllowingStateLoss lets the add go through after the host's state is saved,
            // without an IllegalStateException.
            FragmentTransaction transaction = manager.beginTransaction();
            manager.executePendingTransactions();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The sheet behavior is hidden too when the dialog closes. This step is skipped when
        // onActivityCreated never set the behavior.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * The callback is not saved with instance state, so a recreated fragment has no listener until
     * this is called again.
     */
    public void setListener(LoginViewContract.PrivacyAgreeCallback privacyAgreeListener) {
        listener = privacyAgreeListener;
    }
}
