/*
 * Shows the collected-questions screen as one or two pager pages, depending on whether the view
 * model reports model points. initData reads the launch extras, then either asks the view model to
 * fetch model-point data or posts false itself. requestModelPointObserver builds the pager, tab
 * bar and network error view from that boolean. The close icon acts as a clear-all button; its
 * alpha and whether it opens the dialog follow the view model's isNoData flag, set through
 * refreshView and emptyData. Retry reruns initData, so the same decision path repeats.
 */
package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.ui.wrongset.fragment.QbankCollectSetFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetCollectListFragment
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import com.evdanix.qbank.view.QbankCommonDialog

class QbankCollectSetActivity : QbankBaseActivity(), View.OnClickListener {
    /**
     * A value of 0, also used when there are no extras, requests model points from the network;
     * any other value skips the request and shows only the collect list. It is also passed to
     * closeCollectData.
     */
    var type: Int = 0
    var mId = AppInfo.subjectId
    /**
     * Filled from the serializable "info" extra when present, otherwise an empty map; passed
     * unchanged to closeCollectData.
     */
    var info = HashMap<String, Any>()
    lateinit var qbankWrongsCloseIv: ImageView
    lateinit var titleTv: TextView
    lateinit var qbank_wrong_tag_centre:TextView
    lateinit var netError: View
    lateinit var retry: TextView
    lateinit var tagLeft: TextView
    lateinit var tagRight: TextView
    lateinit var qbankWrongTopicSetViewModel: QbankWrongTopicSetViewModel
    lateinit var viewPager: ViewPager
    /**
     * Serves a fixed list of fragments by index; each observer callback builds a new adapter
     * instead of updating an existing one.
     */
    class MyPagerAdapter(manager: FragmentManager,list: ArrayList<Fragment>) : FragmentPagerAdapter(manager) {
        var data = ArrayList<Fragment>()
        init {
           data = list
        }

        override fun getItem(position: Int): Fragment {
            return data[position]
        }

        override fun getCount(): Int {
            return data.size
        }
    }

    override fun getEmptyDataLayout() = R.layout.nqbank_fragment_not_title

    override fun getLayoutId() = R.layout.nqbank_activity_wrong_topic_set

