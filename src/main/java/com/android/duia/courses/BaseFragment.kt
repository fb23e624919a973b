/*
 * Base for the module's fragments: it keeps Rx subscriptions in one CompositeDisposable that is
 * disposed in onDestroy, carries the hidden flag across state saves, and manages an optional
 * empty-state hint. The hidden flag is written under STATE_SAVE_IS_HIDDEN in onSaveInstanceState
 * and, when a saved Bundle comes back, replayed in onViewCreated as a hide or show transaction.
 * The hint views exist only after a subclass calls setHintContainer once its view is created.
 * Until then every hint field is null, and displayEmpty and hideEmpty touch no view.
 */
package com.android.duia.courses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.scwang.smartrefresh.layout.api.RefreshHeader

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Fragment 的基类
 */
abstract class BaseFragment : Fragment() {
    /*为堆栈中的Fragment传递是否被隐藏属性*/
    companion object {
        /**
         * Bundle key shared by onSaveInstanceState and onViewCreated; both must use the same
         * string or the hidden flag is lost on restore.
         */
        const val STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN"
    }

    /*标记 Fragment 的视图是否已创建*/
    private var isViewCreated: Boolean = false
    //placeholder - start
    /**
     *  占位布局部分
     */
    private var hintLayout: ConstraintLayout? = null
    private var hintImage: ImageView? = null
    private var hintText: TextView? = null
    private var hintAction: TextView? = null

    var refreshHeader: RefreshHeader? = null
    //placeholder - end

    abstract fun getTitle(): String

    abstract fun refresh()

    private val compositeDisposables: CompositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels everything added through addDisposable; when nothing was added the
        // composite is left as is.
        if (compositeDisposables.size() > 0) {
            compositeDisposables.dispose()
        }
    }

    protected fun addDisposable(d: Disposable) {
        compositeDisposables.add(d)
    }

    /*
    * 恢复 fragment 保存的隐藏状态
    */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
        // Only a recreated fragment has a saved Bundle, so on first creation visibility stays as
        // the adding code set it; with no fragmentManager the ?. calls skip the whole restore.
        if (savedInstanceState != null) {
            val isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN)
            val ft = fragmentManager?.beginTransaction()
            if (isSupportHidden) {
                ft?.hide(this)
            } else {
                ft?.show(this)
            }
            ft?.commit()
        }
    }

    //placeholder - start
    protected fun setHintContainer(@IdRes containerId: Int): ConstraintLayout? {
        try {
            // The hint layout is inflated with attachToRoot false and then added explicitly, so it
            // becomes the container's last child; if the id is not found nothing is added and the
            // fields keep their previous values.
            view?.findViewById<ViewGroup>(containerId)?.apply {
                addView(
                    LayoutInflater.from(context).inflate(
                        R.layout.ssx_course_layout_empty_hint,
                        this,
                        false
                    )
                )
                // These lookups search the whole fragment view, not just the container, so the
                // hint ids must not clash with others in it.
                hintLayout = view?.findViewById(R.id.ssx_course_cl_empty_hint)
                hintImage = view?.findViewById(R.id.ssx_course_iv_empty)
                hintText = view?.findViewById(R.id.ssx_course_tv_empty_hint)
                hintAction = view?.findViewById(R.id.ssx_course_tv_empty_action)
                hintLayout?.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Returning from finally gives the caller hintLayout, possibly null, even when
            // inflation threw.
            return hintLayout
        }
    }
    //placeholder - end

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        //保存 fragment 的隐藏状态
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden)
    }

    //placeholder - start

    open fun displayEmpty(
        @DrawableRes image: Int,
        @StringRes text: Int,
        @StringRes actionText: Int? = null,
        listener: View.OnClickListener? = null
    ) {
        hintImage?.setImageResource(image)
        hintText?.text = getString(text)
        // A null actionText keeps whatever text the action view had before.
        if (actionText != null) hintAction?.text = getString(actionText)
        // A null listener hides the action even when actionText was given.
        if (listener == null) {
            hintAction?.visibility = View.GONE
        } else {
            hintAction?.visibility = View.VISIBLE
            hintAction?.setOnClickListener(listener)
        }
        hintLayout?.visibility = View.VISIBLE
    }

    fun hideEmpty() {
        hintLayout?.visibility = View.GONE
    }
    //placeholder - end
}
