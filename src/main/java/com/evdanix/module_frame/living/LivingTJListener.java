package com.evdanix.module_frame.living;

/**
 * The app's listener for the live rooms' statistics, handed to the live SDK by
 * LivingJumpAppUtils.initLivingTjListener.
 */
public interface LivingTJListener {
}
