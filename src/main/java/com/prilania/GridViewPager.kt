/*
 * Lays out a list of HomeModelInfoEntity items as pages of grids inside a ViewPager, with a row of
 * dots marking the current page. Callers set the page size and listeners through the chainable
 * setters, then call init. init splits the data into pageCount GridViews, wraps them in a
 * GridViewPagerAdapter and rebuilds the dot row. The shared curIndex, updated on each page change,
 * turns a grid-local tap position into an index into the whole list, so both clicks and dot
 * highlighting depend on it.
 */
package com.prilania

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.home.HomeModelInfoEntity

class GridViewPager : RelativeLayout {

    private lateinit var mPager: ViewPager

    private lateinit var mPagerList: ArrayList<GridView>

    private lateinit var mData: ArrayList<HomeModelInfoEntity>

    private lateinit var mContext: Context

    private lateinit var inflater: LayoutInflater

    private lateinit var mLlDot: LinearLayout

    private var pageCount = 0

    private var curIndex = 0

    private var pageSize = 4

    private lateinit var gridItemClickListener: GridItemClickListener

    private lateinit var gridItemLongClickListener: GridItemLongClickListener

    constructor(context: Context) : super(context) {
        this.mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.mContext = context
        initView()

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context
        initView()
    }

    /**
     * Inflates the pager-and-dots layout into this view itself, so mPager, mLlDot and inflater
     * exist from construction on, which init depends on.
     */
    private fun initView() {
        inflater = LayoutInflater.from(mContext)
        val rootView = inflater.inflate(R.layout.nqbank_home_girdviewpager, this);
        mPager = rootView.findViewById(R.id.ntk_home_viewpager);
        mLlDot = rootView.findViewById(R.id.ntk_home_ll_dot);
    }

    /**
     * Reads pageSize at call time, so setSinglePageNum must come first; the click and long-click
     * listeners are only read on a tap, but must be set before the first one.
     */
    fun init(list: ArrayList<HomeModelInfoEntity>): GridViewPager {
        curIndex = 0
        mData = list
        mPagerList = ArrayList<GridView>()

        // Rounds up so a partial last page still gets its own grid: 10 items with pageSize 4 give
        // ceil(2.5) = 3 pages, while an empty list gives 0 pages and no grids.
        pageCount = Math.ceil(mData.size * 1.0 / pageSize).toInt()
        for (i in 0..(pageCount - 1)) {
            val gridView = inflater.inflate(R.layout.nqbank_home_gridview, mPager, false) as GridView
            // Every grid's adapter gets the whole list, together with its own page index and the
            // page size.
            gridView.adapter = GridViewAdapter(mContext, mData, i, pageSize)
            mPagerList.add(gridView)
            gridView.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Index of the item in the whole data list
                    val pos = curIndex * pageSize + position;
                    gridItemClickListener.click(position, pos, mData[pos])
                }
            }
            gridView.onItemLongClickListener = object : AdapterView.OnItemLongClickListener {
                override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
                    // With pageSize 4 on page curIndex 2, a long press on cell 1 gives pos 2*4+1 =
                    // 9; returning true consumes the long press, so no click follows it.
                    val pos = curIndex * pageSize + position
                    this@GridViewPager.gridItemLongClickListener.onGridItemLongClick(position, pos, mData[pos])
                    return true
                }
            }
            mPager.adapter = GridViewPagerAdapter(mPagerList)
        }
        setOvalLayout()
        return this
    }


    /**
     * Turns the dot at curIndex back into the 4dp normal dot; onPageSelected calls it before
     * updating curIndex, so it resets the previously selected dot.
     */
    public fun setNorDotView() {
        val params = RelativeLayout.LayoutParams(SizeUtils.dp2px(4f), SizeUtils.dp2px(4f))
        params.setMargins(SizeUtils.dp2px(2f), 0, SizeUtils.dp2px(2f), 0)
        mLlDot.getChildAt(curIndex).findViewById<View>(R.id.ntk_home_v_dot)
                .setBackgroundResource(R.drawable.nqbank_home_dot_normal)
        mLlDot.getChildAt(curIndex).findViewById<View>(R.id.ntk_home_v_dot).layoutParams = params
    }

    /**
     * Marks the dot at index as selected by widening it to 8 by 4 dp with the selected drawable;
     * index must be below the number of dots.
     */
    private fun setSelDotView(index: Int) {
        val params = RelativeLayout.LayoutParams(SizeUtils.dp2px(8f), SizeUtils.dp2px(4f))
        params.setMargins(SizeUtils.dp2px(2f), 0, SizeUtils.dp2px(2f), 0)
        mLlDot.getChildAt(index).findViewById<View>(R.id.ntk_home_v_dot)
                .setBackgroundResource(R.drawable.nqbank_home_dot_selected)
        mLlDot.getChildAt(index).findViewById<View>(R.id.ntk_home_v_dot).layoutParams = params;
    }

    private fun setOvalLayout() {
        // Clearing old dots and page listeners first lets init run again without stacking
        // listeners or duplicating dots.
        mLlDot.removeAllViews();
        mPager.clearOnPageChangeListeners()
        // A single page, or none, shows no dots and registers no listener, so curIndex stays 0.
        if (pageCount > 1) {
            for (i in 0 until pageCount) {
                mLlDot.addView(inflater.inflate(R.layout.nqbank_home_dot, null));
            }
            setSelDotView(0)
            mPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(index: Int) {
                    setNorDotView()
                    setSelDotView(index)
                    // Updated last because setNorDotView, called just above, must still see the
                    // old page index.
                    curIndex = index
                }
            })
        }
    }

    public fun setGridItemClickListener(listener: GridItemClickListener): GridViewPager {
        this.gridItemClickListener = listener
        return this
    }

    public fun setGridItemLongClickListener(listener: GridItemLongClickListener): GridViewPager {
        this.gridItemLongClickListener = listener
        return this;
    }

    /**
     * Only affects the next init call; grids already built keep their old size.
     */
    public fun setSinglePageNum(size: Int): GridViewPager {
        pageSize = size
        return this
    }

    public interface GridItemClickListener {
        public fun click(pos: Int, position: Int, modelinfo: HomeModelInfoEntity)
    }

    public interface GridItemLongClickListener {
        public fun onGridItemLongClick(pos: Int, position: Int, modelinfo: HomeModelInfoEntity)
    }
}
