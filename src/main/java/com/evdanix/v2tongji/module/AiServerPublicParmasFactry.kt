/*
 * Assembles the public tracking parameters for one event from global config helpers, device
 * lookups and the installed version name, then flattens them into a string map. createParams fills
 * in the default scene and position and delegates to buildParams. buildParams returns null instead
 * of throwing if any lookup fails. toMap accepts that null and returns an empty map, so callers
 * can chain the two calls without a null check.
 */
package com.evdanix.v2tongji.module

import android.content.Context
import android.content.pm.PackageManager
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.ChannelHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.xntongji.XnTongjiUtils
import java.util.Comparator
import java.util.TreeMap

class AiServerPublicParmasFactry {

    companion object {
        const val AI_SERVER_PUBLIC_PARMAS_POSITION_ACTIVITY_VIEWING = "flexible"

        const val AI_SERVER_PUBLIC_PARMAS_SCENE_DEFAULT = "other"

        /**
         * Shortcut for callers that only know the action and serial number; scene and position
         * come from the two constants above.
         */
        fun createParams(action: String, serialNumber: String?): AiServerPublicParmas? {
            return buildParams(action, AI_SERVER_PUBLIC_PARMAS_SCENE_DEFAULT, AI_SERVER_PUBLIC_PARMAS_POSITION_ACTIVITY_VIEWING, serialNumber)
        }

        /**
         * The result stays null until the last assignment. If any helper call throws, the stack
         * trace is printed and null is returned, never a partly filled object.
         */
        fun buildParams(action: String, aiServerPublicParmasScene: String, aiServerPublicParmasPosition: String, serialNumber: String?): AiServerPublicParmas? {
            var result: AiServerPublicParmas? = null
            try {
                var publicParmas = AiServerPublicParmas()
                //项目id
                publicParmas.skuCode = SkuHelper.SKU_ID_CURRENT
                //客户的标识
                publicParmas.appType = AppTypeHelper.APP_TYPE
                //渠道标识
                var channel = ChannelHelper().getChannel(ApplicationHelper.mAppContext)
                // Only the exact value "debug" in the release API environment is replaced. A null
                // channel or any other value passes through unchanged, so in a non-release
                // environment "debug" is kept as is.
                if (channel != null && ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RELEASE && channel == "debug") {
                    //release 环境下 channel 为 debug 时，使用 wandoujia 代替 channel 标识
                    channel = "wandoujia"
                }
                publicParmas.channel = channel
                //场景标识
                publicParmas.scene = aiServerPublicParmasScene
                //对应场景的位置标识
                publicParmas.position = aiServerPublicParmasPosition
                //埋点的事件标识
                publicParmas.action = action
                //设备ID
                publicParmas.deviceId = XnTongjiUtils.getDeciceId(ApplicationHelper.mAppContext)
                // Stored as given and may be null; toMap writes a null here as an empty string.
                publicParmas.serialNumber = serialNumber
                //用户的标识
                publicParmas.userId = UserHelper.cRMUserId
                //苹果设备的IDFA码，安卓用户则为IMEI
                publicParmas.idfaOrImei = XnTongjiUtils.getIMEI(ApplicationHelper.mAppContext)
                //App当前版本
                publicParmas.version = getVersionName(ApplicationHelper.mAppContext)
                //release 包为 false
                publicParmas.debug = ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE
                // toMap never writes extendParam, so this value does not reach the map.
                publicParmas.extendParam = null
                result = publicParmas
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

        /**
         * The TreeMap uses natural string order, so entries iterate by key name (action, appType,
         * channel, debug, ...) whatever order they are put in. A null argument yields an empty
         * map. Fields written with an elvis become "" when null, while fields inside a plain
         * template are rendered with their string form.
         */
        fun toMap(parmas: AiServerPublicParmas?): MutableMap<String, String> {
            val map = TreeMap<String, String>(Comparator { o1, o2 -> o1.compareTo(o2) })
            parmas?.run {
                //项目id
                map.put("skuCode", "${skuCode}")
                //客户的标识
                map.put("appType", "${appType}")
                //平台标识
                map.put("platform", "${platform}")
                //渠道标识
                map.put("channel", "${channel ?: ""}")
                //场景标识
                map.put("scene", scene ?: "")
                //对应场景的位置标识
                map.put("position", position ?: "")
                //埋点的事件标识
                map.put("action", action ?: "")
                //设备ID
                map.put("deviceId", deviceId ?: "")
                map.put("serialNumber", serialNumber ?: "")
                //用户的标识
                map.put("userId", "${userId ?: ""}")
                //苹果设备的IDFA码，安卓用户则为IMEI
                map.put("idfaOrImei", idfaOrImei ?: "")
                //App当前版本
                map.put("version", version ?: "")
                //release 包为 false
                map.put("debug", "${debug}")
            }
            // A new map is built on every call, so the caller may change it freely.
            return map
        }

        /**
         * 返回当前程序版本名
         */
        fun getVersionName(context: Context): String {
            // If the package lookup throws NameNotFoundException, the fallback "1.0.0" is
            // returned.
            var pm = context.packageManager
            var versionName = "1.0.0"
            try {
                var packInfo = pm.getPackageInfo(context.packageName, 0)
                versionName = packInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace();
            }
            return versionName
        }

    }

}
