package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.view.View;

/**
 * The home list's last row, "no more" text; it binds nothing.
 */
public class NomoreHolder extends AbsHolder {

    public NomoreHolder(View view) {
        super(view);
    }

    @Override
    public void fillViews(Context context, Object data) {
    }
}
