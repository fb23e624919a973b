/*
 * Hosts up to three course tabs (my classes, public classes, special and system courses) in a
 * ViewPager tied to a sliding scale tab layout. Companion settings decide which tabs exist and in
 * what order; onViewCreated reads them, finds or creates each child fragment, orders pages and
 * titles by index key in sorted maps, builds the pager adapter and picks the starting tab. Page
 * changes keep the tab strip in step and log analytics events, and a lottie button sends a consult
 * broadcast. fillData2HalfPushFragment builds the shared suggestion list for
 * HalfScreenNotifyFragment from special and system course data.
 */
package com.android.duia.courses.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.adapters.CourseFragmentPagerAdapter
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.net.CourseHelper
import com.android.duia.courses.uitls.CourseUtils
import com.android.duia.courses.widget.scaleTabLayout.OnTabSelectListener
import com.android.duia.courses.widget.scaleTabLayout.SlidingScaleTabLayout
import com.evdanix.frame.AccountManager
import com.evdanix.frame.FrameHelper
import com.evdanix.onlineconfig.api.OnlineConfig
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.umeng.analytics.MobclickAgent

@Suppress("MissingPermission", "LocalVariableName", "DEPRECATION")
class CoursesMainFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    /**
     * Settings shared by every instance. onViewCreated reads them, so a change takes effect only
     * on the next view build, and the tab positions written back describe the last built view.
     */
    companion object {
        var enableSpecialSystemCoursesFragment = false
        private var initialIndexByLoginState = false

        /**
         * An index key, not a position: it only orders tabs in the sorted maps, and the list built
         * from them closes any gaps.
         */
        var myClassFragmentIndex = 0
        /**
         * Position of the my-classes page in the built pager, written in onViewCreated; indexOf
         * makes it -1 when that page is missing.
         */
        var myClassTabIndex = 0
        /**
         * Latest limitation, stored from the "sku_list" argument or from setSkuLimitation
         * alongside the copy given to the my-classes fragment.
         */
        var skuLimitation: List<Int>? = null

        /**
         * Position of the public-classes page, set in onViewCreated in the same way as
         * myClassTabIndex.
         */
        var publicClassTabIndex = 1
        var publicClassAdPosition = 9
        var specialSystemClassAdPosition = 10

        var publicClassIndex = 1
        var specialSystemCoursesIndex = 2
        private var enablePublicClassFragment = true

        /**
         * The host's tab order by type (1 my classes, 2 public classes, 3 special and system
         * courses): the type set first takes the first index key, and so on.
         */
        var firstTabType = 1
            set(value) { field = value; setTypeIndex(value, 0) }
        var secondTabType = 2
            set(value) { field = value; setTypeIndex(value, 1) }
        var thirdTabType = 3
            set(value) { field = value; setTypeIndex(value, 2) }

        /** A host that sets its own tab types shows all three kinds, the special and system courses too. */
        var useCustomTabs = false
            set(value) { field = value; enableSpecialSystemCoursesFragment = value }

        /**
         * Each setter passes its slot (0, 1 or 2), and the type picks which key gets it; types
         * other than 1, 2 and 3 change nothing. Example: firstTabType = 2 and secondTabType = 1
         * give publicClassIndex 0 and myClassFragmentIndex 1, so public classes come first. If two
         * types end on the same key, the one put later in onViewCreated replaces the other in both
         * maps.
         */
        private fun setTypeIndex(type: Int, index: Int) {
            when (type) {
                1 -> myClassFragmentIndex = index
                2 -> publicClassIndex = index
                3 -> specialSystemCoursesIndex = index
            }
        }
    }


    /**
     * Stored by setRefreshHeaders and handed to the child fragments only in initFragments, so they
     * must be set before onViewCreated runs.
     */
    private var myClassRefreshHeader: RefreshHeader? = null
    private var systemClassRefreshHeader: RefreshHeader? = null
    private var publicClassRefreshHeader: RefreshHeader? = null
    private var specialClassRefreshHeader: RefreshHeader? = null
    private var specialSystemClassRefreshHeader: RefreshHeader? = null

    /**
     * Filled by initFragments; the public and special fragments are created only when their tab
     * flag is on.
     */
    private lateinit var publicClassFragment: PublicClassFragment
    private lateinit var myClassFragment: SSXCourseAIClassFragment
    private lateinit var specialSystemCoursesFragment: SpecialSystemCoursesFragment

    private lateinit var pagerAdapter: CourseFragmentPagerAdapter<BaseFragment>

    /**
     * Starting tab position; onViewCreated overwrites it from the login state and public-class
     * flags.
     */
    private var initialIndex = 0

    private val fragments = ArrayList<BaseFragment>()
    private val tabTitles = ArrayList<String>()
    /**
     * Both maps use the same keys and iterate in key order, so the fragment at each position
     * matches the title at that position.
     */
    private val hashMap =sortedMapOf<Int,BaseFragment>()
    private val hashMapTabTitle =sortedMapOf<Int,String>()

    /**
     * Stores the position and selects that tab at once, so the view must already exist.
     */
    fun setInitialIndex(value: Int) {
        initialIndex = value
        updateTab(value)
    }

    fun getInitialIndex() = initialIndex

    /**
     * Selects the tab at initialIndex, set just before by setInitialIndex, then restyles the
     * strip.
     */
    private fun updateTab(value: Int) {
        val _tabLayout: SlidingScaleTabLayout =requireView().findViewById(R.id.tab_layout)
        _tabLayout.selectTab(initialIndex, true)
        _tabLayout.updateTabStyles()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.ssx_course_fragment_tab_host,
            container,
            false
        )
    }

    /**
     * Every resume calls CourseHelper.manualInitial; onDestroy pairs it with CourseHelper.destroy.
     */
    override fun onResume() {
        super.onResume()
        CourseHelper.manualInitial()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val _lottieView: LottieAnimationView =
            requireView().findViewById(R.id.ssx_course_iv_home_consult)
        // Images load from this assets folder; REVERSE with INFINITE plays the robot animation
        // forward, then backward, without end.
        _lottieView.imageAssetsFolder = "img/images"
        _lottieView.setAnimation("img/course_robot_lottie.json")
        _lottieView.repeatMode = ValueAnimator.REVERSE
        _lottieView.repeatCount = ValueAnimator.INFINITE
        _lottieView.playAnimation()
        // The fragments must exist before the sku list is handed to my classes and before the maps
        // are filled.
        initFragments()

        arguments?.also {
            if (it.containsKey("sku_list")) {
                val sku = it.getSerializable("sku_list") as List<Int>
                myClassFragment.skuLimitation = sku
                skuLimitation = sku
            }
        }
        hashMap[myClassFragmentIndex] = myClassFragment
        hashMapTabTitle[myClassFragmentIndex] = resources.getString(R.string.tab_my_class_title)
        if (enablePublicClassFragment) {
            hashMap[publicClassIndex] = publicClassFragment
            hashMapTabTitle[publicClassIndex] = resources.getString(R.string.tab_public_course_title)
        }
        if (enableSpecialSystemCoursesFragment) {
            hashMap[specialSystemCoursesIndex] = specialSystemCoursesFragment
            hashMapTabTitle[specialSystemCoursesIndex] =
                resources.getString(R.string.tab_special_and_system_course_title)
        }

        // Cleared so that a rebuilt view does not append its pages after the old ones.
        fragments.clear()
        tabTitles.clear()
        hashMap.forEach { (_, u) ->
            fragments.add(u)
        }
        hashMapTabTitle.forEach { (_, u) ->
            tabTitles.add(u)
        }

        pagerAdapter =
            CourseFragmentPagerAdapter<BaseFragment>(fragments, tabTitles, childFragmentManager)

        myClassTabIndex = fragments.indexOf(myClassFragment)
        publicClassTabIndex = fragments.indexOf(publicClassFragment)

        val _viewPager: ViewPager = requireView().findViewById(R.id.ssx_course_vp_tab_host)
        _viewPager.adapter = pagerAdapter
        // A limit equal to the tab count keeps every page alive when the user switches tabs.
        _viewPager.offscreenPageLimit = fragments.size
        _viewPager.currentItem = initialIndex
        _viewPager.addOnPageChangeListener(this)

        val _tabLayout: SlidingScaleTabLayout =
            requireView().findViewById(R.id.tab_layout)
        _tabLayout.setViewPager(_viewPager)
        _tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            // Only a selection at position 0 refreshes the current page.
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> {
                        freshCurrent()
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })

        // With the login-state rule on and the public class hidden, a logged-in user starts on my
        // classes and a logged-out user on public classes. In every other case the start is the
        // public-classes position.
        setInitialIndex(if( initialIndexByLoginState && !PublicClassFragment.showPublicClass) {
            if (AccountManager.isLogin()) fragments.indexOf(myClassFragment) else fragments.indexOf(
                publicClassFragment
            )
        }else{
            fragments.indexOf(publicClassFragment)
        })

        setCurrentTab(initialIndex)
        // A click logs an analytics event and broadcasts the consult action to the app.
        _lottieView.setOnClickListener {
            MobclickAgent.onEvent(context, "kc_AI")
            CourseUtils.sendBroadCastToApp(requireContext(), "COURSE_HOME_CONSULT_ACTION")
        }
    }

    /**
     * Refreshes only fragments that are not detached and have a manager, so pages the adapter has
     * not yet added are skipped.
     */
    override fun refresh() {
        fragments.forEach {
            if (!it.isDetached && it.fragmentManager != null) {
                it.refresh()
            }
        }
    }

    fun setRefreshHeaders(
        myClassRefreshHeader: RefreshHeader? = null,
        publicClassRefreshHeader: RefreshHeader? = null,
        specialClassRefreshHeader: RefreshHeader? = null,
        systemClassRefreshHeader: RefreshHeader? = null,
        specialSystemClassRefreshHeader: RefreshHeader? = null
    ) {
        this.myClassRefreshHeader = myClassRefreshHeader
        this.systemClassRefreshHeader = systemClassRefreshHeader
        this.publicClassRefreshHeader = publicClassRefreshHeader
        this.specialClassRefreshHeader = specialClassRefreshHeader
        this.specialSystemClassRefreshHeader = specialSystemClassRefreshHeader
    }

    override fun getTitle(): String {
        return ""
    }

    /**
     * Refreshes the page at the pager's current item, under the same attachment check as refresh.
     */
    fun freshCurrent() {
        val _viewPager: ViewPager = requireView().findViewById(R.id.ssx_course_vp_tab_host)
        val _fragment = fragments.get(_viewPager.currentItem)
        if (!_fragment.isDetached && _fragment.fragmentManager != null) {
            fragments.get(_viewPager.currentItem).refresh()
        }
    }

    /**
     * Runs on every view creation. It creates only fragments whose tab flag is on and gives each
     * one its stored refresh header.
     */
    private fun initFragments() {
        val myClassFragmentKey = SSXCourseAIClassFragment::class.java.simpleName
        val _ffragment: BaseFragment? = findFragments(myClassFragmentKey)
        // A fragment is reused when the child manager holds one of its simple class name. In that
        // case no second instance is created on recreation.
        myClassFragment = if (_ffragment != null) {
            _ffragment as SSXCourseAIClassFragment
        } else {
            SSXCourseAIClassFragment()
        }
        myClassFragment.refreshHeader = myClassRefreshHeader


        if (enablePublicClassFragment) {
            val publicKey = PublicClassFragment::class.java.simpleName
            val _fragment: BaseFragment? = findFragments(publicKey)
            publicClassFragment = if (_fragment != null) {
                _fragment as PublicClassFragment
            } else {
                PublicClassFragment()
            }
            publicClassFragment.refreshHeader = publicClassRefreshHeader
        }

        if (enableSpecialSystemCoursesFragment) {
            val KEY = SpecialSystemCoursesFragment::class.java.simpleName
            val _fragment: BaseFragment? = findFragments(KEY)
            specialSystemCoursesFragment = if (_fragment != null) {
                _fragment as SpecialSystemCoursesFragment
            } else {
                SpecialSystemCoursesFragment()
            }

            specialSystemCoursesFragment.refreshHeader = specialSystemClassRefreshHeader
        }
    }

    private fun findFragments(keys: String): BaseFragment? {
        // Returns the first child fragment whose simple class name equals the key, or null when
        // none matches.
        return (childFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == keys } as BaseFragment?)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    /**
     * Keeps the tab strip on the paged position and logs one analytics event for each of the three
     * fixed titles; a title matching none of them logs nothing.
     */
    override fun onPageSelected(position: Int) {
        val _tabLayout: SlidingScaleTabLayout =
            requireView().findViewById(R.id.tab_layout)
        _tabLayout.setCurrentTab(position)
        when (tabTitles[position]) {
            "我的班级" -> {
                MobclickAgent.onEvent(context, "kc_wdbj_tab")
            }
            "直播公开课" -> {
                MobclickAgent.onEvent(context, "kc_zbgkk_tab")
            }
            "专题/系统课" -> {
                MobclickAgent.onEvent(context, "kc_ztxtk_tab")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CourseHelper.destroy()
    }

    /**
     * Selects the tab at the given position and restyles the strip.
     */
    fun setCurrentTab(index: Int) {
        val _tabLayout: SlidingScaleTabLayout =
            requireView().findViewById(R.id.tab_layout)
        _tabLayout.selectTab(index, true)
        _tabLayout.updateTabStyles()
    }

    /**
     * Looks the tab up by title; a title not in the list gives -1, which is passed on unchanged.
     */
    fun switchTab(title: String) {
        val _index: Int = tabTitles.indexOf(title)
        setCurrentTab(_index)
    }

    /**
     * Changes the my-classes limitation at runtime; initFragments must have run first.
     */
    fun setSkuLimitation(skuList: List<Int>?) {
        myClassFragment.skuLimitation = skuList
        skuLimitation = skuList
    }

    /**
     * Rebuilds the shared suggestion list: unpurchased special courses grouped by activity type
     * and status, then the configured unpurchased system classes put in front.
     */
    fun fillData2HalfPushFragment() {
        // Without the special tab, the special fragment is never created, so the method stops
        // here.
        if (!enableSpecialSystemCoursesFragment) {
            Log.e("CoursesMainFragment", "没开启'专题/系统课‘TAB.")
            return
        }
        // The list from getSuggestData is emptied first, so repeated calls do not pile up entries.
        HalfScreenNotifyFragment.getSuggestData().clear()
        val _specialDataSources = specialSystemCoursesFragment.getSpecialData()
        val specialUnpurchased = _specialDataSources.filter { !it.purchased }
        var onSales_6: List<GoodsBean>
        var onSales_7: List<GoodsBean>
        var onSales_8: List<GoodsBean>
        var openSales_6: List<GoodsBean>
        var openSales_7: List<GoodsBean>
        var openSales_8: List<GoodsBean>
        _specialDataSources.also {
            // Kotlin binds && tighter than ||, so type 0 enters at any status and type 7 only with
            // status 2. Every group sorts by costPrice, with ties ordered by classStart, both
            // ascending.
            onSales_6 = specialUnpurchased.filter { bean -> bean.activityType == 0 || bean.activityType == 7 && bean.activityStatus == 2 }
                .sortedWith(compareBy({ it.costPrice }, { it.classStart }))
            onSales_7 = specialUnpurchased.filter { bean -> bean.activityType == 4 && bean.activityStatus == 2 }
                .sortedWith(compareBy({ it.costPrice }, { it.classStart }))
            onSales_8 = specialUnpurchased.filter { bean -> bean.activityType == 8 && bean.activityStatus == 2 }
                .sortedWith(compareBy({ it.costPrice }, { it.classStart }))
            // The status 1 groups follow the status 2 groups, in type order 7, 4, 8.
            openSales_6 = specialUnpurchased.filter { bean -> bean.activityType == 7 && bean.activityStatus == 1 }
                .sortedWith(compareBy({ it.costPrice }, { it.classStart }))
            openSales_7 = specialUnpurchased.filter { bean -> bean.activityType == 4 && bean.activityStatus == 1 }
                .sortedWith(compareBy({ it.costPrice }, { it.classStart }))
            openSales_8 = specialUnpurchased.filter { bean -> bean.activityType == 8 && bean.activityStatus == 1 }
                .sortedWith(compareBy({ it.costPrice }, { it.classStart }))


            // The groups are appended in a fixed order: the three status 2 groups, then the three
            // status 1 groups.
            HalfScreenNotifyFragment.getSuggestData().also {
                it.addAll(onSales_6)
                it.addAll(onSales_7)
                it.addAll(onSales_8)
                it.addAll(openSales_6)
                it.addAll(openSales_7)
                it.addAll(openSales_8)
            }
        }

        // Comma-separated system class ids from the online config are pushed ahead of the rest
        val key =
            "sku_${FrameHelper.getSkuId(context)}_xtb"
        val config = OnlineConfig.getInstance().getConfigParams(context, key)
        // With no config value, the list holds only the special courses.
        if(TextUtils.isEmpty(config)) return
        // Example: config "12,5" collects the unpurchased system classes with id 12, then those
        // with id 5. Non-numeric parts are skipped, and a repeated id adds its classes twice.
        val idsList = config.split(",")
        val _systemDataSources = specialSystemCoursesFragment.getSystemClassData()
        val _systemUnpurchased = _systemDataSources.filter { !it.purchased }
        val _notifyListTmp = ArrayList<GoodsBean>()
        idsList.forEach { id ->
            if(CourseUtils.isNumeric(id)) {
                _systemUnpurchased.forEach {
                    try {
                        // Each class is checked inside its own try, so an exception from
                        // converting the id only skips that comparison and the loop goes on.
                        if (it.id == id.toInt()) {
                            _notifyListTmp.add(it)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        HalfScreenNotifyFragment.getSuggestData().also {
            // Inserted as one block at index 0, so the configured system classes come before all
            // special courses, in config order.
            it.addAll(0, _notifyListTmp)
        }
    }
}
