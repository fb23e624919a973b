/*
 * Fragment that shows a two-level special list. initViewModel registers the LiveData observers and
 * requests the first level with id 0L and mode 1. A non-empty first-level result builds a fresh
 * QbankSpecialOneAdapter. Clicking an item stores its id and position and requests mode 2, whose
 * result is merged into that adapter along with the clicked item's accuracy. The reset button asks
 * for confirmation when the user is logged in, and a successful reset reloads the first level.
 */
package com.evdanix.qbank.ui.special.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.frame.AccountManager
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.special.QbankSpecialOneAdapter
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.special.SpecialListEntity
import com.evdanix.qbank.listener.ItemPositionClickListener
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.ui.special.viewmodel.QbankSpecialViewModel
import com.evdanix.qbank.utils.QbankActionHelper
import com.evdanix.qbank.view.QbankCommonDialog
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class QbankSpecialListFragment : QbankBaseFragment(){

    private lateinit var rv: RecyclerView
    private lateinit var specialLl :LinearLayout
    lateinit var qbank_gv_vip:ImageView
    lateinit var qbank_list_special_reset: ImageView
    lateinit var ll_special_layout: ConstraintLayout

    /**
     * Read from the arguments in initView. It sets whether qbank_gv_vip is visible and is passed
     * to every adapter built in requestLiveData.
     */
    var modelVipState :Boolean = false
    /**
     * Set by clickListener. onResume reuses it, so before the first click it requests mode 2 with
     * id 0.
     */
    var twoId = 0L
    /**
     * Index into oneData, used when the second-level result arrives.
     */
    var selPosition = 0
    lateinit var qbankTestChapterViewModel: QbankSpecialViewModel
     var isPage :Boolean= true
     var homeNotDataListener:QbankHomeNotDataListener?= null

    var oneData:ArrayList<SpecialListEntity> = ArrayList()
    /**
     * Placeholder built at construction with an empty list, a null listener and modelVipState
     * still false. It is replaced whenever non-empty first-level data arrives.
     */
    var oneAdapter = QbankSpecialOneAdapter(ArrayList(), null,modelVipState ,getFragmentManager())

    /**
     * Creates a new fragment rather than configuring this one. initView reads the bundle keys
     * "flistener", "model_vip_state" and "showTitle".
     */
    fun getInstance(bundle: Bundle): QbankSpecialListFragment {
         return QbankSpecialListFragment().apply {
            arguments = bundle
        }
    }

    override fun onRetry() {
        super.onRetry()
        qbankTestChapterViewModel.requestData(AppInfo.subjectId, 0L,1)
    }
     override fun getEmptyDataLayout(): Int {
        return R.layout.nqbank_fragment_not_title
    }

      override fun getLayoutId(): Int {
          return R.layout.nqbank_fragment_list_special
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {

    }

    /**
     * Besides the view-model observers, a reset success triggers the same first-level reload as
     * the initial request and onRetry.
     */
    override fun initViewModel(): QbankBaseViewModel? {
        qbankTestChapterViewModel =  ViewModelProviders.of(this).get(QbankSpecialViewModel::class.java)
        qbankTestChapterViewModel.qbankRequestLivaData.observe(this,requestLiveData)
        qbankTestChapterViewModel.qbankRequestTwoLivaData.observe(this,requestTwoLiveData)
        qbankTestChapterViewModel.qbankResetSuccessLiveData.observe(this, Observer {
            qbankTestChapterViewModel.requestData(AppInfo.subjectId, 0L,1)
        })
        qbankTestChapterViewModel.requestData(AppInfo.subjectId, 0L,1)
        return qbankTestChapterViewModel
    }


    override fun initView(view: View) {
        ll_special_layout = view.findViewById(R.id.ll_special_layout)
        qbank_gv_vip = view.findViewById(R.id.qbank_gv_vip)
        qbank_list_special_reset = view.findViewById(R.id.qbank_list_special_reset)
        // Any exception while reading these arguments is printed and swallowed, so the fields keep
        // their defaults.
        try {
            arguments?.let {
                // a missing listener is left null, and the VIP state is still read
                homeNotDataListener = it.getParcelable<QbankHomeNotDataListener>("flistener") as? QbankHomeNotDataListener
                modelVipState = it.getBoolean("model_vip_state", false)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        // Defaults to true when there are no arguments. False hides the header layout and lets
        // requestLiveData switch the status view to its empty or error state.
        isPage = arguments?.getBoolean("showTitle",true)?:true
        if(isPage){
            ll_special_layout.visibility = View.VISIBLE
        }else{
            ll_special_layout.visibility = View.GONE
        }


        if(modelVipState){
            qbank_gv_vip.visibility = View.VISIBLE
        }else{
            qbank_gv_vip.visibility = View.GONE
        }

        rv = view.findViewById(R.id.qbank_fragment_list_special_rv)
        specialLl = view.findViewById(R.id.qbank_fragment_special_ll)
        rv.layoutManager = LinearLayoutManager(activity)

        statusManager.setTransY(150f)

    }

    override fun initAfterView() {
    }

    override fun initListener() {
        // throttleFirst passes only the first click in each 1000 ms window, so a double tap opens
        // just one dialog.
        RxView.clicks(qbank_list_special_reset)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (AccountManager.isLogin()) {
                        QbankCommonDialog(context!!)
                                .setContent("本操作不可恢复，您确定删除\n本模块做题记录？")
                                .setBottomType(2)
                                .setLeftText("取消")
                                .onCancelable(true)
                                .setRightText("确定")
                                .onClickListener(object : QbankCommonDialog.DualClickListener {
                                    override fun onClickRight() {
                                        qbankTestChapterViewModel.resetDoTitle(AppInfo.subjectId, 8)
                                    }

                                    override fun onClickLeft() {
                                    }
                                }).show()
                    } else {
                        // A user who is not logged in gets a login request instead of the dialog.
                        QbankActionHelper.sendLoginRequest("r_ztmkzczx_tikuregister")
                    }
                }
    }

    /**
     * A null list is treated as a failure and an empty list as no data. Both hide specialLl and
     * notify homeNotDataListener, but the status view changes only when isPage is false. For
     * example, an empty list with isPage true just hides the list.
     */
    private val requestLiveData = Observer<ArrayList<SpecialListEntity>?> {
        if (it != null) {
            oneData = it
            if (it.size == 0) {
                if (!isPage) qbankTestChapterViewModel.showEmptyView()
                specialLl.visibility = View.GONE
                homeNotDataListener?.noData()
            } else {
                qbankTestChapterViewModel.showContentView()
                specialLl.visibility = View.VISIBLE
                oneAdapter = QbankSpecialOneAdapter(it, clickListener, modelVipState, getFragmentManager())
                rv.adapter = oneAdapter
            }
        } else {
            if (!isPage) qbankTestChapterViewModel.showNetErrorView()

            specialLl.visibility = View.GONE
            homeNotDataListener?.noData()
        }
    }
    /**
     * Second-level requests use the clicked item's id as the second argument and mode 2.
     */
    var clickListener :ItemPositionClickListener= object : ItemPositionClickListener {
        override fun OneItemClick(id: Long, position: Int) {
            twoId = id
            selPosition = position
            qbankTestChapterViewModel.requestData(AppInfo.subjectId,id,2)
        }

    }


    /**
     * A null or empty result is ignored. Otherwise the accuracy of oneData[selPosition] is turned
     * into a Double and truncated to an Int, so 87.6 becomes 87. A bad index or a null or
     * unparsable accuracy is caught and printed, and the adapter is left unchanged.
     */
    private val requestTwoLiveData = Observer<ArrayList<SpecialListEntity>?> {
        try {
            if (it != null && it.size > 0) {
                val entity = oneData[selPosition]
                oneAdapter.setTwoData(it, entity?.accuracy?.toDouble()!!.toInt())
                oneAdapter.notifyDataSetChanged()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Each resume requests the last clicked item's second level again.
     */
    override fun onResume() {
        super.onResume()
        qbankTestChapterViewModel.requestData(AppInfo.subjectId, twoId,2)
    }

}
