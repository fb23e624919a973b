/*
 * Base for posting activities; each subclass must supply the listener that receives clicks from
 * FaceFragment.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment

abstract class SendPicAccFaceBaseActivity : BaseActivity() {

    abstract fun getFaceFragmentListener(): FaceFragment.FaceClickListener
}
