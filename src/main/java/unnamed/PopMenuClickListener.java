/*
 * Dialog click listener for one download's pop menu; it calls the DownloadingAdapter's
 * MusicManager according to the item index.
 */
package unnamed;

import android.content.DialogInterface;

import com.brinedor.videoDownloadSimple.DownloadingAdapter;
import com.brinedor.videoDownloadSimple.MusicModel;

/**
 * Items of R.array.downloading_action_list_items: 0 pause/resume, 1 retry, 2 delete.
 */
public class PopMenuClickListener implements DialogInterface.OnClickListener {
	private final DownloadingAdapter adapter;
	private final MusicModel music;

	public PopMenuClickListener(DownloadingAdapter adapter, MusicModel music) {
		this.adapter = adapter;
		this.music = music;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MusicManager manager = adapter.downloadManager;
		// Item 0 pauses only a running download; on a paused or failed one it falls through to
		// resume, so item 0 toggles both ways.
		if (which == 0 && music.getStatus() == MusicModel.Status.DOWNLOADING) {
			manager.pauseMusic(music);
		} else if (which < 2) {
			manager.resumeMusic(music);
		} else {
			// Any index of 2 or more deletes the entry.
			manager.removeMusic(music);
		}
		// Redraws at once, because MusicManager's own events arrive later on the main looper.
		adapter.notifyDataSetChanged();
	}
}
