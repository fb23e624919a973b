/*
 * Drives three scroll-linked effects on the home fragment, each guarded by a flag kept on the
 * fragment so work runs only when a state changes: a past-threshold broadcast, a slide of
 * ll_zx_layout, and a sideways robot slide chosen by scroll direction. The robot animators are
 * built lazily, kept on the fragment for reuse, and report through RobotLeftAnimListener and
 * RobotRightAnimListener, which set isTranRobotShow and isRobotAnim.
 */
package com.evdanix.qbank.ui.home

import android.animation.ObjectAnimator
import androidx.core.widget.NestedScrollView

import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.qbank.utils.QbankActionHelper
import com.evdanix.qbank.utils.XnAnimUtils
import com.evdanix.tool_core.utils.StringUtils2

/**
 * 描述：首页滚动监听
 */
class HomeScrollListener(val fragment: QbankHomeFragment) : NestedScrollView.OnScrollChangeListener{

    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        //1.向ui发送scroll状态
        if (scrollY > 1700){
            // scrollTopState makes each crossing of 1700 send once; for example, scrolling from
            // 1600 to 1800 sends true a single time, and nothing more is sent until scrollY drops
            // to 1700 or below.
            if (!fragment.scrollTopState) {
                fragment.scrollTopState = true
                QbankActionHelper.sendHomeScrollState(
                    true
                )
            }
        }else{
            if (fragment.scrollTopState) {
                fragment.scrollTopState = false
                QbankActionHelper.sendHomeScrollState(
                    false
                )
            }
        }
        //处理新消息控件位移切换
        if (scrollY > 500){
            // Past 500 the layout animates from 0 to 100 dp (as px), and at 500 or below it
            // animates back; xnNewMessageAnimState stops either move restarting on every scroll
            // event.
            if (fragment.xnNewMessageAnimState){
                fragment.xnNewMessageAnimState = false
                XnAnimUtils.startXNAnim(
                    fragment.ll_zx_layout,
                    0f,DensityUtils.dip2px(
                        fragment.context,
                        100f
                    ).toFloat(),
                    2
                )
            }
        }else{
            if (!fragment.xnNewMessageAnimState){
                fragment.xnNewMessageAnimState = true
                XnAnimUtils.startXNAnim(
                    fragment.ll_zx_layout,
                    DensityUtils.dip2px(
                        fragment.context,
                        100f
                    ).toFloat(),0f,
                    2
                )
            }
        }
        //处理机器人位移动画
        if ((scrollY - oldScrollY) < 0) {
            // A negative delta means scrolling up. isRobotAnim is false while either robot
            // animator runs, so no new slide starts mid-animation.
            if (fragment.qbank_home_fl_robot_zx.isShown && fragment.isRobotAnim) {
                if (fragment.tranRobotZxLeft == null) {
                    fragment.tranRobotZxLeft = ObjectAnimator.ofFloat(
                        fragment.qbank_home_iv_robot_zx, "translationX",
                        StringUtils2.dp2px(40.18f).toFloat(), 0f
                    )
                    fragment.tranRobotZxLeft!!.duration = 300
                    fragment.tranRobotZxLeft!!.addListener(RobotLeftAnimListener(this))
                }
                // Moves the robot from 40.18 dp back to 0 only while it is slid out, resuming its
                // own animation first.
                if (!fragment.isTranRobotShow) {
                    fragment.qbank_home_iv_robot_zx.resumeAnimation()
                    fragment.tranRobotZxLeft!!.start()
                }
            }
        } else {//向下滚动
            if (fragment.qbank_home_fl_robot_zx.isShown && fragment.isRobotAnim) {
                if (fragment.tranRobotZxRight == null) {
                    fragment.tranRobotZxRight = ObjectAnimator.ofFloat(
                        fragment.qbank_home_iv_robot_zx, "translationX",
                        0f, StringUtils2.dp2px(40.18f).toFloat()
                    )
                    fragment.tranRobotZxRight!!.duration = 300
                    fragment.tranRobotZxRight!!
                        .addListener(RobotRightAnimListener(this))
                }
                // Slides out only when shown, pausing the robot's running animation before the 0
                // to 40.18 dp move.
                if (fragment.isTranRobotShow) {
                    if (fragment.qbank_home_iv_robot_zx.isAnimating()) {
                        fragment.qbank_home_iv_robot_zx.pauseAnimation()
                    }
                    fragment.tranRobotZxRight!!.start()
                }
            }
        }

    }

}
