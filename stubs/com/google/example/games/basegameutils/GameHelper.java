// Stand-in for the games sign-in helper, a sign-in service this project does not rebuild: the
// player is signed in from onStart to onStop, with an API client on the Drive stand-in.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    private final GoogleApiClient mApiClient;
    private boolean mSignedIn;

    public GameHelper(Activity activity) {
        mApiClient = new GoogleApiClient(activity);
    }

    public void onStart(Activity activity) {
        mSignedIn = true;
    }

    public void onStop() {
        mSignedIn = false;
    }

    public boolean isSignedIn() {
        return mSignedIn;
    }

    public GoogleApiClient getApiClient() {
        return mApiClient;
    }
}
