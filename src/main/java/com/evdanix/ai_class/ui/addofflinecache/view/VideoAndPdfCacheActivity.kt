/*
 * Shows a screen for picking chapter videos and PDFs to cache, with a storage-usage bar and a tab
 * strip over a ViewPager filled by CachePagerAdapter. Intent extras choose the mode: downType 1
 * asks VideoPdfCachePresenter for the course chapters, and downType 2 uses dialogue beans passed
 * in by the caller. Each time the screen starts, the loaded data is published as a
 * ChaptersCacheEvent through EventBusHelper. The presenter reports back through three callbacks:
 * show loading, hide loading, and deliver chapters to resetChapterBeans.
 */
package com.evdanix.ai_class.ui.addofflinecache.view

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.ChapterBean
import com.evdanix.ai_class.entity.LearnParamBean
import com.evdanix.ai_class.event.CachePathEvent
import com.evdanix.ai_class.event.ChaptersCacheEvent
import com.evdanix.ai_class.ui.addofflinecache.adapter.CachePagerAdapter
import com.evdanix.ai_class.ui.addofflinecache.presenter.VideoPdfCachePresenter
import com.evdanix.downtool.duia.DownConfig
import com.evdanix.module_frame.ai_class.TeacherDialogueBean
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.EventBusHelper
import com.evdanix.tool_core.helper.RouterHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.FileUtils
import com.evdanix.tool_core.utils.StringUtils2
import com.evdanix.tool_core.view.ProgressFrameLayout
import com.shizhefei.view.indicator.ScrollIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.LayoutBar
import com.shizhefei.view.indicator.slidebar.ScrollBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener

class VideoAndPdfCacheActivity : DActivity() {

