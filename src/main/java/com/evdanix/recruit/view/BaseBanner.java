/*
 * Rotates through a string list one item at a time. show hands the item to the subclass's onShow
 * and posts next after interval seconds. next moves to the following index and wraps to 0. A click
 * on the view reports the shown position.
 */
package com.evdanix.recruit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播：一次显示一项，每隔 interval 秒换下一项；点击回调当前位置
 */
public abstract class BaseBanner extends FrameLayout {

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    protected final List<String> source = new ArrayList<>();
    protected int currentPosition;
    private OnItemClickL onItemClickL;
    /**
     * Advances only with two or more items. With one item it shows nothing new and posts nothing,
     * so the rotation stops.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (source.size() > 1) {
                show((currentPosition + 1) % source.size());
            }
        }
    };
    private int interval;

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (onItemClickL != null && !source.isEmpty()) {
                onItemClickL.onItemClick(currentPosition);
            }
        });
    }

    public void setSource(List<String> source, int interval) {
        this.source.clear();
        if (source != null) {
            this.source.addAll(source);
        }
        this.interval = interval;
        show(0);
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    private void show(int position) {
        // Drops any pending advance first, so calling setSource again never leaves two timers
        // running.
        removeCallbacks(next);
        if (source.isEmpty()) {
            return;
        }
        currentPosition = position;
        onShow(source.get(position));
        // The 1000L factor keeps the millisecond value in long arithmetic.
        postDelayed(next, interval * 1000L);
    }

    /** 显示一项 */
    protected abstract void onShow(String item);
}
