/*
 * Shows the subject list for the current sku as checkable rows. When the user checks one, it
 * stores that subject as the current one and opens QbankHomeNActivity with the whole list.
 * initViewModel registers requestSubjectObserver on the view model's subject LiveData, and
 * initBeforeView starts the request whose reply fills the adapter or switches to the empty view.
 * onRetry restores the content view and repeats the same request. The nested adapter keeps the
 * checked id and writes the choice into AppInfo and the qbank-setting preferences.
 */
package com.evdanix.qbank.ui.home

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel

import java.io.Serializable

/**
 * 功能描述: 题库首页切换科目
 */
class QBankHomeSelectSubjectActivity : QbankBaseActivity() {

    private lateinit var mQbankHomeSelectSubjectRv: RecyclerView
    /**
     * Built with this activity so a checked row can start the next screen and finish this one.
     */
    private var mHomeSelectSubjectAdapter = HomeSelectSubjectAdapter(this)
    lateinit var qbankHomeViewModel: QbankHomeViewModel
    private lateinit var mQbankHomeSelectSubjectCloseIv: ImageView
    private lateinit var mQbankHomeSelectSubjectNoNetIv: ImageView
    /**
     * Assigned only when a non-empty list arrives, so reading it before then throws.
     */
    lateinit var data: ArrayList<HomeSubjectEntity>

    override fun getLayoutId(): Int = R.layout.nqbank_activity_home_select_subject

    override fun initViewModel(): QbankBaseViewModel {
        qbankHomeViewModel = ViewModelProviders.of(this).get(QbankHomeViewModel::class.java)
        qbankHomeViewModel.qbankRequestSubjectLiveData.observe(this, requestSubjectObserver)
        return qbankHomeViewModel
    }
    override fun initBeforeView(savedInstanceState: Bundle?) {
        qbankHomeViewModel.requestSubjectList(AppInfo.skuCode.toLong(), true)
    }
    override fun initView(v: View?) {
        mQbankHomeSelectSubjectRv = findViewById<RecyclerView>(R.id.qbank_home_select_subject_rv)
        mQbankHomeSelectSubjectCloseIv = findViewById<ImageView>(R.id.qbank_home_select_subject_close_iv)
        mQbankHomeSelectSubjectNoNetIv = findViewById<ImageView>(R.id.qbank_home_select_subject_no_net_iv)
        mQbankHomeSelectSubjectRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Spaces rows 25dp apart; see SubjectDecoration.
        mQbankHomeSelectSubjectRv.addItemDecoration(SubjectDecoration(25))
        mQbankHomeSelectSubjectRv.adapter = mHomeSelectSubjectAdapter
    }

    override fun initListener() {

    }

    /**
     * Public with a single View parameter, the shape Android's onClick layout attribute requires;
     * it only closes the screen.
     */
    fun selectSubClick(v: View) {
        finish()
    }

    private val requestSubjectObserver = object : Observer<ArrayList<HomeSubjectEntity>> {
        override fun onChanged(data: ArrayList<HomeSubjectEntity>?) {
            // A null or empty reply switches to the empty view and leaves the adapter's current
            // rows untouched. For example, a list of zero subjects calls showEmptyView.
            if (data != null && data.size > 0) {
                this@QBankHomeSelectSubjectActivity.data = data
                mHomeSelectSubjectAdapter.setNewData(data)
            } else {
                qbankHomeViewModel.showEmptyView()
            }
        }
    }

    override fun initAfterView() {

    }

    override fun onRetry() {
        super.onRetry()
        // Switches back to the content view before re-requesting, since an earlier empty reply
        // left the empty view showing.
        qbankHomeViewModel.showContentView()
        qbankHomeViewModel.requestSubjectList(AppInfo.skuCode.toLong(), true)
    }

    class HomeSelectSubjectAdapter(activity: QBankHomeSelectSubjectActivity) : BaseQuickAdapter<HomeSubjectEntity, BaseViewHolder>(R.layout.nqbank_item_home_select_subject) {

        var mActivity = activity
        /**
         * Id of the checked subject. The value 0 means none, so no row starts checked unless an
         * item has id 0.
         */
        var selectSubjectCode: Long = 0
        override fun convert(helper: BaseViewHolder, item: HomeSubjectEntity) {
            // The old listener is removed before setChecked, so rebinding a recycled row does not
            // fire the previous item's listener and navigate away.
            helper.setOnCheckedChangeListener(R.id.qbank_home_select_subject_item_cb, null)
            helper.setChecked(R.id.qbank_home_select_subject_item_cb, selectSubjectCode == item.id)
            helper.setText(R.id.qbank_home_select_subject_item_cb, item.subName)
            helper.setOnCheckedChangeListener(R.id.qbank_home_select_subject_item_cb) { buttonView, isChecked ->
                selectSubjectCode = item.id
                AppInfo.subjectId = selectSubjectCode
                AppInfo.subjectName = item.subName
                // Rebinds every row so the previous choice unchecks; listeners are detached during
                // each rebind, as above.
                notifyDataSetChanged()
                // Records that a subject has been chosen for this sku in the qbank-setting
                // preferences.
                SPUtils.getInstance("qbank-setting").put("qbank_home_select_subject_" + AppInfo.skuCode, true)
                // Here data is the adapter's own list, not the activity field. It is passed whole
                // to QbankHomeNActivity as a Serializable extra under "data".
                mActivity.startActivity(Intent(mActivity@ this.mActivity, QbankHomeNActivity::class.java).putExtra("data", data as Serializable))
                mActivity.finish()
            }

        }
    }


    /**
     * Adds space dp above every row except the first, and below the last row as well. With 3 rows
     * and 25, row 0 gets nothing, row 1 gets 25dp on top, and row 2 gets 25dp on top and bottom. A
     * single row takes the first branch and gets no spacing at all.
     */
    class SubjectDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0
            } else {
                if (parent.getChildLayoutPosition(view) == parent.adapter!!.itemCount - 1) {
                    outRect.top = SizeUtils.dp2px(space.toFloat())
                    outRect.bottom = SizeUtils.dp2px(space.toFloat())
                } else {
                    outRect.top = SizeUtils.dp2px(space.toFloat())
                }
            }
        }
    }
}
