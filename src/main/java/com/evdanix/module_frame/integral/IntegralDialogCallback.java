package com.evdanix.module_frame.integral;

/**
 * Told when a points redemption went through, so the caller refreshes what the user owns.
 */
public interface IntegralDialogCallback {

    void onSuccessUpdateData();
}
