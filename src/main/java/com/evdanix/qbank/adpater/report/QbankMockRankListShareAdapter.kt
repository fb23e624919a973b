/*
 * Binds one row of a shareable mock-exam leaderboard: convert casts each item to
 * MockRankBean.AllRankingBean and passes it to bindRankItem, which fills rank, circular avatar,
 * name, finish time and score. It flags the signed-in user's row by userId, shows the level icon
 * depending on AppInfo.appType, and hides the divider on the last data row.
 */
package com.evdanix.qbank.adpater.report

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.UserInfo
import com.evdanix.qbank.bean.report.MockRankBean
import com.evdanix.qbank.utils.PercentFormatUtils
import com.evdanix.qbank.utils.TimeFormatter
import com.evdanix.qbank.utils.UrlHelper

class QbankMockRankListShareAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.nqbank_item_moke_rank_list_share) {
    override fun convert(holder: BaseViewHolder, t: Any) {
        // Any item that is not an AllRankingBean throws ClassCastException here.
        bindRankItem(holder, item = (t as MockRankBean.AllRankingBean))
    }

    protected fun bindRankItem(helper: BaseViewHolder, item: MockRankBean.AllRankingBean) {
        // A literal "0" is prefixed, so ranking 3 is shown as "03".
        helper.setText(
            R.id.tv_rank,
            "0" + item.ranking.toString()
        )
        val options = RequestOptions.bitmapTransform(CircleCrop())
        //头像
        val iv_head: ImageView = helper.getView<ImageView>(R.id.iv_head)!!
        Glide.with(mContext)
            .load(UrlHelper.buildUrl(item.headUrl))
            .apply(options)
            .placeholder(R.drawable.nqbank_mock_share_def_head_pic)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(iv_head)
        //用户名
        helper.setText(R.id.tv_nickname, item.userName)
        //完成时间
        helper.setText(R.id.tv_time, TimeFormatter.formatMinuteSecond(item.totalTime))
        //分数
        helper.setText(R.id.tv_grade, PercentFormatUtils.formatPercent(item.score) + "分")

        val iv_location: ImageView = helper.getView<ImageView>(R.id.iv_location)!!
        // The locator icon appears only on the row whose userId matches the signed-in user.
        if (item.userId == UserInfo.userId) {
            iv_location.visibility = View.VISIBLE
        } else {
            iv_location.visibility = View.GONE
        }
        //用户等级
        val iv_vip_tag: ImageView = helper.getView(R.id.iv_vip_tag)
        val uri = UrlHelper.buildUrl(item.levelIcon)
        // The level icon needs both appType 1 and a non-null URL from buildUrl; otherwise it is
        // removed from layout.
        if (AppInfo.appType == 1 && uri != null) {
            Glide.with(mContext)
                .load(uri)
                .into(iv_vip_tag)
            iv_vip_tag.visibility = View.VISIBLE
        } else {
            iv_vip_tag.visibility = View.GONE
        }

        val iv_line: View = helper.getView<View>(R.id.v_line)!!
        // Subtracting headers gives the index into data: with one header and five items, position
        // 5 gives index 4, the last item, so its divider is hidden.
        if ((helper.layoutPosition - headerLayoutCount) == data.size - 1) {
            iv_line.visibility = View.GONE
        } else {
            iv_line.visibility = View.VISIBLE
        }
    }
}
