/*
 * Declares the one success callback for exam point lists, which may receive null.
 */
package com.evdanix.qbank.ui.recite.contract

import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.net.view.QbankView

interface ReciteExampointContract {

    interface ExampointView : QbankView{
        fun getAiExampointListSuceess(t: AiExampointListVo?)
    }
}
