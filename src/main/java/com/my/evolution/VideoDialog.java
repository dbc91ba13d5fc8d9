/*
 * Shows a full-screen dialog that plays one video with timed subtitles. onCreate builds the video
 * URI from either a raw app resource or a content provider URI and wires up the view. It then
 * starts a subtitle check that repeats every 100 ms, and runs StartVideoTask, which hands the URI
 * to the view and starts playback once the player is prepared. The OnCompletionListener passed in
 * runs when playback ends. It also runs, with a null player, when CustomVideoView reports any
 * event, and that path also cancels the start task, stops the checks and hides the progress
 * dialog. onStop stops the checks.
 */
package com.my.evolution;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import global.utility.AppUtility;
import global.utility.CustomVideoView;
import global.utility.ZipFileContentProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

/**
 * Video Screen display dialog, that responsible to provide video player.
 */
public class VideoDialog extends Dialog {

    private static final String TAG = "VideoDialog";
    private static final boolean DEBUG = false;
 
    /**
     * Null until onCreate runs, which is why the pause and resume methods check it first.
     */
    CustomVideoView mVideoView;
    boolean mUseSingleApk;
    String mVideoId;
    TreeMap mSubtitles;
    TextView mSubtitleText;
    /**
     * Subtitle entry now on screen, or null while the text view is blank.
     */
    HashMap mCurSubtitle;
    int mRotation;
    Timer mTimer;
	StartVideoTask mStartTask;

	MediaPlayer.OnCompletionListener mCompletion;
    Activity mActivity;

