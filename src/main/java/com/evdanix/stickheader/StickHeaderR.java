/*
 * Exposes the app module's generated R constants that the sticky-header list uses, under nested
 * classes laid out like R's own layout, id and string classes, so the header code refers to them
 * through this one class.
 */
package com.evdanix.stickheader;

import com.evdanix.ssx.app_ssx.R;

/**
 * The resources of the sticky-header list, by the names its views use.
 */
public final class StickHeaderR {

    public static final class layout {
        public static final int x_stickheader_listview_header = R.layout.x_stickheader_listview_header;
    }

    public static final class id {
        public static final int xlistview_header_arrow = R.id.xlistview_header_arrow;
        public static final int xlistview_header_hint_textview = R.id.xlistview_header_hint_textview;
        public static final int xlistview_header_progressbar = R.id.xlistview_header_progressbar;
    }

    public static final class string {
        /**
         * Hint texts for the header's normal, ready and loading states, shown in the hint text
         * view listed above.
         */
        public static final int x_tickheader_listview_header_hint_normal = R.string.x_tickheader_listview_header_hint_normal;
        public static final int x_tickheader_listview_header_hint_ready = R.string.x_tickheader_listview_header_hint_ready;
        public static final int x_tickheader_listview_header_hint_loading = R.string.x_tickheader_listview_header_hint_loading;
    }
}
