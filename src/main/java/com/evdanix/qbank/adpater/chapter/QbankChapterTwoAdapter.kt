/*
 * Shows a list of papers in a RecyclerView, with one row per element of data. onCreateViewHolder
 * stores the parent's context, and onBindViewHolder and its click handler later use it for colors,
 * drawables, dialogs and navigation, so a holder must be created before any bind. Each bind fills
 * the texts, styles the action button from lastDoStatus and hides the divider lines on the last
 * row. It also subscribes a throttled click handler. That handler checks login, then whether this
 * is a VIP module, then the user's VIP flag, and from there opens answering, a redeem dialog, a
 * consult dialog or a login request.
 */
package com.evdanix.qbank.adpater.chapter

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
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.utils.QbankActionHelper
import com.evdanix.qbank.utils.VipRedeemHelper
import com.evdanix.qbank.view.QbankCommonDialog
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class QbankChapterTwoAdapter(
    var data: ArrayList<TestChapterEntity.PaperVoBean>,
    var modelVipState: Boolean = false,
    var mfragmentManager: FragmentManager? = null
) : RecyclerView.Adapter<QbankChapterTwoAdapter.ChapterTwoViewHolder>() {

    /**
     * This is assigned in onCreateViewHolder. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context:Context


    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ChapterTwoViewHolder {
        // Each new holder overwrites this with the latest parent's context.
        this.context = parent.context
        var view = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_chapter_two,parent,false)
        return ChapterTwoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(p0: ChapterTwoViewHolder, p1: Int) {
        p0.itemContent.text = data[p1]?.name
        p0.itemNumber.text = data[p1]?.doCountString
        // The non-null assertion throws if this list element is null.
        p0.itemDiffculty.text = data[p1]!!.difficulty.toString()


        // A status other than -1, 0, 2 or 100 matches no branch. The button then keeps whatever
        // text, color and background this holder already had.
        when(data[p1]!!.lastDoStatus) {
            -1 -> {
                p0.itemInfoTv.text = "开始测试"
                p0.itemInfoTv.setTextColor(context.resources.getColor(R.color.qbank_c_ffffff))
                p0.itemInfoTv.setBackground(context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg1))
            }

            2,0 -> {
                p0.itemInfoTv.text = "继续练习"
                p0.itemInfoTv.setTextColor(context.resources.getColor(R.color.qbank_color_main))  // 继续练习 bg2
                p0.itemInfoTv.setBackground(context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg2))
            }

            100 -> {
                p0.itemInfoTv.text = "查看报告"
                p0.itemInfoTv.setTextColor(context.resources.getColor(R.color.qbank_color_vice)) // 查看报告 bg3
                p0.itemInfoTv.setBackground(context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg3))
            }
        }

        // For example, with 5 items only position 4 hides both lines. The else branch restores
        // them, because a recycled holder may have been the last row before.
        if (p1 == data.size-1){
            p0.itemCenterLine.visibility = View.INVISIBLE
            p0.itemBottomLine.visibility = View.INVISIBLE
        }else{
            p0.itemCenterLine.visibility = View.VISIBLE
            p0.itemBottomLine.visibility = View.VISIBLE
        }

        // throttleFirst lets the first click through and drops any further clicks in the following
        // second, so one fast double tap opens the screen once.
        RxView.clicks(p0.itemInfoTv)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object :Consumer<Any>{
                override fun accept(t: Any?) {
                    // Login is checked first. Only a VIP-flagged module also checks
                    // UserInfo.userVip; a normal module goes straight to answering.
                    if (AccountManager.isLogin()){
                        if (modelVipState){   // 购买了会员的章节练习模块
                            if (UserInfo.userVip){    // 是真的vip
                                // data[p1] is read when the click happens, so it uses whatever
                                // element sits at this position in the list at that moment.
                                QbankSkipApi(context, 2, data[p1].lastDoStatus)
                                    .setId("${data[p1]!!.id}")
                                    .setUserPaperId(data[p1].lastDoUserPaperId?:"")
                                    .goToAnswer()

                            }else{
                                // The redeem dialog is used only when the "qbank-setting"
                                // preference flag is true (it defaults to false) and a fragment
                                // manager was passed in. Otherwise the consult dialog below is
                                // shown.
                                if (SPUtils.getInstance("qbank-setting").getBoolean("sp_qbank_have_integral_shop", false)&&mfragmentManager!=null){
                                    VipRedeemHelper.showIntegralRedeemDialog(context,mfragmentManager!!)
                                }else{
                                    // The dialog is set to be non-cancelable and is given a close
                                    // control. Its single bottom button triggers the listener
                                    // below.
                                    QbankCommonDialog(context)
                                        .setContent("本项目只有VIP成员可以学习哈!")
                                        .setBottomType(1)
                                        .setBottomText("点击咨询")
                                        .setBottomImg(R.drawable.nqbank_dialog_common_consult)
                                        .showClose(true)
                                        .onCancelable(false)
                                        .onClickListener(object :QbankCommonDialog.SingleClickListener{
                                            override fun onClick() {
                                                // Consulting is sent only when
                                                // AppInfo.skuZxStatus is true. Otherwise the
                                                // user sees a toast.
                                                if (AppInfo.skuZxStatus){
                                                    QbankActionHelper.sendConsultRequest("c_guide_vip")
                                                }else{
                                                    Toast.makeText(context, "暂未开通咨询功能", Toast.LENGTH_LONG).show()
                                                }
                                            }

                                        })
                                        .show()
                                }
                            }

                        }else{
                            QbankSkipApi(context, 2, data[p1].lastDoStatus)
                                .setId("${data[p1]!!.id}")
                                .setUserPaperId(data[p1].lastDoUserPaperId?:"")
                                .goToAnswer()
                        }
                    }else{
                        // A user who is not logged in gets a login request tagged with this source
                        // key, whatever the module's VIP state.
                        QbankActionHelper.sendLoginRequest("r_ztmkzczj_tikuregister")
                    }

                }

            })




    }
    /**
     * Looks up every row view once, when the holder is built. itemTopLine is looked up here but
     * never changed by onBindViewHolder.
     */
    class ChapterTwoViewHolder(var view: View):RecyclerView.ViewHolder(view){
        var itemContent: TextView = view.findViewById(R.id.qbank_item_chapter_item_two_tv)
        var itemTopLine:View = view.findViewById(R.id.qbank_item_chapter_item_two_top_line)
        var itemCenterLine:View = view.findViewById(R.id.qbank_item_chapter_item_two_center_line)
        var itemBottomLine:View = view.findViewById(R.id.qbank_item_chapter_item_two_bottom_line)
        var itemInfoTv: TextView = view.findViewById(R.id.qbank_chapter_item_into_tv)
        var itemDiffculty: TextView = view.findViewById(R.id.qbank_item_chapter_item_two_difficulty)
        var itemNumber: TextView = view.findViewById(R.id.qbank_item_chapter_item_two_number)

    }


}
