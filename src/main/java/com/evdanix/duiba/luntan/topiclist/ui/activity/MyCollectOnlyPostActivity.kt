/*
 * Shows a single collected-posts fragment for one user, chosen by the uid passed to start() or,
 * when none is passed, by the logged-in account. start() puts the uid in the intent. onCreate()
 * and business() both look up an earlier fragment under one tag. Before any fragment is created or
 * reused, business() writes the chosen uid to the shared UserHelper.POST_PERSON_UID field.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectPostFragment
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.ui.collect.fragment.MyCollectFragment
import com.evdanix.frame.AccountManager

class MyCollectOnlyPostActivity : BaseActivity() {
    var collectPostFragment: CollectPostFragment? = null

    companion object {
        /**
         * The intent extra key that start() writes and business() reads; both get it through this
         * companion, so they always match.
         */
        private var OTHER_USER_ID = "ohter_user_id"

        fun getOtherUserId(): String = OTHER_USER_ID

        @JvmStatic
        fun start(context: Context, uid: Long) = Intent(context, MyCollectOnlyPostActivity::class.java).let {
            it.putExtra(getOtherUserId(), uid)
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
            // context such as an application or service context.
            if (context !is Activity) it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The lookup runs only when there is saved state, and it happens before super.onCreate.
        if (null != savedInstanceState) {
            supportFragmentManager?.findFragmentByTag(MyCollectFragment::class.java.name)?.let {
                collectPostFragment = it as CollectPostFragment
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun setLayoutRes(): Int = R.layout.lt_activity_my_collect_only_post

    override fun business() {
        val uid = intent.getLongExtra(OTHER_USER_ID, 0)
        // A missing extra reads as 0, and so does any value of 0 or below. Both fall back to the
        // logged-in account, so start(ctx, 0) shows the current user's collection.
        if (uid > 0) {
            UserHelper.POST_PERSON_UID = uid
        } else {
            UserHelper.POST_PERSON_UID = AccountManager.getUserId()
        }
        // Creates a fragment only when none was restored under its tag; fragments are restored by
        // the time business() runs, not yet when onCreate looks.
        if (null == collectPostFragment) collectPostFragment = supportFragmentManager.findFragmentByTag(MyCollectFragment::class.java.name) as? CollectPostFragment
        if (null == collectPostFragment) {
            // The fragment is added under the same tag that both lookups use, so after a later
            // recreation it is found and not added a second time.
            collectPostFragment = CollectPostFragment()
            supportFragmentManager.beginTransaction()
                    .add(R.id.lt_mycollection_fragment_layout, collectPostFragment!!, MyCollectFragment::class.java.name)
                    .commit()
        }
    }

    override fun handleView() {
        //返回
        findViewById<IconFontTextView>(R.id.fragment_exchange_score_back_tv).setOnClickListener {
            finish()
        }
    }

    /**
     * Clicks are not handled here; the back view gets its own listener in handleView().
     */
    override fun click(view: View) {

    }

}
