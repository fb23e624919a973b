package com.evdanix.unique_id

import android.util.Log

import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier

import java.util.Locale

/**
 * Runs the lookup once on construction. OAID stays "" unless OnSupport later delivers a usable
 * value.
 */
class MSAGetter:IIdentifierListener {
    var mMSAErrorCode: Int = 0
    val TAG:String = javaClass.simpleName
    var OAID = ""
    init {
        getMSAID()
    }

    private fun getMSAID() {
        //如果不支持就不会再进行OAID的获取
        if (!FileUtils.getMSASupportStatusFromSP()){
            // Once an init failure or an unsupported callback has been stored, every later
            // instance returns here without calling InitSdk.
            Log.d(TAG,"抛出过异常，已被设定为不支持的厂商，不再进行OAID的获取")
            return
        }

        //根据方案，首先尝试获取OAID，并判断结果
        Log.d(TAG, "MSA init start time = ${System.currentTimeMillis()}")
        mMSAErrorCode = MdidSdkHelper.InitSdk(ApplicationsHelper.context(), true, this)
        Log.d(TAG, "MSA init end time = ${System.currentTimeMillis()}")
        Log.d(TAG, "MSA InitSdk returnCode = $mMSAErrorCode")
        // Any nonzero return code other than the asynchronous one marks the device unsupported for
        // all later instances, whichever case the when below logs.
        if (mMSAErrorCode != 0 && mMSAErrorCode != 1008614) {
            FileUtils.saveMSASupportStatusToSP(false)
        }
        when (mMSAErrorCode) {
            1008611 -> Log.d(TAG, "MSA InitSdk Error:不支持的设备厂商")
            1008612 -> Log.d(TAG, "MSA InitSdk Error:不支持的设备")
            1008613 ->Log.d(TAG, "MSA InitSdk Error:加载配置文件出错")
            1008614 -> Log.d(TAG, "MSA InitSdk Error:获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程")
            1008615 -> Log.d(TAG, "MSA InitSdk Error:反射调用出错")
            0 -> Log.d(TAG, "MSA InitSdk Success:初始化成功，结果会同步返回")
            else -> Log.d(TAG, "MSA InitSdk Error:未知的错误")
        }
    }

    override fun OnSupport(
        isSupport: Boolean,
        supplier: IdSupplier?
    ) {
        Log.d(TAG, "MSA init complete time = ${System.currentTimeMillis()}\nisSupport = $isSupport OAID = ${supplier?.oaid}")
        if (!isSupport){
            FileUtils.saveMSASupportStatusToSP(false)
        }
        // OAID is taken only when support is reported, the value is non-empty and InitSdk returned
        // 0 or the asynchronous code.
        if (isSupport&&!supplier?.oaid.isNullOrEmpty() && (mMSAErrorCode == 0 || mMSAErrorCode == 1008614)){
            //获取到了设备的OAID
            OAID = supplier?.oaid!!

            //小写unknown的时候，上面的if是成立的
            if (OAID.toLowerCase(Locale.ROOT) == "unknown"){
                OAID = ""
            }
        }
    }

}
