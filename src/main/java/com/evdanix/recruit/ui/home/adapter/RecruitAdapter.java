/*
 * Renders a home-screen list whose items are of mixed type. RecruitJobEntity items become job
 * rows; any other item is cast to List<String> and shown as a banner. zdpOpen picks one of two
 * banner layouts and view types. It is set from the pad/tablet checks at construction and again in
 * onConigurationChanged, which then rebinds everything. Taps on a job row or a banner close button
 * go to the shared OnItemClickListener with a position, the item (or null) and the clicked view's
 * id.
 */
package com.evdanix.recruit.ui.home.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.recruit.R;
import com.evdanix.recruit.api.OnItemClickListener;
import com.evdanix.recruit.entity.RecruitJobEntity;
import com.evdanix.recruit.ui.home.view.BannerView;
import com.evdanix.recruit.utils.MapJsonHelper;
import com.evdanix.recruit.view.BaseBanner;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class RecruitAdapter extends RecyclerView.Adapter<RecruitAdapter.ViewHolder> {
    /**
     * These three view-type values only need to differ from one another.
     */
    private static final int VIEW_TYPE_HEADER = 27;
    private static final int VIEW_TYPE_CONTENT = 72;
    private static final int VIEW_TYPE_HEADER_ZDP = 999;
    private OnItemClickListener listener;
    private final Context mContext;
    /**
     * Holds the caller's list reference, and getDatas returns that same reference. Changes made
     * through it show up on the next bind.
     */
    private List<Object> mDataArrayList;
    private BaseBanner.OnItemClickL onItemClickL;
    /**
     * 折叠屏是否开启
     */
    boolean zdpOpen = false;


    /**
     * The click listener is not null-checked here, but every click handler calls it.
     */
    public RecruitAdapter(Context mContext, List<Object> datas, OnItemClickListener onItemClickListener, BaseBanner.OnItemClickL onItemClickL) {
        this.mContext = mContext;
        this.listener = onItemClickListener;
        this.onItemClickL = onItemClickL;
        this.mDataArrayList = datas;
        if (StringUtils2.isPad() || StringUtils2.isTablet()) {
            zdpOpen(true);
        }else {
            zdpOpen(false);
        }
    }

    public List<Object> getDatas() {
        return mDataArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Job rows use one layout; every other view type gets a banner layout.
        if (viewType == VIEW_TYPE_CONTENT) {
            return new ViewHolder(
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.recruit_item_recruit_home, parent, false),
                    viewType);
        } else {
            // Uses the same zdpOpen flag as getItemViewType, so the inflated layout matches the
            // holder's type.
            if (zdpOpen){
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recruit_item_recruit_banner_zdp, parent, false), viewType);
            }else {
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recruit_item_recruit_banner, parent, false), viewType);
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        switch (holder.viewType) {
            case VIEW_TYPE_HEADER:
                // Any item that is not a RecruitJobEntity must be a List<String>, or this cast
                // fails.
                List<String> bannerArr = (List<String>) this.mDataArrayList.get(position);
                holder.bannerView.setSource(bannerArr, 6);
                holder.bannerView.setOnItemClickL(onItemClickL);
                // The close click reports null data and the banner's own position.
                setOnclickEvent(holder.iv_banner_close, null, position, R.id.iv_banner_close);
                break;
            case VIEW_TYPE_HEADER_ZDP://折叠屏
                List<String> bannerArr_zdp = (List<String>) this.mDataArrayList.get(position);
                holder.bannerView_zdp.setSource(bannerArr_zdp, 6);
                holder.bannerView_zdp.setOnItemClickL(onItemClickL);
                // The folding-screen close button reports R.id.iv_banner_close, so the listener
                // sees the same id for both banner variants.
                setOnclickEvent(holder.iv_banner_close_zdp, null, position, R.id.iv_banner_close);
                break;
            case VIEW_TYPE_CONTENT:
                RecruitJobEntity recruitJobEntity = (RecruitJobEntity) mDataArrayList.get(position);

                if (StringUtils2.isNotEmpty(recruitJobEntity.getName())) {
                    // The dots view appears when the name is longer than 14 characters. A
                    // 15-character name shows it; a 14-character name hides it.
                    holder.tv_dian.setVisibility(recruitJobEntity.getName().length() >14? View.VISIBLE: View.GONE);
                    holder.tv_job_name.setText(recruitJobEntity.getName());
                }

                // Any top value above 0 shows the pin icon.
                holder.iv_top.setVisibility(recruitJobEntity.getTop() > 0 ? View.VISIBLE : View.GONE);

                // Salary, level, working life and education each look up their display text
                // through MapJsonHelper.getDate, with a different key for each field.
                holder.tv_money.setText(MapJsonHelper.getInstance().getDate(recruitJobEntity.getSalary(), 12034));
                holder.tv_company_name.setText(recruitJobEntity.getJcName() + "  " + MapJsonHelper.getInstance().getDate(recruitJobEntity.getDevLevel(), 12036));
                // Every "~" in the working-life text becomes "-".
                holder.tv_years.setText(MapJsonHelper.getInstance().getDate(recruitJobEntity.getWorkingLife(), 12037).replaceAll("~","-"));
                // An education level of -1 shows an empty degree.
                String educationName = recruitJobEntity.getEduLevel() == -1 ? "" : MapJsonHelper.getInstance().getDate(recruitJobEntity.getEduLevel(), 12033);
                holder.tv_degree.setText(educationName);
                holder.tv_place.setText(recruitJobEntity.getCity());

                List<RecruitJobEntity.WealEntity> weals = recruitJobEntity.getWeals();
                if (weals != null && weals.size() > 0) {
                    holder.ll_type.setVisibility(View.VISIBLE);
                    // All four tag views are hidden first, because a recycled holder may still
                    // show tags from another row. Then up to four weals are shown. With 6 weals, 4
                    // tags appear; with 2 weals, the last two stay hidden.
                    for (TextView textView : holder.tagView) {
                        textView.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < weals.size() && i<4; i++) {
                        holder.tagView.get(i).setVisibility(View.VISIBLE);
                        holder.tagView.get(i).setText(weals.get(i).getName());
                    }
                } else {
                    holder.ll_type.setVisibility(View.GONE);
                }

                // Reports the adapter position minus one. For example, a row at adapter position 3
                // is reported as 2.
                setOnclickEvent(holder.cl_root, recruitJobEntity, position - 1, R.id.cl_root);
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return this.mDataArrayList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Only RecruitJobEntity items count as content; everything else is a header, and zdpOpen
        // decides which header type.
        if (mDataArrayList.get(position) instanceof RecruitJobEntity) {
            return VIEW_TYPE_CONTENT;
        } else {
            if (zdpOpen){
                return VIEW_TYPE_HEADER_ZDP;
            }else {
                return VIEW_TYPE_HEADER;
            }
        }
    }

    /**
     * The position and data are captured when the row is bound, not looked up again when it is
     * clicked.
     */
    private void setOnclickEvent(View view, Object date, final int position, final int type) {
        ViewClickHelper.setOnClickListener(view, new BaseUiListeners.ClickListener() {
            @Override
            public void onClick(View v) {
                RecruitAdapter.this.listener.OnItemClick(position, date, type);
            }
        });
    }


    /**
     * Only the views for its own viewType are looked up; the fields for the other types stay null.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        int viewType;
        View view;
        TextView tv_job_name;
        TextView tv_dian;
        TextView tv_money;
        TextView tv_company_name;
        TextView tv_years;
        TextView tv_degree;
        TextView tv_place;
        List<TextView> tagView;
        View ll_type;
        View cl_root;
        ImageView iv_top;
        BannerView bannerView;
        BannerView bannerView_zdp;
        View iv_banner_close;
        View iv_banner_close_zdp;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.view = itemView;
            if (viewType == VIEW_TYPE_CONTENT) {
                this.tv_job_name = itemView.findViewById(R.id.tv_job_name);
                this.tv_dian = itemView.findViewById(R.id.tv_dian);
                this.cl_root = itemView.findViewById(R.id.cl_root);
                this.tv_money = itemView.findViewById(R.id.tv_money);
                this.tv_company_name = itemView.findViewById(R.id.tv_company_name);
                this.tv_years = itemView.findViewById(R.id.tv_years);
                this.tv_place = itemView.findViewById(R.id.tv_place);
                this.tv_degree = itemView.findViewById(R.id.tv_degree);
                this.tagView = new ArrayList<>();
                tagView.add((TextView) itemView.findViewById(R.id.tv_type_first));
                tagView.add((TextView) itemView.findViewById(R.id.tv_type_second));
                tagView.add((TextView) itemView.findViewById(R.id.tv_type_three));
                tagView.add((TextView) itemView.findViewById(R.id.tv_type_four));
                this.ll_type = itemView.findViewById(R.id.ll_type);
                this.iv_top = itemView.findViewById(R.id.iv_top);
            } else if (viewType == VIEW_TYPE_HEADER) {
                this.bannerView = itemView.findViewById(R.id.banner_recruit);
                this.iv_banner_close = itemView.findViewById(R.id.iv_banner_close);
                // The standard banner is set to screen state 0 and the folding-screen banner to 1.
                this.bannerView.reSetScreenState(0);
            }else if (viewType == VIEW_TYPE_HEADER_ZDP){
                this.bannerView_zdp = itemView.findViewById(R.id.banner_recruit_zdp);
                this.bannerView_zdp.reSetScreenState(1);
                this.iv_banner_close_zdp = itemView.findViewById(R.id.iv_banner_close_zdp);
            }
        }
    }


    /**
     * Recomputes zdpOpen, then rebinds everything. Because the header's view type changes with the
     * flag, the RecyclerView creates a holder of the other banner type.
     */
    public void onConigurationChanged(Configuration newConfig){
        if (StringUtils2.isPad() || StringUtils2.isTablet()) {
            zdpOpen(true);
        }else {
            zdpOpen(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag. Nothing is redrawn until the adapter is notified, as
     * onConigurationChanged does.
     */
    public void zdpOpen(boolean zdpOpen){
        this.zdpOpen = zdpOpen;
    }
}
