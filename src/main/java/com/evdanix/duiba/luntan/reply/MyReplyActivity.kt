/*
 * Shows the user's replies by hosting a MyReplyFragment and wiring toolbar actions to it. The
 * fragment is created in onCreate and installed in business(). The back icon finishes the
 * activity, and the right-hand icon forwards to the fragment's clear-all action.
 */
package com.evdanix.duiba.luntan.reply

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.utils.toolbar.ToolbarProvider
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.view.MyReplyFragment

class MyReplyActivity :  BaseActivity(), ToolbarProvider {

    var mMyReplyFragment:MyReplyFragment?=null

    override val toolbar: Toolbar by lazy { findViewById<View>(R.id.toolbar) as Toolbar }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the field is already non-null whenever business() casts it
        // to Fragment.
        mMyReplyFragment = MyReplyFragment()
        super.onCreate(savedInstanceState)
    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_my_reply
    }

    override fun business() {
        supportFragmentManager.beginTransaction().replace(R.id.lt_my_reply_fragment_layout, mMyReplyFragment as Fragment, MyReplyFragment.FRAGMENT_TAG).commit()
    }

    override fun handleView() {
        val tvBack=findViewById<IconFontTextView>(R.id.wodehuodong_back)
        tvBack?.setOnClickListener {
            finish()
        }
        initListener()
    }

    private fun initListener() {
        //点击全删除
        findViewById<IconFontTextView>(R.id.tvRightText)?.let {
            ViewClickUtils.clicks(it, this)
        }
    }

    override fun click(view: View) {
        // The only view this class registers through ViewClickUtils is the right-hand icon, so
        // clicks here clear all replies.
        mMyReplyFragment?.clickClearAllReply()
    }
}
