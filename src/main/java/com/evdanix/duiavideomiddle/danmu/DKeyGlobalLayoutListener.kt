/*
 * Watches a window's visible height to detect the soft keyboard opening or closing, and adds
 * helpers to show or hide the keyboard. listenKeyboardChange adds one global layout listener to
 * the decor view and keeps it in a companion field, so only one registration exists at a time
 * until removeKeyboardListener clears it. On each layout pass, dispatchKeyboardHeight compares the
 * new visible height with the last one and notifies the KeyboardStateListener when the change is
 * large.
 */
package com.evdanix.duiavideomiddle.danmu

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import kotlin.jvm.internal.Ref

class DKeyGlobalLayoutListener {


    companion object {
        private var mGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

        fun getGlobalLayoutListener(): ViewTreeObserver.OnGlobalLayoutListener? {
            return mGlobalLayoutListener
        }

        fun setGlobalLayoutListener(globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener?) {
            mGlobalLayoutListener = globalLayoutListener
        }

        fun showKeyboard(inputView: View) {
            val imm =
                inputView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }

        fun hideKeyboard(inputView: View) {
            val imm =
                inputView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(inputView.windowToken, 0)
        }


        fun listenKeyboardChange(
            context: Context,
            keyBoardHeight: Int,
            mDecorView: View,
            mRoot: View,
            stateListener: KeyboardStateListener?
        ) {
            if (stateListener != null) {
                // Each registration gets its own baseline height, which starts at 0 and is
                // captured by the lambda.
                val mOldDecorViewHeight =
                    Ref.IntRef()
                // A second call while a listener is stored does nothing, even with another decor
                // view or state listener, so removeKeyboardListener must run first.
                if (getGlobalLayoutListener() == null) {
                    setGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener { dispatchKeyboardHeight(mDecorView, mOldDecorViewHeight, stateListener) })
                    mDecorView.viewTreeObserver.addOnGlobalLayoutListener(getGlobalLayoutListener())
                }
            }
        }


        private fun dispatchKeyboardHeight(
            mDecorView: View,
            mOldDecorViewHeight: Ref.IntRef,
            stateListener: KeyboardStateListener?
        ) {
            val rect = Rect()
            mDecorView.getWindowVisibleDisplayFrame(rect)
            val decorViewHeight = rect.height()
            // The first layout pass only records the baseline and reports nothing.
            if (mOldDecorViewHeight.element == 0) {
                mOldDecorViewHeight.element = decorViewHeight
                return
            }
            if (mOldDecorViewHeight.element != decorViewHeight) {
                val decorViewDelta: Int = mOldDecorViewHeight.element - decorViewHeight
                // A shrink of more than 300 px reports SHOW and a growth of more than 300 px
                // reports HIDE with a negative height. For example, 2000 to 1200 gives SHOW 800,
                // and going back to 2000 gives HIDE -800.
                if (decorViewDelta > 300) {
                    if (stateListener != null) {
                        stateListener.changKBordState(KeyBordState.KEYBORD_SHOW, decorViewDelta)
                    }
                } else if (Math.abs(decorViewDelta) > 300) {
                    if (stateListener != null) {
                        stateListener.changKBordState(KeyBordState.KEYBORD_HIDE, decorViewDelta)
                    }
                }
                // The baseline moves on every change, so shifts of 300 px or less pass without a
                // report and become the new reference point.
                mOldDecorViewHeight.element = decorViewHeight
            }
        }

        fun removeKeyboardListener(mRoot: View?) {
            if (getGlobalLayoutListener() != null) {
                // The stored reference is cleared even when mRoot is null.
                mRoot?.viewTreeObserver?.removeOnGlobalLayoutListener(getGlobalLayoutListener())

                setGlobalLayoutListener(null)
            }
        }

    }



    enum class KeyBordState {
        KEYBORD_SHOW, KEYBORD_HIDE
    }

    interface KeyboardStateListener {
        fun changKBordState(kbs: KeyBordState, kbHeight: Int)
    }
}
