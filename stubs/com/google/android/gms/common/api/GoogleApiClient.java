// Stand-in for Google Play services' Drive API (no registry here serves it); see README.md.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private final Context mContext;

    public GoogleApiClient(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
