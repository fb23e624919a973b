/*
 * Binds footprint records to list rows. Each row shows a cover image, name, description, current
 * price and a struck-through original price, and routes clicks to detail screens; some rows also
 * get a cart button. The activity pushes whole lists through setData. It receives cart taps
 * through OnItemActionListener, which it registers right after creating the adapter.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.ssx.app_ssx.BookPurchaseRouter;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.GlideLoader;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.CommodityInnerVo;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;

import java.util.List;

import pay.clientZfb.PayParams;

public class SSXFootprintAdapter extends RecyclerView.Adapter<SSXFootprintAdapter.FootprintViewHolder> {

    /**
     * Null until setData is first called, and null again whenever null is passed in; getItemCount
     * treats null as an empty list.
     */
    private List<CommodityInnerVo> footprints;
    private OnItemActionListener listener;

    @Override
    public FootprintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FootprintViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ssx_item_footprint, parent, false));
    }

    @Override
    public void onBindViewHolder(final FootprintViewHolder holder, final int position) {
        final CommodityInnerVo item = footprints.get(position);
        RequestOptions option = new RequestOptions().error(R.drawable.ssx_forum_cat_pla);
        // Both memory and disk caching are off, so every bind fetches the cover again. A failed
        // load shows the placeholder drawable from the error option.
        GlideLoader.with(holder.itemView.getContext())
                .load(ImageUrlUtils.getFullUrl(item.coverUrl))
                .skipMemoryCache(true).apply(option).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.coverView);
        holder.titleView.setText(item.name);
        holder.subtitleView.setText(item.description);
        holder.priceView.setText("￥" + item.costPrice);
        // The original price is shown only when it differs from the current price. Visibility is
        // set in both branches because rows are recycled.
        if (item.costPrice == item.originalPrice) {
            holder.oldPriceView.setVisibility(View.GONE);
        } else {
            holder.oldPriceView.setVisibility(View.VISIBLE);
            holder.oldPriceView.setText("￥" + item.originalPrice);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the click by comType. Type 6 opens goods detail and type 4 opens book
                // detail, each with the item id as a string. Any other type opens the SKU screen
                // for the app's current SKU id, not the item's id.
                if (item.comType == 6) {
                    BookPurchaseRouter.openGoodsDetail(holder.itemView.getContext(), String.valueOf(item.id), PayParams.EntranceType.other);
                } else if (item.comType == 4) {
                    BookPurchaseRouter.openBookDetail(holder.itemView.getContext(), String.valueOf(item.id), PayParams.EntranceType.other);
                } else {
                    SsxLoginHelper.jumpToSku(holder.itemView.getContext(),AppUtils.getSkuId(holder.itemView.getContext()) + "");
                }
            }
        });
        // Only comType 4 rows show the cart button. This is reset on every bind so a recycled row
        // does not keep the previous item's visibility.
        if (item.comType == 4) {
            holder.cartView.setVisibility(View.VISIBLE);
        } else {
            holder.cartView.setVisibility(View.GONE);
        }
        holder.cartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the position captured when this row was bound, together with the
                    // item's id. Nothing happens when no listener is registered.
                    listener.onCartClick(position, item.id);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView can lay out before any data
        // arrives.
        return footprints == null ? 0 : footprints.size();
    }

    public void setData(List<CommodityInnerVo> data) {
        // Replaces the list reference without copying it and redraws every row.
        footprints = data;
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    class FootprintViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView, cartView;
        TextView titleView, subtitleView, priceView, oldPriceView;

        public FootprintViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.ssx_iv_footprint);
            titleView = itemView.findViewById(R.id.ssx_tv_footprint_title);
            subtitleView = itemView.findViewById(R.id.ssx_tv_footprint_sub_title);
            priceView = itemView.findViewById(R.id.ssx_tv_price);
            oldPriceView = itemView.findViewById(R.id.ssx_tv_old_price);
            oldPriceView.getPaint().setAntiAlias(true);
            // Replaces the paint flags with strike-through plus anti-aliasing, so the original
            // price is always drawn crossed out.
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            cartView = itemView.findViewById(R.id.ssx_iv_shopping_cart);
        }
    }

    public interface OnItemActionListener {
        /**
         * Called with the row's bound position and the commodity id when the cart button is
         * tapped.
         */
        void onCartClick(int pos, int comId);
    }

}
