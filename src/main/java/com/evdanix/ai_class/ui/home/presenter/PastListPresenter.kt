/*
 * Fetches past classes for a view through three callbacks. It signals loading before the request,
 * then content plus a list when the request finishes. Exceptions, errors and empty replies all
 * send null. Once destory has been called, every callback is skipped.
 */
package com.evdanix.ai_class.ui.home.presenter

import com.evdanix.ai_class.api.ReuseAiClassApi
import com.evdanix.ai_class.entity.ClassListTmpBean
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.utils.StringUtils2

class PastListPresenter(var showLoading: ()->Unit,
                        var showContent: ()->Unit,
                        var resetClassList: (List<ClassListBean>?)->Unit) {

  var isDestory = false

  fun destory(){
    isDestory = true
  }

  fun getPastList(){
    // The destroyed check guards only the UI calls. The request is sent either way.
    if (!isDestory){
      showLoading.invoke()
    }
    ReuseAiClassApi.getPastList(object : MVPModelCallbacks<ClassListTmpBean> {
      override fun onException(e: BaseModel<*>?) {
        if (!isDestory){
          showContent.invoke()
          resetClassList.invoke(null)
        }
      }

      override fun onError(e: Throwable?) {
        if (!isDestory){
          showContent.invoke()
          resetClassList.invoke(null)
        }
      }

      override fun onSuccess(t: ClassListTmpBean?) {
        if (t != null && StringUtils2.isNotEmpty(t.classList)) {
          if (!isDestory){
            showContent.invoke()
            val mutableList = mutableListOf<ClassListBean>()

            for (item in t.classList){
              // Only items with courseType 0 are kept. For example, types [0, 1, 0] keep two
              // items. Types [1, 2] keep none, so an empty list is passed on rather than null.
              if (item.courseType == 0){
                mutableList.add(item)
              }
            }
            resetClassList.invoke(mutableList)
          }
        }else{
          if (!isDestory){
            showContent.invoke()
            resetClassList.invoke(null)
          }
        }
      }

    })
  }

}
