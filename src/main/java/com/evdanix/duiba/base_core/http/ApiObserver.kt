/*
 * Turns each RxJava emission of a request into one onSuccess or onFailure call. onNext first
 * checks the response state, then the resInfo of BaseModle values; each failure carries a
 * HttpApiWrongState cause and the model. onError sorts transport errors by their message text:
 * some end silently, network failures skip the toast, and all others may show a toast before
 * onFailure runs.
 */
package com.evdanix.duiba.base_core.http

import android.text.TextUtils
import android.util.Log
import com.evdanix.duiba.base_core.R
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.setBaseModleNoInfo
import com.evdanix.duiba.base_core.kt.ext.setHttpApiFailureCause
import com.evdanix.library.duia_utils.ToastUtils
import io.reactivex.Observer

abstract class ApiObserver<T>(
    /**
     * 在这个变量下 实现error toast，某些无需toast的需要生成对象时传递false
     */
    val mIsShowErrorToast: Boolean = true
) : Observer<T> {
    abstract fun onSuccess(baseModule: T)
    abstract fun onFailure(baseModule: T?, e: Throwable = Throwable("STATE_CODE != 0"))

    override fun onNext(baseModule: T) {
        // T must be BaseModleNoinfo or a subtype; any other value makes this cast throw
        // ClassCastException inside onNext.
        val _baseModleNoInfo = baseModule as (BaseModleNoinfo)
        //请求的处理标志非成功
        if (_baseModleNoInfo.state != ResponseCode.STATE_SUCCESS) {
            val throwable = Throwable()
            throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE)
            throwable.setBaseModleNoInfo(_baseModleNoInfo)
            onFailure(baseModule, throwable)
            return
        }

        //请求的BaseModle对象为空
        val _baseModle = baseModule as? BaseModle<*>
        // Only BaseModle values get the resInfo check. The return inside the inline apply leaves
        // onNext, so onSuccess is not reached.
        _baseModle?.apply {
            if (resInfo == null) {
                val throwable = Throwable()
                throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
                throwable.setBaseModleNoInfo(_baseModleNoInfo)
                onFailure(baseModule, throwable)
                return
            }
        }
        onSuccess(baseModule)
    }

    override fun onError(e: Throwable) {
        /*
         * 下面情况不弹toast:
         * java.io.IOException: Canceled,java.io.IOException: Socket closed,java.net.UnknownHostException: Unable to resolve host: no address associated with hostname,
         * java.net.SocketTimeoutException: failed to connect to <host> (port 80) after 10000ms: connect failed: ETIMEDOUT (Connection timed out)
         */
        XlogApi.e("ApiObserver", "onError ${Log.getStackTraceString(e)}")
        val messageFilter = e.message?.toLowerCase()
        if (!TextUtils.isEmpty(messageFilter)) {
            // The message is lowercased first, so an IOException reading "Canceled" matches
            // "cancel". Cancelled and socket-closed errors return without calling onFailure, so
            // the subscriber gets no callback.
            if (messageFilter!!.contains("cancel")) {
                return
            } else if (messageFilter.contains("socket closed")) {
                return
            } else if (messageFilter.contains("no address")) {
                // Example: an UnknownHostException reading "no address associated with hostname"
                // lands here as FAILURE_CAUSE_NO_NET, with a null model and no toast.
                e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_NET)
                onFailure(null, e)
                return
            } else if (messageFilter.contains("failed to connect to")) {
                e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_NET)
                onFailure(null, e)
                return
            }
        }
        if (mIsShowErrorToast) {
            // ApplicationHelper.mAppContext must be set, otherwise the !! throws before onFailure
            // runs.
            ToastUtils.showToast(ApplicationHelper.mAppContext, ApplicationHelper.mAppContext!!.getString(R.string.duia_base_data_error_tip))
        }
        e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_OHTHER)
        onFailure(null, e)
    }
}
