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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Fragment 基类：与 DActivity 同样的步骤，initDataBeforeView 在建视图之前，其余在视图建好之后（initDataAfterView 在 initListener 之前）；
 * 有 @Subscribe 方法的页面在视图建好后注册 EventBus，onDestroyView 注销
 */
public abstract class DFragment extends Fragment implements BaseUiListeners.ClickListener {

    protected Activity activity;
    private View rootView;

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
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriber) {
            // 页面没有 @Subscribe 方法
        }
    }

    @Override
    public void onDestroyView() {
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
        return rootView == null ? null : (T) rootView.findViewById(id);
    }
}
