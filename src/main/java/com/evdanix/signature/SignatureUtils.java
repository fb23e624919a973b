package com.evdanix.signature;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Signs the app's requests with the key that the Application gives at start.
 */
public class SignatureUtils {

    private static Context context;
    private static String key;

    /** The key the Application gave at start. */
    public static String getKey() {
        return key;
    }

    public static void init(Context context, String key) {
        SignatureUtils.context = context.getApplicationContext();
        SignatureUtils.key = key;
    }

    /**
     * The signature of a request's parameters: sorted by name, joined as "a=1&b=2", the key
     * appended with no separator, then MD5 in lower-case hex.
     */
    static String sign(List<Param> params) {
        if (key == null) {
            throw new SignatureNotInitException();
        }
        List<Param> sorted = new ArrayList<>(params);
        Collections.sort(sorted, new Comparator<Param>() {
            @Override
            public int compare(Param o1, Param o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        StringBuilder builder = new StringBuilder();
        for (Param param : sorted) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(param.getKey()).append('=').append(param.getValue());
        }
        builder.append(key);
        return MD5.GetMD5Code(builder.toString());
    }

    /** One request parameter. */
    public static class Param {

        private final String key;
        private final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
