/*
 * Shows a service-guarantee screen and lets the user open a support session for a class. The
 * intent supplies two extras: the parcelled classListBean, read in initDataBeforeView, and a
 * content string shown in tv_content during initView. Tapping tv_bt first checks the network, then
 * checks hasService, and only then calls SobotHelper.serviceByNet. That call receives this
 * activity both as the context and as the ShareView whose loading callbacks show and hide a shared
 * progress dialog.
 */
package com.evdanix.ai_class.ui_new.course_home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.hepler.SobotHelper
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.share.ShareView
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.StringUtils2
import com.evdanix.tool_core.view.ProgressDialog
import com.evdanix.tool_core.view.TitleView
import io.reactivex.disposables.Disposable

class ServiceStatusActivity : DActivity(), ShareView {
    var titleView: TitleView? = null
    var progressDialog: ProgressDialog? = null

    var tv_content: TextView? = null

    var classListBean: ClassListBean? = null

    override fun getCreateViewLayoutId(): Int = R.layout.ai_activity_service_status

    /**
     * If the extra is missing, classListBean stays null, and a tap on tv_bt then shows the
     * not-opened toast instead of starting the service.
     */
    override fun initDataBeforeView() {
        classListBean = intent.getParcelableExtra("classListBean")
    }

    override fun findView(inflate: View?, savedInstanceState: Bundle?) {
        titleView = FBIA(R.id.title_view) as TitleView

        tv_content = FBIA(R.id.tv_content) as TextView
    }

    override fun initView(inflate: View?, savedInstanceState: Bundle?) {
        titleView
            ?.setLeftButton(R.drawable.tc_v3_0_title_back_img_black, 10, 17) { finish() }
            ?.setTitle("服务保障", 18, R.color.cl_333333)

        val content = intent.getStringExtra("content")
        // Any content that StringUtils2.isNotEmpty rejects is shown as empty text.
        tv_content?.text = if (StringUtils2.isNotEmpty(content)) content else ""
    }

    override fun initListener() {
        ViewClickHelper.setOnClick(FBIA(R.id.tv_bt), this)
    }

    override fun initDataAfterView() {

    }

    override fun onShareSubscribe(d: Disposable?) {

    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.tv_bt -> {
                    // The network check comes before the service check, so an offline user sees
                    // the network tip even when hasService is not 1.
                    if (!NetworkUtils2.isConnected(this)) {
                        ToastHelper.show(getString(R.string.ai_str_duia_d_net_error_tip))
                        return
                    }

                    // Only hasService == 1 opens the service; a null bean or any other value, such
                    // as 0, shows the not-opened toast.
                    if (classListBean != null && classListBean!!.hasService == 1) {
                        SobotHelper.serviceByNet(this,
                            15855875,
                            classListBean!!.skuId,
                            this,
                            classListBean!!.classScheduleId.toString())
                    } else {
                        ToastHelper.show("暂未开通教务服务")
                    }
                }
            }
        }
    }

    override fun showShareLoading() {
        // The dialog is built on the first call and reused by later calls, and it can be cancelled
        // by touching outside it.
        if (progressDialog == null) {
            progressDialog = ProgressDialog().apply {
                setCancelOutside(true)
                setMessage("加载中...")
            }
        }
        progressDialog?.show(supportFragmentManager, null)
    }

    override fun hideShareLoading() {
        progressDialog?.dismiss()
    }
}
