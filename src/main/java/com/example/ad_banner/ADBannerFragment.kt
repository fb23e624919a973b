/*
 * Fetches the ad banners for one slot, shows them in a rotating Banner view, and hides the banner
 * and its parent container when nothing usable comes back. Settings (position, order, size,
 * placeholder) arrive through newInstance arguments or saved state and are read in onCreateView.
 * onActivityCreated then runs initView, which sizes the view and builds the image loader, before
 * start issues the request. Results are cached in mBanners, which clickBanner indexes by the
 * clicked page to record the click, let a host add CRM parameters, and pass the event down a chain
 * of listeners.
 */
package com.example.ad_banner

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.frame.AccountManager
import com.evdanix.frame.FrameHelper
import com.example.ad_banner.event.ADClickEvent
import com.example.ad_banner.widget.banner.Banner
import com.example.welcome_banner.BannerApi
import com.example.welcome_banner.R
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ADBannerFragment : RxFragment() {

    /**
     * Slot position sent to getBanners; it defaults to 0 when absent.
     */
    private var mPosition: Int = 0
    private val TAG = "ADBannerFragment"
    /**
     * When above zero, only the banner whose order equals this value is shown; -1 or 0 shows the
     * whole list.
     */
    private var mOrder: Int = -1
    /**
     * If width and height are both positive they fix an aspect ratio; otherwise they are applied
     * as raw layout sizes, where -1 equals MATCH_PARENT.
     */
    private var mBannerHeight: Int = -1
    private var mBannerWidth: Int = -1
    private var mBannerPlaceholder = R.drawable.ad_banner_placeholder
    private lateinit var mInflateView: View
    private lateinit var mBanner: Banner
    private lateinit var mContext: Context

    /**
     * Kept in step with the Banner's data so that a clicked page index maps to the right ADBanner.
     */
    private val mBanners = mutableListOf<ADBanner>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Used later for the API calls and to check whether the context implements the host
        // callback interfaces.
        mContext = context
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the same keys newInstance uses, so after recreation onCreateView reads them from
        // savedInstanceState instead of the arguments.
        outState.run {
            putInt(POSITION_BUNDLE_KEY, mPosition)
            putInt(ORDER_BUNDLE_KEY, mOrder)
            putInt(BANNER_HEIGHT, mBannerHeight)
            putInt(BANNER_WIDTH, mBannerWidth)
            putInt(BANNER_PLACEHOLDER, mBannerPlaceholder)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mInflateView = inflater.inflate(R.layout.cet_a_b_fragment_ad_banner, container, false)
        mBanner = mInflateView.findViewById<View>(R.id.ab_banner) as Banner
        (savedInstanceState ?: arguments)?.run {
            mPosition = getInt(POSITION_BUNDLE_KEY, 0)
            mOrder = getInt(ORDER_BUNDLE_KEY, -1)
            mBannerHeight = getInt(BANNER_HEIGHT, DEFAULT_HEIGHT)
            mBannerWidth = getInt(BANNER_WIDTH, DEFAULT_WIDTH)
            mBannerPlaceholder = getInt(BANNER_PLACEHOLDER, DEFAULT_PLACEHOLDER)
        }
        return mInflateView
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        start()
    }


    private fun initView() {
        // The cast requires the banner to sit directly in a ConstraintLayout, since dimensionRatio
        // exists only on those params.
        val layoutParams = mBanner.layoutParams as ConstraintLayout.LayoutParams
        val imageLoader: ADBannerImageLoader
        // Example: width 750 and height 300 give the layout ratio "750:300" and pass 2.5f to the
        // loader for each page image.
        if (mBannerWidth > 0 && mBannerHeight > 0) {
            layoutParams.dimensionRatio = "$mBannerWidth:$mBannerHeight"
            imageLoader = ADBannerImageLoader(mBannerWidth.toFloat() / mBannerHeight.toFloat(), mBannerPlaceholder)
        } else {
            // With the defaults of -1 for both, the banner matches its parent, and the loader's
            // -1f ratio makes images fill their page.
            layoutParams.width = mBannerWidth
            layoutParams.height = mBannerHeight
            imageLoader = ADBannerImageLoader(-1f, mBannerPlaceholder)
        }
        mBanner.apply {
            setLayoutParams(layoutParams)
            setImageLoader(imageLoader).setStyle(1)
            // The listener receives a page index, which clickBanner resolves against mBanners.
            setOnBannerClickListener {
                clickBanner(it)
            }
        }
    }

    private fun clickBanner(position: Int) {
        // Indexes beyond the cached list are ignored rather than throwing.
        if (position >= mBanners.size) return
        val adClickEvent = ADClickEvent(mBanners[position])
        // The server-side click record runs independently of listener handling, and its outcome is
        // only logged.
        clickRecord(adClickEvent.adBanner.id)
        getCrmParamsSetter()?.setCrmParams(adClickEvent)
        dispatchADClickEvent(adClickEvent)
    }

    private fun clickRecord(adID: Long) {
        // Unlike the request in start, this subscription is not bound to the fragment lifecycle.
        BannerApi
            .getInstance(mContext)
            .recordClick(adID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d("ADBannerFragment", "ADBanner : onClick Net success")
            }, {
                Log.e("ADBannerFragment", "ADBanner : onClick Net onError -> " + it.message)
            })
    }

    private fun hideView() {
        mBanner.visibility = View.GONE
        // The parent container is hidden only when the context or the parent fragment implements
        // ParentViewControl.
        getParentViewControl()?.hide()
    }

    private fun showView() {
        mBanner.visibility = View.VISIBLE
        getParentViewControl()?.show()
    }

    private fun start() {
        // The VIP flag selects the last argument of getBanners: 2 for VIP, 1 otherwise.
        val appId: Int = FrameHelper.getAppId(mContext).toInt()
        val isVip = AccountManager.isVip(appId)
        BannerApi.getInstance(mContext)
            .getBanners(appId, mPosition, if (isVip) 2 else 1)
            .compose(this.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // next
                if (null == it) {
                    Log.d(TAG, "ADBanner : 网络请求数据为空")
                    hideView()
                    return@subscribe
                }
                val list = it.resInfo
                if (null == list || list.isEmpty()) {
                    Log.d(TAG, "ADBanner : 网络请求列表为空")
                    hideView()
                    return@subscribe
                }
                // Example: with mOrder 3 and banners ordered 1, 2, 3, only the third is shown, as
                // a one-item list; the first match wins, and no match hides the view.
                if (mOrder > 0) {
                    val adBanners = it.resInfo
                    for (adBanner in adBanners) {
                        if (adBanner.order == mOrder) {
                            loadData(arrayListOf(adBanner))
                            return@subscribe
                        }
                    }
                    Log.d(TAG, "ADBanner : 没有找到position = $mPosition order = $mOrder 的广告")
                    hideView()
                } else {
                    Log.d(TAG, "ADBanner : 请求到广告数据显示广告\n${it.resInfo}")
                    loadData(it.resInfo)
                }
            }, {
                // onError
                hideView()
                Log.e(TAG, "ADBanner Net onError : " + it.message)
            })
    }


    /**
     * Visibility is set before the data is swapped, and the Banner is started and set to auto-play
     * only once it holds the new list.
     */
    private fun loadData(data: List<ADBanner>?) {
        if (data == null || data.isEmpty()) {
            hideView()
            return
        } else {
            showView()
        }
        // The cache is replaced in full so its indices match the Banner's pages.
        mBanners.clear()
        mBanners.addAll(data)
        mBanner.run {
            setData(data)
            start()
            startAutoPlay()
        }
    }

    /**
     * The context is checked before the parent fragment, so the context wins when both implement
     * the interface.
     */
    private fun getCrmParamsSetter(): CrmParamsSetter? {
        return when {
            mContext is CrmParamsSetter -> mContext as CrmParamsSetter
            parentFragment is CrmParamsSetter -> parentFragment as CrmParamsSetter
            else -> null
        }
    }

    private fun getParentViewControl(): ParentViewControl? {
        return when {
            mContext is ParentViewControl -> mContext as ParentViewControl
            parentFragment is ParentViewControl -> parentFragment as ParentViewControl
            else -> null
        }
    }

    /**
     * Listeners are collected as parent fragment, then context, then the application-wide one; the
     * first that returns true stops the rest. The order differs from getCrmParamsSetter, which
     * checks the context before the parent fragment.
     */
    private fun dispatchADClickEvent(adClickEvent: ADClickEvent) {
        val list = mutableListOf<ADClickListener>()
        getFragmentOnADClickEventImpl()?.run {
            list.add(this)
        }
        getActivityOnADClickEventImpl()?.run {
            list.add(this)
        }
        getApplicationOnADClickEventImpl()?.run {
            list.add(this)
        }
        for (adClickListener in list) {
            if (adClickListener.onADClick(adClickEvent)) {
                break
            }
        }
    }

    private fun getFragmentOnADClickEventImpl(): ADClickListener? {
        return if (parentFragment is ADClickListener) {
            parentFragment as ADClickListener
        } else {
            null
        }
    }

    private fun getActivityOnADClickEventImpl(): ADClickListener? {
        return if (mContext is ADClickListener) {
            mContext as ADClickListener
        } else {
            null
        }
    }

    private fun getApplicationOnADClickEventImpl(): ADClickListener? {
        // May be null, in which case no application-level listener joins the chain.
        return ADBannerAPI.instance.adClickListener
    }

    companion object {
        const val DEFAULT_WIDTH = -1
        const val DEFAULT_HEIGHT = -1
        /**
         * Exposed through defaultPlaceholder, which ADBannerImageLoader uses as its default
         * placeholder argument.
         */
        private var DEFAULT_PLACEHOLDER = R.drawable.ad_banner_placeholder

        private const val POSITION_BUNDLE_KEY = "POSITION_BUNDLE_KEY"
        private const val ORDER_BUNDLE_KEY = "ORDER_BUNDLE_KEY"
        private const val BANNER_WIDTH = "BANNER_WIDTH"
        private const val BANNER_HEIGHT = "BANNER_HEIGHT"
        private const val BANNER_PLACEHOLDER = "BANNER_PLACEHOLDER"

        /**
         * Pass DEFAULT_WIDTH and DEFAULT_HEIGHT to let the banner fill its layout, and an order of
         * 0 or less to show every banner.
         */
        fun newInstance(position: Int, order: Int, bannerWidth: Int, bannerHeight: Int, placeholder: Int): ADBannerFragment {
            return ADBannerFragment().apply {
                arguments = Bundle().apply {
                    putInt(POSITION_BUNDLE_KEY, position)
                    putInt(ORDER_BUNDLE_KEY, order)
                    putInt(BANNER_WIDTH, bannerWidth)
                    putInt(BANNER_HEIGHT, bannerHeight)
                    putInt(BANNER_PLACEHOLDER, placeholder)
                }
            }
        }

        val defaultPlaceholder: Int
            get() = DEFAULT_PLACEHOLDER
    }
}
