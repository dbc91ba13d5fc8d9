// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.common.api;

public class Result {

    private final Status mStatus;

    public Result(Status status) {
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }
}
