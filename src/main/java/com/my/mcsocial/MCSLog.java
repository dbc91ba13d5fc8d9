package com.my.mcsocial;

import android.util.Log;

/**
 * Log output of the MCSocial SDK classes.
 */
class MCSLog {

    private static final String TAG = "MCSocial";

    static void error(String message, Throwable ex) {
        Log.e(TAG, message, ex);
    }
}
