/*
 * Builds the home screen list from BaseHomeBean items: each item's view type picks a holder class
 * and layout, and its getT() payload fills that holder. Full binds and payload-less refreshes call
 * AbsHolder.fillViews. A partial refresh with payload 2, 3 or 4 first runs a matching refresh on
 * the fun-center holder at view type 1, then refills the holder anyway. getItemViewType also flags
 * the bean at index 1 as having a forum when position 6 holds a known type, so the code depends on
 * that fixed list layout.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.adapters.home.holders.AbsHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.BannerHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.ForumHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.FunViewHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.LiveViewHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.NomoreHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.QbankHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.TmallShopHolder;
import com.evdanix.ssx.app_ssx.adapters.home.holders.VideoClassHolder;
import com.evdanix.ssx.lib_common.ui.adapter.UnknownViewHolder;
import com.evdanix.ssx.lib_common.ssx.bean.BaseHomeBean;
import com.evdanix.ssx.lib_common.ssx.bean.FunCenterBean;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private List<BaseHomeBean> items;

    public HomeAdapter(List<BaseHomeBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder", "" + viewType);
        // View types: 0 banner, 1 fun center, 2 shop, 3 live, 4 video, 5 question bank, 6 forum, 8
        // footer. -1, 7 and any other value fall back to UnknownViewHolder, which inflates no
        // layout here.
        switch (viewType) {
            case 0:
                return new BannerHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_item_banner, parent, false));
            case 1:
                return new FunViewHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_fun_center, parent, false));
            case 3:
                return new LiveViewHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_live_class, parent, false));
            case 4:
                return new VideoClassHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_public_video, parent, false));
            case 6:
                return new ForumHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_forum, parent, false));
            case 5:
                return new QbankHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_qbank, parent, false));
            case 2:
                return new TmallShopHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_tmall_shop, parent, false));
            case 8:
                return new NomoreHolder(LayoutInflater.from(context).inflate(R.layout.sc_home_nomore_txt, parent, false));
            case -1:
            default:
                return new UnknownViewHolder(context);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not AbsHolder (such as UnknownViewHolder) are skipped because they must
        // not be cast to AbsHolder.
        if (holder instanceof AbsHolder) {
            ((AbsHolder) holder).fillViews(context, items.get(position).getT());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView passes an empty payload list when a full rebind is wanted, so this
        // delegates to the two-argument bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first match among payloads 2, 3 and 4, checked in that order, is acted on;
            // for example, payloads [4, 3] at view type 1 run only refreshPublicClass. The
            // FunViewHolder cast relies on view type 1 always creating a FunViewHolder in
            // onCreateViewHolder.
            if (getItemViewType(position) == 1 && payloads.contains(2)) {
                ((FunViewHolder) (holder)).loadThreeInOne(context);
            } else if (getItemViewType(position) == 1 && payloads.contains(3)) {
                ((FunViewHolder) (holder)).refreshPublicClass();
            } else if (getItemViewType(position) == 1 && payloads.contains(4)) {
                ((FunViewHolder) (holder)).refreshThreeInOneWithoutRightTop(context);
            }
            // Runs for every non-empty payload list, including payloads not handled above, so the
            // holder is always refilled from its bean after a partial refresh.
            refreshHolder(holder, position);
        }
    }

    private void refreshHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AbsHolder) {
            ((AbsHolder) holder).fillViews(context, items.get(position).getT());
            Log.d("onPartiallyRefresh", "" + getItemViewType(position));
        }
    }

    @Override
    public int getItemCount() {
        // Assumes items is non-null. The BBS adapters check for null; this one does not.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Side effect on every lookup: when position 6 has a type other than -1, the bean at index
        // 1 must be a FunCenterBean, and it is flagged before the type is returned. With fewer
        // than seven items, position 6 is never queried.
        if (position == 6 && items.get(position).getViewType() != -1) {
            ((FunCenterBean) (items.get(1).getT())).setHasForum(true);
        }
        return items.get(position).getViewType();
    }
}
