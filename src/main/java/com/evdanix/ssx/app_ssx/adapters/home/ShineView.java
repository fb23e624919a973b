/*
 * Rotates through a list of purchase records, showing one every two seconds in an inflated row
 * with the avatar, a tinted time and title line, and the user name fading in. setUpData copies the
 * list, drops any running rotation and starts an RxJava interval. The interval ticks on a
 * computation thread; each tick is reduced modulo the list size and delivered on the main thread
 * to showRecord, which also sets currentIndex. A click hands the record at currentIndex to the
 * registered listener. Detaching from the window clears the subscription, and rotation only
 * restarts when setUpData is called again.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.ssx.app_ssx.R;
import com.android.duia.flash.model.CommodityBuyRecordBean;
import com.evdanix.ssx.lib_common.ui.widget.CircleImageView;
import com.evdanix.ssx.lib_common.utils.DateUtils;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShineView extends FrameLayout{

    CircleImageView avatarView;

    TextView contentView;

    TextView nameView;

    TextView jumpView;

    /**
     * Replaced by a fresh copy on each setUpData call; the click handler indexes into it with
     * currentIndex.
     */
    List<CommodityBuyRecordBean> records = new ArrayList<>();
    /**
     * Holds at most one interval subscription, because setUpData clears it before adding a new one
     * and detaching clears it.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set on the main thread when a record is shown and read on the main thread by the click handler.
     */
    int currentIndex = 0;

    public ShineView(Context context) {
        this(context,null);
    }

    public ShineView(Context context,AttributeSet attr){
        this(context,attr,0);
    }

    public ShineView(Context context,AttributeSet attr,int defStyleAttr){
        super(context,attr,defStyleAttr);
        // Inflated with a null parent, so addView below attaches the row with this FrameLayout's
        // default layout params.
        View view = LayoutInflater.from(context).inflate(
                R.layout.ssx_item_fun_paid_info,null);

        avatarView = (CircleImageView) view.findViewById(R.id.iv_item_paid_avatar);
        contentView = (TextView) view.findViewById(R.id.tv_item_paid_content);
        nameView = (TextView) view.findViewById(R.id.tv_item_paid_name);
        jumpView = (TextView) view.findViewById(R.id.tv_item_paid_jumping);
        addView(view);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check covers a list replaced by a shorter one before the next tick;
                // with currentIndex 3 and a new two-item list, clicks are ignored until the
                // immediate first tick resets the index to 0.
                if(onItemClickedListener != null && records != null &&
                        currentIndex < records.size()){
                    onItemClickedListener.onItemClicked(ShineView.this,records.get(currentIndex));
                }
            }
        });

    }

    public void setUpData(final List<CommodityBuyRecordBean> items){
        // The callbacks capture this copy, so the modulo and the lookup always use the same size
        // even if the caller later changes its list.
        final List<CommodityBuyRecordBean> copy = new ArrayList<>(items);
        this.records = copy;

        // Stops the previous rotation so two intervals never write to the same views.
        disposables.clear();
        //nothing to rotate through
        if(items.isEmpty()){
            // Returning before subscribing leaves nothing running; the click handler then finds
            // currentIndex outside the empty list and does nothing.
            return;
        }
        // An initial delay of 0 shows the first record at once; after that a new index arrives
        // every 2000 ms.
        disposables.add(Observable.interval(0,2000, TimeUnit.MILLISECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        // The tick count wraps over the list: with 3 records, ticks 0,1,2,3,4 map
                        // to indices 0,1,2,0,1.
                        return aLong.intValue() % copy.size();
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>(){
                    @Override
                    public void accept(Integer index) throws Exception {
                        // The index is stored before the views change, so a click always refers to
                        // the record being shown.
                        ShineView.this.currentIndex = index;
                        showRecord(copy.get(index));
                    }
                })
        );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(disposables != null){
            disposables.clear();
        }
    }

    private void showRecord(CommodityBuyRecordBean item){
        //load avatar
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.drawable.ssx_avatar_pla);
        // The picture path is turned into a full URL and center-cropped, with the placeholder
        // shown while it loads.
        Glide.with(getContext()).load(ImageUrlUtils.getFullUrl(item.getPicUrl()))
                .apply(options).into(avatarView);

        //set title
        contentView.setText(item.getCommodityTitle());
        // A type code that matches none of the three cases leaves the label empty, so the line
        // reads time, verb and title with no category.
        String type = "";
        switch (item.getType()){
            case "thematic":
                type = "专题课";
                break;

            case "system":
                type = "系统班";
                break;

            case "book":
                type = "图书";
                break;
        }
        String time = DateUtils.formatTime(item.getBuyTime());
        SpannableStringBuilder span = new SpannableStringBuilder(time + "购买了" +
                type + "《" + item.getCommodityTitle() + "》");
        // Only the leading time text, from 0 to time.length(), is tinted; for a 5-character time,
        // characters 0 to 4 take the theme color.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_theme_color))
                , 0 , time.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        contentView.setText(span);

        //set user name
        nameView.setText(item.getUsername());

        //start animation
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(avatarView,"alpha",0,1);
        // Each view fades in over 1000 ms, half the 2000 ms interval, so a record is fully visible
        // before the next one replaces it.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(contentView,"alpha",0,1);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(nameView,"alpha",0,1);

        anim1.setDuration(1000);
        anim2.setDuration(1000);
        anim3.setDuration(1000);

        anim1.start();
        anim2.start();
        anim3.start();
    }

    /**
     * 点击事件
     */
    public OnItemClickedListener getOnItemClickedListener() {
        return onItemClickedListener;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener){
        onItemClickedListener = listener;
    }

    /**
     * May be null; the click handler checks for that before calling it.
     */
    private OnItemClickedListener onItemClickedListener;

    /**
     * Receives this view and the record that was on screen at the moment of the click.
     */
    public interface OnItemClickedListener{
        void onItemClicked(View view,CommodityBuyRecordBean buyRecordBean);
    }

}
