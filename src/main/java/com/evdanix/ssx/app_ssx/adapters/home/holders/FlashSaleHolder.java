/*
 * Binds one flash-sale item into a home list row and keeps a live countdown to its end time.
 * fillViews wraps the item in a single-element list for a nested vertical RecyclerView and starts
 * a CountDownTimer. The timer writes the remaining time as hours, minutes and seconds and posts
 * FlashSaleEndEvent on EventBus when it runs out. An attach-state listener cancels the timer when
 * the row leaves the window and calls fillViews again with boundItem when it comes back. Three
 * views open the book shop with the current saleId.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.adapters.home.HomeFlashSaleAdapter;
import com.evdanix.ssx.lib_common.ssx.bean.FlashSaleGoodsBean;
import com.evdanix.ssx.lib_common.ssx.event.FlashSaleEndEvent;
import com.evdanix.ssx.lib_common.utils.SkuUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pay.freelogin.WapJumpUtils;

public class FlashSaleHolder extends AbsHolder<FlashSaleGoodsBean> implements View.OnClickListener {

    private RecyclerView recyclerView;

    private TextView moreView;

    private ImageView moreIcon;

    private TextView countDownView;

    private HomeFlashSaleAdapter adapter;

    /**
     * Stays null until the first fillViews call.
     */
    private String saleId;

    /**
     * Null while detached or before the first bind; the attach listener uses null as its signal to
     * restart.
     */
    private CountDownTimer countDownTimer;

    /**
     * The last bound item, kept so that reattaching can rebind without the adapter.
     */
    private FlashSaleGoodsBean boundItem;

    public FlashSaleHolder(View itemView) {
        super(itemView);

        recyclerView = (RecyclerView) itemView.findViewById(R.id.ssx_rv_flash_sale_live);
        moreView = (TextView) itemView.findViewById(R.id.ssx_tv_home_flash_sale_more);
        moreIcon = (ImageView) itemView.findViewById(R.id.ssx_iv_flash_sale_more);
        countDownView = (TextView) itemView.findViewById(R.id.ssx_tv_home_flash_sale_count_down);

        moreView.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        countDownView.setOnClickListener(this);

        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Restarts the countdown that was stopped when the item left the window.
                if (countDownTimer == null && boundItem != null) {
                    // fillViews recomputes the duration from endTime and the current clock, so the
                    // restarted countdown accounts for the time spent detached.
                    fillViews(v.getContext(), boundItem);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    // Nulling the timer marks it as stopped, so the next attach rebuilds it.
                    countDownTimer = null;
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),LinearLayoutManager.VERTICAL,false));
    }

    @Override
    public void fillViews(Context context, FlashSaleGoodsBean item) {
        List<FlashSaleGoodsBean> list = new ArrayList<>();
        list.add(item);

        // A new single-item adapter is created on every bind rather than updating the old one.
        adapter = new HomeFlashSaleAdapter(list);
        recyclerView.setAdapter(adapter);

        saleId = String.valueOf(item.flashId);
        boundItem = item;

        // endTime is compared with System.currentTimeMillis(), so it is read as epoch
        // milliseconds.
        long time = item.endTime;
        long currentTime = System.currentTimeMillis();
        // Cancelling first keeps a rebound holder from leaving two timers writing to the same
        // view.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        countDownTimer = null;
        // The timer ticks every 1000 ms. If the end time has already passed, the duration is not
        // positive and CountDownTimer finishes right away, posting the end event without a tick.
        countDownTimer = new CountDownTimer(time - currentTime , 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long msDay = 1000 * 60 * 60 * 24;//天毫秒数
                long msHour = 1000 * 60 * 60;//小时毫秒数
                long min = 1000 * 60;//分钟毫秒数
                long s = 1000;//秒毫秒数

                // The remainder is split into whole days, hours, minutes and seconds, each step
                // subtracting what the previous unit used.
                long day = millisUntilFinished / msDay;
                long msHour1 = millisUntilFinished - day * msDay;

                long hour = msHour1 / msHour;
                long msMinute1 = msHour1 - hour * msHour;

                long minute = msMinute1 / min;
                long msSecond1 = msMinute1 - minute * min;

                long second = msSecond1 / s;

                String countTime ;

                // Days are folded into hours, so no day field is shown: 90061000 ms is 1 day 1 h 1
                // min 1 s and displays "25  :  01  :  01".
                hour = hour + day * 24;

                // Single digits get a leading zero; hours of 100 or more print in full.
                String hourString = hour < 10 ? "0" + hour : String.valueOf(hour);
                String minuteString = minute < 10 ? "0" + minute : String.valueOf(minute);
                String secondString = second < 10 ? "0" + second : String.valueOf(second);

                countTime = hourString + "  :  " + minuteString + "  :  " +secondString;
                countDownView.setText(countTime);
            }

            @Override
            public void onFinish() {
                EventBus.getDefault().post(new FlashSaleEndEvent());
            }
        };
        countDownTimer.start();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ssx_tv_home_flash_sale_more
                || id == R.id.ssx_iv_flash_sale_more
                || id == R.id.ssx_tv_home_flash_sale_count_down){
            // Each of the three views leads to the same book-shop page, with the SKU id read from
            // the context and the saleId of the bound item.
            WapJumpUtils.jumpToBookShop(v.getContext(),
                    String.valueOf(SkuUtils.getSkuId(v.getContext())),
                    "other", "73",saleId,0,0);
        }
    }
}
