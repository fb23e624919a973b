/*
 * Holds the shared-preferences file name, the key for the page and module names saved on pause,
 * and the separator that joins the parts of that saved value.
 */
package com.evdanix.v2tongji

class SharePrefrenceHelper {
    companion object {
        /**
         * 统计提供的sharepre文件名字
         */
        const val STATISTICS_SHARE_PRE_FILE_NAME = "v2statistics"

        /**
         * 统计时候保存于when onPause() 保存那时候的top ClassName 和moduleName
         */
        const val STATISTICS_SHARE_KEY_PAUSE_TOP_CLASSNAME_MODULE_NAME =
            "pauseTopClassName+++ModuleName"

        /**
         * 是pauseTopClassName+++CURRENT_MODULE_NAME 他们分隔符的value
         */
        const val STATISTICS_SHARE_KEY_PAUSE_TOP_CLASSNAME_MODULE_NAME_VALUE_SEPARATOR = "+++"
    }
}
