/*
 * Shows the shipping details of one mail record. start puts the UserMailList into the intent as a
 * serializable extra under "mail". initData reads it back, fills the status, expressChoose and
 * courierNum fields, and hands the whole record to LogisticsAdapter for the vertical list.
 */
package com.evdanix.ssx.app_ssx.ui

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.app_ssx.adapters.home.LogisticsAdapter
import com.evdanix.ssx.lib_common.ssx.bean.UserMailList
import com.evdanix.ssx.lib_common.ui.base.BaseActivity
import kotlinx.android.synthetic.main.ssx_user_center_mail_details.*

class LogisticsDetailsActivity : BaseActivity() {

    companion object {
        fun start(context: Context, mail: UserMailList) {
            val intent = Intent(context, LogisticsDetailsActivity::class.java)
            intent.putExtra("mail", mail)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ssx_user_center_mail_details
    }

    override fun initView() {
        super.initView()
        // The bar title and back button are looked up with safe calls, so a layout without them is
        // skipped instead of crashing.
        initImmersionBar(R.color.ssx_white)
        findViewById<TextView>(R.id.ss_bar_title)?.text = "查看物流"
        findViewById<ImageView>(R.id.ssx_bar_back)?.setOnClickListener {
            finish()
        }

        initData()
    }

    private fun initData() {
        // Needs the "mail" extra that start sets; the non-null cast throws if the activity is
        // opened without it.
        val mail = intent.getSerializableExtra("mail") as UserMailList
        tv_status.text = mail.status
        tv_expressChoose.text = mail.expressChoose
        tv_payNum.text = mail.courierNum
        rv_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter gets the whole mail record, not only a list, and builds its rows from it.
        rv_list.adapter = LogisticsAdapter(mail)
    }
}
