/*
 * Shows another user's profile page: the avatar, nickname, background and VIP badge, the goods
 * they have bought, and their posts in an embedded PostFragment. onCreate() restores the fragment
 * reference and registers click listeners. business() checks the network and either shows a
 * retryable no-network state or runs addFragment() and then getData(). The order matters:
 * addFragment() reads the uid from the intent, and getData() sends that uid in both requests. Both
 * request subscriptions go into one CompositeDisposable, which onDestroy() disposes.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.utils.parseUri
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.duiba.luntan.giftgiving.module.GiftGivingModule
import com.evdanix.duiba.luntan.giftgiving.module.GiftGivingModuleImpl
import com.evdanix.duiba.luntan.topiclist.adapter.OtherPersionMetalAdapter
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment
import com.evdanix.frame.AppEnvironment
import com.evdanix.library.duia_utils.NetworkUtils2

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.lt_activity_other_persion_page.*

/**
 * Description：其他用户页面
 */
class OtherPersionPageActivity : BaseActivity() {

    companion object {
        /**
         * One tag serves the restore lookup in onCreate(), the lookup in addFragment() and the add
         * transaction, so all three must use this value.
         */
        private val OTHER_POSE_FRAGMENT_TAG = OtherPersionPageActivity::class.java.simpleName + "." + PostFragment::class.java.name
               @JvmStatic
        fun start(mContext: Context, userId: Long) {
            val intent = Intent(mContext, OtherPersionPageActivity::class.java)
            intent.putExtra("uid", userId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            mContext.startActivity(intent)
        }
    }

 // Makes the two requests in getData(): the user's integral/profile info and their goods list.
 val mIGiftGivingModule: GiftGivingModule = GiftGivingModuleImpl()
    private var postFragment: PostFragment? = null
    /**
     * Held per instance of this page.
     * addFragment() sets it from the intent, and getData() and toCollectActivity() read it.
     */
    private var uid: Long = 0
    // Holds the subscriptions of both requests so onDestroy() can dispose them together.
    private val disposables = CompositeDisposable()
    // Set by setPic() once the profile request succeeds. Until then it is null, and showHead()
    // does nothing.
    private var userHeadUrl: String? = null
    override fun click(view: View) {
        // Compares the clicked view by reference against the two views that initListener()
        // registers.
        when (view) {
            activity_other_person_collect_tv -> {
                //收藏
                toCollectActivity()
            }
            activity_other_persion_page_head_sdv -> showHead()
            //头像

        }
    }

    /**
     * 初始化监听器
     */
    fun initListener() {
        // The safe calls skip a view that the layout does not provide. Each registered view is
        // passed, with this activity as handler, to ViewClickUtils.clicks.
        activity_other_person_collect_tv?.let { init(it) }
        activity_other_persion_page_head_sdv?.let { init(it) }
    }

    fun init(it: View) {
        ViewClickUtils.clicks(it, this)
    }


    override fun setLayoutRes(): Int = R.layout.lt_activity_other_persion_page

    override fun handleView() {
        setImmersionBar()
    }

    override fun business() {
        // The retry lambda calls business() again, so every retry checks connectivity afresh.
        if (!NetworkUtils2.isNetworkConnected(applicationContext)) {
            activity_other_persion_ll.visibility = View.GONE
            activity_other_persion_page_back_icon.setTextColor(resources.getColor(R.color.bang_color5))
            showEmpty(BaseSubstituteEnum.noNet) {
                business()
            }
        } else {
            activity_other_persion_page_back_icon.setTextColor(resources.getColor(R.color.bang_color4))
            dismissEmpty()
            activity_other_persion_ll.visibility = View.VISIBLE
            // Must run before getData() because it assigns uid.
            addFragment()
            getData()
        }
    }

    /**
     * 添加fragment
     */
    fun addFragment() {
        // After recreation the restored fragment is found here; the lookup in onCreate runs too early.
        if (null == postFragment)
            // Falls back to a new PostFragment when no fragment with the tag exists.
            postFragment = supportFragmentManager.findFragmentByTag(OTHER_POSE_FRAGMENT_TAG) as? PostFragment ?: PostFragment()
        // The uid is read before the early return below, so getData() still gets the right uid
        // after recreation or a retry.
        uid = intent.getLongExtra("uid", 0)
        // Once the fragment is attached it keeps the arguments it already has. Returning here also
        // stops a retried business() from adding a second fragment under the same tag.
        if (postFragment?.isAdded == true) return
        val bundle = Bundle()
        bundle.putLong("uid", uid)
        bundle.putBoolean(PostFragment.getPersionCenterEnteredKey(), false)
        // Sets the arguments when the fragment is not yet added; "uid" here is the same value read from
        // the intent.
        postFragment?.arguments = bundle
        supportFragmentManager.beginTransaction().add(R.id.activity_other_person_container_fl, postFragment as Fragment, OTHER_POSE_FRAGMENT_TAG).commit()
    }

    //请求数据
    private fun getData() {
        // onFailure is empty, so a failed request leaves the header views as the layout defines
        // them.
        mIGiftGivingModule.getUserIntegral2(uid, object : OnHttpResponseListenner2<UserIntegral> {
            override fun onFailure(data: UserIntegral?, throwable: Throwable) {
            }

            override fun onSuccsess(data: UserIntegral?) {
                if (null != data) {
                    setPic(data)
                    // Only vip == 1 shows the badge; every other value hides it.
                    if (data.vip == 1) {
                        activity_other_person_iv_isvip.visibility = View.VISIBLE
                    } else {
                        activity_other_person_iv_isvip.visibility = View.GONE
                    }

                }

            }

            override fun onSubscribe(disposable: Disposable) {
                disposables.add(disposable)
            }
        })
        // Fetches the goods list for the same uid, with HttpServer.NO_PAGING_IS_REQUIRED_SIZE as
        // the page size.
        mIGiftGivingModule.getGoodsList(uid, 2, 0, HttpServer.NO_PAGING_IS_REQUIRED_SIZE, object : OnHttpResponseListenner2<List<GoodsDetail>> {
            override fun onFailure(data: List<GoodsDetail>?, throwable: Throwable) {

            }

            override fun onSuccsess(datas: List<GoodsDetail>?) {
                //过滤  已兑换的金属币
                val list = ArrayList<GoodsDetail>()
                // Keeps only items with isBuy == 1. For example, three items with isBuy 1, 0, 1
                // become a two-item list. A null response gives an empty list.
                datas?.let {
                    for (g in it) {
                        if(g.isBuy == 1){
                            list.add(g)
                        }
                    }
                }
                // An empty filtered list hides both the section title and the RecyclerView.
                if(list?.size==0){
                    activity_other_person_metal_tv.visibility = View.GONE
                    activity_other_persion_page_rv.visibility = View.GONE
                }else{
                    activity_other_person_metal_tv.visibility = View.VISIBLE
                    activity_other_persion_page_rv.visibility = View.VISIBLE
                    // Each successful response sets a new horizontal layout manager and a new
                    // adapter on the list.
                    val manager = LinearLayoutManager(this@OtherPersionPageActivity, RecyclerView.HORIZONTAL, false)
                    activity_other_persion_page_rv?.let {
                        it.layoutManager = manager
                    }

                    val adapter = OtherPersionMetalAdapter(list)
                    activity_other_persion_page_rv?.let {
                        it.adapter = adapter
                    }
                }
            }

            override fun onSubscribe(disposable: Disposable) {
                disposables.add(disposable)
            }

        })
    }

    private fun setImmersionBar() {
        activity_other_persion_page_back_icon.setOnClickListener { finish() }
    }

    private fun createUpDrawable(): DrawerArrowDrawable {
        val drawable = DrawerArrowDrawable(this)
        // A color int of -1 is opaque white (0xFFFFFFFF), and progress 1f draws the drawable fully
        // as an arrow.
        drawable.color = -1
        drawable.progress = 1f
        return drawable
    }

    /**
     * 设置图片和昵称
     */
    private fun setPic(user: UserIntegral) {
        val url: String? = user.picUrl
        // The avatar is loaded only when picUrl is non-null, but userHeadUrl is copied below
        // either way.
        url?.let {
            FrescoApi.setImageURI(activity_other_persion_page_head_sdv, it.parseUri())
        }
        userHeadUrl = user.picUrl
        user?.let {
            // When the username is null or empty, the nickname view shows the numeric user id
            // instead.
            if(user.username==null || user.username.isEmpty()){
                activity_other_person_nickname_tv.text = user.id.toString()
            }else{
                activity_other_person_nickname_tv.text = user.username
            }

        }
        // The background image is set on every call, from personBkg.
        FrescoApi.setImageURI(activity_other_persion_page_back_sdv,user.personBkg.parseUri())
    }

    /**
     * 查看所有收藏的帖子
     */
    private fun toCollectActivity() {
        // App type 24 opens the posts-only collection page, and every other type opens
        // MyCollectActivity. Both receive this page's uid.
        if (AppEnvironment.getAppType() == 24) {
            MyCollectOnlyPostActivity.start(this, uid)
        } else {
            MyCollectActivity.start(this, uid)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (null != savedInstanceState) {
            supportFragmentManager?.findFragmentByTag(OTHER_POSE_FRAGMENT_TAG)?.let {
                // The type check keeps a fragment of another type found under the tag from being
                // assigned.
                if (it is PostFragment) {
                    postFragment = it
                }
            }
        }
        super.onCreate(savedInstanceState)
        // Click listeners are registered after super.onCreate returns.
        initListener()
    }

    override fun onDestroy() {
        // Disposes the pending request subscriptions before the activity is torn down.
        disposables.dispose()
        super.onDestroy()
    }

    private fun showHead() {
        if(userHeadUrl!=null){
            // The avatar URL goes to ShowPersonHeadActivity under the "userHeadUrl" extra.
            val intent = Intent(this, ShowPersonHeadActivity::class.java)
            intent.putExtra("userHeadUrl",userHeadUrl)
            startActivity(intent)
        }
    }

}
