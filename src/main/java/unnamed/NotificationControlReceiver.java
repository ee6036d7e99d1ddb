/*
 * Broadcast receiver for the player notification's buttons, acting through the LocalPlayerService
 * it was built with. Pause toggles between playing and paused, then broadcasts the state. Exit
 * stops the player, cancels notification 60, broadcasts and stops the service. Any other action
 * steps through MusicManager's completed downloads, finding the current song by matching the
 * service's url against each entry's path.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinedor.music.MusicPlayManager;
import com.brinedor.videoDownloadSimple.LocalPlayerService;
import com.brinedor.videoDownloadSimple.MusicModel;

import java.util.List;

/**
 * Handles the player notification's buttons: vd_previous / vd_next walk the finished downloads
 * (wrapping around), vd_pause toggles, vd_exit stops playback and the service.
 */
public class NotificationControlReceiver extends BroadcastReceiver {
	private final LocalPlayerService service;

	public NotificationControlReceiver(LocalPlayerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The player is looked up on every broadcast, using the service as its context.
		MusicPlayManager player = MusicPlayManager.getInstance(service);
		if ("vd_pause".equals(action)) {
			if (player.isPlaying()) {
				LocalPlayerService.pauseMusic(service);
			} else {
				LocalPlayerService.playMusic(service);
			}
			LocalPlayerService.broadcastState(service);
		} else if ("vd_exit".equals(action)) {
			LocalPlayerService.setMusicExit(service);
			player.stop();
			((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(60);
			LocalPlayerService.broadcastState(service);
			service.stopSelf();
		} else {
			// Any action other than pause and exit counts as previous unless it is vd_next.
			List<MusicModel> list = MusicManager.getInstance(service).getCompletedList();
			if (list.isEmpty()) {
				return;
			}
			// A url not in the list counts as position -1: next starts at the first song.
			int current = -1;
			// There is no break, so if two entries share the path, the last index wins.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getPath().equals(LocalPlayerService.getUrl(service))) {
					current = i;
				}
			}
			// floorMod wraps both ways. With 3 songs, next from index 2 gives 0 and previous from
			// 0 gives 2; from -1, next gives 0 and previous gives 1.
			MusicModel music = list.get(Math.floorMod(current + ("vd_next".equals(action) ? 1 : -1), list.size()));
			// The service is told the new song before playback starts.
			LocalPlayerService.setMusic(service, music.getPath(), music.getTitle(), music.getInfo());
			player.play(music.getPath(), MusicPlayManager.MUSICTYPE.LOCAL);
		}
	}
}
