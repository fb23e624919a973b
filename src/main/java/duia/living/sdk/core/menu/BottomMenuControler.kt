/*
 * Schedules delayed guide animations on a bottom menu, one entry point for live playback and one
 * for recorded playback. Each entry point does nothing unless a non-empty consult config list is
 * present. It then reads feature flags and delays from the LVDataTransfer data bean: "share" with
 * a nonzero shareTime, and "night" with a nonzero nightTime. Saved preference flags and
 * isSkinStatus decide between a night guide and a light guide. Each delayed block looks up
 * PromptView widgets by id and hands them to the menu before calling startRotation.
 */
package duia.living.sdk.core.menu

import android.os.CountDownTimer
import android.view.View

import com.evdanix.tool_core.helper.AppContextHelper
import com.tencent.mars.xlog.Log

import duia.living.sdk.R
import duia.living.sdk.chat.widget.DuiaChatInputView
import duia.living.sdk.core.helper.common.ThreadPoolHelper
import duia.living.sdk.core.helper.common.livingSharePreHelper
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl
import duia.living.sdk.living.play.playerkit.DataBuilder
import duia.living.sdk.record.play.playerkit.RecordDataBuilder
import duia.living.sdk.record.play.playerkit.RecordViewBuilder
import duia.living.sdk.record.play.view.DuiaRecordChatView

import com.evdanix.novicetips.PromptView

import java.util.concurrent.TimeUnit

/**
 * Its only mutable state is mTimerShare, which only the live path uses. The two start methods
 * share no other state.
 */
class BottomMenuControler(private val type: Int) {

    /**
     * Holds the live share countdown so the next startLivingBMC call can cancel it. It is null
     * until the first share timer is created.
     */
    var mTimerShare: CountDownTimer? = null

    /**
     * 底部导航条提示动画，在这里统一处理
     */
    fun startLivingBMC(
            bottomChatView: View,
            mDataBuilder: DataBuilder,
            view_chatinput: DuiaChatInputView
    ) {
        // Cancels any earlier share countdown before a new one is set up. Without this, calling
        // the method again would leave the old timer to fire its share animation as well.
        if (mTimerShare != null) {
            mTimerShare?.cancel()
        }
        // If the config entity is null or its list is empty, nothing is scheduled, including the
        // night and light guides below.
        if (mDataBuilder.livingConfigEntity != null &&
                mDataBuilder.livingConfigEntity.appLiveConsultConfigs.size > 0) {
            // 分享有礼
            if (LVDataTransfer.getInstance().dataBean.function != null
                    && (LVDataTransfer.getInstance().dataBean.function.contains("share"))
                    && (LVDataTransfer.getInstance().dataBean.shareTime != 0
                            && LVDataTransfer.getInstance().dataBean.shareContinueTime != 0)
            ) {
                // The total is shareTime seconds turned into milliseconds, with a tick every
                // second. For example, shareTime = 15 gives 15000 ms. shareContinueTime must be
                // nonzero to get here, but it does not set the delay.
                mTimerShare =
                        object : CountDownTimer(1000 * LVDataTransfer.getInstance().dataBean.shareTime.toLong(), 1000) {
                            // Ticks are ignored; only the end of the countdown matters.
                            override fun onTick(millisUntilFinished: Long) {}
                            // Runs once when the countdown ends. bottomChatView must contain a
                            // PromptView under this id, because the non-null cast throws
                            // otherwise.
                            override fun onFinish() {
                                if (view_chatinput != null && view_chatinput?.bmc_layout != null) {
                                    view_chatinput.bmc_layout.setShareProomptView(bottomChatView.findViewById<View>(R.id.pv_guide_shareJF) as PromptView)
                                }
                                // The prompt view is handed over first, and the SHARE rotation
                                // starts after it.
                                if (view_chatinput != null && view_chatinput?.bmc_layout != null) {
                                    view_chatinput.bmc_layout.startRotation(BottomMenuControl.SHARE)
                                }
                            }
                        }
                (mTimerShare as CountDownTimer).start()
            }

            // 开灯关灯,及夜间模式
            if (!livingSharePreHelper.getLivingIfShowGuideNight(AppContextHelper.getContext())) {
                //夜间模式
                if (LVDataTransfer.getInstance().dataBean.isSkinStatus
                    && LVDataTransfer.getInstance().dataBean.function != null
                    && (LVDataTransfer.getInstance().dataBean.function.contains("night"))
                    && LVDataTransfer.getInstance().dataBean.nightTime != 0
                ) {
                    // This repeats a check the enclosing condition already made, so it is always
                    // true when reached.
                    if (LVDataTransfer.getInstance().dataBean.function.contains("night")) {
                        // The delay is nightTime, read as seconds. For example, nightTime = 20
                        // runs the block 20 seconds after this call. No handle is kept, so each
                        // call schedules another run.
                        ThreadPoolHelper.instance?.scheduleMainThread(
                                {
                                    if (view_chatinput != null && view_chatinput.bmc_layout != null) {
                                        // The night guide passes the tonight prompt first and the
                                        // tolight prompt second.
                                        view_chatinput.bmc_layout.setNightLightProomptView(
                                                bottomChatView.findViewById<View>(R.id.pv_guide_tonight) as PromptView,
                                                bottomChatView.findViewById<View>(R.id.pv_guide_tolight) as PromptView
                                        )
                                    }
                                    if (view_chatinput != null && view_chatinput.bmc_layout != null) {
                                        view_chatinput.bmc_layout.startRotation(BottomMenuControl.TONIGHT)
                                    }
                                }, LVDataTransfer.getInstance().dataBean.nightTime.toLong(), TimeUnit.SECONDS
                        )
                    }
                }
            }

            //白天模式
            if (!livingSharePreHelper.getLivingIfShowGuideLight(AppContextHelper.getContext())) {
                // This is the reverse of the night branch on isSkinStatus. For a given skin status
                // and stored flags, at most one of the two guides is scheduled.
                if (!LVDataTransfer.getInstance().dataBean.isSkinStatus
                    && LVDataTransfer.getInstance().dataBean.function != null
                    && (LVDataTransfer.getInstance().dataBean.function.contains("night"))
                    && LVDataTransfer.getInstance().dataBean.nightTime != 0
                ) {
                    if (LVDataTransfer.getInstance().dataBean.function.contains("night")) {
                        // Uses the same seconds-based nightTime delay as the night guide, so both
                        // guides would wait equally long.
                        ThreadPoolHelper.instance?.scheduleMainThread(
                                {
                                    if (view_chatinput != null && view_chatinput.bmc_layout != null) {
                                        // For the light guide, the tolight prompt view is passed
                                        // for both parameters.
                                        view_chatinput.bmc_layout.setNightLightProomptView(
                                                bottomChatView.findViewById<View>(R.id.pv_guide_tolight) as PromptView,
                                                bottomChatView.findViewById<View>(R.id.pv_guide_tolight) as PromptView
                                        )
                                    }
                                    // The TOLIGHT rotation starts only after the prompt views have
                                    // been set.
                                    if (view_chatinput != null
                                        && view_chatinput.bmc_layout != null)
                                        view_chatinput.bmc_layout.startRotation(BottomMenuControl.TOLIGHT)
                                }, LVDataTransfer.getInstance().dataBean.nightTime.toLong(), TimeUnit.SECONDS)
                    }
                }
            }
        }
    }

