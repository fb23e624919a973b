/*
 * Shows past system classes. It builds a PastListPresenter wired to this screen's loading, content
 * and list-reset actions, binds the views, then asks the presenter for data. Results arrive in
 * resetList, which either fills or refreshes a ClassListNewAdapter or shows an empty state.
 * Tapping an item opens that class's course home. onDestroy marks the presenter destroyed so that
 * late replies are ignored.
 */
package com.evdanix.ai_class.ui.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.ui.home.adapter.ClassListNewAdapter
import com.evdanix.ai_class.ui.home.presenter.PastListPresenter
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemClickListener
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.utils.StringUtils2
import com.evdanix.tool_core.view.ProgressFrameLayout
import com.evdanix.tool_core.view.TitleView

class PastClassesActivity : DActivity(), OnItemClickListener<Any> {
    var title_view: TitleView? = null
    var state_past_class: ProgressFrameLayout? = null
    var rlv_course_home: RecyclerView? = null

    var adapter: ClassListNewAdapter? = null
    var presenter: PastListPresenter? = null

    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_activity_past_class_list
    }

    override fun initDataBeforeView() {
      // The presenter exists before the views do. Its lambdas read state_past_class only when they
      // are called, so they reach the view only after findView has assigned it.
      presenter = PastListPresenter({ state_past_class?.showLoading() },{ state_past_class?.showContent() }, {resetList(it)})
    }

    override fun onClick(v: View) {
    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
      title_view = FBIA(R.id.title_view) as TitleView?
      state_past_class = FBIA(R.id.state_past_class) as ProgressFrameLayout?
      rlv_course_home = FBIA(R.id.rlv_course_home) as RecyclerView?
    }


    override fun initDataAfterView() {
      // Results come back through the lambdas passed in initDataBeforeView.
      presenter?.getPastList()
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
      title_view?.setTitleText("过期系统班", 18, R.color.cl_333333)?.setLeftImageClick(R.drawable.tc_v3_0_title_back_img_black){finish()}
      rlv_course_home?.layoutManager = LinearLayoutManager(this)
      // Turning off the item animator keeps full refreshes from notifyDataSetChanged from
      // animating.
      rlv_course_home?.itemAnimator = null
    }

    override fun initListener() {
    }

    override fun onDestroy() {
      // The presenter is flagged before the base teardown, so any reply still pending stops
      // touching this screen.
      presenter?.destory()
      super.onDestroy()
    }

    private fun resetList(classListBeans : List<ClassListBean>?){
      // Null or empty lists go to the empty state. The presenter sends null on every failure.
      if (StringUtils2.isNotEmpty(classListBeans)){
        // The first non-empty list creates and attaches the adapter. Later lists replace its
        // contents in place.
        if (adapter == null){
          adapter = ClassListNewAdapter(this, classListBeans, true, this, null)
          rlv_course_home?.adapter = adapter
        }else{
          adapter?.getDataList()?.clear()
          adapter?.addDataList(classListBeans)
          adapter?.notifyDataSetChanged()
        }
      }else{
        state_past_class?.showEmpty(R.drawable.ai_v510_ic_def_empty, "暂无过期系统班", "", null)
      }
    }

    override fun OnItemClick(position: Int, `object`: Any?, type: Int) {
      // Only ClassListBean payloads navigate. Anything else is ignored.
      if (`object` is ClassListBean){
        AiClassFrameHelper.jumpSysCourseHomeActivity(`object`)
      }
    }
}
