/*
 * Shows the home screen's grid of function shortcuts, one FunctionItem per cell, and routes each
 * tap by the item's numeric type. The adapter passes every item, together with the same
 * FunCenterBean, to HomeFunctionsHolder.update. That method sets the icon and title, picks a badge
 * by type and installs a click handler. A tap logs analytics events and then does one of several
 * things: posts CourseTabSwitchEvent or LoginRequiredEvent on the default EventBus, starts an
 * activity, or hands off to the question bank or mock exam helpers. Types 105, 107 and 108 first
 * check whether the user is logged in.
 */
package com.evdanix.ssx.app_ssx.adapters.home

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity
import com.evdanix.luntan_export.LunTanAppMiddlewareUtils
import com.evdanix.mock.MockExamHelper
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.app_ssx.ui.home.SSXRecruitActivity
import com.evdanix.ssx.app_ssx.ui.user.FunctionItem
import com.evdanix.ssx.app_ssx.utils.FocusOnLearningPlannerUtils
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.lib_common.ssx.bean.FunCenterBean
import com.evdanix.ssx.lib_common.ssx.event.CourseTabSwitchEvent
import com.evdanix.ssx.lib_common.ssx.event.LoginRequiredEvent
import com.evdanix.ssx.lib_common.utils.AppUtils
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus

