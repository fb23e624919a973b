/*
 * Hosts a single PostFragment under a fixed tag inside the lt_activity_my_post layout, with a back
 * button and a fixed title. Before any new fragment is made, the activity first looks for one
 * already held by the fragment manager under that tag, both in onCreate and again in handleView.
 * Only when both lookups miss does it create and add a new PostFragment, so a recreated activity
 * does not show two copies.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.toolbar.ToolbarProvider
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment

class MyPostTopicActivity : BaseActivity(),ToolbarProvider{

    /**
     * Resolved lazily on first access, so it only finds the view once the layout has been set.
     */
    override val toolbar: Toolbar by lazy {
        findViewById<View>(R.id.toolbar) as Toolbar
    }

    companion object {
        /**
         * Built from the two class names only, so the tag stays the same each time the activity is
         * recreated.
         */
        private val MY_POSE_FRAGMENT_TAG = MyPostTopicActivity::class.java.simpleName + "." + PostFragment::class.java.name
    }

    private var postFragment: PostFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reuse the fragment the system restored instead of creating a second one
        if (savedInstanceState != null) {
            val fragment = supportFragmentManager.findFragmentByTag(MY_POSE_FRAGMENT_TAG)
            if (fragment is PostFragment) {
                postFragment = fragment
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_my_post
    }

    override fun handleView() {

        // The safe call means a layout without this icon just skips the listener instead of
        // crashing.
        findViewById<IconFontTextView>(R.id.wodehuodong_back)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.toolbarTitle).text = "我的帖子"

        // Second lookup catches a fragment the onCreate check did not assign.
        if (postFragment == null) {
            postFragment = supportFragmentManager.findFragmentByTag(MY_POSE_FRAGMENT_TAG) as? PostFragment
        }
        if (postFragment == null) {
            postFragment = PostFragment()

            val tx = supportFragmentManager.beginTransaction()
            // The tag passed here is what the restore lookup searches for.
            tx.add(R.id.activity_mine_post_container_fl, postFragment!!, MY_POSE_FRAGMENT_TAG)
            tx.commit()
        }

    }

    override fun business() {

    }

    override fun click(view: View) {
    }

}
