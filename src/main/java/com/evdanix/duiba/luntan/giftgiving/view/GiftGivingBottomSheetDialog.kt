/*
 * Bottom sheet for giving a gift to the topic mTopicId, paid for with the user's integral. On
 * construction it wires the close and give buttons, then starts two independent requests: the
 * goods list, which fills the ViewPager through GiftPagerAdapter, and the user's integral, which
 * sets userCurrentMoney and the balance text. The selected gift lives in the companion object, so
 * GiftPagerAdapter writes it on item taps and this dialog reads it when the give button is
 * pressed. Every request's Disposable goes into mDisposables, and dismissing clears the selection,
 * disposes pending requests and calls closedialog.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.duiabang_core.baseui.ViewClickListener
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GiftGivingSuccessEvent
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.duiba.luntan.giftgiving.module.GiftGivingModule
import com.evdanix.duiba.luntan.giftgiving.module.GiftGivingModuleImpl
import com.evdanix.frame.AccountManager
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import com.tencent.mars.xlog.Log

import org.greenrobot.eventbus.EventBus

class GiftGivingBottomSheetDialog(mCoxtext: Context,
                                  val mTopicId: Long,
                                  var iscancleble: Boolean = true,
                                  var closedialog: (() -> Unit)? = null
) : BottomSheetDialog(mCoxtext), DialogInterface.OnDismissListener {

    /**
     * Holds the Disposable of every request started here, handed over in each onSubscribe, so
     * dismissing can cancel whatever is still in flight.
     */
    var mDisposables = CompositeDisposable()

    val mIGiftGivingModule: GiftGivingModule = GiftGivingModuleImpl()

    /**
     * Stays at USER_DEFAILT_MONEY (-1) until the integral request succeeds; a failed request only
     * changes the displayed text, so in that case the give button keeps rejecting clicks.
     */
    var userCurrentMoney = USER_DEFAILT_MONEY

    companion object {
        /**
         * Process-wide, not per dialog: GiftPagerAdapter sets it when a grid item is tapped, the
         * give button reads it, and the dismiss listener resets it to null so a later dialog
         * starts with nothing selected.
         */
        private var SELECTED_GIFT: GoodsDetail? = null

        fun getSelectedGift(): GoodsDetail? = SELECTED_GIFT

        fun setSelectedGift(selectedGift: GoodsDetail?) {
            SELECTED_GIFT = selectedGift
        }

        const val USER_DEFAILT_MONEY = -1
    }

    init {
        setCanceledOnTouchOutside(iscancleble)
        setContentView(R.layout.lt_dialog_gift_giving)
        // Clearing mDisposables disposes any pending goods, integral or reward request, so their
        // callbacks are not delivered after the dialog is gone; closedialog then lets the caller
        // react.
        setOnDismissListener { _ ->
            setSelectedGift(null)
            mDisposables.clear()
            closedialog?.invoke()
        }
        //-----------------close itv
        findViewById<IconFontTextView>(R.id.lt_dialog_gift_giving_close_itv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        //-----------------初始化打赏按钮点击事件
        set_lt_dialog_gift_giving_bt_tv_clickListenner()
        //-----------------获取礼物商品(礼物列表)并加载到 ViewPager
        mIGiftGivingModule.getGoodsList(AccountManager.getUserId()
                , 1
                , 0L
                , HttpServer.NO_PAGING_IS_REQUIRED_SIZE
                , object : OnHttpResponseListenner2<List<GoodsDetail>> {
            override fun onSuccsess(data: List<GoodsDetail>?) {
                // A null list yields an adapter with no pages; this request runs alongside the
                // integral request below, so either may finish first.
                findViewById<ViewPager>(R.id.lt_dialog_gift_giving_vp)?.adapter = GiftPagerAdapter(context, data?.toMutableList())
            }

            override fun onFailure(data: List<GoodsDetail>?, throwable: Throwable) {
                // Picks the toast by whether the device is online, telling a server-side failure
                // apart from lost connectivity, and closes the sheet either way since there is
                // nothing to choose from.
                if (NetworkUtils2.isAvailable(context)) {
                    ToastUtils.showToast(context, context.getString(R.string.lt_gift_giving_no_can_giving))
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.net_error))
                }
                dismiss()
            }

            override fun onSubscribe(disposable: Disposable) {
                mDisposables.add(disposable)
            }
        })
        //-----------------获取用户积分
        mIGiftGivingModule.getUserIntegral2(AccountManager.getUserId(), object : OnHttpResponseListenner2<UserIntegral> {
            override fun onSuccsess(data: UserIntegral?) {
                // A null body leaves userCurrentMoney at -1, so giving stays blocked with the
                // retry toast.
                if (data == null) return
                userCurrentMoney = data.money
                findViewById<TextView>(R.id.lt_dialog_gift_giving_integral_tv)?.let {
                    it.text = userCurrentMoney.toString()
                }
            }

            override fun onFailure(data: UserIntegral?, throwable: Throwable) {
                // Shows -1 as the balance but leaves userCurrentMoney untouched.
                findViewById<TextView>(R.id.lt_dialog_gift_giving_integral_tv)?.let {
                    it.text = USER_DEFAILT_MONEY.toString()
                }
            }

            override fun onSubscribe(disposable: Disposable) {
                mDisposables.add(disposable)
            }
        })
    }

    override fun onDismiss(di: DialogInterface?) {
        closedialog?.invoke()
    }
    //-----------------打赏事件
    internal fun set_lt_dialog_gift_giving_bt_tv_clickListenner() {
        // Called from init and again after a failed reward, re-attaching the handler to the
        // button.
        findViewById<TextView>(R.id.lt_dialog_gift_giving_bt_tv)?.let {
            ViewClickUtils.clicks(it, object : ViewClickListener {
                override fun click(v: View) {
                    //-----------------判断网络连接
                    if (!NetworkUtils2.isAvailable(context)) {
                        ToastUtils.showToast(context, R.string.net_error)
                        return
                    }
                    //-----------------用户积分校验
                    when {
                        // Checks run in order and the first match wins: money -1 (not loaded)
                        // gives the retry toast, 0 gives the not-enough toast, then a missing
                        // selection is rejected, then a gift costing more than the balance, e.g.
                        // balance 5 against price 10; balance 10 against price 10 passes every
                        // check and reaches the reward request.
                        userCurrentMoney <= USER_DEFAILT_MONEY -> {
                            Log.e("GiftGivingBottomSheetDialog"
                                    , " click lt_dialog_gift_giving_bt_tv ,用户积分为：${userCurrentMoney}")
                            ToastUtils.showToast(context, R.string.lt_gift_giving_get_integral_failure_please_wait_retry)
                        }
                        userCurrentMoney == 0 -> {
                            Log.e("GiftGivingBottomSheetDialog"
                                    , " click lt_dialog_gift_giving_bt_tv ,用户积分为：0")
                            ToastUtils.showToast(context, R.string.lt_gift_giving_not_enough_integral)
                        }
                        getSelectedGift() == null -> {
                            Log.e("GiftGivingBottomSheetDialog"
                                    , " click lt_dialog_gift_giving_bt_tv ,用户积分为：${userCurrentMoney} , 当前未选中商品(礼物)")
                            ToastUtils.showToast(context, R.string.lt_gift_giving_please_select)
                        }
                        userCurrentMoney < getSelectedGift()?.money!! -> {
                            Log.e("GiftGivingBottomSheetDialog"
                                    , " click lt_dialog_gift_giving_bt_tv ,用户积分为：${userCurrentMoney} , 选中商品(礼物)所需${getSelectedGift()!!.money}积分，所以不能购买")
                            ToastUtils.showToast(context, R.string.lt_gift_giving_not_enough_integral)
                        }
                        else -> {
                            // Reads the gift chosen in GiftPagerAdapter from the shared companion
                            // field.
                            val goodsId = getSelectedGift()?.id ?: 0L
                            mIGiftGivingModule.rewardTopic(AccountManager.getUserId()
                                    , mTopicId
                                    , goodsId
                                    , object : OnHttpResponseListenner2<Int> {
                                // On success, posts GiftGivingSuccessEvent for subscribers
                                // elsewhere, removes the button's click listener and dismisses,
                                // which also clears the selection and the disposables.
                                override fun onSuccsess(data: Int?) {
                                    //-----------------打赏成功，发送事件
                                    EventBus.getDefault().post(GiftGivingSuccessEvent())
                                    ToastUtils.showToast(context, R.string.lt_gift_giving_success)
                                    findViewById<TextView>(R.id.lt_dialog_gift_giving_bt_tv)?.setOnClickListener(null)
                                    Log.e("GiftGivingBottomSheetDialog", " 打赏成功 ")
                                    dismiss()
                                }

                                override fun onFailure(data: Int?, throwable: Throwable) {
                                    ToastUtils.showToast(context, R.string.lt_gift_giving_failure)
                                    // Re-applies the button handler so the user can try again with
                                    // the same selection.
                                    set_lt_dialog_gift_giving_bt_tv_clickListenner()
                                }

                                override fun onSubscribe(disposable: Disposable) {
                                    mDisposables.add(disposable)
                                }
                            })
                        }
                    }
                }
            })
        }
    }
}
