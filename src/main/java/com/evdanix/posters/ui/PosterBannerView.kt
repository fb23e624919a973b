/*
 * A custom layout that wraps a banner carousel of posters. XML attributes for corner radius, page
 * margin, auto loop and indicator gravity are read before initView sets up the banner, so each
 * constructor reads them first. Data comes either from fetchBannerDataD, which asks PosterManager
 * for the posters of a display area, filters them by login state and installs a
 * PosterBannerAdapter, or from adapterBannerData with a ready-made list. Each PosterBannerHolder
 * loads its image with Glide and on click may send a Umeng event, records a statistic and passes
 * the poster to PosterManager. The view hides itself when nothing is left to show or the fetch
 * fails.
 */
package com.evdanix.posters.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evdanix.frame.AccountManager
import com.evdanix.posters.R
import com.evdanix.posters.banner.adapter.BannerAdapter
import com.evdanix.posters.banner.config.IndicatorConfig
import com.evdanix.posters.banner.indicator.BezierIndicator
import com.evdanix.posters.banner.transformer.AlphaPageTransformer
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.utils.PicUrlUtils
import com.evdanix.posters.utils.PosterManager
import com.evdanix.tool_core.utils.StringUtils2
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.poster_layout_banner_view.view.*

class PosterBannerView : ConstraintLayout {

    // Only adapterBannerData fills this list; fetchBannerDataD builds its own filtered list and
    // leaves this one untouched.
    var posterList: MutableList<PosterBean>? = null
    private var umengEvent: String? = null
    private var radius: Int = 0
    private var pageMargin: Int = 20
    private var autoLoop: Boolean = false
    // The default of 2 matches the attribute fallback, and initView uses it to pick the indicator
    // margins.
    private var indicatorGravity = 2
    var adapter: PosterBannerAdapter? = null

