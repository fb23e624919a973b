package com.evdanix.statistics.user;

import android.util.Log;

/**
 * The maker's user statistics (its service is not part of this repository): a new user's details
 * are only logged.
 */
public class UserStatistics {

    public static void reportUser(long userId, String mobile, String email, String studentName, String userName,
                                  String extra1, String extra2, String extra3, String extra4, String extra5) {
        Log.i("UserStatistics", "user " + userId + " registered");
    }
}
