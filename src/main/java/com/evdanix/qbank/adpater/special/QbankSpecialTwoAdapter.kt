/*
 * Binds a list of SpecialListEntity rows into a RecyclerView, showing each row's name, formatted
 * last accuracy and do count. It colors the accuracy against standardNum and picks the action
 * button's label and background from lastDoStatus. onCreateViewHolder inflates the row layout and
 * stores the parent's context, which onBindViewHolder then uses for every resource lookup and for
 * click handling. A tap on the action button, throttled to one event per second, checks login,
 * then VIP status when modelVipState is set, and ends in QbankSkipApi.goToAnswer, a redeem dialog,
 * a common dialog or a login request.
 */
package com.evdanix.qbank.adpater.special

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.evdanix.frame.AccountManager
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.QbankSkipApi
import com.evdanix.qbank.api.UserInfo
import com.evdanix.qbank.bean.special.SpecialListEntity
import com.evdanix.qbank.utils.QbankActionHelper
import com.evdanix.qbank.utils.VipRedeemHelper
import com.evdanix.qbank.utils.ViewStatusUtils
import com.evdanix.qbank.view.QbankCommonDialog
import com.jakewharton.rxbinding2.view.RxView

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * All four constructor values are public vars read at bind or click time, so changing them affects
 * later binds and clicks. mfragmentManager may stay null, which only turns off the redeem-dialog
 * branch.
 */
