/*
 * Pages through recite entries held in the shared ReciteDetailCache list, showing an "n/total"
 * counter and a collect icon for the visible entry. The intent's page type picks the source. Type
 * 3 reads the list already in the cache, while types 1 and 2 ask CollectPresenter to load one, and
 * getCollectListSuccess writes it into the cache. The pager adapter, the title update and the
 * collect toggle all index into that same cache list. currentPosition links the page the user is
 * on to the collect request and its result callback.
 */
package com.evdanix.qbank.ui.recite

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import com.evdanix.qbank.bean.recite.ReciteDetailVo
import com.evdanix.qbank.ui.recite.contract.CollectContract
import com.evdanix.qbank.ui.recite.data.ReciteDetailCache
import com.evdanix.qbank.ui.recite.presenter.CollectPresenter

class QbankRecitePageActivity : QbankBaseActivity(), View.OnClickListener,
    CollectContract.CollectView {

    /**
     * Created first in initBeforeView; its results come back through the
     * CollectContract.CollectView overrides below.
     */
    private lateinit var presenter: CollectPresenter
    private lateinit var rlReciteTitle: RelativeLayout
    private lateinit var ivFinish: ImageView
    private lateinit var tvPart: TextView
    private lateinit var ivCollect: ImageView
    private lateinit var rlExplain: RelativeLayout
    private lateinit var vpRecite: ViewPager

    /**
     * Defaults to 3 when the intent has no extra; it picks the data source in initAfterView and is
     * passed to every page fragment.
     */
    private var pageType: Int = 0
    private var aiPointId: Int = 0

    /**
     * Written only by parseTitle and read by the collect click and its success callback, so a
     * toggle targets the page last selected.
     */
    private var currentPosition: Int = 0

    override fun initBeforeView(savedInstanceState: Bundle?) {
        presenter = CollectPresenter(this)
        pageType = intent.getIntExtra("QBANK_RECITE_PAGE_TYPE", 3)
        aiPointId = intent.getIntExtra("QBANK_AI_POINT_ID", 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_recite_page
    }

    override fun initView(qbankBaseView: View) {
        rlReciteTitle = findViewById(R.id.rl_recite_title)
        ivFinish = findViewById(R.id.iv_finish)
        tvPart = findViewById(R.id.tv_part)
        ivCollect = findViewById(R.id.iv_collect)
        rlExplain = findViewById(R.id.rl_explain)
        vpRecite = findViewById(R.id.vp_recite)
    }

    override fun initListener() {
        ivFinish.setOnClickListener(this)
        // Each page selection refreshes the counter and the collect icon and records the new
        // current position.
        vpRecite.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(position: Int) {
                parseTitle(position)
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }

        })

        ivCollect.setOnClickListener(this)
    }

    override fun initViewModel(): QbankBaseViewModel {
        return QbankBaseViewModel()
    }

    override fun initAfterView() {
        // type 3 shows the cached recite list, types 1 and 2 load the collected list through the presenter
        when (pageType) {
            3 -> {
                // A missing list and an empty list both end in the empty view.
                if (ReciteDetailCache.getInstance().detailList != null) {
                    val size = ReciteDetailCache.getInstance().detailList.size
                    if (size > 0) {
                        // Runs before the adapter is set so the counter and icon reflect entry 0
                        // as soon as the list appears.
                        parseTitle(0)
                        qbankRecitePageAdapter =
                            QbankRecitePageAdapter(supportFragmentManager)
                        vpRecite.adapter = qbankRecitePageAdapter
                    } else {
                        showEmptyView()
                    }
                } else {
                    showEmptyView()
                }
            }
            1 -> {
                // Types 1 and 2 differ only in which presenter call they make; any other page type
                // leaves the pager without an adapter and without the empty view.
                val params: HashMap<String, Any> = HashMap()
                params["aiPointId"] = aiPointId
                presenter.getCollectListByType(this, params)
            }
            2 -> {
                val params: HashMap<String, Any> = HashMap()
                params["aiPointId"] = aiPointId
                presenter.getCollectList(this, params)
            }
        }
    }

    /**
     * Assigned only after a non-empty list is known, either here or in getCollectListSuccess.
     */
    private lateinit var qbankRecitePageAdapter: QbankRecitePageAdapter

    /**
     * For position 2 in a five-entry list, the counter reads "3/5". A whetherCollect value other
     * than 0 or 1 leaves the icon as it was.
     */
    fun parseTitle(position: Int) {
        currentPosition = position
        tvPart.text = "${position + 1}" + "/" + "${ReciteDetailCache.getInstance().detailList.size}"
        val bean: ReciteDetailVo = ReciteDetailCache.getInstance().detailList[position]
        when (bean.whetherCollect) {
            0 -> {
                ivCollect.setImageResource(R.drawable.qbank_answer_more_not_collect)
            }
            1 -> {
                ivCollect.setImageResource(R.drawable.qbank_answer_more_collect)
            }
        }
    }

    private fun showEmptyView() {
        // Besides the 0/0 counter, hides the collect and explain areas and shows a toast.
        tvPart.text = "0" + "/" + "0"
        ivCollect.visibility = View.GONE
        rlExplain.visibility = View.GONE
        showToast("暂无内容")
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_finish -> {
                this@QbankRecitePageActivity.finish()
            }
            R.id.iv_collect -> {
                parseCollectClick()
            }
        }
    }

    /**
     * Builds an update request for the entry on the current page, using its entryId as lemmaId and
     * its examPointId as aiPointId.
     */
    private fun parseCollectClick() {
        val bean: ReciteDetailVo = ReciteDetailCache.getInstance().detailList[currentPosition]
        val params: HashMap<String, Any> = HashMap()
        params["lemmaId"] = bean.entryId
        params["aiPointId"] = bean.examPointId
        // The type sent is the requested new state. For example, an uncollected entry (0) sends
        // type 1 and a collected one (1) sends type 0. Any other value sends no type.
        when (ReciteDetailCache.getInstance().detailList[currentPosition].whetherCollect) {
            0 -> {
                params["type"] = 1
            }
            1 -> {
                params["type"] = 0
            }
        }
        presenter.updateCollect(this,params)
    }

    /**
     * Replaces the shared cache list with the loaded one, so the adapter and parseTitle read the
     * new data from then on. A null or empty list shows the empty view instead.
     */
    override fun getCollectListSuccess(reciteCollectASVo: ReciteCollectASVo?) {
        if ((reciteCollectASVo!!.reciteDetailList != null) && (reciteCollectASVo.reciteDetailList.size > 0)) {
            ReciteDetailCache.getInstance().detailList = reciteCollectASVo.reciteDetailList
            parseTitle(0)
            qbankRecitePageAdapter =
                QbankRecitePageAdapter(supportFragmentManager)
            vpRecite.adapter = qbankRecitePageAdapter
        }else{
            showEmptyView()
        }
    }

    override fun VpItemEmpty() {
    }

    override fun noNetwork() {
    }

    /**
     * A collectState of 1 counts as collected, and every other value counts as cancelled. The
     * cached bean is updated as well, so the next parseTitle or collect click sees the new state.
     */
    override fun updateCollectSuccess(collectState: Int) {
        val bean: ReciteDetailVo = ReciteDetailCache.getInstance().detailList[currentPosition]
        when (collectState) {
            1 -> {
                showToast("收藏成功")
                ivCollect.setImageResource(R.drawable.qbank_answer_more_collect)
                bean.whetherCollect=1
            }
            else -> {
                showToast("收藏已取消")
                ivCollect.setImageResource(R.drawable.qbank_answer_more_not_collect)
                bean.whetherCollect=0
            }
        }
    }

    /**
     * Each fragment gets only its index and the page type in its arguments, not the entry itself.
     * The count follows the cache list size.
     */
    inner class QbankRecitePageAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            val detailFragment = QbankRecitePageDetailFragment()
            val bundle = Bundle()
            bundle.putInt("QBANK_TITLE_INDEX", position)
            bundle.putInt("QBANK_RECITE_PAGE_TYPE", pageType)
            detailFragment.arguments = bundle
            return detailFragment
        }

        override fun getCount(): Int {
            return ReciteDetailCache.getInstance().detailList.size
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page fragment whenever the adapter
         * reports a data change.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }
}
