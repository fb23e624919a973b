package com.evdanix.module_frame.ai_class;

/**
 * The student's school information for the pages that show it, built from the roll card.
 */
public class SchoolInfoBean {

    private final RollCardInfoEntity rollCardInfo;

    public SchoolInfoBean(RollCardInfoEntity rollCardInfo) {
        this.rollCardInfo = rollCardInfo;
    }
}