    /**
     * Created on the thread that constructs the dialog, so the repeating task is posted to that
     * thread's looper.
     */
    private Handler mSubtitlesTimer = new Handler();
    private Runnable mSubtitlesTask = new Runnable() {
        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {

                    setupSubtitle();
                }
            });
            // Re-posting itself keeps the check running every 100 ms until removeCallbacks runs in
            // onStop or in the event listener.
            mSubtitlesTimer.postDelayed(this, 100);
        }
    };
    /**
     * Public constructor that accepts the context to create the dialog.
     * 
     * @param activity calling context.
     */
    public VideoDialog(Activity activity, MediaPlayer.OnCompletionListener completion, boolean useSingleApk, String videoId, TreeMap subtitles, 
                       int rotation) 
    {
        super(activity, AppUtility.getResourceIdentifier(activity, "VideoScreen","style"));
        mActivity = activity;
        mCompletion = completion;
        mUseSingleApk = useSingleApk;
        mVideoId = videoId;
        mSubtitles = subtitles;
        mRotation = rotation;
    }

    public void pauseVideoPlayback() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void resumeVideoPlayback() {
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    private static String resolveVideoFileName(String videoId) {
        return videoId;
    }

    private static String makeResourceUri(Context context, String videoFileName) {
        // The video must be packaged as a raw resource named after the id; the URI ends with the
        // numeric resource id, not the name.
        int videoFileResourceId = AppUtility.getResourceIdentifier(context,videoFileName, "raw");
        return "android.resource://" +
                        context.getPackageName() + "/" +
                        videoFileResourceId;
    }

    private static String makeExternalContentUri(Context context, String videoFileName) {
        ZipFileContentProvider contentProvider = new ZipFileContentProvider();
        String authority = contentProvider.getAuthority();
        Uri contentUri = Uri.parse("content://" + authority);
        return contentUri + "/video/" + videoFileName + ".mp4";

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String videoFileName = resolveVideoFileName(mVideoId);
        String videoUri;

        if (mUseSingleApk) {
            videoUri = makeResourceUri(mActivity, videoFileName);
        }else{
            videoUri = makeExternalContentUri(mActivity, videoFileName);

        }

        Log.i(TAG, "videoUri: " + videoUri);

        setContentView(AppUtility.getResourceIdentifier(mActivity, "videoplayer", "layout"));
        mVideoView = findViewById(AppUtility.getResourceIdentifier(mActivity, "video", "id"));

        // mStartTask is assigned further down in onCreate; the listener reads it only when an
        // event arrives later on the UI thread.
        mVideoView.setAnyEventListener(new CustomVideoView.AnyEventListener() {
            @Override
            public void onEvent() {
                Log.i(TAG, "AnyEventListener.onEvent");
				// cancel(false) lets the background step finish but makes onPrepared skip starting
				// the video.
				mStartTask.cancel(false);
                mSubtitlesTimer.removeCallbacks(mSubtitlesTask);
                mVideoView.stopPlayback();
                mCompletion.onCompletion(null);
				// Dismissed here too because onCancelled does not run when the task had already
				// finished before cancel was called.
				mStartTask.hideProgress();
            }
        });

        mSubtitleText = findViewById(AppUtility.getResourceIdentifier(mActivity, "videosubtitle", "id"));
        // One immediate check so a subtitle starting at second 0 appears before the first 100 ms
        // tick.
        setupSubtitle();

        mSubtitlesTimer.postDelayed(mSubtitlesTask, 100);
        mVideoView.setOnCompletionListener(mCompletion);

		mStartTask = new StartVideoTask();
		mStartTask.execute(videoUri);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            View decorView = getWindow().getDecorView();
            // Immersive sticky mode hides the status and navigation bars; that flag needs API 19,
            // hence the KitKat check.
            int uiWantedVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
             decorView.setSystemUiVisibility(uiWantedVisibility);
        }
    }

    @Override
    protected void onStop() {
        mSubtitlesTimer.removeCallbacks(mSubtitlesTask);
        super.onStop();
    }

    private int getElapsedPlaybackSeconds() {
        // Integer division truncates, so 2999 ms counts as second 2.
        return mVideoView.getCurrentPosition() / 1000;
    }

    /**
     * mSubtitles maps a start second (Integer) to a HashMap holding "timeEnd" (Integer) and "text"
     * (String). The shown line is cleared once playback reaches timeEnd. When nothing is shown,
     * the entry with the latest start at or before now is picked while now is before its timeEnd.
     * For example, with lines 0-2 and 5-7, second 1 picks 0 and second 3 picks none.
     */
    private void setupSubtitle() {
        if (mSubtitleText!=null) {
            int currentPlaybackTime = getElapsedPlaybackSeconds();

            if (mCurSubtitle != null && currentPlaybackTime >= (Integer)mCurSubtitle.get("timeEnd")) {
                mSubtitleText.setText("");
                mCurSubtitle = null;
            }

            if (mSubtitles != null && (mSubtitles.size() > 0) && mCurSubtitle==null) {
                Map.Entry subtitleEntry = null;

                try {
                    // floorEntry exists only from API 9; on older runtimes the error is caught and
                    // no subtitle is shown.
                    subtitleEntry = mSubtitles.floorEntry(currentPlaybackTime);
                } catch(NoSuchMethodError error) {
                    Log.w(TAG, "TreeMap.floorEntry method not found");
                }

                if (subtitleEntry != null && currentPlaybackTime < (Integer)((HashMap)subtitleEntry.getValue()).get("timeEnd")) {
                    mCurSubtitle = (HashMap)subtitleEntry.getValue();
                    mSubtitleText.setText((String) mCurSubtitle.get("text"));
                }
            }
        }
    }

    /**
     * Parses the URI off the UI thread and publishes it so onProgressUpdate attaches it to the
     * view on the UI thread.
     */
    public class StartVideoTask extends AsyncTask<String, Uri, Void> {
        ProgressDialog mProgress;

        public StartVideoTask() {
            // The progress dialog belongs to the activity and is shown non-cancelable, so only
            // onPrepared, onCancelled or hideProgress remove it.
            mProgress = new ProgressDialog(mActivity);
        }

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "StartVideoTask.onPreExecute");
            mProgress.setCancelable(false);
            mProgress.show();
        }

        @Override
        protected void onProgressUpdate(Uri...values) {
            Log.d(TAG, "StartVideoTask.onProgressUpdate");
            if (!isCancelled()) {
                // Playback starts in onPrepared, not here, because the player must finish
                // preparing the URI first.
                mVideoView.setVideoURI(values[0]);
                mVideoView.requestFocus();

                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        Log.d(TAG, "StartVideoTask: before video start, cancelled=" + isCancelled());

                        // if task was cancelled (by dialog closing) we should not start video
                        if (!isCancelled()) {
                            mVideoView.start();
                            mProgress.dismiss();
                        }
                    }
                });
            }
        }

        @Override
        protected Void doInBackground(String...params) {
            Log.d(TAG, "StartVideoTask.doInBackground");
            if (!isCancelled()) {
                Uri videoUri = Uri.parse(params[0]);
                publishProgress(videoUri);
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            Log.d(TAG, "StartVideoTask.Cancel");
            hideProgress();
            super.onCancelled();
        }

        public void hideProgress() {
            mProgress.dismiss();
        }
    }

}
