/*
 * Base row holder for the home list, in which each subclass finds its views once and fillViews
 * binds each item.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbsHolder<D> extends RecyclerView.ViewHolder {

    AbsHolder(View view) {
        super(view);
    }

    public abstract void fillViews(Context context, D data);
}
