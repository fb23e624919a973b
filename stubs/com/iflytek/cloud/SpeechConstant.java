/*
 * Stand-in for com.iflytek.cloud.SpeechConstant of the iFlytek speech SDK (not served): the
 * parameter keys the app sets.
 */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String ENGINE_TYPE = "engine_type";
    public static final String RESULT_TYPE = "result_type";
    public static final String VAD_EOS = "vad_eos";
    public static final String LANGUAGE = "language";
    public static final String ENGINE_MODE = "engine_mode";
}
