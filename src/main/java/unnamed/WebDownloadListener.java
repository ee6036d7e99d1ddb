/*
 * Turns a download that the WebView hands off into a new entry of the shared MusicManager list,
 * instead of letting the browser fetch it.
 */
package unnamed;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.brinedor.videoDownloadSimple.MusicModel;
import com.brinedor.videoDownloadSimple.WebActivity;

/**
 * A download link met in the page goes to MusicManager.
 */
public class WebDownloadListener implements DownloadListener {
	private final WebActivity activity;

	public WebDownloadListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// guessFileName builds the title from the URL, the Content-Disposition header and the MIME
		// type.
		MusicManager.getInstance(activity).addMusic(
				new MusicModel(URLUtil.guessFileName(url, contentDisposition, mimetype), url, null, false));
	}
}
