package com.evdanix.ssx.lib_common.ssx;

import android.app.Activity;

import com.example.duia_customerService.CustomerService;

/**
 * The user's feedback (意见反馈), taken by the customer-service chat.
 */
public class FeedbackHelper {

    private static final FeedbackHelper INSTANCE = new FeedbackHelper();

    public static FeedbackHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the chat; fromCourse tells the service the feedback comes from a course page. */
    public void openFeedback(Activity activity, boolean fromCourse) {
        CustomerService.INSTANCE.startCustomerServiceActivity(activity, 0, "feedback",
                fromCourse ? "course" : "home_page", "意见反馈");
    }
}
