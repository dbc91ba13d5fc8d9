// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.common.api;

public class Status {

    public static final Status SUCCESS = new Status(null);

    /** Why the call failed; null when it succeeded. */
    private final String mFailure;

    public Status(String failure) {
        mFailure = failure;
    }

    public boolean isSuccess() {
        return mFailure == null;
    }

    @Override
    public String toString() {
        return "Status{" + (mFailure == null ? "SUCCESS" : mFailure) + "}";
    }
}