    var iv_title_back: View? = null
    var tv_mycache: View? = null
    var pb_storager_progress: ProgressBar? = null
    var tv_storage_info: TextView? = null
    var idx_video_pdf: ScrollIndicatorView? = null
    var vp_video_pdf: ViewPager? = null
    var pfl_video_pdf: ProgressFrameLayout? = null
    var presenter: VideoPdfCachePresenter? = null
    var chapters: ArrayList<ChapterBean>? = null
    var courseData: LearnParamBean? = null
    //1：获取课程章节；2：使用传入的微课数据
    var downType: Int = 1
    var msData: ArrayList<TeacherDialogueBean>? = null //微课数据

    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_activity_video_pdf_cache
    }

    override fun initDataBeforeView() {
        // A missing extra defaults to mode 1, which fetches chapters.
        downType = intent.getIntExtra("downType", 1)
        courseData = intent.getSerializableExtra("learnParamBean") as LearnParamBean?
        if (courseData == null) {
            courseData = LearnParamBean()
            ToastHelper.show("参数异常")
            finish()
        }
        when (downType) {
            2 -> {
                msData = intent.getParcelableArrayListExtra("dialogueBeans")
                if (msData == null) {
                    msData = ArrayList()
                    ToastHelper.show("参数异常")
                    finish()
                }
                // Each dialogue bean gets the course's skuId, className and classId, and its list
                // position as orderNum, so the third bean gets orderNum 2.
                msData?.forEachIndexed { index, bean ->
                    bean.skuId = courseData!!.skuId
                    bean.className = courseData!!.className
                    bean.classId = courseData!!.classId
                    bean.orderNum = index
                }
            }
        }
        // The lambdas read pfl_video_pdf when they are called, not when they are built. If they
        // run before findView assigns it, the safe calls do nothing.
        presenter = VideoPdfCachePresenter({ pfl_video_pdf?.showLoading() }, { pfl_video_pdf?.hideLoading() }) { resetChapterBeans(it) }
    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
        iv_title_back = FBIA(R.id.iv_title_back)
        tv_mycache = FBIA(R.id.tv_mycache)
        pb_storager_progress = FBIA(R.id.pb_storager_progress) as ProgressBar?
        tv_storage_info = FBIA(R.id.tv_storage_info) as TextView?
        idx_video_pdf = FBIA(R.id.idx_video_pdf) as ScrollIndicatorView?
        vp_video_pdf = FBIA(R.id.vp_video_pdf) as ViewPager?
        pfl_video_pdf = FBIA(R.id.pfl_video_pdf) as ProgressFrameLayout?
    }

    override fun initDataAfterView() {
        // 3：存储在SD卡
        if (DownConfig.storageType == 3) {
            tv_storage_info?.also {
                it.text = "SD卡存储：" + FileUtils.formatSize(FileUtils.sdCardPath)
            }
            pb_storager_progress?.also {
                // The progress is usedPercent times 100, truncated toward zero. For example, 0.425
                // gives 42.
                it.progress = (FileUtils.usedPercent(FileUtils.sdCardPath) * 100).toInt()
            }
        } else {
            tv_storage_info?.also {
                it.text = "手机存储：" + FileUtils.formatSize(FileUtils.phonePath)
            }
            pb_storager_progress?.also {
                it.progress = (FileUtils.usedPercent(FileUtils.phonePath) * 100).toInt()
            }
        }
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        val selectColor = StringUtils2.getColor(R.color.cl_13110f)
        val unselectColor = StringUtils2.getColor(R.color.cl_333333)
        idx_video_pdf?.setOnTransitionListener(
            OnTransitionTextListener(18f, 14f, selectColor, unselectColor)
        )
        idx_video_pdf?.setScrollBar(
                LayoutBar(
                        this,
                        R.layout.ai_tab_video_pdf_layout,
                        ScrollBar.Gravity.BOTTOM_FLOAT
                )
        )
        val indicatorViewPager = IndicatorViewPager(idx_video_pdf, vp_video_pdf)
        indicatorViewPager.setAdapter(
            CachePagerAdapter(
                supportFragmentManager,
                this,
                downType
            )
        )
        // Un-bolds the previous tab and bolds the new one. preItem is checked so that a negative
        // value (no previous tab) is never looked up. The listener only fires on a change, so the
        // tab shown first is bolded separately right after.
        indicatorViewPager.setOnIndicatorPageChangeListener { preItem, currentItem ->
            if (preItem >= 0) {
                val unselectTv = indicatorViewPager.indicatorView.getItemView(preItem) as TextView?
                unselectTv?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            //对选中的tab 设置样式
            val selectTv = indicatorViewPager.indicatorView.getItemView(currentItem) as TextView?
            selectTv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        //设置选中时的字体加粗
        val selectTv = indicatorViewPager.indicatorView
            .getItemView(vp_video_pdf!!.currentItem) as TextView?
        selectTv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    override fun initListener() {
        ViewClickHelper.bindClick(iv_title_back, this)
        ViewClickHelper.bindClick(tv_mycache, this)
    }

    override fun onClick(v: View?) {
        when{
            v?.id == R.id.iv_title_back -> onBackPressed()
            v?.id == R.id.tv_mycache -> RouterHelper.go(61556, null)
        }
    }

    /**
     * Runs every time the activity becomes visible, so chapters are fetched again, or the event is
     * posted again, on each return to this screen.
     */
    override fun onStart() {
        super.onStart()
        if (downType == 1) {
            presenter?.getChapterBeans(courseData!!)
        } else {
            // The dialogue data goes out with a null chapter list. Posting through the main-looper
            // Handler sends the event in a later main-thread message instead of during onStart
            // itself.
            Handler(Looper.getMainLooper()).post { EventBusHelper.post(ChaptersCacheEvent(null, courseData, msData)) }
        }
    }

    /**
     * A non-empty result replaces chapters and is posted with null dialogue data. An empty or null
     * result keeps chapters from an earlier load and does nothing else. Only when nothing has been
     * loaded does it show the error view, whose retry fetches again in mode 1 only.
     */
    fun resetChapterBeans(data: ArrayList<ChapterBean>?) {
        if (StringUtils2.isNotEmpty(data)) {
            chapters = data
            Handler(Looper.getMainLooper()).post { EventBusHelper.post(ChaptersCacheEvent(chapters, courseData, null)) }
        } else {
            if (!StringUtils2.isNotEmpty(chapters)) {
                chapters = null
                pfl_video_pdf?.showError(R.drawable.ai_v510_ic_def_nonet, "网络连接失败，点击重新加载", "") {
                    if (downType == 1) {
                        presenter?.getChapterBeans(courseData!!)
                    }
                }
            }
        }
    }

    //更新缓存路径
    fun onCachePathEvent(event: CachePathEvent) {
        // Overwrites the storage label set in initDataAfterView with the event's tip. The progress
        // bar is left as it was.
        tv_storage_info?.also {
            it.text = event.tip
        }
    }

}
