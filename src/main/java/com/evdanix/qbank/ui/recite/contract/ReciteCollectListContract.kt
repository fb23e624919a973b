/*
 * Declares the screen callbacks for collect and remember lists: a success carrying a possibly null
 * AiCollectListVo, or a bare failure.
 */
package com.evdanix.qbank.ui.recite.contract

import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.net.view.QbankView

interface ReciteCollectListContract {

    interface CollectView : QbankView {
        fun getCollectSuccess(t: AiCollectListVo?)
        fun getCollectFail()
    }

}
