/*
 * Shows a header for one top answer, a horizontal pager of category pages, and a row of icon flags
 * that follows the pager. Each constructor inflates the layout and then, in a fixed order,
 * requests data from the presenter, finds the child views, attaches both adapters and wires the
 * listeners. The presenter answers through updateTopTic, updateCateList and noShowView. Category
 * jumps and visibility go to the PracticeCallback set by the host.
 */
package com.evdanix.duiba.luntan.practice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.evdanix.duiba.duiabang_core.utils.TimeFormatUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.bean.AnswersBean
import com.evdanix.duiba.luntan.bean.PracticeDataBean
import com.evdanix.duiba.luntan.practice.pre.PracticePresent
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.tool_core.base.BaseUiListeners
import com.evdanix.tool_core.helper.ViewClickHelper

class PracticeView : FrameLayout, PracticePresent.PracticeView {
    /**
     * Holds the icon flags from the last updateCateList. It is cleared and refilled rather than
     * replaced, so the icon adapter always receives this same list instance.
     */
    private val icons = mutableListOf<Boolean>()
    /**
     * Set by setRefreshCallback; until then, jumpClassify and isShowView requests are dropped.
     */
    private var callback: PracticeCallback? = null

    private var topView: ConstraintLayout? = null
    private var top_title: TextView? = null
    private var top_time: TextView? = null
    private var top_watchAnswer: TextView? = null
    private var viewpageList: ViewPager2? = null
    private var iconList: RecyclerView? = null

    /**
     * Created when the field initializers run, before any constructor body, so it already exists
     * when initViewData sends the first requests.
     */
    private var presenter: PracticePresent? = PracticePresent(this)
    private var iconAdapter: IconListAdapter? = null
    private var vadapter: PracticeViewPageAdapter? = null
    /**
     * Null until updateTopTic runs; the header clicks do nothing while it is null.
     */
    private var topAnswer: AnswersBean? = null

    /**
     * All three constructors run the same sequence. setListener must come after setViewData
     * because it registers on vadapter and viewpageList, which must already be set.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.lt_view_practice, this)
        initViewData()
        initView()
        setViewData()
        setListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.lt_view_practice, this)
        initViewData()
        initView()
        setViewData()
        setListener()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.lt_view_practice, this)
        initViewData()
        initView()
        setViewData()
        setListener()
    }

    private fun initViewData() {
        setRefreshView();
    }

    private fun setViewData() {
        vadapter = PracticeViewPageAdapter(getContext())
        viewpageList?.adapter = vadapter
        viewpageList?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewpageList?.setPageTransformer(CompositePageTransformer())
        // Keeps one page on each side of the current one built, so the neighbouring categories are
        // already bound when the user swipes to them.
        viewpageList?.offscreenPageLimit = 1
        viewpageList?.currentItem = 0

        iconAdapter = IconListAdapter(getContext())
        val linearLayoutManager = LinearLayoutManager(getContext());
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL;

        iconList?.layoutManager = linearLayoutManager
        iconList?.adapter = iconAdapter
    }

    /**
     * The time is left empty when the top answer has no replies.
     */
    private fun setTopView() {
        top_title?.text = topAnswer?.title
        // the time shown is the one of the first reply
        val firstReply = topAnswer?.replys?.firstOrNull()
        top_time?.text = if (firstReply != null) TimeFormatUtils.formatTime(firstReply.replyTime) else ""

    }

    private fun initView() {
        topView = findViewById<ConstraintLayout>(R.id.p_top)
        top_title = findViewById<TextView>(R.id.p_txt_title)
        top_time = findViewById<TextView>(R.id.p_txt_time)
        top_watchAnswer = findViewById<TextView>(R.id.p_txt_watchanswer)
        viewpageList = findViewById<ViewPager2>(R.id.p_viewpage_list)
        iconList = findViewById<RecyclerView>(R.id.p_rcy_iconlist)
    }

    private fun setListener() {
        // The adapter's more link reaches the host as jumpClassify, or is ignored if no callback
        // is set.
        vadapter?.setOnMoreListener(object : PracticeViewPageAdapter.OnMoreClickListener {
            override fun onClick() {
                callback?.jumpClassify()
            }
        })

        // The header and the watch-answer text do the same thing: they open the detail screen for
        // topAnswer's id.
        ViewClickHelper.setClickListener(topView, object : BaseUiListeners.ClickListener {
            override fun onClick(view: View?) {
                if (topAnswer != null) {
                    TopicDetailActivity.launchTopic(context, topAnswer!!.id)
                }
            }

        })

        ViewClickHelper.setClickListener(top_watchAnswer, object : BaseUiListeners.ClickListener {
            override fun onClick(view: View?) {
                if (topAnswer != null) {
                    TopicDetailActivity.launchTopic(context, topAnswer!!.id)
                }
            }

        })
        viewpageList?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // keep the icon indicator in sync with the page
                iconAdapter?.onItemSelect(position)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
    }

    public fun setRefreshCallback(callback: PracticeCallback) {
        this.callback = callback
    }


    /**
     * Sends both requests again; the results come back through updateTopTic and updateCateList.
     */
    public fun setRefreshView() {
        presenter?.getTopicOne()
        presenter?.getCateList()
    }

    override fun updateTopTic(answersBean: AnswersBean) {
        topAnswer = answersBean
        setTopView()
    }

    override fun updateCateList(dataBean: List<PracticeDataBean>, iconList: List<Boolean>) {
        vadapter?.updateDataChange(dataBean)
        icons.clear()
        icons.addAll(iconList)
        iconAdapter?.update(icons)
        presenter?.destroyDisposables()
    }

    /**
     * Only forwards the flag; this view does not change its own visibility.
     */
    override fun noShowView(isShow: Boolean) {
        callback?.isShowView(isShow)
    }
}
