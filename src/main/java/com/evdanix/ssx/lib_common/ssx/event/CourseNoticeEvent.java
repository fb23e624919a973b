package com.evdanix.ssx.lib_common.ssx.event;

import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;

/**
 * A course notice for the main screen's notice bar: its text, the key it opens and the public or
 * AI class it is about.
 */
public class CourseNoticeEvent {

    private final String noticeKey;
    private final String noticeText;
    private final PubicClassBean publicClassBean;
    private final ClassListBean classListBean;

    public CourseNoticeEvent(String noticeKey, String noticeText, PubicClassBean publicClassBean,
                             ClassListBean classListBean) {
        this.noticeKey = noticeKey;
        this.noticeText = noticeText;
        this.publicClassBean = publicClassBean;
        this.classListBean = classListBean;
    }

    public String getNoticeKey() {
        return noticeKey;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public PubicClassBean getPublicClassBean() {
        return publicClassBean;
    }

    public ClassListBean getClassListBean() {
        return classListBean;
    }
}
