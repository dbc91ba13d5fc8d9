// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * A result worked out when the call was made, handed to the callback on the main looper after the
 * call has returned.
 */
public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(mResult);
            }
        });
    }
}
