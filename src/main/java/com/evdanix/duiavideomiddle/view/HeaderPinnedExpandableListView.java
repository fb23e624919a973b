package com.evdanix.duiavideomiddle.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.evdanix.tool_core.utils.StringUtils2;

/**
 * Overlays a header view on an ExpandableListView and keeps it bound to the group at the top.
 * While manualScroll is true, scrolling instead snaps the list back to firstVisibleGroup.
 */
public class HeaderPinnedExpandableListView extends FrameLayout {
    private static final String TAG = "com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView";
    private HeaderExpandableAdapter adapter;
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Re-binds only the header for headerGroupPosition, which stays -1 until the first
            // tracked scroll; list rows are not refreshed.
            HeaderPinnedExpandableListView.this.adapter.onUpdateHeaderView(HeaderPinnedExpandableListView.this.headerGroupPosition, HeaderPinnedExpandableListView.this.headerView);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };
    private boolean enabled = true;
    int firstVisibleGroup = 0;
    public ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
            Log.e("VideoTask", "onGroupClick   onGroupClick ");
            HeaderPinnedExpandableListView.this.manualScroll = false;
            if (expandableListView.isGroupExpanded(i)) {
                HeaderPinnedExpandableListView headerPinnedExpandableListView = HeaderPinnedExpandableListView.this;
                // Counts collapse actions, not distinct groups; it never drops below zero.
                headerPinnedExpandableListView.collapsedGroupCount = headerPinnedExpandableListView.collapsedGroupCount + 1;
                expandableListView.collapseGroup(i);
            } else {
                if (HeaderPinnedExpandableListView.this.collapsedGroupCount > 0) {
                    HeaderPinnedExpandableListView headerPinnedExpandableListView2 = HeaderPinnedExpandableListView.this;
                    headerPinnedExpandableListView2.collapsedGroupCount = headerPinnedExpandableListView2.collapsedGroupCount - 1;
                }
                expandableListView.expandGroup(i, false);
            }
            // Returning true stops the list's own toggle, since this listener already expanded or
            // collapsed the group.
            return true;
        }
    };
    private View headerView;
    private int headerGroupPosition = -1;
    public ExpandableListView listView;
    private boolean manualScroll = false;
    private int collapsedGroupCount = 0;
    int lastHeaderGroup = 0;

    public HeaderPinnedExpandableListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.listView = createListView(context);
        addView(this.listView);
    }

    private ExpandableListView createListView(Context context) {
        ExpandableListView expandableListView = new ExpandableListView(context);
        expandableListView.setDivider(null);
        expandableListView.setGroupIndicator(null);
        expandableListView.setVerticalScrollBarEnabled(false);
        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastGroup = -1;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any state other than 0 (idle) means the user is scrolling, which ends snap mode.
                if (i != 0) {
                    HeaderPinnedExpandableListView.this.manualScroll = false;
                }
                Log.e("Header", "scrollState:" + i + " isShoudong\uff1a" + HeaderPinnedExpandableListView.this.manualScroll);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                // adapter is assigned after headerView in both setters, so this check also
                // guarantees headerView exists.
                if (HeaderPinnedExpandableListView.this.adapter != null) {
                    HeaderPinnedExpandableListView.this.headerView.setVisibility(0);
                    if (!HeaderPinnedExpandableListView.this.manualScroll) {
                        int groupForPosition = HeaderPinnedExpandableListView.this.getGroupForPosition(i);
                        // lastGroup starts at -1, so the first scroll always binds the header;
                        // later binds happen only when the top group changes.
                        if (this.lastGroup != groupForPosition) {
                            HeaderPinnedExpandableListView.this.adapter.onUpdateHeaderView(groupForPosition, HeaderPinnedExpandableListView.this.headerView);
                            this.lastGroup = groupForPosition;
                            HeaderPinnedExpandableListView.this.headerGroupPosition = groupForPosition;
                        }
                        // Only updated in tracking mode; snap mode reuses the last value to keep
                        // the list pinned there.
                        HeaderPinnedExpandableListView.this.firstVisibleGroup = ExpandableListView.getPackedPositionGroup(expandableListView.getExpandableListPosition(i));
                        HeaderPinnedExpandableListView.this.updateHeaderTranslation(groupForPosition);
                    } else {
                        // flat position of the first visible group's header
                        int i4 = 0;
                        // Each earlier group takes one header row plus its children when expanded.
                        // E.g. group 0 expanded with 3 children and group 1 collapsed gives 5 for
                        // firstVisibleGroup 2.
                        for (int i5 = 0; i5 < HeaderPinnedExpandableListView.this.firstVisibleGroup; i5++) {
                            i4++;
                            if (HeaderPinnedExpandableListView.this.isGroupExpanded(i5)) {
                                i4 += expandableListView.getExpandableListAdapter().getChildrenCount(i5);
                            }
                        }
                        int i6 = i4 + 1;
                        Log.e("Header", "position1:" + i6 + " isShoudong\uff1a" + HeaderPinnedExpandableListView.this.manualScroll + " firstVisibleItem:" + i + " visibleItemCount:" + i2 + " totalItemCount:" + i3);
                        expandableListView.setSelectionFromTop(i6 - 1, StringUtils2.dpToPx(0.0f));
                        // True only when firstVisibleGroup is the last group; the header is
                        // re-bound to the group actually at the first visible position.
                        if (HeaderPinnedExpandableListView.this.firstVisibleGroup > HeaderPinnedExpandableListView.this.adapter.getGroupCount() - 2) {
                            HeaderPinnedExpandableListView.this.adapter.onUpdateHeaderView(HeaderPinnedExpandableListView.this.getGroupForPosition(i), HeaderPinnedExpandableListView.this.headerView);
                        }
                        // Once collapse actions reach the group count the header is hidden (8 is
                        // GONE).
                        if (HeaderPinnedExpandableListView.this.collapsedGroupCount >= HeaderPinnedExpandableListView.this.adapter.getGroupCount()) {
                            HeaderPinnedExpandableListView.this.headerView.setVisibility(8);
                        }
                    }
                }
            }
        });
        expandableListView.setOnGroupClickListener(this.groupClickListener);
        return expandableListView;
    }

    private int getGroupForPosition(int i) {
        return ExpandableListView.getPackedPositionGroup(this.listView.getExpandableListPosition(i));
    }

    private View findGroupView(ExpandableListView expandableListView, int i) {
        // getChildAt covers only attached rows, so a group scrolled off screen yields null.
        return expandableListView.getChildAt(expandableListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)) - expandableListView.getFirstVisiblePosition());
    }

    // pushes the pinned header up while the next group's header scrolls into it
    private void updateHeaderTranslation(int i) {
        View findGroupView = findGroupView(this.listView, i + 1);
        if (findGroupView == null) {
            this.headerView.setTranslationY(0.0f);
            return;
        }
        int top = findGroupView.getTop();
        int height = this.headerView.getHeight();
        // E.g. header height 60 and next group's top at 20 gives translation -40, pushing the
        // header up by the overlap.
        if (top < height) {
            this.headerView.setTranslationY((float) (top - height));
        } else {
            this.headerView.setTranslationY(0.0f);
        }
    }

    public void expandAll(HeaderExpandableAdapter headerExpandableAdapter) {
        this.manualScroll = false;
        for (int i = 0; i < headerExpandableAdapter.getGroupCount(); i++) {
            this.listView.expandGroup(i);
        }
    }

    public void collapseGroup(int i) {
        // Turns on snap mode so the following layout scroll keeps firstVisibleGroup's header at
        // the top.
        this.manualScroll = true;
        this.collapsedGroupCount++;
        this.listView.collapseGroup(i);
    }

    public void expandGroup(int i) {
        this.manualScroll = true;
        if (this.collapsedGroupCount > 0) {
            this.collapsedGroupCount--;
        }
        this.listView.expandGroup(i, true);
    }

    public void setAdapter(HeaderExpandableAdapter headerExpandableAdapter) {
        // The list gets the adapter before groups can be expanded. The header is added after the
        // list so the FrameLayout draws it above; each call adds another header view.
        this.listView.setAdapter(headerExpandableAdapter);
        expandAll(headerExpandableAdapter);
        this.headerView = headerExpandableAdapter.getHeaderView(this);
        addView(this.headerView);
        this.adapter = headerExpandableAdapter;
    }

    public void setIsNeedGroupListener(final boolean z) {
        this.listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                if (!z) {
                    // With z false every collapse is undone at once, so groups stay expanded.
                    HeaderPinnedExpandableListView.this.listView.expandGroup(i);
                }
            }
        });
    }

    public void setAdapterAndExpand(HeaderExpandableAdapter headerExpandableAdapter, boolean z) {
        this.listView.setAdapter(headerExpandableAdapter);
        if (z) {
            expandAll(headerExpandableAdapter);
        } else {
            // Only group 0 starts expanded.
            this.listView.expandGroup(0);
        }
        this.headerView = headerExpandableAdapter.getHeaderView(this);
        addView(this.headerView);
        this.adapter = headerExpandableAdapter;
    }

    public void setSelectionPosition(int i, int i2) {
        int i3 = 0;
        for (int i4 = 0; i4 < i; i4++) {
            i3++;
            if (isGroupExpanded(i4)) {
                i3 += this.listView.getExpandableListAdapter().getChildrenCount(i4);
            }
        }
        // Rows before group i, plus its header row, plus the child index. E.g. group 0 expanded
        // with 2 children, i = 1, i2 = 0 gives 4.
        int i5 = i3 + 1 + i2;
        // Tracking mode, so the header follows the groups during the smooth scroll, which stops
        // 50dp below the top.
        this.manualScroll = false;
        Log.e("VideoTask", "setSelectionPosition po: " + i5);
        this.listView.smoothScrollToPositionFromTop(i5, StringUtils2.dpToPx(50.0f));
    }

    public void notifyDataChanged() {
        this.dataObserver.onChanged();
    }

    public boolean isGroupExpanded(int i) {
        return this.listView.isGroupExpanded(i);
    }
}
