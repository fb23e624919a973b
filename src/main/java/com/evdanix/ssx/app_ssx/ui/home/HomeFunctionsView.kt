/*
 * Builds the home page's grid of function shortcuts from a FunCenterBean and an online config
 * string. fillView puts the chosen items into a TreeMap keyed by slot number. It then copies the
 * map's values in ascending key order into a list and hands that list, with the bean, to a new
 * HomeFunctionAdapter on the RecyclerView. Slot order comes either from a fixed default sequence
 * or from the "icon_position_new" config. Items gated by the bean or the forum check are left out
 * of the map entirely, so the grid shows no empty cells for them.
 */
package com.evdanix.ssx.app_ssx.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.frame.FrameHelper
import com.evdanix.library.duia_utils.StringUtils
import com.evdanix.onlineconfig.api.OnlineConfig
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.app_ssx.adapters.home.HomeFunctionAdapter
import com.evdanix.ssx.app_ssx.ui.user.FunctionItem
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.lib_common.ssx.bean.FunCenterBean
import com.evdanix.ssx.lib_common.utils.AppUtils
import java.util.SortedMap
import java.util.TreeMap

/**
 * 首页功能的控件
 */
class HomeFunctionsView : ConstraintLayout {
    /**
     * 功能列表
     */
    private var functionItems : SortedMap<Int,FunctionItem> = TreeMap()

    /**
     * Ordered copy of functionItems' values, rebuilt on each fillView call and passed to the
     * adapter.
     */
    private var functionItemsList : MutableList<FunctionItem> = ArrayList()

    /**
     * Replaced by a new adapter on every fillView call and unset until the first call, so reading
     * it earlier would throw.
     */
    private lateinit var myFunctionAdapter: HomeFunctionAdapter
    @JvmOverloads
    constructor(context: Context) : super(context){
        View.inflate(getContext(), R.layout.ssx_layout_home_functions, this)
        // Five columns, so the ten default items fill two rows.
        val layoutManager = GridLayoutManager(context, 5)
        findViewById<RecyclerView>(R.id.ssx_rv_home_functions).layoutManager = layoutManager
    }
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        View.inflate(getContext(), R.layout.ssx_layout_home_functions, this)
        val layoutManager = GridLayoutManager(context, 5)
        findViewById<RecyclerView>(R.id.ssx_rv_home_functions).layoutManager = layoutManager
    }
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        View.inflate(getContext(), R.layout.ssx_layout_home_functions, this)
        val layoutManager = GridLayoutManager(context, 5)
        findViewById<RecyclerView>(R.id.ssx_rv_home_functions).layoutManager = layoutManager
    }

    /**
     * 填充数据
     */
    fun fillView(data: FunCenterBean) {
        // Clearing first keeps slots from an earlier fillView call, such as a forum item no longer
        // allowed, from carrying over into this one.
        functionItems.clear()
        val iconPosition = OnlineConfig.getInstance().getConfigParams(context,"icon_position_new")
        val gkkFunc = FunctionItem(101, "公开课", R.drawable.ssx_fun_live)
        val spkFunc = FunctionItem(102, "视频课", R.drawable.ssx_fun_video)
        val zbkFunc = FunctionItem(103, "直播课", R.drawable.ssx_fun_special)
        val tkFunc = FunctionItem(104, "题库", R.drawable.ssx_fun_qbank)
        val jcFunc = FunctionItem(109, "教材", R.drawable.ssx_fun_textbook)
        val mnkFunc = FunctionItem(105, "模拟考", R.drawable.ssx_fun_mock)
        val gfFunc = FunctionItem(108, "估分", R.drawable.ssx_fun_approval)
        val dyFunc = FunctionItem(106, "答疑", R.drawable.ssx_fun_forum)
        val twFunc = FunctionItem(107, "提问", R.drawable.ssx_fun_question)
        val jyFunc = FunctionItem(111, "就业", R.drawable.ssx_ic_home_recruit)
        FrameHelper.initialize(context)
        // An empty config uses the fixed order, with keys 0 to 9 as slot numbers; a skipped key
        // such as 4 just drops that item, and later items close up in the list.
        if (StringUtils.isEmpty(iconPosition)) {
            functionItems[0] = gkkFunc
            functionItems[1] = spkFunc
            functionItems[2] = zbkFunc
            functionItems[3] = tkFunc
            if (data.isShowTeachMaterial) {
                functionItems[4] = jcFunc
            }
            functionItems[5] = mnkFunc
            functionItems[6] = gfFunc

            // Both forum items share the same condition, so 答疑 and 提问 appear or disappear
            // together.
            if (data.isHasForum && AppUtils.isForumEnabled(
                    context,
                    SsxLoginHelper.getUserId().toString()
                )) {
                functionItems[7] = dyFunc
            }
            if (data.isHasForum && AppUtils.isForumEnabled(
                    context,
                    SsxLoginHelper.getUserId().toString()
                )) {
                functionItems[8] = twFunc
            }
            functionItems[9] = jyFunc
        } else {//按线上配置的顺序排列
            // Tokens are separated by underscores; for example, "tk_gkk_jy" puts tk at 0, gkk at 1
            // and jy at 2, and unknown tokens match no branch and are ignored.
            val positionStr = iconPosition.split("_")
            for (item in positionStr) {
                // indexOf returns the first occurrence, so a repeated token reuses the earlier
                // slot instead of taking its own position.
                val i = positionStr.indexOf(item)
                when (item) {
                    "gkk" -> functionItems[i] = gkkFunc
                    "spk" -> functionItems[i] = spkFunc
                    "zbk" -> functionItems[i] = zbkFunc
                    "tk" -> functionItems[i] = tkFunc
                    "jc" -> {
                        // When the bean hides this item, its slot key stays unused and the TreeMap
                        // iteration below simply skips it.
                        if (data.isShowTeachMaterial ) {
                            functionItems[i] = jcFunc
                        }
                    }
                    "mnk" -> functionItems[i] = mnkFunc
                    "gf" -> functionItems[i] = gfFunc
                    "dy" -> {
                        if (data.isHasForum && AppUtils.isForumEnabled(
                                context,
                                SsxLoginHelper.getUserId().toString()
                            )) {
                            functionItems[i] = dyFunc
                        }
                    }
                    "tw" -> {
                        if (data.isHasForum && AppUtils.isForumEnabled(
                                context,
                                SsxLoginHelper.getUserId().toString()
                            )) {
                            functionItems[i] = twFunc
                        }
                    }
                    "jy" -> functionItems[i] = jyFunc
                }
            }
        }

        functionItemsList.clear()
        // TreeMap iteration runs in ascending key order, which turns slot numbers into display
        // order.
        for (item in functionItems) {
            functionItemsList.add(item.value)
        }
        myFunctionAdapter =
            HomeFunctionAdapter(
                functionItemsList,
                data
            )
        findViewById<RecyclerView>(R.id.ssx_rv_home_functions).adapter = myFunctionAdapter
    }
}
