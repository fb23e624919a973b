/*
 * Binds a TmallShopBean into a shop card: the bean's posterBeans feed the PosterBannerView, while
 * the shop name and the tag's visibility come from OnlineConfig keys, not from the bean. Each
 * fillViews call replaces the name's click listener, so a click acts on the bean from the latest
 * call.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.evdanix.onlineconfig.api.OnlineConfig
import com.evdanix.posters.ui.PosterBannerView
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.lib_common.ssx.event.CourseTabSwitchEvent
import com.evdanix.ssx.lib_common.ssx.bean.TmallShopBean

import org.greenrobot.eventbus.EventBus

class TmallShopHolder(itemView: View) : AbsHolder<TmallShopBean>(itemView) {

    private val bannerView: PosterBannerView = itemView.findViewById(R.id.tmall_shop_banner)

    private val tvShopName: TextView = itemView.findViewById(R.id.ssx_home_tmall_shop_label)
    private val tvTmallTab: TextView = itemView.findViewById(R.id.tv_tmall_tab)

    private val tvOrderNumber: TextView = itemView.findViewById(R.id.tv_tmall_order_number)


    override fun fillViews(context: Context, data: TmallShopBean) {

        bannerView.adapterBannerData(data.posterBeans)

        val tmallShopName = OnlineConfig.getInstance().getString(itemView.context, "tmall_name")
        tvShopName.text = tmallShopName

        val tmallTag = OnlineConfig.getInstance().getString(itemView.context, "tmall_tag")
        // An empty or missing config value becomes "false"; the tab shows only for the exact
        // string "true", and any other value hides it.
        val tag = if (TextUtils.isEmpty(tmallTag)) "false" else tmallTag
        tvTmallTab.visibility = if (tag == "true") View.VISIBLE else View.GONE

        // A click does nothing unless isShowTeachMaterial is set; then a CourseTabSwitchEvent is
        // posted on the default EventBus for its subscribers to handle.
        tvShopName.setOnClickListener {
            if (data.isShowTeachMaterial) {
                //点击天猫店铺授课资料
                EventBus.getDefault().post(CourseTabSwitchEvent(3, 0))
            }
        }
    }
}
