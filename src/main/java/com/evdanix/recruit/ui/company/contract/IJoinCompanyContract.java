package com.evdanix.recruit.ui.company.contract;

import com.evdanix.recruit.api.DataCallBack;

/**
 * 企业入驻页与其 model 的约定
 */
public interface IJoinCompanyContract {

    interface View {
        void showWait(String prompt);

        /** prompt 非空表示提交失败 */
        void hideWait(String prompt);
    }

    interface Model {
        void saveDate(String jcName, String username, String mobilePhone, DataCallBack dataCallBack);
    }
}
