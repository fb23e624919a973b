package com.calnodor.uistatus;

public final class R {
    private R() {
    }

    public static final class id {

        public static final int view_stub_loading = 2131367364;
        public static final int view_stub_load_error = 2131367363;
        public static final int view_stub_network_error_widget = 2131367366;
        public static final int view_stub_empty = 2131367360;
        public static final int view_stub_network_error = 2131367365;
        public static final int view_stub_not_found = 2131367367;
        public static final int view_stub_hint = 2131367362;
        public static final int view_stub_bottom_floor = 2131367359;
        public static final int view_stub_float = 2131367361;

        public static final int layout_load_error = 2131363488;
        public static final int layout_empty = 2131363485;
        public static final int layout_float = 2131363486;
        public static final int layout_not_found = 2131363493;
        public static final int layout_network_error_widget = 2131363492;
        public static final int layout_bottom_floor = 2131363483;
        public static final int layout_network_error = 2131363491;
        public static final int layout_loading = 2131363489;


        private id() {
        }
    }

    public static final class layout {

        public static final int layout_status_controller_layout = 2131558908;

        private layout() {
        }
    }
}
