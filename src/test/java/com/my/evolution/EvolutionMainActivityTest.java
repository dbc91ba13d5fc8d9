/*
 * Robolectric tests of the activity's Unity-facing behavior. They cover requests answered as JSON
 * log lines, resources looked up by name, phone calls muting music, and the SDK settings read at
 * startup. JUnit makes a new instance for each test, so each test gets its own freshly set up
 * activity.
 */
package com.my.evolution;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.my.AppResources;
import com.my.mcsocial.MCSConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvolutionMainActivityTest {

    /**
     * setup() runs create, start and resume, so everything built in onCreate exists.
     */
    private final EvolutionMainActivity activity = Robolectric.buildActivity(EvolutionMainActivity.class).setup().get();

    /**
     * Answers to Unity show up as log lines under the tag "Unity", in the form "Object.Method:
     * message", so the test reads them back from there.
     */
    private List<String> unityMessages() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void unityRequestsAreAnsweredAsJson() {
        UnityRequestsStub requests = activity.getUnityRequestsStub();
        requests.setCallbackHandler("Game", "OnResponse");

        // Request 7 is answered only when the video ends. A touch-down on the video view ends
        // playback, which dismisses the dialog and answers with an empty data object.
        requests.makeRequest("playVideo", 7, "{\"videoId\":\"intro\",\"useSingleApk\":true,\"subtitles\":[]}");
        assertTrue(activity.mVideoDialog.isShowing());
        VideoDialog dialog = activity.mVideoDialog;
        dialog.mVideoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(dialog.isShowing());

        // "share" is not a known method and "not json" cannot be parsed. Both are still answered
        // with their request ids, each carrying an error message.
        requests.makeRequest("share", 8, "{}");
        requests.makeRequest("playVideo", 9, "not json");
        // Runs pending main-looper work so every answer has been logged before the log is checked;
        // the order of the messages is 7, 8, 9.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Game.OnResponse: {\"requestId\":7,\"data\":{}}",
                "Game.OnResponse: {\"requestId\":8,\"error\":\"Unknown method: share\"}",
                "Game.OnResponse: {\"requestId\":9,\"error\":\"Value not of type java.lang.String cannot be converted to JSONObject\"}"),
                unityMessages());
    }

    @Test
    public void resourceIdsAreFoundByName() {
        assertEquals(R.layout.videoplayer, AppResources.getId("layout", "videoplayer"));
        // An unknown name gives 0, not an exception.
        assertEquals(0, AppResources.getId("layout", "nothing"));
        // getIds turns an array resource into the resource ids it lists, in order.
        assertArrayEquals(new int[] {R.raw.intro, R.raw.outro}, AppResources.getIds("array", "videos"));
    }

    @Test
    public void callsMuteTheMusic() {
        Application app = activity.getApplication();
        // Granted before any broadcast, since reading the call state needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // Ringing mutes the music stream and idle unmutes it. An outgoing-call broadcast then
        // mutes it again without any change to the call state.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void sdkSettingsComeFromTheShippedAsset() {
        // The debug flag comes from the config asset that onCreate loads.
        assertFalse(MCSConfig.instance().debug());
    }
}
