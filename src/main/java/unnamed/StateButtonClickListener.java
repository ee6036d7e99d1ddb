/*
 * Toggles one download between running and stopped: a download in the DOWNLOADING state is paused
 * through the adapter's download manager, and every other state is handed to resumeMusic.
 */
package unnamed;

import android.view.View;

import com.brinedor.videoDownloadSimple.DownloadingAdapter;
import com.brinedor.videoDownloadSimple.MusicModel;

/**
 * The row's state button: pauses a running download, resumes or retries any other.
 */
public class StateButtonClickListener implements View.OnClickListener {
	private final DownloadingAdapter adapter;
	private final MusicModel music;

	public StateButtonClickListener(DownloadingAdapter adapter, MusicModel music) {
		this.adapter = adapter;
		this.music = music;
	}

	@Override
	public void onClick(View v) {
		if (music.getStatus() == MusicModel.Status.DOWNLOADING) {
			adapter.downloadManager.pauseMusic(music);
		} else {
			adapter.downloadManager.resumeMusic(music);
		}
		// Redraws the rows so the button and the status text show the new state at once.
		adapter.notifyDataSetChanged();
	}
}
