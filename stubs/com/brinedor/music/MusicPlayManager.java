// Stand-in for the maker's music player library: plays one url at a time over android.media.MediaPlayer.
package com.brinedor.music;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import unnamed.OnNewMusicListener;

/**
 * One player for the app. ONLINE plays announce their state with "PlayerService_*" broadcasts
 * (extra "url"); LOCAL plays tell the OnNewMusicListener when they start.
 */
public class MusicPlayManager {
	public enum MUSICTYPE { LOCAL, ONLINE }

	private static MusicPlayManager instance;
	private final Context context;
	private MediaPlayer player;
	private OnNewMusicListener listener;

	private MusicPlayManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized MusicPlayManager getInstance(Context context) {
		if (instance == null) {
			instance = new MusicPlayManager(context);
		}
		return instance;
	}

	public static synchronized void destory() {
		if (instance != null) {
			instance.stop();
			instance = null;
		}
	}

	public void play(final String url, final MUSICTYPE type) {
		stop();
		player = new MediaPlayer();
		player.setOnPreparedListener(mp -> {
			mp.start();
			if (type == MUSICTYPE.LOCAL && listener != null) {
				listener.onNewMusic();
			}
			announce(type, new Intent("PlayerService_prepared"), url);
		});
		player.setOnErrorListener((mp, what, extra) -> fail(mp, url, type));
		player.setOnCompletionListener(mp -> announce(type, new Intent("PlayerService_complete"), url));
		player.setOnBufferingUpdateListener((mp, percent) -> announce(type, new Intent("PlayerServic_buff").putExtra("percent", percent), url));
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			fail(player, url, type);
		}
	}

	private boolean fail(MediaPlayer mp, String url, MUSICTYPE type) {
		mp.release();
		if (player == mp) {
			player = null;
		}
		announce(type, new Intent("PlayerService_play_failed"), url);
		return true;
	}

	private void announce(MUSICTYPE type, Intent intent, String url) {
		if (type == MUSICTYPE.ONLINE) {
			context.sendBroadcast(intent.putExtra("url", url));
		}
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public MediaPlayer getMediaPlayer() {
		return player;
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void setOnNewMusicListener(OnNewMusicListener listener) {
		this.listener = listener;
	}
}
