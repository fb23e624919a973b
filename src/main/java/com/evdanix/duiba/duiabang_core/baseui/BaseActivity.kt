/*
 * Base activity that puts each subclass layout inside a shared BaseOuterLayer, sets up the status
 * bar, registers with EventBus, then calls handleView and business in that order. Loading shows
 * either as a placeholder in the outer layer (showEmpty, showProgress) or as a dialog
 * (showProgressDialog), and every dismiss method also clears the outer-layer placeholder.
 * Lifecycle callbacks log and report page start and end to analytics and xlog. A touch outside a
 * focused EditText hides the soft keyboard unless KeyBoardOutClose returns false, and opening the
 * sliding pane finishes the activity.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.slidingpanelayout.widget.SlidingPaneLayout

import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.BaseOuterLayer
import com.evdanix.duiba.duiabang_core.view.LoadingDialog
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

/**
 * 描述：只对基础 Activity 的 布局展示方式做处理，基础方法做 集合使用
 */
abstract class BaseActivity : RxAppCompatActivity() ,SlidingPaneLayout.PanelSlideListener, ViewClickListener {

    /**
     * Created by initImmersionBar and cleared in onDestroy; stays null on devices where the
     * immersive bar is skipped.
     */
    protected var mImmersionBar: ImmersionBar? = null
    internal var retrofitCall: List<Call<*>>? = null
    /**
     * Built lazily by showProgressDialog and reused on later calls; onDestroy dismisses it if it
     * is showing.
     */
    var progressDialog: Dialog? = null
    /**
     * Runtime subclass name, so log lines name the concrete screen.
     */
    val TAG_ = this.javaClass.simpleName
    /**
     * Called from onCreate once the layout is in place, before business.
     */
    abstract fun handleView()
    /**
     * Layout resource inflated into the base layout's BaseOuterLayer rather than set as the whole
     * content view.
     */
    abstract fun setLayoutRes(): Int
    abstract fun business()
    /**
     * When true, dispatchTouchEvent hides the keyboard on a touch outside the focused EditText.
     */
    open fun KeyBoardOutClose(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.e(TAG_, "onCreate")
        super.onCreate(savedInstanceState)
        // The base layout must go in first, because the helpers below look up baseOutLayer without
        // a null check.
        setContentView(R.layout.duiabang_activity_base)
        findViewById<BaseOuterLayer>(R.id.baseOutLayer)?.setContentView(this, setLayoutRes())
        // Immersive bar only on API 21 and up; model strings containing "vivo" or "OPPO"
        // (case-sensitive) also need API 23, so an OPPO model on API 22 gets none.
        if (Build.VERSION.SDK_INT > 20) {
            var xinhao = Build.MODEL
            android.util.Log.e("xinhao", xinhao.toString())
            if(xinhao.contains("vivo") || xinhao.contains("OPPO")){
                //vivo 和 OPPO 机型只在 API 23 及以上开启沉浸式
                if(Build.VERSION.SDK_INT >= 23){
                    initImmersionBar()
                }
            }else{
                initImmersionBar()
            }

        }
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Posts the String "0" to every String subscriber, which includes basegetEvent of this and
        // any other registered BaseActivity.
        EventBus.getDefault().post("0")
        handleView()
        business()
    }

    override fun onStart() {
        super.onStart()
        Log.e(TAG_, "onStart")

    }

    override fun onRestart() {
        super.onRestart()
        Log.e(TAG_, "onRestart")

    }

    /**
     * Returns the application context, which lacks this activity's theme and window.
     */
    fun getCurrentContext(): Context {
        return applicationContext
    }

    /**
     * The same context, read as a property.
     */
    val currentContext: Context
        /**
         * The JvmName keeps this getter from clashing with the getCurrentContext method on the
         * JVM.
         */
        @JvmName("currentContextValue") get() = getCurrentContext()
    /**
     * statusBarColor is a color resource id; -1 or any lower value falls back to bang_color4,
     * while 0 is used as given.
     */
    open fun initImmersionBar(statusBarColor:Int = -1) {
        //作用：沉浸式状态栏
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar
            ?.fitsSystemWindows(true)
            ?.statusBarDarkFont(true,0.2f)
            ?.statusBarColor(if(statusBarColor>-1) statusBarColor else R.color.bang_color4)
            ?.navigationBarEnable(false)
            ?.fullScreen(false)
            ?.init()
    }