    /**
     * 底部导航条提示动画，在这里统一处理
     */
    fun startRecordBMC(
            recordChatView: DuiaRecordChatView,
            dataBuilder: RecordDataBuilder,
            viewBuilder: RecordViewBuilder
    ) {
        // Uses the same gate as the live path, on the record config entity. A null entity or an
        // empty list skips every guide.
        if (dataBuilder.configEntity != null &&
                dataBuilder.configEntity.appLiveConsultConfigs.size > 0) {
            // Traces progress through the gates with the xlog Log.e call, adding a position taken
            // from the current stack trace. No behaviour depends on these logs.
            Log.e("底部导航", "onRecordFuntionSuccess>> 分享设置0" + Thread.currentThread().stackTrace[2].lineNumber)
            // 分享有礼
            if (LVDataTransfer.getInstance().dataBean.function != null
                    && (LVDataTransfer.getInstance().dataBean.function.contains("share"))
            ) {
                Log.e("底部导航", "onRecordFuntionSuccess>> 分享设置1" + Thread.currentThread().stackTrace[2].lineNumber)
                // Here the share condition is split from the function check. Both shareTime and
                // shareContinueTime must be nonzero.
                if ((LVDataTransfer.getInstance().dataBean.shareTime != 0
                                && LVDataTransfer.getInstance().dataBean.shareContinueTime != 0)
                ) {

                    Log.e("底部导航", "onRecordFuntionSuccess>> 分享设置2" + Thread.currentThread().stackTrace[2].lineNumber)
                    // The record path uses scheduleMainThread with shareTime in seconds instead of
                    // a CountDownTimer. As a result, mTimerShare is not touched and cannot cancel
                    // this run.
                    ThreadPoolHelper.instance?.scheduleMainThread(
                            {
                                if (viewBuilder != null && viewBuilder.vodBottomMenu != null) {
                                    // The share prompt is found inside recordChatView.rightView,
                                    // not in a separate bottom view. The cast requires a
                                    // PromptView under that id.
                                    viewBuilder.vodBottomMenu
                                            .setShareProomptView(recordChatView.rightView.findViewById<View>(R.id.pv_vod_guide_shareJF) as PromptView)
                                }
                                if (viewBuilder != null && viewBuilder.vodBottomMenu != null) {
                                    viewBuilder.vodBottomMenu.startRotation(BottomMenuControl.SHARE)
                                }
                            }, LVDataTransfer.getInstance().dataBean.shareTime.toLong(), TimeUnit.SECONDS
                    )
                }
            }

            // 开灯关灯,及夜间模式
            if (!livingSharePreHelper.getLivingIfShowGuideNight(AppContextHelper.getContext())) {
                //夜间模式
                if (LVDataTransfer.getInstance().dataBean.isSkinStatus
                        && LVDataTransfer.getInstance().dataBean.function != null
                        && (LVDataTransfer.getInstance().dataBean.function.contains("night"))
                ) {

                    Log.e("底部导航", "onRecordFuntionSuccess>> 夜间模式设置0" + Thread.currentThread().stackTrace[2].lineNumber)
                    // A nightTime of zero means no night guide is scheduled, even when the "night"
                    // feature is listed.
                    if (LVDataTransfer.getInstance().dataBean.nightTime != 0) {

                        if (LVDataTransfer.getInstance().dataBean.function.contains("night")) {

                            Log.e("底部导航", "onRecordFuntionSuccess>> 夜间模式设置1" + Thread.currentThread().stackTrace[2].lineNumber)
                            // For example, nightTime = 10 triggers the TONIGHT rotation 10 seconds
                            // after this call, with no handle kept.
                            ThreadPoolHelper.instance?.scheduleMainThread(
                                    {
                                        if (viewBuilder != null && viewBuilder.vodBottomMenu != null) {
                                            // The tonight and tolight prompt views are set
                                            // together, before the rotation starts.
                                            viewBuilder.vodBottomMenu.setNightLightProomptView(
                                                    recordChatView.rightView.findViewById<View>(R.id.pv_vod_guide_tonight) as PromptView,
                                                    recordChatView.rightView.findViewById<View>(R.id.pv_vod_guide_tolight) as PromptView
                                            )
                                        }
                                        if (viewBuilder != null && viewBuilder.vodBottomMenu != null) {
                                            viewBuilder.vodBottomMenu.startRotation(BottomMenuControl.TONIGHT)
                                        }
                                    }, LVDataTransfer.getInstance().dataBean.nightTime.toLong(), TimeUnit.SECONDS
                            )
                        }
                    }
                }
            }

            //白天模式
            if (!livingSharePreHelper.getLivingIfShowGuideLight(AppContextHelper.getContext())) {
                // This requires isSkinStatus to be false and the saved light-guide flag to be
                // false. It is the mirror of the night branch.
                if (!LVDataTransfer.getInstance().dataBean.isSkinStatus
                        && LVDataTransfer.getInstance().dataBean.function != null
                        && (LVDataTransfer.getInstance().dataBean.function.contains("night"))
                ) {

                    Log.e("底部导航", "onRecordFuntionSuccess>> 夜间模式设置0" + Thread.currentThread().stackTrace[2].lineNumber)
                    // As in the night branch, a zero nightTime stops the light guide from being
                    // scheduled.
                    if (LVDataTransfer.getInstance().dataBean.nightTime != 0) {

                        if (LVDataTransfer.getInstance().dataBean.function.contains("night")) {

                            Log.e("底部导航", "onRecordFuntionSuccess>> 夜间模式设置1" + Thread.currentThread().stackTrace[2].lineNumber)
                            // The light guide reuses nightTime as its delay in seconds.
                            ThreadPoolHelper.instance?.scheduleMainThread(
                                    {
                                        if (viewBuilder != null && viewBuilder.vodBottomMenu != null) {
                                            // The tolight prompt view is passed for both
                                            // parameters, as in the live light guide.
                                            viewBuilder.vodBottomMenu.setNightLightProomptView(
                                                    recordChatView.rightView.findViewById<View>(R.id.pv_vod_guide_tolight) as PromptView,
                                                    recordChatView.rightView.findViewById<View>(R.id.pv_vod_guide_tolight) as PromptView
                                            )
                                        }
                                        // The TOLIGHT rotation follows the setter inside the same
                                        // delayed block, so the prompt views are set first.
                                        if (viewBuilder != null && viewBuilder.vodBottomMenu != null) {
                                            viewBuilder.vodBottomMenu.startRotation(BottomMenuControl.TOLIGHT)
                                        }
                                    }, LVDataTransfer.getInstance().dataBean.nightTime.toLong(), TimeUnit.SECONDS
                            )
                        }
                    }
                }
            }
        }
    }

}
