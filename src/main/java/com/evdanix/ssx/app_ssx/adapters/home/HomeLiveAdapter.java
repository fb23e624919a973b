/*
 * Shows up to three live public-class courses as home-page rows, each bound from a PubicClassBean
 * whose states value picks the live, ended or booking look. A row click opens the course detail
 * screen with the bean passed as JSON. The action button, depending on states, posts a
 * SubscribeEvent on the EventBus, asks for login, or hands the bean to LivingJumpHelper for the
 * live room or playback. The courses list is shared by binding, both click handlers and
 * updateData, which diffs the visible rows before swapping the list in so RecyclerView only
 * rebinds what changed.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.evdanix.frame.FrameHelper;
import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.living.LivingJumpHelper;
import com.evdanix.ssx.lib_common.GlideLoader;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.ssx.event.SubscribeEvent;
import com.evdanix.ssx.lib_common.ui.widget.CircleImageView;
import com.evdanix.ssx.lib_common.utils.DateUtils;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class HomeLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** No more than this many rows are shown; the refresh diff covers the same rows. */
    private static final int MAX_ROWS = 3;
    private Context context;
    /**
     * Backing list, which may be null: getItemCount then reports zero, and the first updateData
     * call does a full refresh instead of a diff.
     */
    private List<PubicClassBean> courses;


    /**
     * Keeps the given list reference as the backing data; null is allowed.
     */
    public HomeLiveAdapter( Context context,List<PubicClassBean> courses) {
        this.context=context;
        this.courses=courses;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view= LayoutInflater.from(context).inflate(R.layout.ssx_item_live_course,parent,false);
        return new LiveViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final LiveViewHolder2 viewHolder= (LiveViewHolder2) holder;
        GlideLoader.with(viewHolder.avatar)
                .load(ImageUrlUtils.toImageUrl(courses.get(position).getTeacherOriImg()))
                .placeholder(R.drawable.ssx_user_avatar_default)
                .into(viewHolder.avatar);
        viewHolder.titleText.setText(courses.get(position).getTitle());

        // The red-packet Lottie animation is configured on every bind from its assets JSON and
        // image folder, and repeats back and forth without end; whether it shows depends on the
        // course's red-packet notice.
        viewHolder.redPacketAnimation.setImageAssetsFolder("img/images");
        viewHolder.redPacketAnimation.setAnimation("img/red_packet.json");
        viewHolder.redPacketAnimation.setRepeatMode(LottieDrawable.REVERSE);
        viewHolder.redPacketAnimation.setRepeatCount(LottieDrawable.INFINITE);
        // states 1 is the live phase: the badge shows only when getRedpackNotice() is 1 and is
        // played, and the state icon is an animated GIF.
        if (courses.get(position).getStates()== 1){//直播中
            viewHolder.redPacketAnimation.setVisibility(toVisibility(courses.get(position).getRedpackNotice()));
            viewHolder.redPacketAnimation.playAnimation();
            GlideLoader.with(viewHolder.stateIcon).asGif().load(R.drawable.three_in_one_live).into(viewHolder.stateIcon);
            viewHolder.stateText.setText("直播中");
            viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.public_class_text_state_living_color));
            // The count is formatted with Locale.CHINA; for example, 120 subscribers give
            // "120人预约".
            viewHolder.subscribeNumText.setText(String.format(Locale.CHINA,"%1$d人预约",courses.get(position).getSubscribeNum()));
            viewHolder.controlButton.setText("上课");
            viewHolder.controlButton.setBackgroundResource(R.drawable.ssx_shape_green_bg);
            viewHolder.controlButton.setTextColor(context.getResources().getColor(R.color.ssx_white));
        }else if (courses.get(position).getStates()== 2){//已结束
            // states 2 is the ended phase: the red packet is always hidden, the count is labelled
            // as participants and the button offers playback.
            viewHolder.redPacketAnimation.setVisibility(View.GONE);
            GlideLoader.with(viewHolder.stateIcon).load(R.drawable.three_in_one_ic_status_end).into(viewHolder.stateIcon);
            viewHolder.stateText.setText("已结束");
            viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.surface_gray_400));
            viewHolder.subscribeNumText.setText(String.format(Locale.CHINA,"%1$d人参与",courses.get(position).getSubscribeNum()));
            viewHolder.controlButton.setText("回放");
            viewHolder.controlButton.setBackgroundResource(R.drawable.ssx_shape_green_frame);
            viewHolder.controlButton.setTextColor(context.getResources().getColor(R.color.primary_green_600));
        }else if (courses.get(position).getStates()== 0){//预约中
            // states 0 is the booking phase: the badge follows the notice flag but stays paused.
            viewHolder.redPacketAnimation.setVisibility(toVisibility(courses.get(position).getRedpackNotice()));
            viewHolder.redPacketAnimation.pauseAnimation();
            // The separate state flag, where 1 means already booked, chooses the grey button over
            // the green booking one.
            if (courses.get(position).getState()==1){
                viewHolder.controlButton.setText("已预约");
                viewHolder.controlButton.setBackgroundResource(R.drawable.ssx_shape_grey_frame);
                viewHolder.controlButton.setTextColor(context.getResources().getColor(R.color.surface_gray_300));
            }else {
                viewHolder.controlButton.setText("预约");
                viewHolder.controlButton.setBackgroundResource(R.drawable.ssx_shape_green_frame);
                viewHolder.controlButton.setTextColor(context.getResources().getColor(R.color.primary_green_600));
            }
            GlideLoader.with(viewHolder.stateIcon).load(R.drawable.three_in_one_ic_status_clock).into(viewHolder.stateIcon);
            viewHolder.stateText.setText("预约中");
            viewHolder.stateText.setTextColor(context.getResources().getColor(R.color.primary_green_500));
            viewHolder.subscribeNumText.setText(String.format(Locale.CHINA,"%1$d人预约",courses.get(position).getSubscribeNum()));
        }

        viewHolder.liveItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is clicked, and updateData may since have
                // swapped in a shorter list, so a stale index does nothing instead of reading past
                // the end.
                int position=viewHolder.getAdapterPosition();
                if (position<0||position>=courses.size()){return;}
                trackSlotClick(position);
                openCourseDetail(context,courses.get(position));
            }
        });
        // The button's action follows states: 0 books or asks for login, 1 joins the live room and
        // 2 opens playback; any other value does nothing.
        viewHolder.controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=viewHolder.getAdapterPosition();
                if (position<0||position>=courses.size()){return;}
                switch (courses.get(position).getStates()){
                    case 0:
                        MobclickAgent.onEvent(context,"syyuyue");
                        // Only an unbooked course (state 0) can be booked. A logged-in user gets a
                        // SubscribeEvent carrying the id, the title, and start and end strings
                        // made by appending the formatted time to the start date; a guest is sent
                        // to login with the current sku.
                        if (courses.get(position).getState()==0){//未预约
                            if (LoginUserInfoHelper.getInstance().isLogin()){
                                EventBus.getDefault().post(new SubscribeEvent(courses.get(position).getId(),
                                        courses.get(position).getTitle(),
                                        courses.get(position).getStartDate()+ DateUtils.formatTime(courses.get(position).getStartTime()),
                                        courses.get(position).getStartDate()+ DateUtils.formatTime(courses.get(position).getEndTime())));
                            }else {
                                SsxLoginHelper.toLogin(context,(int) FrameHelper.getSkuId(context),"home_page","r_syzcwz_homeregister");
                            }
                        }else {
                            ToastUtils.show(context,"您已预约该课程",Toast.LENGTH_SHORT);
                        }
                        break;
                    case 1:
                        MobclickAgent.onEvent(context,"syggk");
                        LivingJumpHelper.jumpLiving(context,courses.get(position));
                        break;
                    case 2:
                        MobclickAgent.onEvent(context,"syggk");
                        LivingJumpHelper.jumpPlayback(context,courses.get(position));
                        break;
                }
            }
        });
        // Joins the raw start and end times with a dash; for example, "19:00" and "20:30" give
        // "19:00-20:30".
        viewHolder.periodText.setText(String.format(Locale.CHINA,"%1$s-%2$s",courses.get(position).getStartTime(),courses.get(position).getEndTime()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and anything past MAX_ROWS is dropped, so five courses
        // still give three rows.
        int size=courses==null?0:courses.size();
        return Math.min(size,MAX_ROWS);
    }

    /**
     * Replaces the backing list. With no list yet, everything is redrawn. Afterwards DiffUtil
     * compares only the first MAX_ROWS items of the new and old lists, matching rows by id and
     * then by content with move detection on, and the updates are dispatched before the field is
     * reassigned. For example, old ids 5,6,7 and new ids 6,7,8 remove row 5 and insert 8; rows 6
     * and 7 shift up and rebind only if a compared field changed.
     */
    public void updateData(List<PubicClassBean> courses){
        if (this.courses==null){
            this.courses=courses;
            notifyDataSetChanged();
        }else {
            // DiffUtilCallBack takes the new list first and the old list second.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtilCallBack(courses.subList(0,Math.min(courses.size(),MAX_ROWS)),
                    this.courses.subList(0,Math.min(this.courses.size(),MAX_ROWS))), true);
            diffResult.dispatchUpdatesTo(HomeLiveAdapter.this);
            this.courses=courses;
        }

    }
    /**
     * Starts the detail screen from the adapter's context, with the whole bean serialised by Gson
     * into the "open_course" extra.
     */
    private void openCourseDetail(Context context,PubicClassBean classBean){
        Intent intent=new Intent(context, OpenCourseDetailActivity.class);
        intent.putExtra("open_course",new Gson().toJson(classBean));
        context.startActivity(intent);
    }
    /**
     * DiffUtil callback over two lists that are already cut to the visible rows; rows count as the
     * same course when their ids match.
     */
    public class DiffUtilCallBack extends DiffUtil.Callback{
        private List<PubicClassBean> newList;
        private List<PubicClassBean> oldList;

        public DiffUtilCallBack(List<PubicClassBean> newList, List<PubicClassBean> oldList) {
            this.newList = newList;
            this.oldList = oldList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return newList.get(newItemPosition).getId()==oldList.get(oldItemPosition).getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // States, subscribeNum, the title, subscription flag and red-packet notice are
            // compared, so a change to any of them rebinds the row.
            return newList.get(newItemPosition).getStates()==oldList.get(oldItemPosition).getStates()
                    && newList.get(newItemPosition).getSubscribeNum()==oldList.get(oldItemPosition).getSubscribeNum()
                    && newList.get(newItemPosition).getState()==oldList.get(oldItemPosition).getState()
                    && newList.get(newItemPosition).getRedpackNotice()==oldList.get(oldItemPosition).getRedpackNotice()
                    && TextUtils.equals(newList.get(newItemPosition).getTitle(),oldList.get(oldItemPosition).getTitle());
        }
    }
    /**
     * Caches the row's child views once per inflated layout, so binds avoid repeated findViewById
     * lookups.
     */
    class LiveViewHolder2 extends RecyclerView.ViewHolder{
        CircleImageView avatar;
        TextView controlButton;
        ImageView stateIcon;
        TextView stateText;
        TextView periodText;
        TextView subscribeNumText;
        TextView titleText;
        ConstraintLayout liveItemLayout;
        LottieAnimationView redPacketAnimation;
        public LiveViewHolder2(View itemView) {
            super(itemView);
            liveItemLayout=itemView.findViewById(R.id.cl_ssx_home_live_item);
            avatar=itemView.findViewById(R.id.ssx_item_iv_live_avatar);
            controlButton=itemView.findViewById(R.id.ssx_item_tv_control);
            stateIcon=itemView.findViewById(R.id.ssx_item_iv_live_state);
            stateText=itemView.findViewById(R.id.ssx_item_tv_live_state);
            periodText=itemView.findViewById(R.id.ssx_item_tv_live_period);
            subscribeNumText=itemView.findViewById(R.id.ssx_item_tv_subscribe_num);
            titleText=itemView.findViewById(R.id.ssx_item_tv_live_title);
            redPacketAnimation = itemView.findViewById(R.id.ssx_item_iv_live_red_packet);
        }
    }
    /**
     * Maps the red-packet notice flag to visibility: 1 shows the badge, and any other value hides
     * it without keeping its space.
     */
    private int toVisibility(int redPacketState) {
        return redPacketState==1?View.VISIBLE:View.GONE;
    }
    /**
     * Sends a per-slot analytics event for positions 0 to 2; because at most MAX_ROWS rows exist,
     * every reachable position has an id.
     */
    private void trackSlotClick(int position){
        String id=null;
        if (position==0){
            id="sy_zbk_wz_1";
        }else if (position==1){
            id="sy_zbk_wz_2";
        }else if (position==2){
            id="sy_zbk_wz_3";
        }
        if (id!=null) {
            MobclickAgent.onEvent(context,id);
        }
    }
}
