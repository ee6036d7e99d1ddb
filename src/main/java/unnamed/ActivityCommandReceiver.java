package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brinedor.videoDownloadSimple.LocalPlayerService;

/**
 * Carries out the downloads screen's "VIDEO_DOWNLOAD_ACTIVITY_SERVICE" commands: extra "command"
 * "pause" pauses, "play" resumes; then the service re-posts its state if it has a url. With no
 * command it only re-posts the state.
 */
public class ActivityCommandReceiver extends BroadcastReceiver {
	private final LocalPlayerService service;

	public ActivityCommandReceiver(LocalPlayerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String command = intent.getStringExtra("command");
		if ("pause".equals(command)) {
			LocalPlayerService.pauseMusic(service);
		} else if ("play".equals(command)) {
			LocalPlayerService.playMusic(service);
		}
		// With nothing to play there is no state to show, and no empty notification is posted.
		if (!TextUtils.isEmpty(LocalPlayerService.getUrl(service))) {
			LocalPlayerService.broadcastState(service);
		}
	}
}
