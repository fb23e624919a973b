package com.evdanix.qbank_transfer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Question-bank settings of the host app. The main-line app enables it at start-up; a separately
 * packaged question bank leaves it off.
 */
public class QbankServerConfig {

    private static QbankServerConfig instance;
    private final SharedPreferences sp;

    private QbankServerConfig(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("qbank_server_config", Context.MODE_PRIVATE);
    }

    public static synchronized QbankServerConfig getInstance(Context context) {
        if (instance == null) instance = new QbankServerConfig(context);
        return instance;
    }

    public void setEnabled(boolean enabled) {
        sp.edit().putBoolean("enabled", enabled).apply();
    }

    public boolean isEnabled() {
        return sp.getBoolean("enabled", false);
    }

    /**
     * The question bank runs inside the main app (rather than packaged on its own) when enabled.
     */
    public boolean isMainLine() {
        return isEnabled();
    }

    /**
     * The main-line app shows the consultation entry, the subject toggle, the login entry, the
     * sharing of the reports; a separately packaged question bank
     * does not.
     */
    public boolean isShowZixun() {
        return isMainLine();
    }

    public boolean isShowToggle() {
        return isMainLine();
    }

    public boolean isLogin() {
        return isMainLine();
    }

    public boolean isOpen() {
        return isMainLine();
    }

    public boolean isShareImgEnabled() {
        return isMainLine();
    }
}
