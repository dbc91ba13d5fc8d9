package com.my.evolution;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's Unity side for the README's start command: starts the activity as Android does,
 * asks it to play a video with two subtitles, touches the video to end it, and prints what reached
 * UnitySendMessage. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void playVideo() {
        EvolutionMainActivity activity = Robolectric.buildActivity(EvolutionMainActivity.class).setup().get();
        UnityRequestsStub requests = activity.getUnityRequestsStub();
        requests.setCallbackHandler("GameController", "OnResponse");
        requests.makeRequest("playVideo", 1, "{\"videoId\":\"intro\",\"useSingleApk\":true,\"rotation\":0,\"subtitles\":["
                + "{\"timeStart\":0,\"timeEnd\":2,\"text\":\"Long ago...\"},"
                + "{\"timeStart\":3,\"timeEnd\":5,\"text\":\"...life began.\"}]}");
        activity.mVideoDialog.mVideoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("UnitySendMessage " + item.msg);
        }
    }
}