class HomeFunctionAdapter(private var list: MutableList<FunctionItem>, private var data: FunCenterBean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HomeFunctionsHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ssx_home_functions_item, parent, false)
        )
    }

    /**
     * onCreateViewHolder only ever creates HomeFunctionsHolder, so this type check always passes.
     * The list position picks the item, while data is shared by all cells.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HomeFunctionsHolder) {
            holder.update(list[position], data)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }


    class HomeFunctionsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are looked up once per holder, and update only changes their content.
         */
        private val icon = itemView.findViewById<ImageView>(R.id.ssx_iv_home_fun_icon)
        private val tvHomeFun = itemView.findViewById<TextView>(R.id.ssx_tv_home_fun)
        private val tvState = itemView.findViewById<TextView>(R.id.ssx_home_fun_tv_state)


        /**
         * Every branch of the badge choice sets the badge's visibility, because a recycled holder
         * keeps the previous cell's state. Types other than 101 and 102 hide the badge.
         */
        fun update(bean: FunctionItem, funCenterBean: FunCenterBean?) {

            icon.setImageResource(bean.iconRes)
            tvHomeFun.text = bean.title

            when (bean.type) {
                101 -> {//课程
                    tvState.visibility = View.VISIBLE
                    // A fresh AnimatorSet is loaded and started on every bind of a type-101 cell,
                    // with the badge as its target.
                    val animator = AnimatorInflater.loadAnimator(
                        itemView.context,
                        R.animator.ani_ssx_home_living_shaking_zoom
                    ) as AnimatorSet
                    animator.setTarget(tvState)
                    animator.start()
                    // With funCenterBean null, the badge text and background are left as they were.
                    funCenterBean?.let {
                        // The badge reads 直播中 only when liveCourseEntrance exists and its states
                        // is 1. A states of 0, or a missing entrance, gives 热门.
                        if (it.liveCourseEntrance != null && it.liveCourseEntrance!!.states == 1) {
                            tvState.setBackgroundResource(R.drawable.ssx_ic_home_fun_tag_living)
                            tvState.text = "直播中"
                        } else {
                            tvState.setBackgroundResource(R.drawable.ssx_ic_home_fun_tag)
                            tvState.text = "热门"
                        }
                    }
                }
                102 -> {//精选
                    tvState.visibility = View.VISIBLE
                    tvState.setBackgroundResource(R.drawable.ssx_ic_home_fun_tag)
                    tvState.text = "免费"
                }
                else -> tvState.visibility = View.GONE
            }


            // The handler uses the bean and funCenterBean captured at this bind. A type with no
            // branch here gets no reaction to a tap.
            SsxLoginHelper.setThrottleClick(itemView) {
                when (bean.type) {
                    101 -> {//课程

                        MobclickAgent.onEvent(itemView.context, "sy_gkk_icon")
                        funCenterBean?.let {
                            it.liveCourseEntrance?.let {
                                if (it.states == 1) {
                                    // A live course with states 1 posts LoginRequiredEvent right
                                    // away, whether or not the user is logged in.
                                    EventBus.getDefault().post(LoginRequiredEvent())
                                }
                            }
                        }
                        // The tab switch is posted 200 ms later through the item view, so it goes
                        // out after any LoginRequiredEvent from the same tap.
                        itemView.postDelayed({
                            EventBus.getDefault().post(CourseTabSwitchEvent(2, 0))
                        }, 200)
                    }

                    102 -> {//精选
                        // Type 102 posts its tab switch at once, with no analytics event and no
                        // login check.
                        EventBus.getDefault().post(CourseTabSwitchEvent(1, 0))
                    }

                    103 -> {//规划

                        MobclickAgent.onEvent(itemView.context, "sy_zbk_icon")
                        EventBus.getDefault().post(CourseTabSwitchEvent(2, 1))
                        // The popup needs the popup test flag, a logged-in user and no earlier
                        // mark for this user id. The mark is written before the dialog opens. The
                        // cast requires the item's context to be a FragmentActivity.
                        if (SsxLoginHelper.isPopupTest(itemView.context) && SsxLoginHelper.isLogin() && !AppUtils.isPopupShown(itemView.context, SsxLoginHelper.getUserId().toString())) {
                            AppUtils.markPopupShown(itemView.context, SsxLoginHelper.getUserId().toString())
                            FocusOnLearningPlannerUtils.showDialog(itemView.context as FragmentActivity, "Pop_up5_pv", "Pop_up5_button")
                        }
                    }

                    104 -> {//题库

                        MobclickAgent.onEvent(itemView.context, "sytiku")
                        MobclickAgent.onEvent(itemView.context, "sy_tk_icon")
                        QbankTransferHelper.toHomePage()
                    }
                    105 -> {//模拟考

                        MobclickAgent.onEvent(itemView.context, "sy_mnk_icon")
                        if (SsxLoginHelper.isLogin()) {
                            // No exam starts if funCenterBean or its mockConfig is null.
                            funCenterBean?.let { it ->
                                if (it.mockConfig != null) {
                                    // When a config is present, the choice goes as follows. mock 1
                                    // with mockLimit 0 calls startMock. mock 1 with any other
                                    // limit, for example 3, calls startMockWhenLimited. Any other
                                    // mock value calls startMockLoggedIn. All three pass 0 as the
                                    // second argument, plus the SKU id from AppUtils.
                                    if (it.mockConfig!!.mock == 1) {
                                        if (it.mockConfig!!.mockLimit == 0) {
                                            MockExamHelper.getInstance().startMock(itemView.context, 0, AppUtils.getSkuId(itemView.context))
                                        } else {
                                            MockExamHelper.getInstance().startMockWhenLimited(itemView.context, 0, AppUtils.getSkuId(itemView.context))
                                        }
                                    } else {
                                        MockExamHelper.getInstance().startMockLoggedIn(itemView.context, 0, AppUtils.getSkuId(itemView.context))
                                    }
                                }
                            }
                        } else {//未登录：
                            // A logged-out tap goes to login with the same home_page source and
                            // register tag that types 107 and 108 use.
                            SsxLoginHelper.toLogin(itemView.context, AppUtils.getSkuId(itemView.context), "home_page", "r_syzcwz_homeregister")
                        }
                    }

                    106 -> {//论坛

                        MobclickAgent.onEvent(itemView.context, "syluntan")
                        MobclickAgent.onEvent(itemView.context, "sy_dy_icon")
                        itemView.context.startActivity(Intent(itemView.context, ForumHomeActivity::class.java))
                    }

                    107 -> {//提问

                        // Here the analytics event is logged only for logged-in users, whereas
                        // types 105 and 108 log it before checking login.
                        if (SsxLoginHelper.isLogin()) {//已登录：

                            MobclickAgent.onEvent(itemView.context, "sy_tw_icon")
                            LunTanAppMiddlewareUtils.startSendTopicActivity(itemView.context)
                        } else {//未登录：

                            SsxLoginHelper.toLogin(itemView.context, AppUtils.getSkuId(itemView.context), "home_page", "r_syzcwz_homeregister")
                        }

                    }

                    108 -> {//估分

                        MobclickAgent.onEvent(itemView.context, "sy_gf_icon")
                        if (SsxLoginHelper.isLogin()) {
                            funCenterBean?.let { it ->
                                if (it.mockConfig != null) {
                                    // This is the same decision as type 105, but it is keyed on
                                    // estimate instead of mock and passes 1 in place of 0.
                                    // mockLimit is shared with the mock cell.
                                    if (it.mockConfig!!.estimate == 1) {
                                        if (it.mockConfig!!.mockLimit == 0) {
                                            MockExamHelper.getInstance().startMock(itemView.context, 1, AppUtils.getSkuId(itemView.context))
                                        } else {
                                            MockExamHelper.getInstance().startMockWhenLimited(itemView.context, 1, AppUtils.getSkuId(itemView.context))
                                        }
                                    } else {
                                        MockExamHelper.getInstance().startMockLoggedIn(itemView.context, 1, AppUtils.getSkuId(itemView.context))
                                    }
                                }
                            }
                        } else {//未登录：
                            SsxLoginHelper.toLogin(itemView.context, AppUtils.getSkuId(itemView.context), "home_page", "r_syzcwz_homeregister")
                        }
                    }

                    109 -> {//讲次

                        MobclickAgent.onEvent(itemView.context, "sy_jc_icon")
                        EventBus.getDefault().post(CourseTabSwitchEvent(3, 0))
                    }

                    111 -> {//求职

                        MobclickAgent.onEvent(itemView.context, "sy_qz_icon")
                        itemView.context.startActivity(Intent(itemView.context, SSXRecruitActivity::class.java))
                    }
                }
            }
        }
    }
}
