package unnamed;

import com.brinedor.videoDownloadSimple.DownloadingAdapter;

/**
 * One progress report of a download, as DownloadingAdapter shows it.
 */
public class DownloadProgress {
	public final int percent;
	public final int downloadedSize;
	public final int totalSize;
	public final float speed;

	public DownloadProgress(DownloadingAdapter adapter, int percent, int downloadedSize, int totalSize, float speed) {
		this.percent = percent;
		this.downloadedSize = downloadedSize;
		this.totalSize = totalSize;
		this.speed = speed;
	}
}
