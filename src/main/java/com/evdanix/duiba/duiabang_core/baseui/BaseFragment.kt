/*
 * Hosts a subclass's layout inside a shared outer layer and gives it a fixed start-up order: the
 * base layout is inflated, the subclass layout is placed into its BaseOuterLayer, then handleView
 * and business run. The host activity is kept for a lazily read context. Retrofit calls are
 * gathered so they can be cancelled on destroy. Loading and empty states are shown and cleared
 * through the outer layer, and the fragment is registered with the default EventBus between attach
 * and detach.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.BaseOuterLayer
import com.evdanix.duiba.duiabang_core.view.LoadingDialog
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call

abstract class BaseFragment : RxFragment(), ViewClickListener {

    var mRootView: View? = null
    /**
     * Stays null until the first non-null addRetrofitCall. Calls are never removed, so finished
     * ones stay in the list until destroy.
     */
    internal var retrofitCall: MutableList<Call<*>>? = null
    /**
     * Read once from currentActivity and then cached. It throws if first read before attach, and
     * it keeps that first activity even if currentActivity is later reassigned.
     */
    val mContext by lazy {
        currentActivity!!
    }
    /**
     * Set in onAttach and set again in onActivityCreated.
     */
    var currentActivity: Activity? = null
    /**
     * showProgress never assigns this dialog, while hideProgress dismisses it if it is showing.
     */
    var mProgressDialog: LoadingDialog? = null
    abstract fun setLayoutRes(): Int

    abstract fun handleView()

    abstract fun business()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("BaseFragment", "onCreate " + javaClass.simpleName + " " + tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned view itself.
        mRootView = inflater.inflate(R.layout.duiabang_activity_base, container, false)
        return mRootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subclass layout must be in place before handleView runs, so that subclasses can find
        // their views. business runs last, once the views are set up.
        this.view?.findViewById<BaseOuterLayer>(R.id.baseOutLayer)?.run {
            setContentView(this@BaseFragment.mContext, setLayoutRes())
        }
        handleView()
        business()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        currentActivity = activity
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        currentActivity = activity
    }

    override fun onPause() {
        Log.d("BaseFragment", "onPause " + javaClass.simpleName + " " + tag)
        super.onPause()
    }

    override fun onResume() {
        Log.d("BaseFragment", "onResume " + javaClass.simpleName + " " + tag)
        super.onResume()
    }

    override fun onDestroy() {
        Log.d("BaseFragment", "onDestroy " + javaClass.simpleName + " " + tag)
        super.onDestroy()

        // Runs on every destroy, so pending requests are cancelled and do not call back into a
        // dead fragment.
        cancelRetrofitCall()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }


    fun addRetrofitCall(call: Call<*>?) {

        if (call == null) {
            return
        }

        if (retrofitCall == null) {
            retrofitCall = arrayListOf()
        }

        retrofitCall?.add(call)
    }

    /**
     * Calls that are already cancelled are skipped. An empty or never-created list does nothing.
     */
    protected fun cancelRetrofitCall() {
        if (retrofitCall != null && retrofitCall!!.size > 0) {
            retrofitCall!!.forEach {
                if (it != null && !it.isCanceled) {
                    it.cancel()
                }
            }
        }
    }

    fun showEmpty(symbol: BaseSubstituteEnum, onClickAnswer: ((BaseSubstituteEnum) -> Unit)? = null) {
        // Both loading variants show the outer layer's loading page. Any other value is passed to
        // the outer layer with the click callback, and nothing happens if the view is null.
        if (symbol == BaseSubstituteEnum.loading) {
            showProgress()
        } else if (symbol == BaseSubstituteEnum.loadingwithpage) {
            showProgress()
        } else {
            view?.findViewById<BaseOuterLayer>(R.id.baseOutLayer)?.run {
                showEmptyUi(symbol, onClickAnswer)
            }
        }
    }

    fun getCurrentContext(): Context {
        return mContext
    }

    /**
     * The same context, read as a property.
     */
    val currentContext: Context
        @JvmName("currentContextValue") get() = getCurrentContext()

    fun dismissEmpty() {
        view?.findViewById<BaseOuterLayer>(R.id.baseOutLayer)?.run {
            dismissEmptyUi()
        }
        hideProgress()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The guard prevents a double registration when the fragment attaches again. The "0" post
        // reaches every registered String subscriber, including this one.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        EventBus.getDefault().post("0")
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    // Empty subscriber so that the fragment has a subscribing method for register()
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    fun onEvent(message: String) {

    }

    fun showProgress() {
        // requireView throws IllegalStateException when called before the view exists or after it
        // is destroyed, unlike the null-safe view lookups elsewhere.
        requireView().findViewById<BaseOuterLayer>(R.id.baseOutLayer).showEmptyUi(BaseSubstituteEnum.loadingwithpage, null)
    }

    fun hideProgress() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            // A failure in dismiss is only printed, so the outer layer below is still cleared.
            try {
                mProgressDialog?.dismiss()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
        view?.findViewById<BaseOuterLayer>(R.id.baseOutLayer)?.run {
            dismissEmptyUi()
        }
    }
}
