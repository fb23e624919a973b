package com.evdanix.ssx.lib_common.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The protected constructor means only subclasses or same-package code can create one.
 */
public class UnknownViewHolder extends RecyclerView.ViewHolder {

    protected UnknownViewHolder() {
        super(null);
    }
}
