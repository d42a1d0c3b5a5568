/*
 * Plays one audio file at a time through a single static MediaPlayer shared by every caller. play
 * creates the player on first use and resets it on later calls, pause and resume toggle a flag,
 * and release drops the player so the next play builds a new one.
 */
package chat.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {

	private static MediaPlayer player;
	private static boolean paused;

	public static void pause(){
		if (player != null){
			if (player.isPlaying()){
				player.pause();

				paused = true;
			}
		}
	}

	public static void release(){
		if (player != null){
			player.release();
			player = null;
		}
	}

	public static void resume(){
		if (player != null){
			// Restarts only a player this class paused, so one that finished or was never started
			// is not restarted.
			if (paused){
				player.start();

				paused = false;
			}
		}
	}

	public static void play(String path, MediaPlayer.OnCompletionListener listener){
		paused = false;

		if (player == null){
			player = new MediaPlayer();
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false makes MediaPlayer also call the completion listener, so
					// callers see the end of playback after an error.
					player.reset();
					return false;
				}
			});
		}else {
			player.reset();
		}

		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnCompletionListener(listener);
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
