/*
 * Shows up to eight forum category tiles, each with an icon and text color chosen by its position
 * and the label text from the matching LabelLunTanHomeSearch entry. getItemCount caps the count at
 * eight, so onBindViewHolder can index the icon and color arrays directly. A tap sends two
 * MobclickAgent events and opens FiltrateSearchResultActivity with the entry's type, value and
 * label. The constructor's context both inflates rows and starts that activity, so it must be an
 * Activity.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
import com.evdanix.duiba.luntan.topiclist.view.IForumListRVView;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

public class BBSCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<LabelLunTanHomeSearch> labels;

    /**
     * Text colors as ARGB ints, one for each position from 0 to 7. The array must be at least as
     * long as the cap in getItemCount, or binding a later position throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] colors = new int[]{
            -7650304
            , -15692403
            , -13282421
            , -6676700
            , -13282421
            , -6676700
            , -7650304
            , -15692403
    };
    /**
     * One icon per position, under the same length rule as colors.
     */
    private int[] icons = new int[]{
            R.drawable.ssx_ic_forum_community_1,
            R.drawable.ssx_ic_forum_community_2,
            R.drawable.ssx_ic_forum_community_3,
            R.drawable.ssx_ic_forum_community_4,
            R.drawable.ssx_ic_forum_community_5,
            R.drawable.ssx_ic_forum_community_6,
            R.drawable.ssx_ic_forum_community_7,
            R.drawable.ssx_ic_forum_community_8
    };

    public BBSCategoryAdapter(Context context, List<LabelLunTanHomeSearch> labels) {
        this.labels = labels;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.ssx_item_category, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        // Indexes both arrays by adapter position. Positions past 7 never reach here because
        // getItemCount returns at most 8.
        holder.cover.setImageResource(icons[position]);
        holder.label.setTextColor(colors[position]);
        // The format call only passes the label through as a string, so a null label shows as the
        // text "null".
        holder.label.setText(String.format(Locale.CHINA, "%1$s", labels.get(position).getShowLabel()));
        // The listener captures the position from this bind. Rebinding the holder installs a new
        // listener.
        SsxLoginHelper.setThrottleClick(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //友盟统计所有点击事件
                MobclickAgent.onEvent(context, "syltfenlei");

                // The position-specific event follows the general category event, so one tap
                // records two events.
                reportCategoryClick(position);
                // The Activity cast needs the adapter to be built with an Activity context.
                // Otherwise the tap throws ClassCastException.
                FiltrateSearchResultActivity.Companion.startWithSearch((Activity) context, IForumListRVView.Companion.getUSE_WHERE_SHE_QU_MAIN_PAGE_SEARCH()
                        , labels.get(position).getType()
                        , labels.get(position).getValue()
                        , labels.get(position).getShowLabel());
            }
        });
    }

    /**
     * Maps positions 0 to 7 to event names with suffixes 1 to 8; for example, position 2 sends
     * sy_lt_wz_3. Any other position sends nothing.
     */
    private void reportCategoryClick(int position) {
        //统计
        String eventName = null;
        if (position == 0) {
            eventName = "sy_lt_wz_1";
        } else if (position == 1) {
            eventName = "sy_lt_wz_2";
        } else if (position == 2) {
            eventName = "sy_lt_wz_3";
        } else if (position == 3) {
            eventName = "sy_lt_wz_4";
        } else if (position == 4) {
            eventName = "sy_lt_wz_5";
        } else if (position == 5) {
            eventName = "sy_lt_wz_6";
        } else if (position == 6) {
            eventName = "sy_lt_wz_7";
        } else if (position == 7) {
            eventName = "sy_lt_wz_8";
        }
        if (eventName != null) {
            MobclickAgent.onEvent(context, eventName);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0. With 11 labels, 8 tiles are shown; with 5 labels, 5 are shown.
        return labels == null ? 0 : Math.min(labels.size(), 8);
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView label;

        CategoryViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_bbs_category_cover);
            label = itemView.findViewById(R.id.tv_bbs_category);
        }
    }
}
