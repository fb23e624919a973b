/*
 * Shows one material-based question set: a header with the paper name and position, a shared stem
 * with optional audio, and a ViewPager holding one QbankAnswerFragment per child title. The
 * "index" argument is read before the view is built, and each child page gets it back as
 * "fatherIndex" along with its own position. Page swipes, visibility changes and sticky
 * CurrentTitleIdVo events all update currentPage. That value is passed to answerViewModle through
 * setChildIndex before loadPaperTitle asks it to load that child. Stem audio resumes or pauses as
 * the fragment becomes visible, resumes or pauses.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.CurrentTitleIdVo
import com.evdanix.qbank.view.QbankAnswerVoiceView
import com.evdanix.qbank.view.richtext.QbankRichTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * des:材料套题
 */
class QbankAnswerCaiLiaoVPFragment : QbankBaseAnswerFragment() {

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_answer_cailiao_vp
    }


    override fun initBeforeView(savedInstanceState: Bundle?) {
        // index must be set before initTitleEntity, which receives it to pick this set's title
        // entity; arguments is required, so an instance created without newInstance throws here.
        index = arguments!!.getInt("index")
        initTitleEntity(index)
    }

    override fun initView(view: View?) {
        rl_paper = view!!.findViewById(R.id.rl_paper)
        tv_papername = view.findViewById(R.id.tv_papername)
        tv_part = view.findViewById(R.id.tv_part)
        tv_title_count = view.findViewById(R.id.tv_title_count)
        ll_part = view.findViewById(R.id.ll_part)
        tv_question_types = view.findViewById(R.id.tv_question_types)
        tv_questions_stems = view.findViewById(R.id.tv_questions_stems)
        qbank_video = view.findViewById(R.id.qbank_video)
        vp_child_title = view.findViewById(R.id.vp_child_title)
        // childTitle builds new fragments on every read, so the adapter is handed exactly one
        // fresh list here.
        val adapter = ViewPagerAdapter(childFragmentManager)
        vp_child_title.adapter = adapter
        adapter.setNewData(childTitle)
        // Registration here pairs with the unregister in onDestroy; because the subscriber is
        // sticky, a CurrentTitleIdVo posted earlier is delivered as soon as this runs.
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()
    }


    override fun initListener() {

        vp_child_title.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentPage = position
                // Only the fragment visible in the outer pager pushes its child index, so
                // neighbours preloaded off screen do not overwrite the view model's current child.
                if (userVisibleHint) {
                    answerViewModle!!.setChildIndex(currentPage)
                    loadPaperTitle()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // onPageSelected is not called for the page that is already shown at start, so the first
        // child is pushed and loaded here when visible.
        if (currentPage == 0 && userVisibleHint) {
            answerViewModle!!.setChildIndex(currentPage)
            loadPaperTitle()
        }
    }

    override fun initAfterView() {
        initPaperTitle()
        initQuestionStem()
        initVideoState()
    }


    private fun initQuestionStem() {
        tv_question_types!!.text = titleEntity!!.typeName
        val des = titleEntity!!.des
        tv_questions_stems!!.setTitleDes(des!!)
    }


    private fun initPaperTitle() {
        tv_part!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tv_part!!.setTextColor(activity!!.resources.getColor(R.color.qbank_c_909399))
        ll_part!!.gravity = Gravity.CENTER_VERTICAL
        tv_papername!!.text = getPaper()!!.name
        // Sets of typeModel 4 hide the position line; the others show this title's position out of
        // the total title count.
        if (titleEntity!!.typeModel == 4) {
            ll_part!!.visibility = View.GONE
        } else {
            ll_part!!.visibility = View.VISIBLE
            tv_part!!.text = answerViewModle!!.getTitleIndex(titleEntity!!.titleId).toString()
            tv_title_count!!.text = answerViewModle!!.getTitleSum().toString()
        }
    }


    private fun initVideoState() {
        if (TextUtils.isEmpty(titleEntity!!.desAudio)) {
            qbank_video!!.visibility = View.GONE
        } else {
            qbank_video!!.visibility = View.VISIBLE
            qbank_video!!.setVoiceData(titleEntity!!, getPaperMode(), getPaperState())
        }
    }


    private val childTitle: List<Fragment>
        get() {
            val mFragments = ArrayList<Fragment>()
            // A null or empty childTitles list yields no pages; otherwise each child gets a blank
            // QbankAnswerFragment whose arguments are filled in later by getItem.
            if (titleEntity!!.childTitles != null && !titleEntity!!.childTitles.isEmpty()) {
                for (i in titleEntity!!.childTitles.indices) {
                    mFragments.add(QbankAnswerFragment())
                }
            }
            return mFragments
        }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun jumpToCurrentPage(vo: CurrentTitleIdVo) {
        if (userVisibleHint) {
            // Only the visible fragment consumes the sticky event, so the event stays available
            // for whichever set is shown next.
            EventBus.getDefault().removeStickyEvent(vo)
            if (titleEntity != null && titleEntity!!.typeModel == 4) {
                var index = 0
                // The loop runs to the end, so the last matching child wins, and when no titleId
                // matches, index stays 0 and the first child is shown.
                for (i in 0 until titleEntity!!.childTitles.size) {
                    if (titleEntity!!.childTitles[i].titleId == vo.titleId) {
                        index = i
                    }
                }
                vp_child_title.currentItem = index
                currentPage = index
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            continueVoice()
            // This hint can arrive before initBeforeView has set titleEntity or before the view
            // model exists, hence the null checks.
            if (null != answerViewModle && null != titleEntity) {
                answerViewModle!!.setChildIndex(currentPage)
                loadPaperTitle()
            }
        } else {
            stopAnswerVoice()
        }
    }


    private fun loadPaperTitle() {
        // typeModel 9 sets load no child here; currentPage must be a valid position in
        // childTitles.
        if (titleEntity!!.typeModel != 9
                && titleEntity!!.childTitles != null
                && !titleEntity!!.childTitles.isEmpty()) {
            answerViewModle!!.loadTitle(titleEntity!!.childTitles[currentPage])
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            continueVoice()
        }
    }


    override fun onPause() {
        super.onPause()
        if (userVisibleHint) {
            stopAnswerVoice()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun continueVoice() {
        // Playback resumes only when it was partly played, with currentProgress strictly between 0
        // and 1000, in paper mode 3 and with paper state -1, 2 or 0; for example, a progress of 0
        // stays stopped.
        if (titleEntity != null && !TextUtils.isEmpty(titleEntity!!.desAudio)
                && titleEntity!!.currentProgress > 0 && titleEntity!!.currentProgress < 1000 && getPaperMode() == 3 && (getPaperState() == -1 || getPaperState() == 2 || getPaperState() == 0)) {
            qbank_video!!.playerStart()
        }
    }


    private fun stopAnswerVoice() {
        if (titleEntity != null && !TextUtils.isEmpty(titleEntity!!.desAudio)) {
            // A progress below 1 means playback never got going, so the loading state is paused
            // instead of pausing the audio at desAudio.
            if (titleEntity!!.currentProgress < 1) {
                qbank_video!!.pauseOnLoading()
            } else {
                qbank_video!!.pause(titleEntity!!.desAudio!!)
            }
        }
    }


    inner class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        var mFragments: List<Fragment> = ArrayList()

        /**
         * The bundle is attached to the fragment that already exists at that position, not a new
         * one; FragmentPagerAdapter calls getItem only when it has no fragment for that position
         * yet.
         */
        override fun getItem(positon: Int): Fragment {
            val bundle = Bundle()
            bundle.putInt("index", positon)
            bundle.putInt("typePage", 1)
            // fatherIndex tells the child page which outer title it belongs to.
            bundle.putInt("fatherIndex", index)
            mFragments[positon].arguments = bundle
            return mFragments[positon]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        fun setNewData(list: List<Fragment>) {
            mFragments = list
            notifyDataSetChanged()
        }
    }


    lateinit var rl_paper: RelativeLayout
    lateinit var tv_papername: TextView
    lateinit var tv_part: TextView
    lateinit var tv_title_count: TextView
    lateinit var ll_part: LinearLayout
    lateinit var tv_question_types: TextView
    lateinit var tv_questions_stems: QbankRichTextView
    lateinit var qbank_video: QbankAnswerVoiceView
    lateinit var vp_child_title: ViewPager
    /**
     * currentPage is shared by the page listener, the sticky-event handler, setUserVisibleHint and
     * changePageToNext.
     */
    private var currentPage = 0
    var index = 0

    companion object {


        /**
         * @return A new instance of fragment QbankAnswerCaiLiaoVPFragment.
         */
        fun newInstance(index: Int): QbankAnswerCaiLiaoVPFragment {
            val fragment = QbankAnswerCaiLiaoVPFragment()
            val args = Bundle()
            args.putInt("index", index)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 材料套题切换下一小题
     */
    fun changePageToNext() {
        // childSize is the last valid position: with 3 children it is 2, so pages 0 and 1 move to
        // the next child, while page 2 passes control to the parent fragment or the activity.
        val childSize = titleEntity!!.childTitles.size - 1
        if (childSize > currentPage) {
            vp_child_title.setCurrentItem(currentPage + 1)
        } else if (parentFragment is QbankVideoAnswerFragment) {
            (parentFragment as QbankVideoAnswerFragment).nextPage()
        } else {
            (activity as QbankAnswerActivity).nextPage()
        }
    }

}
