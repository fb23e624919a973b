/*
 * Shows teaching materials for the current SKU in a two-column grid with pull-to-refresh and
 * load-more, fetched ten per page through the view model. View creation, entering the tab and
 * pull-to-refresh all request page one, while load-more asks for the next page. getMaterialData
 * sends each response either to replacing the list with empty-state handling or to appending. It
 * then notifies the adapter, which shares the same vos list. currentPage tracks the last page
 * requested and is rolled back when a later page fails.
 */
package com.evdanix.ssx.app_ssx.ui.material

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.app_ssx.viewmodel.SSXTeachMaterialVM
import com.evdanix.ssx.lib_common.rx.ObserverAdapter
import com.evdanix.ssx.lib_common.ssx.bean.TeachMaterialVo
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment
import com.evdanix.ssx.lib_common.utils.AppUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus

class TeachMaterialFragment : TabBaseFragment(), OnRefreshListener,OnLoadMoreListener {

    /**
     * Page numbers start at 1; every callback compares against this to tell a first-page response
     * from an appended one.
     */
    private val INIT_PAGE_NUM = 1
    private var currentPage =  INIT_PAGE_NUM
    private var vm: SSXTeachMaterialVM? = null

    private var refreshLayout: SmartRefreshLayout? = null
    private var rvList: RecyclerView? = null
    private var ivDefault: ImageView? = null
    /**
     * This same list instance is handed to the adapter, so changes here show up only after
     * notifyDataSetChanged.
     */
    private val vos = ArrayList<TeachMaterialVo.Resultbean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun initViewModel() {
        super.initViewModel()
        // Requests and click recording go through vm with ?., so they do nothing while it is null.
        vm = ViewModelProviders.of(this).get(
            SSXTeachMaterialVM::class.java)
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        initImmersionBar()
        ivDefault = rootView.findViewById(R.id.iv_default)
        rvList = rootView.findViewById(R.id.rv_list)
        refreshLayout = rootView.findViewById(R.id.ssx_refresh)
        refreshLayout!!.setOnRefreshListener(this)
        refreshLayout!!.setOnLoadMoreListener(this)
        rvList?.layoutManager = GridLayoutManager(context,2)
        rvList?.addItemDecoration(SpacingDecoration())
        rvList?.adapter = TeachMaterialAdapter(vos,vm)
        // Loads page one as soon as the views exist; onEnter requests it again each time the tab
        // is entered.
        getMaterialData(AppUtils.getSkuId(context), INIT_PAGE_NUM)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }



    override fun getLayoutId(): Int {
        return R.layout.ssx_material_fragment
    }

    override fun onExit(type: Int) {
        Log.e("TeachMaterialFragment","onExit")
    }

    override fun onEnter(type: Int) {
        Log.e("TeachMaterialFragment","onEnter")
        initImmersionBar()
        getMaterialData(AppUtils.getSkuId(context), INIT_PAGE_NUM)
    }

    override fun onReenter(type: Int) {
        Log.e("TeachMaterialFragment","onReenter")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getMaterialData(AppUtils.getSkuId(context), INIT_PAGE_NUM)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The field moves ahead before the request. getMaterialData stores the same value again,
        // and its callbacks use the page passed in to tell first-page results from appended ones.
        currentPage++
         getMaterialData(AppUtils.getSkuId(context), currentPage)
    }

    private fun initImmersionBar() {
        ImmersionBar
            .with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.transenter)
            .init()
    }

    private class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Converts 12 dp to pixels, adding 0.5 before truncating; at density 3.0 this gives
            // 36.5, which becomes 36. Only top and left get this spacing, bottom is zero and right
            // is not set.
            val px = (12 * view.context.resources.displayMetrics.density + 0.5f).toInt()
            outRect.top = px
            outRect.bottom = 0
            outRect.left = px
        }
    }

    private fun getMaterialData(sku: Int, currentPage: Int) {
        // The callbacks read the parameter, not this field, so a later request made before the
        // response arrives does not change how this response is handled.
        this.currentPage =currentPage
        // Asks for 10 items of the page. The first callback handles the response, and the second
        // resets the views as a missing first page does.
        vm?.getTeachMaterials(sku,currentPage,10)?.subscribe (ObserverAdapter<TeachMaterialVo>({ vo->
            if (vo == null){
                // A null response is handled only for page one, by showing the empty image and
                // disabling load-more.
                if (currentPage == INIT_PAGE_NUM){
                    refreshLayout?.finishRefresh()
                    ivDefault?.visibility = View.VISIBLE
                    rvList?.visibility = View.GONE
                    refreshLayout?.setEnableLoadMore(false)
                }
            }else{
                vo.result.let {
                    if (currentPage == INIT_PAGE_NUM){
                        refreshLayout?.finishRefresh()
                        // A non-empty first page replaces the list, clears any earlier
                        // no-more-data state and scrolls back to the top.
                        if (it != null && it.isNotEmpty()) {
                            ivDefault?.visibility = View.GONE
                            rvList?.visibility = View.VISIBLE
                            vos.clear()
                            vos.addAll(it)
                            refreshLayout?.resetNoMoreData()
                            // Load-more stays on until the list size equals totalResult. Example:
                            // totalResult 25 with page one returning 10 gives 10 ≠ 25, so
                            // load-more is enabled; after page three the list holds 25 and loading
                            // finishes with no more data.
                            if (vos.size == vo.totalResult){
                                refreshLayout?.setEnableLoadMore(false)
                            }else{
                                refreshLayout?.setEnableLoadMore(true)
                            }
                            rvList?.smoothScrollToPosition(0)
                        }else{
                            ivDefault?.visibility = View.VISIBLE
                            rvList?.visibility = View.GONE
                            refreshLayout?.setEnableLoadMore(false)
                        }
                    }else{
                        // Later pages are appended; a null or empty result adds nothing but still
                        // ends the load-more state.
                        if (it != null)
                            if (it.isNotEmpty()) {
                                vos.addAll(it)
                            }
                        if (vos.size == vo.totalResult){
                            refreshLayout?.finishLoadMoreWithNoMoreData()
                        }else{
                            refreshLayout?.finishLoadMore()
                        }
                    }
                    // Runs for both first and later pages once the list has changed.
                    rvList?.adapter?.notifyDataSetChanged()
                }
            }

        },{
            if (currentPage == INIT_PAGE_NUM){
                refreshLayout?.finishRefresh()
                ivDefault?.visibility = View.VISIBLE
                rvList?.visibility = View.GONE
                refreshLayout?.setEnableLoadMore(false)
            }else{
                // Rolls the counter back only if no newer request has changed it, so the next
                // load-more asks for the failed page again. For example, page 3 failing leaves
                // currentPage at 2, and the next load-more requests 3.
                if (this.currentPage == currentPage) this.currentPage--
                refreshLayout?.finishLoadMore()
            }

        }))
    }
}
