package com.evdanix.guide.bean;

/**
 * An option of an onboarding picker, shown by its text.
 */
public interface ItemTextInterface {
    String getText();

    /** The option's picture, a path on the picture host or a full URL. */
    String getUrl();
}
