/*
 * Wraps click listeners in a per-view throttle, passes a TextView's text changes to a listener,
 * and runs callbacks on the main thread after a delay using RxJava timers. Every click alias
 * forwards to setOnClickListener and every delay alias forwards to delay, so changing those two
 * methods changes all the aliases.
 */
package com.evdanix.tool_core.helper;

import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.BaseUiListeners;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 点击防抖（一次点击后 500ms 内的点击丢弃）、延时与主线程执行
 */
public class ViewClickHelper {

    /**
     * Minimum gap in milliseconds between two accepted clicks on the same wrapped listener.
     */
    public static final long THROTTLE_MILLIS = 500;

    /** 拿到延时任务的 Disposable，以便提前取消 */
    public interface DisposableCallback {
        void getDisposable(Disposable disposable);
    }

    /**
     * Same contract as DisposableCallback, under another name.
     */
    public interface DisposableListener extends DisposableCallback {
    }

    public interface MainThreadCallBack {
        void onMainThread();
    }

    /** 给 view 设防抖点击；listener 为 null 时清除点击 */
    public static void setOnClickListener(View view, final BaseUiListeners.ClickListener listener) {
        if (view == null) return;
        if (listener == null) {
            view.setOnClickListener(null);
            return;
        }
        // Each call makes a new wrapper with its own last-click time, so the throttle is per view,
        // and setting a listener again resets it.
        view.setOnClickListener(new View.OnClickListener() {
            // Starts one gap below zero so the first click always passes: with now = 0, 0 - (-500)
            // = 500, which is not below 500.
            private long last = -THROTTLE_MILLIS;

            @Override
            public void onClick(View v) {
                // elapsedRealtime does not follow wall-clock changes, so setting the clock back
                // cannot block clicks.
                long now = SystemClock.elapsedRealtime();
                // e.g. with last = 1000, a click at 1400 (gap 400) is dropped and leaves last
                // unchanged, while a click at 1500 (gap 500) passes and sets last to 1500.
                if (now - last < THROTTLE_MILLIS) return;
                last = now;
                listener.onClick(v);
            }
        });
    }

    public static void setClickListener(View view, BaseUiListeners.ClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void bindClick(View view, BaseUiListeners.ClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void setOnClick(View view, BaseUiListeners.ClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void setClick(View view, BaseUiListeners.ClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void bind(View view, BaseUiListeners.ClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void addClickListener(View view, BaseUiListeners.ClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void click(View view, BaseUiListeners.ClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void onClick(View view, BaseUiListeners.ClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void setClickAction(View view, BaseUiListeners.ClickListener listener) {
        setOnClickListener(view, listener);
    }

    /** 输入变化时回调当前内容 */
    public static void bindTextChange(TextView view, final BaseUiListeners.TextChangeListener listener) {
        if (view == null || listener == null) return;
        // addTextChangedListener adds rather than replaces, so binding twice to one view delivers
        // each change twice.
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both listener methods get the same Editable after every change, in this order.
                listener.onTextChanged(s);
                listener.onTextChange(s);
            }
        });
    }

    public static void setTextChangeListener(TextView view, BaseUiListeners.TextChangeListener listener) {
        bindTextChange(view, listener);
    }

    /** time 个 unit 之后在主线程回调 listener */
    public static void delay(TimeUnit unit, long time, DisposableCallback callback,
                             final BaseUiListeners.DelayListener listener) {
        // timer emits a single 0L after the delay on RxJava's computation scheduler; observeOn
        // moves that emission to the main thread before the consumer runs.
        Disposable d = Observable.timer(time, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (listener != null) listener.onDelay(aLong);
                    }
                });
        // The Disposable is handed over right after scheduling; disposing it before the delay ends
        // stops onDelay. Without a callback the timer cannot be cancelled from outside.
        if (callback != null) callback.getDisposable(d);
    }

    public static void runDelayed(TimeUnit unit, long time, DisposableCallback callback,
                                  BaseUiListeners.DelayListener listener) {
        delay(unit, time, callback, listener);
    }

    public static void timer(TimeUnit unit, long time, DisposableCallback callback,
                             BaseUiListeners.DelayListener listener) {
        delay(unit, time, callback, listener);
    }

    /** delayMillis 毫秒后在主线程执行 */
    public static void runOnMainThread(long delayMillis, final MainThreadCallBack callBack) {
        // No callback is passed, so once started this delay cannot be cancelled.
        delay(TimeUnit.MILLISECONDS, delayMillis, null, new BaseUiListeners.DelayListener() {
            @Override
            public void onDelay(Long time) {
                if (callBack != null) callBack.onMainThread();
            }
        });
    }
}
