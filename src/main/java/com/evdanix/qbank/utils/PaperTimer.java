/*
 * Runs one shared once-a-second timer for the paper being answered and writes the elapsed seconds
 * back into the PaperEntity. start uses the answer state and paper mode to decide whether to
 * start, keep or stop the RxJava interval. Each tick calls the second listener, stores the use
 * time and reports either the elapsed or the remaining seconds. Each listener type has a single
 * slot on the singleton, so calling a setter replaces the previous listener, and every callback
 * runs on the main thread.
 */
package com.evdanix.qbank.utils;

import com.evdanix.qbank.bean.answer.PaperEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 试卷计时器
 * 管理试卷的计时逻辑，支持计数和倒计时模式
 */
public class PaperTimer {
    private static PaperTimer instance;
    
    /**
     * Null before the first start; after stop it stays set but disposed, which start detects
     * through isDisposed.
     */
    private Disposable disposable;
    private PaperEntity paper;
    private int mode;
    private int state;
    
    // 监听器
    private OnTimeChangeListener timeChangeListener;
    private OnCountDownFinishListener countDownListener;
    private OnSecondListener secondListener;
    
    private PaperTimer() {}
    
    public static PaperTimer getInstance() {
        if (instance == null) {
            instance = new PaperTimer();
        }
        return instance;
    }
    
    /**
     * 设置倒计时完成监听器
     */
    public void setCountDownFinishListener(OnCountDownFinishListener listener) {
        this.countDownListener = listener;
    }
    
    /**
     * 设置时间变化监听器
     */
    public void setTimeChangeListener(OnTimeChangeListener listener) {
        this.timeChangeListener = listener;
    }
    
    /**
     * 设置秒级监听器
     */
    public void setSecondListener(OnSecondListener listener) {
        this.secondListener = listener;
    }
    
    /**
     * 开始计时
     * @param paper 试卷实体
     * @param paperMode 试卷模式
     * @param state 答题状态
     */
    public void start(PaperEntity paper, int paperMode, int state) {
        this.mode = paperMode;
        this.state = state;
        boolean paperChanged = this.paper != paper;
        this.paper = paper;
        
        if (paper == null) {
            return;
        }
        
        // 仅在状态为 -1、0、2 时计时
        if (state == -1 || state == 0 || state == 2) {
            // 模式为 1、2、3 时计时
            if (mode == 2 || 
                mode == 1 || 
                mode == 3) {
                
                // A running timer is not restarted for the same paper; a different paper restarts
                // it from that paper's own use time.
                if (paperChanged || disposable == null || disposable.isDisposed()) {
                    // Disposing any interval left from a previous paper first keeps two intervals
                    // from ticking at once.
                    stop();
                    startTicking();
                }
            }
        } else {
            // 其他状态停止计时
            stop();
        }
    }
    
    /**
     * 停止计时
     */
    public void stop() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
    
    /**
     * 开始计时（每秒回调一次）
     */
    private void startTicking() {
        // intervalRange emits useTime, useTime+1 and so on with no initial delay, so counting
        // resumes at once from the saved value: useTime 120 yields 120 immediately and 121 one
        // second later.
        disposable = Observable.intervalRange(paper.getUseTime(), Integer.MAX_VALUE, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTick);
    }
    
    /**
     * 每秒回调
     */
    private void onTick(Long useTime) throws Exception {
        // 通知秒级监听器
        if (secondListener != null) {
            // Runs on every tick, even after start has cleared the paper to null.
            secondListener.onSecond();
        }
        
        if (paper != null) {
            // The emitted count replaces the stored use time rather than adding to it.
            paper.setUseTime(useTime.intValue());
            notifyTimeChange();
        }
    }
    
    /**
     * 通知时间变化
     */
    private void notifyTimeChange() {
        long usedTime = paper.getUseTime();
        
        // totalTime is in minutes: totalTime 30 with usedTime 1795 leaves 1800 - 1795 = 5 seconds.
        if (mode == 3) {
            // 倒计时模式
            long remainingTime = paper.getTotalTime() * 60 - usedTime;
            
            if (timeChangeListener != null) {
                timeChangeListener.onTimeChange(remainingTime);
            }
            
            // 倒计时结束
            if (remainingTime <= 0) {
                // The listener has already received the zero or negative value; disposing ends the
                // interval so the finish callback runs once. Because the first tick is immediate,
                // a paper already at its limit finishes right after start.
                disposable.dispose();
                if (countDownListener != null) {
                    countDownListener.onCountDownFinish();
                }
            }
        } else if (mode == 2 || mode == 1) {
            // 计数模式
            if (timeChangeListener != null) {
                timeChangeListener.onTimeChange(usedTime);
            }
        }
    }
    
    // ==================== 监听器接口 ====================
    
    /**
     * 每秒监听器
     */
    public interface OnSecondListener {
        void onSecond();
    }
    
    /**
     * 时间变化监听器
     */
    public interface OnTimeChangeListener {
        void onTimeChange(long timeInSeconds);
    }
    
    /**
     * 倒计时完成监听器
     */
    public interface OnCountDownFinishListener {
        void onCountDownFinish();
    }
}
