/*
 * Each function only constructs the matching dialog fragment from a PopWindowBean and a callback;
 * nothing is shown, so callers must show the returned DialogFragment themselves.
 */
package com.evdanix.guide.popwindow

import androidx.fragment.app.DialogFragment
import com.evdanix.guide.bean.GuideInfoBean
import com.evdanix.guide.bean.PopWindowBean

class PopWindowFactory{
    companion object{
        /**
         * The address style takes an OnPopClickListener; the other three take an
         * OnItemSelectListener.
         */
        fun showAddress(popWindowBean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>, listener: OnPopClickListener):DialogFragment{
            return PopWindowStyleAddress(popWindowBean, listener)
        }

        fun showSku(popWindowBean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>, listener:OnItemSelectListener):DialogFragment{
            return PopWindowStyleSku(popWindowBean, listener)
        }

        /**
         * PopWindowStyleProfession requires items implementing ItemTextInterface, so
         * GuidePopOptionBean must implement it for this to compile.
         */
        fun showProfession(popWindowBean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>, listener: OnItemSelectListener): DialogFragment{
            return PopWindowStyleProfession(popWindowBean, listener)
        }

        fun showFirst(popWindowBean: PopWindowBean<GuideInfoBean.GuidePopOptionBean>, listener: OnItemSelectListener): DialogFragment{
            return PopWindowStyleFirst(popWindowBean, listener)
        }

    }
}