    override fun initViewModel(): QbankBaseViewModel {
        // requestModelPointObserver is a property initialised at construction, so it already
        // exists when registered here. It must be registered before initData can post a value.
        qbankWrongTopicSetViewModel = ViewModelProviders.of(this).get(QbankWrongTopicSetViewModel::class.java!!)
        qbankWrongTopicSetViewModel.requestModelPointLivaData.observe(this, requestModelPointObserver)
        return qbankWrongTopicSetViewModel
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        initData()
    }
    private fun initData(){
        // The try only guards reading the extras. A failed cast of "info" is printed and leaves
        // info unchanged, while type and mId keep what was already read, and the request below
        // still runs.
        try {
            val extras = intent.extras
            if (extras != null) {
                type = extras.getInt("type", 0)
                mId = extras.getLong("mId", AppInfo.subjectId)
                if(extras.getSerializable("info")!=null) {
                    val serializable = extras.getSerializable("info") as HashMap<String, Any>
                    info = serializable
                }
            }
        }catch (e :Exception){
            e.printStackTrace()
        }
        // Extras are read a second time, so the decision depends only on the "type" extra. No
        // extras or type 0 requests data for AppInfo.subjectId; anything else sets false, which
        // the observer treats as no model points.
        val extras = intent.extras
        if (extras != null) {
            if (extras.getInt("type", 0) == 0) {
                qbankWrongTopicSetViewModel.getModelPointData(AppInfo.subjectId)
            } else {
                qbankWrongTopicSetViewModel.requestModelPointLivaData.value =false
            }
        } else {
            qbankWrongTopicSetViewModel.getModelPointData(AppInfo.subjectId)
        }
    }
    override fun initView(view: View) {
        titleTv = view.findViewById(R.id.qbank_wrongs_title_tv)
        tagLeft = view.findViewById(R.id.qbank_wrong_tag_left)
        tagRight = view.findViewById(R.id.qbank_wrong_tag_right)
        viewPager = view.findViewById(R.id.qbank_wrong_vp)
        qbank_wrong_tag_centre = view.findViewById(R.id.qbank_wrong_tag_centre)
        qbankWrongsCloseIv = view.findViewById(R.id.qbank_wrongs_close_iv)
        qbankWrongsCloseIv.visibility = View.VISIBLE
        qbank_wrong_tag_centre.visibility = View.GONE
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)
        titleTv.text = resources.getString(R.string.qbank_home_more_scj)
        view.findViewById<ImageView>(R.id.qbank_wrong_guide_iv).visibility = View.GONE
        view.findViewById<View>(R.id.qbank_wrong_guide_view).visibility = View.GONE
    }

    override fun initListener() {
        // Only a false value dims the close icon; true leaves the alpha as it is, so restoring
        // full opacity is left to refreshView.
        qbankWrongTopicSetViewModel.isDataLivaData.observe(this, object : Observer<Boolean>{
            override fun onChanged(t: Boolean?) {
               if(!t!!){
                   qbankWrongsCloseIv.alpha = 0.5f
               }
            }

        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The selected page's tab gets the selected drawable and white text, and the other tab
            // reverts to its normal look; positions other than 0 and 1 change nothing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_sel)
                        tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_nor)
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                    }
                    1 -> {
                        tagRight.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_right_sel)
                        tagLeft.background = resources.getDrawable(R.drawable.nqbank_wrong_tag_left_nor)
                        tagLeft.setTextColor(resources.getColor(R.color.qbank_c_303133))
                        tagRight.setTextColor(resources.getColor(R.color.qbank_c_ffffff))
                    }
                }
            }
        })
        retry.setOnClickListener(this)
    }

   override fun initAfterView() {
        qbankWrongsCloseIv.alpha = 0.5f
    }


    // true: both pages with the tab bar; false: only the collect list, or the network error view when offline
    private val requestModelPointObserver = object:Observer<Boolean> {
        // Example: type 1 while offline gives false with no connection, so only netError shows and
        // the pager keeps its previous adapter. Online, false gives a single collect-list page
        // with the tab bar hidden; true gives two pages, offscreen limit 2 and a visible tab bar.
        override fun onChanged(hasModelPoint: Boolean?) {
            if (!hasModelPoint!! && !NetworkUtils.isConnected()) {
                netError.visibility = View.VISIBLE
                return
            }
            netError.visibility = View.GONE
            val list = ArrayList<Fragment>()
            if (hasModelPoint!!) {
                list.add(QbankNewsetCollectListFragment())
                list.add(QbankCollectSetFragment())
                viewPager.offscreenPageLimit = 2
                val view = findViewById<LinearLayout>(R.id.qbank_wrong_ll)
                view.visibility = View.VISIBLE
            } else {
                list.add(QbankNewsetCollectListFragment())
                viewPager.offscreenPageLimit = 1
                val view = findViewById<LinearLayout>(R.id.qbank_wrong_ll)
                view.visibility = View.GONE
            }
            viewPager.adapter = MyPagerAdapter(supportFragmentManager, list)

        }
    }

   /**
    * Marks data as present: clears isNoData so wrongClick will open the clear dialog, and restores
    * the close icon to full opacity.
    */
   fun refreshView(){
       qbankWrongTopicSetViewModel.isNoData = false
        qbankWrongsCloseIv.alpha = 1.0f
    }
    /**
     * With isNoData true, tapping the close icon does nothing.
     */
    fun emptyData(){
        qbankWrongTopicSetViewModel.isNoData = true
        qbankWrongsCloseIv.alpha = 0.5f
    }
    fun wrongClick(view: View){
        when (view.id){
            R.id.qbank_wrongs_back_iv ->finish()
            R.id.qbank_wrongs_close_iv ->{
                // Only the right-hand dialog button asks the view model to clear the collection,
                // using mId, type and info from the launch extras; the left-hand handler is empty.
                if(!qbankWrongTopicSetViewModel.isNoData){
                    QbankCommonDialog(this).onCancelable(false).setBottomType(2)
                            .setContent("您是否要清空全部收藏?").setLeftText("取消")
                            .setRightText("确定")
                            .onClickListener(object : QbankCommonDialog.DualClickListener {
                                override fun onClickRight() {
                                   qbankWrongTopicSetViewModel.closeCollectData(mId,0,0,0,type,info)
                                }

                                override fun onClickLeft() {

                                }

                            }).show()
                }

            }
            R.id.qbank_wrong_tag_left ->viewPager.currentItem = 0
            R.id.qbank_wrong_tag_right ->viewPager.setCurrentItem(1)
        }

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.qbank_status_retry->{
                // Rerunning initData repeats the request or posts false again, so the observer
                // decides once more whether to show netError or rebuild the pages.
                initData()
            }
        }
    }
}
