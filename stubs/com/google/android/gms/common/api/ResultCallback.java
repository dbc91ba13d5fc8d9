// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
