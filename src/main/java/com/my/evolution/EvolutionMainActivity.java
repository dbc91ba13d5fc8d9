/*
 * Runs the Unity game and carries out the requests Unity makes. onCreate sets up the SDK
 * configuration, the sign-in helper, the Drive wrapper and the request stub; onStart and onStop
 * pass on to the helper, and onPause and onResume pass on to any video that is playing. invoke
 * handles only "playVideo". It parses the arguments and a subtitle table on the caller's thread,
 * then builds and shows a VideoDialog on the UI thread. It answers once playback completes.
 * mVideoDialog is the state these paths share: it is set on the UI thread, read by onPause and
 * onResume, and cleared on completion.
 */
package com.my.evolution;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.google.example.games.basegameutils.GameHelper;
import com.my.AppResources;
import com.my.mcsocial.MCSConfig;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * The launcher activity. Unity reaches the Java side through the getters below, and the requests
 * it makes through UnityRequestsStub are carried out by invoke.
 */
public class EvolutionMainActivity extends UnityPlayerActivity implements RequestDispatcher {

    private GameHelper mHelper;
    private GoogleApiWrapper mGoogleApiWrapper;
    private UnityRequestsStub mUnityRequestsStub;
    /**
     * Non-null only while a video is playing. It is package-visible, so the tests can reach the
     * dialog's views.
     */
    VideoDialog mVideoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppResources.context = this;
        MCSConfig.instance().loadFromFile(this);
        mHelper = new GameHelper(this);
        mGoogleApiWrapper = new GoogleApiWrapper(this, null, mHelper);
        // The stub is given this activity as its dispatcher, so requests Unity makes through it
        // arrive at invoke below.
        mUnityRequestsStub = new UnityRequestsStub(this);
    }

    public GoogleApiWrapper getGoogleApiWrapper() {
        return mGoogleApiWrapper;
    }

    public UnityRequestsStub getUnityRequestsStub() {
        return mUnityRequestsStub;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Drive calls through the wrapper answer "Not connected" until the activity has started
        // (see GoogleApiWrapperTest), so sign-in follows the start/stop cycle.
        mHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHelper.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No dialog exists outside playback, so pausing with no video does nothing.
        if (mVideoDialog != null) {
            mVideoDialog.pauseVideoPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoDialog != null) {
            mVideoDialog.resumeVideoPlayback();
        }
    }

    /**
     * playVideo takes {"videoId", "useSingleApk", "rotation", "subtitles": [{"timeStart",
     * "timeEnd", "text"}]} (times in seconds) and answers with an empty object once the video ends.
     */
    @Override
    public void invoke(String methodName, JSONObject arguments, final ResponseCallback callback) throws JSONException {
        // Any other name gets an error answer and no exception; for example, "share" is answered
        // with "Unknown method: share".
        if (!methodName.equals("playVideo")) {
            callback.onError(new Exception("Unknown method: " + methodName));
            return;
        }
        // getString and getBoolean throw JSONException when the key is missing, so such a request
        // fails here, before anything is shown. rotation is optional and defaults to 0.
        final String videoId = arguments.getString("videoId");
        final boolean useSingleApk = arguments.getBoolean("useSingleApk");
        final int rotation = arguments.optInt("rotation");
        // Keyed by start second, so lines are kept in time order. Two lines with the same
        // timeStart keep only the later one.
        final TreeMap<Integer, HashMap<String, Object>> subtitles = new TreeMap<Integer, HashMap<String, Object>>();
        JSONArray lines = arguments.optJSONArray("subtitles");
        // A missing "subtitles" array gives null, which leaves the table empty rather than
        // failing.
        for (int i = 0; lines != null && i < lines.length(); ++i) {
            JSONObject line = lines.getJSONObject(i);
            HashMap<String, Object> subtitle = new HashMap<String, Object>();
            subtitle.put("timeEnd", line.getInt("timeEnd"));
            subtitle.put("text", line.getString("text"));
            subtitles.put(line.getInt("timeStart"), subtitle);
        }

        // The arguments are read first, on the calling thread, so a bad request throws to the
        // caller; only the dialog work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoDialog = new VideoDialog(EvolutionMainActivity.this, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The field is cleared before the answer goes out, so a later onPause or
                        // onResume cannot touch the dismissed dialog. Unity then gets, for
                        // example, {"requestId":7,"data":{}}.
                        mVideoDialog.dismiss();
                        mVideoDialog = null;
                        callback.onSuccess(new JSONObject());
                    }
                }, useSingleApk, videoId, subtitles, rotation);
                mVideoDialog.show();
            }
        });
    }
}
