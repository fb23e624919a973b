/*
 * Gives RecyclerView a holder whose item view is a new, empty View built from the supplied
 * context.
 */
package com.evdanix.ssx.lib_common.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class UnknownViewHolder extends RecyclerView.ViewHolder {

    protected UnknownViewHolder() {
        super(null);
    }

    public UnknownViewHolder(Context context) {
        super(new View(context));
    }
}
