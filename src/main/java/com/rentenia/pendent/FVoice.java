/*
 * Plays voice clips from a URL through one shared MediaPlayer and toggles playback. Calling again
 * with the same URL pauses or resumes it, and a new URL releases the player and starts fresh. The
 * completion listener releases the finished player, puts a new one in mPlayers, sets isOver and
 * clears the URL list.
 */
package com.rentenia.pendent;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.ArrayList;

public class FVoice {
	
	private static MediaPlayer mediaPlayer = null;
	private static ArrayList<MediaPlayer> mPlayers = new ArrayList<MediaPlayer>();
	private static ArrayList<String> voiceUrls = new ArrayList<String>();
	
	/**
	 * Trace: URL A first creates and starts a player. Calling with A again while it plays pauses
	 * it, and a third call resumes it. Calling with URL B then releases the player and plays B on
	 * a new one.
	 */
	public static void playVoice(String voiceUrl){
		try{
			if(mPlayers.isEmpty()){
				mediaPlayer = new MediaPlayer();
				mPlayers.add(mediaPlayer);
			}else{
				mediaPlayer = mPlayers.get(0);
				isOver = false;
			}
			boolean isContians = voiceUrls.contains(voiceUrl);
			if(isOver || !isContians){
				voiceUrls.clear();
				voiceUrls.add(voiceUrl);
				if(!isOver && !isContians){
					mediaPlayer.release();
					mPlayers.clear();
					mediaPlayer = new MediaPlayer();
					mPlayers.add(mediaPlayer);
				}
				mediaPlayer.setOnCompletionListener(onCompletionListener);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(voiceUrl);
				mediaPlayer.prepare();
				mediaPlayer.start();
			}else{
				if(!mediaPlayer.isPlaying() && isContians){
					mediaPlayer.start();
				}else{
					mediaPlayer.pause();
				}
			}
		}catch(Exception e){
			// Clearing the URL list makes the next call take the fresh-start path.
			voiceUrls.clear();
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Set only by the completion listener and reset by the next playVoice call that finds a player
	 * in mPlayers.
	 */
	private static boolean isOver = false;
	static MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			isOver = true;
			mp.release();
			mPlayers.clear();
			mediaPlayer = new MediaPlayer();
			mPlayers.add(mediaPlayer);
			voiceUrls.clear();
		}
	};
}
