/*
 * Stand-in for com.iflytek.cloud.SpeechRecognizer of the iFlytek speech SDK (not served, native
 * code): there is no speech service here, so listening recognizes nothing and ends at once with an
 * error.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        listener.onError(new SpeechError(20001, "no speech service"));
        return 20001;
    }

    public boolean isListening() {
        return false;
    }

    public void stopListening() {
    }

    public boolean destroy() {
        return true;
    }
}
