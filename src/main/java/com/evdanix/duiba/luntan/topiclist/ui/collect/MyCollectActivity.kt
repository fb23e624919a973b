/*
 * Hosts a single MyCollectFragment for a user id passed in the launching intent. start() puts the
 * id in the intent under the shared key, and business() copies it into the fragment's arguments
 * before adding the fragment to the container. After recreation, the restored fragment is found by
 * its class-name tag and reused instead of being added again.
 */
package com.evdanix.duiba.luntan.topiclist.ui.collect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.ui.collect.fragment.MyCollectFragment

import org.jetbrains.anko.bundleOf

class MyCollectActivity : BaseActivity() {
    /**
     * Holds the fragment shown in the container. It is set from the restored instance in onCreate
     * or business(), or created fresh in business() when nothing was restored.
     */
    var mMyCollectFragment: MyCollectFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Business() tags the fragment with its class name; after recreation business() looks up
            // the restored instance by that tag and reuses it rather than building a second one.
            val myCollectFragment = supportFragmentManager
                .findFragmentByTag(MyCollectFragment::class.java.getName())
            if (myCollectFragment != null) mMyCollectFragment = myCollectFragment as MyCollectFragment
        }
        // The restored fragment is looked up before calling the superclass, so the field is
        // already set when the base class does its own creation work.
        super.onCreate(savedInstanceState)
    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_my_collect
    }

    override fun business() {
        var user_id: Long = 0
        var intent: Intent? = intent
        // A missing extra yields 0, which MyCollectFragment treats as showing the signed-in
        // account's own collection.
        user_id = intent!!.getLongExtra(OTHER_USER_ID, 0)
        val restoredFragment = supportFragmentManager
            .findFragmentByTag(MyCollectFragment::class.java.getName()) as MyCollectFragment?
        if (restoredFragment != null) {
            mMyCollectFragment = restoredFragment
            // Returning here keeps the restored fragment from being added a second time under the
            // same tag.
            return
        }
        if (mMyCollectFragment == null) {
            mMyCollectFragment = MyCollectFragment()
            val bundle = bundleOf()
            bundle.putLong(OTHER_USER_ID, user_id)
            if (mMyCollectFragment != null) mMyCollectFragment!!.setArguments(bundle)
        }
        // This is the same class-name tag that onCreate and the lookup above search for.
        supportFragmentManager.beginTransaction().add(
            R.id.lt_mycollection_fragment_layout,
            mMyCollectFragment!!,
            MyCollectFragment::class.java.getName()
        ).commit()
    }

    override fun handleView() {
        val fragment_exchange_score_back_tv = findViewById<IconFontTextView>(R.id.fragment_exchange_score_back_tv)
        // The back icon in the layout closes this screen.
        fragment_exchange_score_back_tv.setOnClickListener(View.OnClickListener { view: View? -> finish() })
    }

    override fun click(view: View) {}

    companion object {
        /**
         * Used both as the intent extra key and as the fragment argument key. start() and
         * MyCollectFragment read it through otherUserId, so both sides use the same string.
         */
        private var OTHER_USER_ID = "ohter_user_id"
        fun start(
            context: Context,
            user_id: Long
        ) {
            val intent = Intent(context, MyCollectActivity::class.java)
            intent.putExtra(otherUserId, user_id)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application context.
            if (context !is Activity) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        val otherUserId: String
            get() = OTHER_USER_ID
    }
}
