/*
 * Pins a header over an ExpandableListView: the list and a header view supplied by the adapter are
 * stacked in this FrameLayout. As the list scrolls, the header is rebound to the group owning the
 * first visible row and pushed upward while the next group's row reaches it. The manualScroll flag
 * switches onScroll to a snapping mode, set by collapseGroup and expandGroup, that jumps the list
 * back to firstVisibleGroup's header row; a drag or fling clears it. collapsedGroupCount counts
 * collapses against expands, and in snapping mode the header is hidden once that count reaches the
 * group count. setAdapter or setAdapterAndExpand must run first, since onScroll does nothing while
 * adapter is null.
 */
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

public class HeaderPinnedExpandableListView extends FrameLayout {
    private static final String TAG = "com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView";
    private HeaderExpandableAdapter adapter;
    /**
     * Only reached through notifyDataChanged here; it rebinds the header to headerGroupPosition,
     * which stays -1 until onScroll first records a group.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            HeaderPinnedExpandableListView.this.adapter.onUpdateHeaderView(HeaderPinnedExpandableListView.this.headerGroupPosition, HeaderPinnedExpandableListView.this.headerView);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };
    private boolean enabled = true;
    /**
     * Group of the first visible row, recorded in tracking mode and read back in snapping mode.
     */
    int firstVisibleGroup = 0;
    /**
     * Returning true consumes the click, so the list's default toggle does not run and this
     * listener collapses or expands the group itself to keep collapsedGroupCount in step. A tap
     * also clears manualScroll, so the following scroll callbacks track the header normally.
     */
    public ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
            Log.e("VideoTask", "onGroupClick   onGroupClick ");
            HeaderPinnedExpandableListView.this.manualScroll = false;
            if (expandableListView.isGroupExpanded(groupPosition)) {
                HeaderPinnedExpandableListView headerPinnedExpandableListView = HeaderPinnedExpandableListView.this;
                headerPinnedExpandableListView.collapsedGroupCount = headerPinnedExpandableListView.collapsedGroupCount + 1;
                expandableListView.collapseGroup(groupPosition);
            } else {
                if (HeaderPinnedExpandableListView.this.collapsedGroupCount > 0) {
                    HeaderPinnedExpandableListView headerPinnedExpandableListView2 = HeaderPinnedExpandableListView.this;
                    headerPinnedExpandableListView2.collapsedGroupCount = headerPinnedExpandableListView2.collapsedGroupCount - 1;
                }
                // Expands without animation; the count is kept at 0 or above even if this group
                // was never counted as collapsed.
                expandableListView.expandGroup(groupPosition, false);
            }
            return true;
        }
    };
    private View headerView;
    /**
     * -1 until onScroll records the group at the top.
     */
    private int headerGroupPosition = -1;
    public ExpandableListView listView;
    /**
     * When true, onScroll snaps the list to firstVisibleGroup's header row instead of rebinding
     * the header from the first visible row.
     */
    private boolean manualScroll = false;
    /**
     * Raised per collapse and lowered, never below 0, per expand; reaching the adapter's group
     * count hides the header in snapping mode.
     */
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
            // Group the header was last bound to, so onUpdateHeaderView runs only when the first
            // visible row moves into a different group.
            private int lastGroup = -1;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Any state other than 0, the idle state, means a drag or fling is under way,
                // which ends snapping mode.
                if (scrollState != 0) {
                    HeaderPinnedExpandableListView.this.manualScroll = false;
                }
                Log.e("Header", "scrollState:" + scrollState + " isShoudong\uff1a" + HeaderPinnedExpandableListView.this.manualScroll);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (HeaderPinnedExpandableListView.this.adapter != null) {
                    // 0 is View.VISIBLE; the header is shown on each callback and may be hidden
                    // again below with 8, View.GONE.
                    HeaderPinnedExpandableListView.this.headerView.setVisibility(0);
                    if (!HeaderPinnedExpandableListView.this.manualScroll) {
                        int groupForPosition = HeaderPinnedExpandableListView.this.getGroupForPosition(firstVisibleItem);
                        if (this.lastGroup != groupForPosition) {
                            HeaderPinnedExpandableListView.this.adapter.onUpdateHeaderView(groupForPosition, HeaderPinnedExpandableListView.this.headerView);
                            this.lastGroup = groupForPosition;
                            HeaderPinnedExpandableListView.this.headerGroupPosition = groupForPosition;
                        }
                        // Updated only in tracking mode, so snapping mode returns to the group
                        // that was at the top before manualScroll was set.
                        HeaderPinnedExpandableListView.this.firstVisibleGroup = ExpandableListView.getPackedPositionGroup(expandableListView.getExpandableListPosition(firstVisibleItem));
                        HeaderPinnedExpandableListView.this.updateHeaderTranslation(groupForPosition);
                    } else {
                        // flat position of the first visible group's header
                        int headerFlatPosition = 0;
                        // Each earlier group adds one row for itself plus its children when
                        // expanded: group 0 expanded with 3 children and group 1 collapsed give 5
                        // for firstVisibleGroup 2.
                        for (int group = 0; group < HeaderPinnedExpandableListView.this.firstVisibleGroup; group++) {
                            headerFlatPosition++;
                            if (HeaderPinnedExpandableListView.this.isGroupExpanded(group)) {
                                headerFlatPosition += expandableListView.getExpandableListAdapter().getChildrenCount(group);
                            }
                        }
                        int i6 = headerFlatPosition + 1;
                        Log.e("Header", "position1:" + i6 + " isShoudong\uff1a" + HeaderPinnedExpandableListView.this.manualScroll + " firstVisibleItem:" + firstVisibleItem + " visibleItemCount:" + visibleItemCount + " totalItemCount:" + totalItemCount);
                        // i6 - 1 equals headerFlatPosition, so firstVisibleGroup's own row is
                        // placed at the top of the list.
                        expandableListView.setSelectionFromTop(i6 - 1, StringUtils2.dpToPx(0.0f));
                        // True only when firstVisibleGroup is the last group, e.g. 4 out of 5; the
                        // header is then rebound to the group at the first visible row.
                        if (HeaderPinnedExpandableListView.this.firstVisibleGroup > HeaderPinnedExpandableListView.this.adapter.getGroupCount() - 2) {
                            HeaderPinnedExpandableListView.this.adapter.onUpdateHeaderView(HeaderPinnedExpandableListView.this.getGroupForPosition(firstVisibleItem), HeaderPinnedExpandableListView.this.headerView);
                        }
                        // Once the collapse count reaches the group count the header is hidden,
                        // overriding the VISIBLE set above.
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

    private int getGroupForPosition(int flatPosition) {
        return ExpandableListView.getPackedPositionGroup(this.listView.getExpandableListPosition(flatPosition));
    }

    private View findGroupView(ExpandableListView expandableListView, int groupPosition) {
        // Turns the group's flat position into an index among the attached child views;
        // ViewGroup.getChildAt returns null when that index is outside the visible range, which
        // updateHeaderTranslation relies on.
        return expandableListView.getChildAt(expandableListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)) - expandableListView.getFirstVisiblePosition());
    }

    // pushes the pinned header up while the next group's header scrolls into it
    private void updateHeaderTranslation(int groupPosition) {
        // The next group's row pushes the header: with header height 60 and that row's top at 20,
        // translationY becomes -40; at a top of 60 or more it is 0.
        View findGroupView = findGroupView(this.listView, groupPosition + 1);
        if (findGroupView == null) {
            this.headerView.setTranslationY(0.0f);
            return;
        }
        int top = findGroupView.getTop();
        int height = this.headerView.getHeight();
        if (top < height) {
            this.headerView.setTranslationY((float) (top - height));
        } else {
            this.headerView.setTranslationY(0.0f);
        }
    }

    public void expandAll(HeaderExpandableAdapter headerExpandableAdapter) {
        // Tracking mode is restored so scroll events caused by the expansion rebind the header
        // normally.
        this.manualScroll = false;
        for (int i = 0; i < headerExpandableAdapter.getGroupCount(); i++) {
            this.listView.expandGroup(i);
        }
    }

    public void collapseGroup(int groupPosition) {
        // Entering snapping mode makes the next onScroll calls pull the list back to
        // firstVisibleGroup's header row.
        this.manualScroll = true;
        this.collapsedGroupCount++;
        this.listView.collapseGroup(groupPosition);
    }

    public void expandGroup(int groupPosition) {
        this.manualScroll = true;
        if (this.collapsedGroupCount > 0) {
            this.collapsedGroupCount--;
        }
        // Expands with animation, unlike the click listener.
        this.listView.expandGroup(groupPosition, true);
    }

    public void setAdapter(HeaderExpandableAdapter headerExpandableAdapter) {
        this.listView.setAdapter(headerExpandableAdapter);
        expandAll(headerExpandableAdapter);
        // The header is created and added above the list before adapter is assigned; onScroll
        // checks only adapter, so headerView is already set whenever that check passes, and scroll
        // callbacks fired by expandAll are skipped.
        this.headerView = headerExpandableAdapter.getHeaderView(this);
        addView(this.headerView);
        this.adapter = headerExpandableAdapter;
    }

    public void setIsNeedGroupListener(final boolean collapsible) {
        // Replaces any collapse listener previously set on the inner list.
        this.listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                if (!collapsible) {
                    // With collapsible false every collapse is undone at once, so groups stay expanded.
                    HeaderPinnedExpandableListView.this.listView.expandGroup(groupPosition);
                }
            }
        });
    }

    public void setAdapterAndExpand(HeaderExpandableAdapter headerExpandableAdapter, boolean expandAll) {
        this.listView.setAdapter(headerExpandableAdapter);
        if (expandAll) {
            expandAll(headerExpandableAdapter);
        } else {
            // Without expandAll only the first group is opened.
            this.listView.expandGroup(0);
        }
        this.headerView = headerExpandableAdapter.getHeaderView(this);
        addView(this.headerView);
        this.adapter = headerExpandableAdapter;
    }

    public void setSelectionPosition(int groupPosition, int childPosition) {
        int rowsBefore = 0;
        for (int group = 0; group < groupPosition; group++) {
            rowsBefore++;
            if (isGroupExpanded(group)) {
                rowsBefore += this.listView.getExpandableListAdapter().getChildrenCount(group);
            }
        }
        // Rows before the group, plus its header row, plus the child index. E.g. group 0 expanded
        // with 2 children, groupPosition = 1, childPosition = 0 gives 4.
        int position = rowsBefore + 1 + childPosition;
        // Tracking mode is restored so the header follows the smooth scroll, which stops with the
        // target row 50 dp below the top.
        this.manualScroll = false;
        Log.e("VideoTask", "setSelectionPosition po: " + position);
        this.listView.smoothScrollToPositionFromTop(position, StringUtils2.dpToPx(50.0f));
    }

    public void notifyDataChanged() {
        // Invokes the observer's onChanged directly to rebind the header for headerGroupPosition.
        this.dataObserver.onChanged();
    }

    public boolean isGroupExpanded(int groupPosition) {
        return this.listView.isGroupExpanded(groupPosition);
    }
}
