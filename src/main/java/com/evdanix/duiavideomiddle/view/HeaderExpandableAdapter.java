package com.evdanix.duiavideomiddle.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Adapter of a HeaderPinnedExpandableListView: besides its groups and children it makes the
 * pinned header view once and binds it to the group at the top of the list.
 */
public abstract class HeaderExpandableAdapter extends BaseExpandableListAdapter {

    public abstract View getHeaderView(ViewGroup parent);

    public abstract void onUpdateHeaderView(int groupPosition, View headerView);
}
