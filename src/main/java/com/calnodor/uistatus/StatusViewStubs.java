/*
 * Maps status numbers to view stub ids in a static table filled once at class load. Status 6 has
 * no entry, so a lookup for it gets SparseIntArray's default of 0.
 */
package com.calnodor.uistatus;

import android.util.SparseIntArray;

public class StatusViewStubs {
    public static volatile SparseIntArray viewStubs = new SparseIntArray();

    static {
        viewStubs.put(1, R.id.view_stub_loading);
        viewStubs.put(2, R.id.view_stub_network_error);
        viewStubs.put(3, R.id.view_stub_load_error);
        viewStubs.put(4, R.id.view_stub_empty);
        viewStubs.put(5, R.id.view_stub_not_found);
        viewStubs.put(7, R.id.view_stub_network_error_widget);
        viewStubs.put(8, R.id.view_stub_hint);
        viewStubs.put(9, R.id.view_stub_bottom_floor);
        viewStubs.put(10, R.id.view_stub_float);
    }
}
