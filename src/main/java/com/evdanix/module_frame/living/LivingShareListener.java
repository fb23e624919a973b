package com.evdanix.module_frame.living;

/**
 * The app's listener for sharing from a live room, handed to the live SDK by
 * LivingJumpAppUtils.initLivingShareListener.
 */
public interface LivingShareListener {
}
