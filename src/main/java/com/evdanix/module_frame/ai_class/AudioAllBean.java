package com.evdanix.module_frame.ai_class;

/**
 * The audio lessons the app holds for the ai class, handed between the app and the class module
 * through CustomHomeCallBack.
 */
public class AudioAllBean {
}
