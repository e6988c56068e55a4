/*
 * Plays sound resources with MediaPlayer and keeps each started player in a shared list until it
 * is released. A finishing player frees itself and leaves the list. releasePlayers sweeps the
 * list, freeing idle players and, when forced, stopping and freeing playing ones too.
 */
package com.belmerel.tools.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import java.util.LinkedList;

public class SoundPlayer {

	private static String tag = "Sound";

	static LinkedList<MediaPlayer> activePlayers = new LinkedList<MediaPlayer>();
	
	private static boolean soundEnabled = true;

	public static MediaPlayer play(Context context, int sound, boolean looping) {
		MediaPlayer mp = null;

		// Returns null when sound is disabled or the sound cannot be prepared, so callers must
		// check.
		if (soundEnabled) {
			mp = MediaPlayer.create(context, sound);
			// MediaPlayer.create returns null when the resource cannot be prepared.
			if (mp == null) return null;
			
			// Looping players never reach completion, so only releasePlayers(true) or releaseAll
			// frees them.
			mp.setOnCompletionListener(new CompletionListener());
			
			activePlayers.add(mp);
			
			mp.setLooping(looping);		
			mp.start();
		} else {
			mp = null;
		} 
		
		return mp;

	}
	
	
	public static class CompletionListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
			synchronized (activePlayers) {	
				activePlayers.remove(mp);
			}
		}		
	}
	
	public static void releaseAll () {
		releasePlayers(true);
	}
	
	public static void releasePlayers(boolean force) {
    	MediaPlayer mp;
    	// Walks from the end so that removing the current element does not shift entries still to
    	// be visited.
    	for (int i=activePlayers.size()-1; i>=0; i--) {
    		mp = activePlayers.get(i);
    		// With force false, players still playing are skipped and stay in the list.
    		if (!mp.isPlaying()) {
    			try {
    				mp.release();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			synchronized (activePlayers) {	
    				activePlayers.remove(mp);
    			}
    		} else  if (force) {
    			try {
    				mp.stop();
    			} catch (Exception ex) {
    				ex.printStackTrace();
    			}
    			
    			try {
    				mp.release();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			synchronized (activePlayers) {	
    				activePlayers.remove(mp);
    			}
    		}
    	}
	}

	public static void playDelayed(int sound, boolean looping, long delay, View view) {
		// The view runs the runnable after the delay, and soundEnabled is checked then, not when
		// it is posted.
		view.postDelayed(new DelayedPlayer(view.getContext(), sound, looping), delay);

	}

	public static class DelayedPlayer implements Runnable {
		int sound;
		boolean looping;
		Context context;

		public DelayedPlayer(Context context, int sound, boolean looping) {
			super();
			this.sound = sound;
			this.looping = looping;
			this.context = context;
		}

		@Override
		public void run() {
			play(context, sound, looping);

		}
	}
}
