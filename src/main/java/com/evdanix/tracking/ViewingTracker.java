package com.evdanix.tracking;

import android.util.Log;

import androidx.fragment.app.Fragment;

/**
 * The maker's viewing-time statistics for a page (its service is not part of this repository): the
 * page that came into view is only logged.
 */
public class ViewingTracker {

    public void track(Fragment fragment) {
        Log.i("ViewingTracker", fragment.getClass().getName() + " shown");
    }
}
