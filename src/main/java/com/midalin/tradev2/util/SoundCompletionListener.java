package com.midalin.tradev2.util;

import android.media.MediaPlayer;

/**
 * Frees the player of the alert sound once it has played.
 */
final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
