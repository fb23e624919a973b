package com.evdanix.ssx.lib_common.ui.base;

/**
 * A page of the main screen's tabs: the main screen tells the page it leaves (onExit), the page it
 * opens (onEnter) and a page selected again (onReenter).
 */
public abstract class TabBaseFragment extends BaseFragment {

    public abstract void onExit(int lastPageId);

    public abstract void onEnter(int lastPageId);

    public abstract void onReenter(int lastPageId);
}
