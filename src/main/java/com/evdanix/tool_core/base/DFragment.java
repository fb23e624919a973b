/*
 * Base fragment that runs a fixed setup sequence around view creation: initDataBeforeView before
 * the layout is inflated, then findView, initView, initDataAfterView and initListener once the
 * view exists. The inflated root is kept so FBIF and initStateView can look views up inside this
 * page. setStateView drives the ProgressFrameLayout found that way and routes error taps to
 * RequestInterfaceAgain. The fragment registers with the default EventBus after setup and
 * unregisters when its view is destroyed.
 */
package com.evdanix.tool_core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdanix.tool_core.view.ProgressFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Fragment 基类：与 DActivity 同样的步骤，initDataBeforeView 在建视图之前，其余在视图建好之后（initDataAfterView 在 initListener 之前）；
 * 有 @Subscribe 方法的页面在视图建好后注册 EventBus，onDestroyView 注销
 */
public abstract class DFragment extends Fragment implements BaseUiListeners.ClickListener {

    /**
     * Set in onAttach from getActivity, so it is null until the fragment is attached.
     */
    protected Activity activity;
    private View rootView;
    /** 本页的加载/空/出错状态视图（initStateView 后可用） */
    protected ProgressFrameLayout state_layout;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        initDataBeforeView();
        // attachToRoot is false because the fragment machinery adds the view to container itself;
        // the root is kept for FBIF.
        rootView = inflater.inflate(getCreateViewLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view, savedInstanceState);
        initView(view, savedInstanceState);
        initDataAfterView();
        initListener();
        // Registration comes after the setup steps so event handlers only run once views and
        // listeners are in place.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriber) {
            // 页面没有 @Subscribe 方法
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so events stop arriving before the view is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public abstract int getCreateViewLayoutId();

    public abstract void initDataBeforeView();

    public abstract void findView(View view, Bundle savedInstanceState);

    public abstract void initView(View view, Bundle savedInstanceState);

    public abstract void initListener();

    public abstract void initDataAfterView();

    @Override
    public void onClick(View view) {
    }

    /** 在本页视图里 findViewById */
    @SuppressWarnings("unchecked")
    public <T extends View> T FBIF(int id) {
        // Returns null before onCreateView has inflated the root; the cast is unchecked, so a
        // wrong T fails with ClassCastException at the caller.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    /** 以本页视图中 id 的 ProgressFrameLayout 作状态视图 */
    public void initStateView(int id) {
        state_layout = FBIF(id);
    }

    /** 状态：0 内容，1 加载中，2 空，3 出错（点击时 RequestInterfaceAgain 重新请求） */
    public void setStateView(int state) {
        // Calls made before initStateView, or when the id was not found, are ignored.
        if (state_layout == null) return;
        if (state == 1) {
            state_layout.showLoading();
        } else if (state == 2) {
            state_layout.showEmpty(0, "暂无数据", "", null);
        } else if (state == 3) {
            state_layout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestInterfaceAgain();
                }
            });
        } else {
            // State 0 and any value other than 1, 2 or 3 show the content.
            state_layout.showContent();
        }
    }

    /** 出错页点击后重新请求；有请求的页面覆写 */
    public void RequestInterfaceAgain() {
    }
}
