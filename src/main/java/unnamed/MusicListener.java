package unnamed;

import com.brinedor.videoDownloadSimple.MusicModel;

/**
 * Download events of MusicManager, delivered on the main thread.
 */
public interface MusicListener {
	void onMusicAdded(MusicModel music);

	void onMusicRemoved(MusicModel music);

	void onMusicChanged(MusicModel music);

	/**
	 * @param progress percent, 0 to 100
	 * @param status MusicModel.Status ordinal
	 * @param errorCode 0, the HTTP status, or -1 for an I/O error
	 * @param size total size in bytes
	 */
	void onMusicProgress(MusicModel music, float progress, int status, int errorCode, float size);

	void onMusicCompleted(MusicModel music, String path);
}
