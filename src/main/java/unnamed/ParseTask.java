package unnamed;

import android.net.Uri;
import android.os.AsyncTask;

import com.brinedor.videoDownloadSimple.MusicModel;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches a page and lists its media links: href/src values and plain absolute URLs whose path
 * ends in a media extension, resolved against the page URL, once each in page order.
 */
public class ParseTask extends AsyncTask<Void, Void, List<MusicModel>> {
	private static final Pattern LINK = Pattern.compile(
			"(?:href|src)\\s*=\\s*[\"']([^\"']+)[\"']|(https?://[^\\s\"'<>]+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern MEDIA = Pattern.compile(
			"\\.(mp3|mp4|m4a|aac|wav|ogg|webm|flv|3gp|mkv|avi|mov)$", Pattern.CASE_INSENSITIVE);

	private final String url;
	private final ParseListener listener;
	private Exception error;

	public ParseTask(String url, ParseListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected List<MusicModel> doInBackground(Void... params) {
		List<MusicModel> list = new ArrayList<MusicModel>();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			String page = HttpRequest.readText(c.getInputStream());
			Set<String> seen = new HashSet<String>();
			Matcher m = LINK.matcher(page);
			while (m.find()) {
				String link = m.group(1) != null ? m.group(1) : m.group(2);
				try {
					// c.getURL() is the page's address after redirects
					URL media = new URL(c.getURL(), link.trim().replace("&amp;", "&"));
					if (MEDIA.matcher(media.getPath()).find() && seen.add(media.toString())) {
						list.add(new MusicModel(Uri.parse(media.toString()).getLastPathSegment(), media.toString(), null, false));
					}
				} catch (MalformedURLException e) {
					// not a web address (javascript:, data:)
				}
			}
		} catch (Exception e) {
			error = e;
		}
		return list;
	}

	@Override
	protected void onPostExecute(List<MusicModel> list) {
		if (list.isEmpty()) {
			listener.onParseFailed(url, error != null ? error : new Exception("no media"));
		} else {
			listener.onParseSuccess(Uri.parse(url).getHost(), list);
		}
	}
}
