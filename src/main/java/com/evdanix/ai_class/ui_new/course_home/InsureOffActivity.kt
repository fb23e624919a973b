/*
 * Shows a fixed screen titled as a learning record for guaranteed courses. Its only behavior is
 * the title bar, whose back icon closes the activity; every other lifecycle hook is empty.
 */
package com.evdanix.ai_class.ui_new.course_home

import android.os.Bundle
import android.view.View
import com.evdanix.ai_class.R
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.view.TitleView

class InsureOffActivity : DActivity() {
    var titleView: TitleView? = null

    override fun getCreateViewLayoutId(): Int = R.layout.ai_activity_insure_off
    override fun initDataBeforeView() {

    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
         titleView = FBIA(R.id.title_view) as TitleView?
    }

    override fun initDataAfterView() {

    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        // The back icon is drawn at 10 by 17 and the title at size 18. The title is only set if
        // setLeftIcon returns a view.
        titleView?.setLeftIcon(R.drawable.tc_v3_0_title_back_img_black, 10, 17) {
            finish()
        }?.setTitleText("保障课程学习记录", 18, R.color.cl_333333)
    }

    override fun initListener() {
    }

    override fun onClick(v: View?) {
    }

}