    /**
     * Pairs with onResume: ends the analytics page named by localClassName and logs the pause to
     * xlog.
     */
    override fun onPause() {
        super.onPause()
        Log.e(TAG_, "onPause")
        MobclickAgent.onPageEnd("" + localClassName)
        MobclickAgent.onPause(this.applicationContext)
        XlogApi.e("PagePathPause", localClassName)
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG_, "onResume")
        MobclickAgent.onPageStart("" + localClassName)
        MobclickAgent.onResume(this.applicationContext)
        XlogApi.e("PagePathResume", localClassName)
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        super.onDestroy()
        Log.e(TAG_, "onDestroy")
        mImmersionBar = null
        // Matches the register in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    protected open fun isSupportSwipeBack(): Boolean {
        return true
    }

    private fun initSwipeBackFinish() {
    }

    /**
     * The loading symbol goes to showProgress, which shows loadingwithpage in the outer layer; any
     * other symbol goes to showEmptyUi with onClickAnswer.
     */
    fun showEmpty(symbol: BaseSubstituteEnum,onClickAnswer:((BaseSubstituteEnum)->Unit)? = null) {
        if (symbol == BaseSubstituteEnum.loading) {
            showProgress()
        } else {
            findViewById<BaseOuterLayer>(R.id.baseOutLayer).showEmptyUi(symbol,onClickAnswer)
        }
    }

    /**
     * Clears the outer-layer placeholder, then hideProgress clears it again and dismisses
     * mProgressDialog if it is showing.
     */
    fun dismissEmpty() {
        findViewById<BaseOuterLayer>(R.id.baseOutLayer).dismissEmptyUi()
        hideProgress()
    }

    /**
     * The dialog is built once; later calls only show it if it is not already showing. Back
     * cancels it, touching outside does not.
     */
    fun showProgressDialog(content: String? = null) {
        if (progressDialog == null) {
            // Consumes the search key while the dialog is up; every other key passes through.
            val keyListener = DialogInterface.OnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return@OnKeyListener true
                } else {
                    return@OnKeyListener false
                }
            }
            progressDialog = Dialog(this, R.style.KjbLibActionSheetDialogStyle)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setOnKeyListener(keyListener)
            progressDialog?.setCancelable(true)
            progressDialog?.setContentView(R.layout.duiabang_dialog_loading_process)
        }
        // Any exception from show is printed and swallowed, so callers never see a failure.
        try {
            if (progressDialog == null) {
                throw NullPointerException()
            } else {
                if (!progressDialog!!.isShowing) {
                    progressDialog?.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Clears the outer-layer placeholder even when no dialog was ever built.
     */
    fun dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog == null) {
                throw NullPointerException()
            } else {
                if (progressDialog!!.isShowing) {
                    try {
                        progressDialog?.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
        findViewById<BaseOuterLayer>(R.id.baseOutLayer).dismissEmptyUi()
    }

    /**
     * Runs func on a fresh transaction, then commits it allowing state loss.
     */
    inline fun FragmentManager.inTransaction(func: (FragmentTransaction.() -> Unit)) {
        // Inline, so func runs in place; commitAllowingStateLoss means the change can be lost if
        // state was already saved.
        val fragmentTransaction = beginTransaction()
        fragmentTransaction.func()
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int) {
        // Adds fragment into the container frameId of the receiver activity.
        supportFragmentManager.inTransaction { add(frameId, fragment) }
    }

    override fun onPanelSlide(panel: View, slideOffset: Float) {
    }

    /**
     * Opening the sliding pane counts as swipe-back: the activity finishes with no exit animation.
     */
    override fun onPanelOpened(panel: View) {
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onPanelClosed(panel: View) {
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (KeyBoardOutClose()){
            // Only ACTION_DOWN is checked, and the event always goes on to super, so the touch
            // still reaches views.
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val v = currentFocus
                if (isShouldHideKeyboard(v, ev)) {
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    // v!! holds because isShouldHideKeyboard returns true only for a non-null
                    // EditText.
                    imm.hideSoftInputFromWindow(v!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * True only for an EditText when the touch lies strictly outside its window bounds; for a
     * field at left 100 and width 200, x=300 counts as outside.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * Uses the outer layer's loadingwithpage placeholder, not a dialog.
     */
    fun showProgress() {
        findViewById<BaseOuterLayer>(R.id.baseOutLayer).showEmptyUi(BaseSubstituteEnum.loadingwithpage,null)
    }

    /**
     * Dismisses mProgressDialog, not progressDialog, then clears the outer-layer placeholder.
     */
    fun hideProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog == null) {
                throw NullPointerException()
            } else {
                if (mProgressDialog!!.isShowing) {
                    try {
                        mProgressDialog?.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
        findViewById<BaseOuterLayer>(R.id.baseOutLayer).dismissEmptyUi()
    }

    /**
     * Public so others can assign it; hideProgress dismisses it when it is showing.
     */
    var mProgressDialog: LoadingDialog? =  null

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true, priority = 0)
    fun basegetEvent(event: String) {
    }
}
