/*
 * Click listener bound to one download row's MusicModel; a click asks the DownloadingAdapter to
 * show the pop menu for that entry.
 */
package unnamed;

import android.view.View;

import com.brinedor.videoDownloadSimple.DownloadingAdapter;
import com.brinedor.videoDownloadSimple.MusicModel;

/**
 * A tap on a download row opens its pop menu.
 */
public class MusicItemClickListener implements View.OnClickListener {
	private final DownloadingAdapter adapter;
	private final MusicModel music;

	/**
	 * Both fields are fixed per listener, so a row that shows a different item needs a new
	 * listener.
	 */
	public MusicItemClickListener(DownloadingAdapter adapter, MusicModel music) {
		this.adapter = adapter;
		this.music = music;
	}

	@Override
	public void onClick(View v) {
		adapter.showPopMenu(music);
	}
}