    // Without attributes the defaults stand: no rounding, margin 20, no auto loop and a right-side
    // indicator.
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Must run before initView, because initView reads pageMargin, autoLoop and
        // indicatorGravity when it configures the banner.
        initTypedArray(context, attrs)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initTypedArray(context, attrs)
        initView()
    }

    private fun initTypedArray(context: Context, attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.PosterBannerView)
        umengEvent = typeArray.getString(R.styleable.PosterBannerView_umeng_event)
        radius = typeArray.getInt(R.styleable.PosterBannerView_rounding_radius, 0)
        pageMargin = typeArray.getInt(R.styleable.PosterBannerView_page_margin, 20)
        autoLoop = typeArray.getBoolean(R.styleable.PosterBannerView_auto_loop, false)
        // Every value is read before recycle, since the TypedArray must not be used after it is
        // recycled.
        indicatorGravity = typeArray.getInt(R.styleable.PosterBannerView_poster_banner_indicator_gravity, 2)
        typeArray.recycle()
    }


    private fun initView() {
        inflate(context, R.layout.poster_layout_banner_view, this)
        poster_banner_view.setIndicator(BezierIndicator(context))
        // pageMargin is passed as the gap between pages, so a page-margin attribute of 30 spaces
        // the pages 30 apart, at a 0.8f scale.
        poster_banner_view.setBannerGalleryEffect(0, 0, pageMargin, 0.8f)
        poster_banner_view.addPageTransformer(AlphaPageTransformer())

        poster_banner_view.isAutoLoop(autoLoop)
        // banner指示器位置
        poster_banner_view.setIndicatorGravity(indicatorGravity)
        // Both insets are converted from dp to pixels, so the same layout keeps its spacing on
        // screens of any density.
        val gravitySpacing = StringUtils2.dpToPx(38f)
        val bottomSpacing = StringUtils2.dpToPx(10f)
        // 0:左 1:居中 2:右
        when (indicatorGravity) {
            // With gravity 0 the indicator is inset 38dp from the left and 10dp from the bottom; a
            // gravity outside 0 to 2 leaves the margins unset.
            0 -> {
                val margins = IndicatorConfig.Margins(gravitySpacing, 0, 0, bottomSpacing)
                poster_banner_view.setIndicatorMargins(margins)
            }
            1 -> {
                val margins = IndicatorConfig.Margins(0, 0, 0, bottomSpacing)
                poster_banner_view.setIndicatorMargins(margins)
            }
            2 -> {
                val margins = IndicatorConfig.Margins(0, 0, gravitySpacing, bottomSpacing)
                poster_banner_view.setIndicatorMargins(margins)
            }
        }
    }

    // Drops the Disposable, so a caller of this overload cannot cancel the request.
    fun fetchBannerData(displayArea: String = "0", position: Int = 0) {
        fetchBannerDataD(displayArea, position)
    }

    /**
     * 1、曾经登录的用户，不展示未登录海报
     * 2、未登录的用户不展示曾经登录海报
     * displayArea:展示区域
     * position:位置
     */
    fun fetchBannerDataD(displayArea: String = "0", position: Int = 0): Disposable {
        // The returned Disposable lets the caller cancel the request, for example when the view is
        // detached.
        return PosterManager.fetchPosterByPositionD(context, displayArea, position,
                Consumer {
                    // A missing resInfo is treated like an empty result and hides the banner.
                    val posterList: List<PosterBean>? = it?.resInfo
                    if (posterList == null) {
                        hideBannerView()
                        return@Consumer
                    } else {
                        // Each poster is tagged with the requested position before filtering,
                        // changing the beans of the response in place.
                        posterList.forEach { bean -> bean.position = position }
                    }

                    var showPosterList: MutableList<PosterBean>? = null

                    // 曾经登录的用户，不展示未登录海报
                    if (AccountManager.isLogin()) {
                        // A logged-in user with posters of loginStatus 0, 1 and 2 keeps 0 and 2; a
                        // logged-out user keeps 0 and 1.
                        showPosterList = posterList.filter { bean -> bean.loginStatus != 1 }.toMutableList()
                    }
                    // 未登录的用户不展示曾经登录的海报
                    else if (!AccountManager.isLogin()) {
                        showPosterList = posterList.filter { bean -> bean.loginStatus != 2 }.toMutableList()
                    }
                    // If filtering removes every poster, the whole view is hidden rather than
                    // shown with an empty carousel.
                    if (showPosterList == null || showPosterList.isEmpty()) {
                        hideBannerView()
                    } else {
                        visibility = View.VISIBLE
                        // Each successful fetch builds a new adapter with the umengEvent set at
                        // that moment.
                        val adapter = PosterBannerAdapter(showPosterList, context, radius, umengEvent)
                        poster_banner_view?.adapter = adapter
                    }
                },
                Consumer {
                    // A failed request hides the view, just as an empty result does.
                    it?.printStackTrace()
                    visibility = View.GONE
                })
    }

    // Only adapters created after this call see the new event; an adapter already set keeps its
    // old value.
    fun setUmengEvent(umengEvent: String?) {
        this.umengEvent = umengEvent
    }

    private fun hideBannerView() {
        visibility = View.GONE
    }


    /**
     * 设置海报位置
     */
    fun setCurrentItem(position: Int) {
        poster_banner_view.setCurrentItem(position)
    }

    /**
     * 处理banner广告位数据
     */
    fun adapterBannerData(posterBannerList: List<PosterBean>) {
        // The same list instance is reused, and its contents are replaced by the new posters.
        if (posterList == null)
            posterList = arrayListOf()
        posterList?.clear()
        posterList?.addAll(posterBannerList)

        // The view is shown first and then hidden again if the list is empty; this path passes no
        // umengEvent, so clicks send no Umeng event.
        visibility = View.VISIBLE
        adapter = PosterBannerAdapter(posterList, context, radius)
        poster_banner_view?.adapter = adapter
        if (posterList?.size == 0) {
            visibility = View.GONE
        }
    }


    // Binds each PosterBean to a PosterBannerHolder, forwarding the corner radius and the optional
    // Umeng event name.
    class PosterBannerAdapter(posterListData: List<PosterBean>?, private val context: Context, private val radius: Int, private var umengEvent: String? = null) :
            BannerAdapter<PosterBean, PosterBannerHolder>(posterListData) {
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): PosterBannerHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.poster_layout_banner_item, parent, false)
            return PosterBannerHolder(itemView)
        }

        override fun onBindView(holder: PosterBannerHolder?, posterBean: PosterBean?, position: Int, size: Int) {
            holder?.update(posterBean, radius, position, umengEvent)
        }
    }

    class PosterBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imageView: ImageView = itemView.findViewById(R.id.iv_banner_item)

        private val density: Float = itemView.context.resources.displayMetrics.density

        fun update(data: PosterBean?, radius: Int, position: Int, umengEvent: String?) {
            // The image URL is built by PicUrlUtils from imgUrl; with null data the load gets
            // whatever getPicUrl returns for null.
            Glide.with(itemView.context)
                    .load(PicUrlUtils.getPicUrl(data?.imgUrl))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .apply {
                        if (radius > 0) {
                            // The radius is in dp and is converted to pixels, so a radius of 8
                            // gives dpToPx(8f); center crop runs first so that the corners are cut
                            // from the cropped image.
                            apply(RequestOptions().transform(CenterCrop(), RoundedCorners(StringUtils2.dpToPx(radius.toFloat()))))
                        }
                    }
                    .into(imageView)
            // The listener is set again on every bind, so a recycled holder always acts on the
            // poster it now shows.
            imageView.setOnClickListener {
                if (umengEvent != null) {
                    Log.i("PosterBannerView", "广告位友盟事件：$umengEvent")
                    MobclickAgent.onEvent(itemView.context, umengEvent)
                }
                data?.let {
                    // The click is recorded for this poster's id before PosterManager handles the
                    // click itself.
                    bannerStatistics(it, itemView.context)
                    PosterManager.handlerPosterClick(itemView.context, it)
                }
            }
        }

        /** 海报点击跳转统计 */
        private fun bannerStatistics(posterBean: PosterBean, context: Context) {
            PosterManager.posterPositionStatistics(context, posterBean.id, 2)
        }
    }
}
