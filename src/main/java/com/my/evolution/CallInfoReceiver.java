/*
 * Mutes the music stream while a call rings, is in progress or is being placed, and unmutes it
 * when the call state returns to idle. Static fields keep the audio manager and the last mute
 * state applied across broadcasts.
 */
package com.my.evolution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

// Receiver to 'listen' to incoming calls and running/failed/ended outgoing calls
// and mute sound in such cases during the call.

public class CallInfoReceiver extends BroadcastReceiver {

	private static AudioManager		mAudioManager	= null;
	private static Boolean			mMute			= false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The audio manager is fetched lazily from Unity's current activity; until that activity
		// exists, broadcasts are ignored.
		if( mAudioManager == null )
		{
			if( UnityPlayer.currentActivity == null ) return;
			mAudioManager = (AudioManager)UnityPlayer.currentActivity.getSystemService( Context.AUDIO_SERVICE );
		}
		
		if( intent.getAction().equals( "android.intent.action.NEW_OUTGOING_CALL") )
		{
			Mute( true );
		}
		else
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:	// incoming call
				Mute( true );
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:	// call ongoing
				Mute( true );
				break;
			case TelephonyManager.CALL_STATE_IDLE:		// call end
				Mute( false );
				break;
			}
		}
	}
	
	private void Mute( Boolean mute )
	{
		if( mAudioManager != null )
		{
			// Only a change of state reaches setStreamMute, so repeated broadcasts during one call
			// mute just once.
			if( mMute != mute )
			{
				mMute = mute;
				mAudioManager.setStreamMute( AudioManager.STREAM_MUSIC, mute );
			}
		}
	}
}
