/*
 * Hosts one ForumHomeFragment in the activity's root view and finishes when the forum home view
 * asks to go back. On a first start it adds a new fragment under a class-name tag. After
 * recreation it finds the fragment the fragment manager restored by that tag and reuses it.
 */
package com.evdanix.duiba.luntan.forumhome

import android.os.Bundle
import android.view.View
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.view.ForumHomeFragment
import com.evdanix.duiba.luntan.forumhome.view.ForumHomeView

class ForumHomeActivity : BaseActivity(), ForumHomeView {

    /**
     * The tag is the fragment's class name, so the lookup in onCreate finds the fragment that the
     * add transaction registered.
     */
    val mForumHomeFragmentTag:String by lazy { ForumHomeFragment::class.java.name}

    override fun setLayoutRes() = R.layout.lt_activity_forum_home

    override fun handleView() {
    }

    override fun business() {
    }

    //本类不处理点击事件
    override fun click(view: View) {
    }

    override fun onClickBack() {
        this@ForumHomeActivity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a recreated activity can already hold the fragment, so the lookup is skipped when
        // there is no saved state.
        val loaded = if (savedInstanceState == null) {
            null
        } else {
            supportFragmentManager.findFragmentByTag(mForumHomeFragmentTag)
        }

        val mForumHomeFragment:ForumHomeFragment? = if(loaded != null && loaded is ForumHomeFragment) {
            loaded
        } else {
            null
        }

        // Adding a fragment again after a restore would put a second copy on top of the one the
        // fragment manager brought back.
        if (mForumHomeFragment == null) {
            val forumHomeFragment = ForumHomeFragment()
            supportFragmentManager.beginTransaction()
                    .add(R.id.lt_forum_home_activity_root_view, forumHomeFragment, mForumHomeFragmentTag)
                    .commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