class QbankSpecialTwoAdapter(
    var data: ArrayList<SpecialListEntity>,
    var standardNum: Int,
    var modelVipState: Boolean,
    var mfragmentManager: FragmentManager? = null
) : RecyclerView.Adapter<QbankSpecialTwoAdapter.SpecialTwoViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder and read by onBindViewHolder, which relies on
     * RecyclerView creating a holder before it binds one.
     */
    private lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialTwoViewHolder {
        context = parent.context
        val inflateView =
            LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_special_two, parent, false)

        return SpecialTwoViewHolder(inflateView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SpecialTwoViewHolder, position: Int) {
        holder.itemContent.text = data[position].name
        holder.itemAccuracy.text = "${ViewStatusUtils.formatPercent(data[position].lastAccuracy)}%"
        holder.itemDiffculty.text = data[position].doCount.toString()
        // Accuracy colors: at or below 0 uses qbank_c_6c6f76, below standardNum uses
        // qbank_c_f5444b, and otherwise qbank_color_main. With standardNum 60, a value of 45 takes
        // the second branch and 60 takes the third. The last condition always holds once it is
        // reached.
        val accuracy = data[position].lastAccuracy
        if (accuracy <= 0) {
            holder.itemAccuracy.setTextColor(context.resources.getColor(R.color.qbank_c_6c6f76))
        } else if (accuracy < standardNum) {
            holder.itemAccuracy.setTextColor(context.resources.getColor(R.color.qbank_c_f5444b))
        } else if(accuracy >= standardNum) {
            holder.itemAccuracy.setTextColor(context.resources.getColor(R.color.qbank_color_main))
        }

        // The status sets the label, text color and background of itemInfoTv. Any other value
        // leaves whatever the recycled holder showed before. Status -1 also resets the accuracy
        // color, overriding the choice made above.
        when (data[position].lastDoStatus) {
            -1 -> {
                holder.itemInfoTv.text = "随机练习"
                holder.itemInfoTv.setTextColor(context.resources.getColor(R.color.qbank_c_ffffff))
                holder.itemInfoTv.background = context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg1)
                holder.itemAccuracy.setTextColor(context.resources.getColor(R.color.qbank_c_6c6f76))
            }
            0,
            2 -> {
                holder.itemInfoTv.text = "继续练习"
                holder.itemInfoTv.setTextColor(context.resources.getColor(R.color.qbank_color_main))
                holder.itemInfoTv.background = context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg2)
            }
            100 -> {
                holder.itemInfoTv.text = "查看报告"
                holder.itemInfoTv.setTextColor(context.resources.getColor(R.color.qbank_color_vice))
                holder.itemInfoTv.background = context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg3)
            }

        }

        // The final row hides its center and bottom divider lines, and other rows show them again
        // because holders are recycled. itemTopLine is never changed here.
        if (position == data.size - 1) {
            holder.itemCenterLine.visibility = View.INVISIBLE
            holder.itemBottomLine.visibility = View.INVISIBLE
        } else {
            holder.itemCenterLine.visibility = View.VISIBLE
            holder.itemBottomLine.visibility = View.VISIBLE
        }
        // throttleFirst passes the first click and drops further clicks that arrive within one
        // second of it.
        RxView.clicks(holder.itemInfoTv).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe({
                // When the user is not logged in, only a login request is sent and nothing else
                // runs.
                if (AccountManager.isLogin()) {
                    // When modelVipState is false, any logged-in user goes straight to the answer
                    // screen. When it is true, only users with UserInfo.userVip do.
                    if (modelVipState) {
                        if (UserInfo.userVip) {
                            // The entity id is passed as a string, and a null lastDoUserPaperId
                            // falls back to an empty string.
                            QbankSkipApi(
                                context,
                                8,
                                data[position].lastDoStatus
                            ).setId(data[position].id.toString())
                                .setUserPaperId(data[position].lastDoUserPaperId ?: "").goToAnswer()

                        } else {
                            // For a non-VIP user, the redeem dialog needs both the stored
                            // qbank-setting flag (default false) and a non-null fragment manager.
                            // Otherwise the common dialog is shown, which cannot be cancelled but
                            // has a close control.
                            if (SPUtils.getInstance("qbank-setting")
                                    .getBoolean("sp_qbank_have_integral_shop", false)
                                && mfragmentManager != null
                            ) {
                                VipRedeemHelper.showIntegralRedeemDialog(context, mfragmentManager!!)
                            } else {
                                QbankCommonDialog(context)
                                    .setContent("本项目只有VIP成员可以学习哈!")
                                    .setBottomType(1)
                                    .setBottomText("点击咨询")//点击咨询
                                    .setBottomImg(R.drawable.nqbank_dialog_common_consult)
                                    .showClose(true).onCancelable(false)
                                    .onClickListener(object : QbankCommonDialog.SingleClickListener {
                                        override fun onClick() {
                                            // The dialog's button sends a consult request only
                                            // when AppInfo.skuZxStatus is set; otherwise it shows
                                            // a long toast.
                                            if (AppInfo.skuZxStatus) {
                                                QbankActionHelper.sendConsultRequest("c_guide_vip")
                                            } else {
                                                Toast.makeText(
                                                    context,
                                                    "暂未开通咨询功能",
                                                    Toast.LENGTH_LONG
                                                ).show()
                                            }
                                        }
                                    }).show()
                            }
                        }
                    } else {
                        QbankSkipApi(context, 8, data[position].lastDoStatus).setId(
                            data[position].id.toString()
                        ).setUserPaperId(data[position].lastDoUserPaperId ?: "").goToAnswer()
                    }
                } else {
                    QbankActionHelper.sendLoginRequest("r_ztmkzczx_tikuregister")
                }
            })
    }

    /**
     * Looks up each row's views once per holder, so a bind only sets their content and visibility.
     */
    class SpecialTwoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemContent: TextView = itemView.findViewById(R.id.qbank_item_special_item_two_tv)
        var itemTopLine: View = itemView.findViewById(R.id.qbank_item_special_item_two_top_line)
        var itemCenterLine: View = itemView.findViewById(R.id.qbank_item_special_item_two_center_line)
        var itemBottomLine: View = itemView.findViewById(R.id.qbank_item_special_item_two_bottom_line)
        var itemInfoTv: TextView = itemView.findViewById(R.id.qbank_special_item_into_tv)
        var itemDiffculty: TextView = itemView.findViewById(R.id.qbank_item_special_item_two_difficulty)
        var itemAccuracy: TextView = itemView.findViewById(R.id.qbank_item_special_item_two_accuracy)
        var view: View = itemView
    }
}
