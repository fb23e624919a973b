/*
 * Lists footprint records (UserTrackVo) as cells with a cover image and a price. setData replaces
 * the list and refreshes everything. bindHolder loads the cover through GlideLoader with memory
 * and disk caching turned off, builds the price with a smaller yen sign, and attaches a throttled
 * click. That click passes the record and position to the listener set by
 * setFootprintClickListener. The first three positions also get left, center and right gravity.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.GlideLoader;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.UserTrackVo;
import com.evdanix.tool_core.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFootprintAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so the count is 0 before setData. setData may store null, which getItemCount
     * also treats as 0.
     */
    private List<UserTrackVo> tracks = new ArrayList<>();
    private FootprintClickListener listener;

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((FootprintHolder) viewHolder, position);
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public FootprintHolder createHolder(ViewGroup viewGroup, int i) {
        return new FootprintHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ssx_item_user_center_footprint, null));
    }

    public void bindHolder(FootprintHolder holder, int position) {
        final UserTrackVo track = tracks.get(position);

        RequestOptions options = new RequestOptions()
                .error(R.drawable.ssx_forum_cat_pla);
        // Both caches are disabled, so each bind loads the cover again; the error drawable shows
        // when loading fails.
        GlideLoader.with(holder.itemView.getContext())
                .load(UrlUtils.getFullUrl(track.commodityInnerVo.coverUrl))
                .skipMemoryCache(true)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.cover);

        SpannableString ss = new SpannableString("￥");
        // The 10dp size (true means dip units) covers only index 0, the yen sign. With
        // SPAN_INCLUSIVE_EXCLUSIVE, text appended after it keeps the normal size. For example, a
        // costPrice of 25 shows "￥25" with only the sign small.
        ss.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.priceView.setText(ss);
        holder.priceView.append("" + track.commodityInnerVo.costPrice);

        // The record and position are captured at bind time and reported on click. Only a listener
        // that is present gets the call.
        SsxLoginHelper.setThrottleClick(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFootprintClick(track, position);
                }
            }
        });

        // Positions 0, 1 and 2 align left, center and right, which suits a three-cell row.
        // Positions from 3 on leave the gravity unchanged.
        if (position == 0) {
            ((LinearLayout) holder.itemView).setGravity(Gravity.LEFT);
        } else if (position == 1) {
            ((LinearLayout) holder.itemView).setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (position == 2) {
            ((LinearLayout) holder.itemView).setGravity(Gravity.RIGHT);
        }
    }

    @Override
    public int getItemCount() {
        return tracks == null ? 0 : tracks.size();
    }

    public void setData(List<UserTrackVo> data) {
        tracks = data;
        notifyDataSetChanged();
    }

    public void setFootprintClickListener(FootprintClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the cover and price views once per inflated cell, so bindHolder does not search the
     * view tree again.
     */
    class FootprintHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView priceView;

        public FootprintHolder(View itemView) {
            super(itemView);
            this.cover = (ImageView) itemView.findViewById(R.id.ssx_iv_footprint);
            this.priceView = (TextView) itemView.findViewById(R.id.ssx_tv_price);
        }
    }

    public interface FootprintClickListener {
        void onFootprintClick(UserTrackVo footprint, int position);
    }
}
