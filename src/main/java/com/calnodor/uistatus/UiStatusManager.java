package com.calnodor.uistatus;

import com.calnodor.uistatus.builder.StatusBuilder;

/**
 * The app-wide status settings: layouts and offsets set here are copied into every
 * {@link UiStatus} when it is created.
 */
public class UiStatusManager extends StatusBuilder<UiStatusManager> {

    private static final UiStatusManager INSTANCE = new UiStatusManager();

    public static UiStatusManager getInstance() {
        return INSTANCE;
    }

    public void copyConfigTo(StatusBuilder builder) {
        copyTo(builder);
    }
}
