/*
 * Shows up to three pinned forum topics. Each has a background chosen by its position, a category
 * tag tinted with a color chosen by its position, and the topic title. A tap sends a general
 * MobclickAgent event and a position-specific one, then opens TopicDetailActivity with the topic's
 * id and type name. getItemCount caps the count at three, which matches the length of the color
 * and background arrays.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BBSTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TopicGeneralTop3> items;

    public BBSTopAdapter(Context context, List<TopicGeneralTop3> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Tag fill colors as ARGB ints for positions 0 to 2.
     */
    private int[] colors = new int[]{
            -237808
            , -8172337
            , -15692054
    };

    /**
     * Row backgrounds, one per position. Must cover getItemCount's cap of three.
     */
    private int[] backgrounds = new int[]{
            R.drawable.ssx_ic_bbs_tops_bg_1,
            R.drawable.ssx_ic_bbs_tops_bg_2,
            R.drawable.ssx_ic_bbs_tops_bg_3
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.ssx_item_tops, viewGroup, false);
        return new TopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TopViewHolder holder = (TopViewHolder) viewHolder;
        holder.itemView.setBackgroundResource(backgrounds[position]);
        // The tag background is reloaded from the shape resource on every bind, before it is
        // recolored. The cast on the next line needs that resource to inflate to a
        // GradientDrawable, or it throws ClassCastException.
        holder.label.setBackgroundResource(R.drawable.ssx_shape_bbs_tops_tab_bg);
        GradientDrawable gradientDrawable = (GradientDrawable) holder.label.getBackground();
        gradientDrawable.setColor(colors[position]);
        holder.label.setText(items.get(position).getCateName());
        holder.title.setText(items.get(position).getTitle());

        SsxLoginHelper.setThrottleClick(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //友盟统计所有点击事件
                MobclickAgent.onEvent(context, "syltzhiding");

                reportTopClick(position);
                // Passes the plain context, with no Activity cast as in the category adapter.
                TopicDetailActivity.Companion.start(context,
                        items.get(position).getId(),
                        items.get(position).getTypeName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null gives 0, and more than three topics give 3.
        return items == null ? 0 : Math.min(items.size(), 3);
    }

    private class TopViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView label;

        TopViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.ssx_home_tv_bbs_title);
            label = itemView.findViewById(R.id.ssx_home_tv_bbs_tops_label);
        }
    }

    /**
     * Positions 0 to 2 send sy_zdt_wz_1 to sy_zdt_wz_3. Any other position sends nothing.
     */
    private void reportTopClick(int position) {
        //统计
        String eventName = null;
        if (position == 0) {
            eventName = "sy_zdt_wz_1";
        } else if (position == 1) {
            eventName = "sy_zdt_wz_2";
        } else if (position == 2) {
            eventName = "sy_zdt_wz_3";
        }

        if (eventName != null) {
            MobclickAgent.onEvent(context, eventName);
        }
    }
}
