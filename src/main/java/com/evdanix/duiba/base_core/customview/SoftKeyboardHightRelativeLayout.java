/*
 * Reports soft-keyboard show and hide from height changes in onSizeChanged. A shrink adds to the
 * tracked height and calls onShow; a growth resets it and calls onHide. The listener is called
 * without a null check, so it must be set before resizes arrive.
 */
package com.evdanix.duiba.base_core.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evdanix.library.duia_utils.DensityUtils;
import com.tencent.mars.xlog.Log;

/**
 * <pre>
 *     desc   : 提供软键盘状态变化后的回调事件
 * </pre>
 */
public class SoftKeyboardHightRelativeLayout extends RelativeLayout {

  /**
   * Accumulated height lost to the keyboard; 0 while hidden.
   */
  private int mKeyboardHeight;
  private OnKeyBoardSwitchListener mOnKeyBoardSwitchListener;

  public void setOnKeyBoardSwitchListener(
      OnKeyBoardSwitchListener onKeyBoardSwitchListener) {
    mOnKeyBoardSwitchListener = onKeyBoardSwitchListener;
  }

  public SoftKeyboardHightRelativeLayout(Context context) {
    super(context);
  }

  public SoftKeyboardHightRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public SoftKeyboardHightRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    Log.d("SoftKeyboardHightRelativeLayout", "onSizeChanged w = " + w + " , h = " + h + ", oldw = " + oldw + ", oldh = " + oldh);
    // Skips the first layout, which has no previous size.
    if (oldh == 0 && oldw == 0) return;
    //软键盘弹起的时候,只需要关心高度的变化
    int maxLikeKeyBoardHeight = DensityUtils.getScreenHeight(getContext()) / 15;
    if (oldh != 0 && mKeyboardHeight != 0 && mKeyboardHeight >= maxLikeKeyBoardHeight) {
      int i = Math.abs(oldh - h);
      if (i != mKeyboardHeight) {
        return;
      }
    }
    if (h > oldh) {
      Log.d("SoftKeyboardHightRelativeLayout", "隐藏键盘");
      mKeyboardHeight = 0;
      mOnKeyBoardSwitchListener.onHide();
    } else {
      // Example: a height change from 1800 to 1000 adds 800.
      mKeyboardHeight += oldh - h;
      Log.d("SoftKeyboardHightRelativeLayout", "显示键盘 键盘高度 = " + mKeyboardHeight);
      mOnKeyBoardSwitchListener.onShow(mKeyboardHeight);
    }
  }

  public interface OnKeyBoardSwitchListener {
    void onShow(int keyboardHeight);

    void onHide();
  }
}
