/*
 * Keeps one application-wide list of downloads, each a MusicModel with a url, a local file path
 * and a status. addMusic picks a unique file under files/downloads and calls start, which marks
 * the entry DOWNLOADING, saves and runs download on TaskManager's executor. Pause, remove or a
 * newer start take over by replacing or dropping the url's token in running, which the download
 * loop checks on every chunk. Status changes are saved to files/music_list.json, and post delivers
 * events to listeners on the main looper.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brinedor.videoDownloadSimple.MusicModel;
import com.brinedor.videoDownloadSimple.MusicModel.Status;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download list: each entry is downloaded over HTTP into files/downloads on TaskManager's
 * executor, the list is saved as JSON in files/music_list.json, and listeners hear of every change
 * on the main thread.
 */
public class MusicManager {
	/**
	 * Event kinds for post; any value other than the first four reaches onMusicCompleted.
	 */
	private static final int ADDED = 0, REMOVED = 1, CHANGED = 2, PROGRESS = 3, COMPLETED = 4;
	private static MusicManager instance;

	private final Context context;
	private final File dir;
	private final File listFile;
	/**
	 * Copy-on-write lists let download threads and the main thread iterate while others add or
	 * remove, without locking.
	 */
	private final List<MusicModel> musicList = new CopyOnWriteArrayList<MusicModel>();
	private final List<MusicListener> listeners = new CopyOnWriteArrayList<MusicListener>();
	/** url -> token of the download that owns it; a download stops once it no longer owns its url. */
	private final Map<String, Object> running = new ConcurrentHashMap<String, Object>();
	/**
	 * Main-looper handler, so listener callbacks run on the UI thread whichever thread calls post.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private MusicManager(Context context) {
		this.context = context;
		dir = new File(context.getFilesDir(), "downloads");
		listFile = new File(context.getFilesDir(), "music_list.json");
	}

	/**
	 * ctx == null returns the existing instance; another application (as in tests) gets a new one.
	 */
	public static synchronized MusicManager getInstance(Context ctx) {
		// The singleton is keyed on the application context. A different Application replaces it
		// with a fresh instance that has an empty list and no listeners.
		if (ctx != null && (instance == null || instance.context != ctx.getApplicationContext())) {
			instance = new MusicManager(ctx.getApplicationContext());
		}
		return instance;
	}

	public List<MusicModel> getMusicList() {
		// Returns the live list itself, not a copy, so callers see later changes.
		return musicList;
	}

	public List<MusicModel> getDownloadingList() {
		return filter(false);
	}

	public List<MusicModel> getCompletedList() {
		return filter(true);
	}

	/**
	 * Builds a new snapshot on each call. completed=true keeps COMPLETED entries, and false keeps
	 * every other entry, including paused and failed ones.
	 */
	private List<MusicModel> filter(boolean completed) {
		List<MusicModel> list = new ArrayList<MusicModel>();
		for (MusicModel m : musicList) {
			if ((m.getStatus() == Status.COMPLETED) == completed) {
				list.add(m);
			}
		}
		return list;
	}

	/**
	 * Linear search by url. addMusic and load keep urls unique, so the first match is the only
	 * one.
	 */
	private MusicModel find(String url) {
		for (MusicModel m : musicList) {
			if (m.getUrl().equals(url)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Compares against each entry's path; an entry with a null path never matches.
	 */
	private boolean hasPath(String path) {
		for (MusicModel m : musicList) {
			if (path.equals(m.getPath())) {
				return true;
			}
		}
		return false;
	}

	public void addListener(MusicListener l) {
		listeners.add(l);
	}

	public void removeListener(MusicListener l) {
		listeners.remove(l);
	}

	/**
	 * Adds and downloads the music unless its url is already in the list. The file is named after
	 * the url ("2-" etc. in front when another entry has that name).
	 */
	public void addMusic(MusicModel music) {
		if (find(music.getUrl()) != null) {
			return;
		}
		String name = Uri.parse(music.getUrl()).getLastPathSegment();
		name = TextUtils.isEmpty(name) ? music.getTitle() : name;
		File file = new File(dir, name);
		// Tries "song.mp3", then "2-song.mp3", then "3-song.mp3", until no list entry uses that
		// path; only paths held by entries are checked.
		for (int i = 2; hasPath(file.getPath()); i++) {
			file = new File(dir, i + "-" + name);
		}
		music.setPath(file.getPath());
		musicList.add(music);
		// ADDED is queued before start runs, and no separate event announces the DOWNLOADING
		// status.
		post(ADDED, music, 0);
		start(music);
	}

	public void pauseMusic(MusicModel music) {
		if (music.getStatus() == Status.DOWNLOADING) {
			// Dropping the token makes the running download stop at its next chunk. Its later
			// remove(url, token) then fails, so it skips both its completion and its failure
			// handling.
			running.remove(music.getUrl());
			music.setStatus(Status.SUSPEND);
			save();
			post(CHANGED, music, 0);
		}
	}

	/** Continues a paused or failed download from the bytes already saved. */
	public void resumeMusic(MusicModel music) {
		// Restarts SUSPEND, FAILURE and any other inactive state; a running or finished download
		// is left alone.
		if (music.getStatus() != Status.DOWNLOADING && music.getStatus() != Status.COMPLETED) {
			start(music);
			post(CHANGED, music, 0);
		}
	}

	public boolean removeMusic(MusicModel music) {
		// Stops any running download first, so its thread does not report after removal.
		running.remove(music.getUrl());
		// Returns false without deleting any file when the entry is not in the list.
		if (!musicList.remove(music)) {
			return false;
		}
		// Deletes the partial or complete file; if the file is missing, delete just returns false.
		new File(music.getPath()).delete();
		save();
		post(REMOVED, music, 0);
		return true;
	}

	/** Reads the saved list; downloads cut off while running are shown paused. */
	public void load() {
		// The "\\A" delimiter makes next() return the whole file as one token. A missing file or
		// bad JSON is caught, leaving the list with whatever was read before the error.
		try (Scanner scanner = new Scanner(listFile, "UTF-8")) {
			JSONArray array = new JSONArray(scanner.useDelimiter("\\A").next());
			for (int i = 0; i < array.length(); i++) {
				MusicModel m = MusicModel.fromJson(array.getJSONObject(i));
				// No download thread survives a restart, so a saved DOWNLOADING entry becomes
				// SUSPEND and can be resumed.
				if (m.getStatus() == Status.DOWNLOADING) {
					m.setStatus(Status.SUSPEND);
				}
				// Skips urls already in the list, so calling load twice adds no duplicates.
				if (find(m.getUrl()) == null) {
					musicList.add(m);
				}
			}
		} catch (Exception e) {
			// nothing saved yet
		}
		// Posted even when nothing was read; the null music marks a change to the whole list
		// rather than to one entry.
		post(CHANGED, null, 0);
	}

	/**
	 * Synchronized because download threads and the main thread both save; each call rewrites the
	 * whole JSON file, and a write error is only printed.
	 */
	private synchronized void save() {
		JSONArray array = new JSONArray();
		for (MusicModel m : musicList) {
			array.put(m.toJson());
		}
		try (OutputStream out = new FileOutputStream(listFile)) {
			out.write(array.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void start(final MusicModel music) {
		// Each start gets a fresh token. A newer start, a pause or a remove replaces or drops it,
		// which is how an older download thread learns it no longer owns the url.
		final Object token = new Object();
		running.put(music.getUrl(), token);
		// The status is set and saved before the task runs, so a process killed mid-download
		// reloads the entry as SUSPEND.
		music.setStatus(Status.DOWNLOADING);
		save();
		TaskManager.getInstance().execute(() -> download(music, token));
	}

	/** Appends to a partial file when the server answers the Range request with 206. */
	private void download(MusicModel music, Object token) {
		String url = music.getUrl();
		// -1 marks an I/O error unless an HTTP status of 400 or more replaces it.
		int error = -1;
		try {
			File file = new File(music.getPath());
			dir.mkdirs();
			// Counts the bytes already on disk; with 1000 saved, the request carries "Range:
			// bytes=1000-".
			long done = file.length();
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (done > 0) {
				c.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = c.getResponseCode();
			if (code >= 400) {
				error = code;
				throw new IOException("HTTP " + code);
			}
			// Any answer other than 206 carries the whole file, so the count restarts at 0 and the
			// file is overwritten rather than appended to.
			if (code != HttpURLConnection.HTTP_PARTIAL) {
				done = 0;
			}
			int length = c.getContentLength();
			// A 206 after 1000 bytes with a Content-Length of 4000 gives a total of 5000. An
			// unknown length (-1) gives 0, and percent then stays 0.
			music.setTotalSize(length < 0 ? 0 : done + length);
			byte[] buf = new byte[8192];
			long last = System.currentTimeMillis(), lastDone = done;
			int lastPercent = -1, n;
			try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
				// Stops at the end of the stream, or as soon as this download no longer owns its
				// url.
				while ((n = in.read(buf)) > 0 && running.get(url) == token) {
					out.write(buf, 0, n);
					done += n;
					music.setDownloadedSize(done);
					long now = System.currentTimeMillis();
					int percent = percent(music);
					// Speed is in KB/s over windows of at least 200 ms; for example, 51200 bytes
					// in 250 ms gives 51200*1000/1024/250 = 200.
					boolean window = now - last >= 200;
					if (window) {
						music.setSpeed((done - lastDone) * 1000f / 1024f / (now - last));
						last = now;
						lastDone = done;
					}
					// Progress is posted on each new whole percent or at the end of each 200 ms
					// window, rather than on every chunk.
					if (window || percent != lastPercent) {
						post(PROGRESS, music, 0);
						lastPercent = percent;
					}
				}
			}
			// This also fires when the loop stopped for a pause, but the catch then owns no token
			// and does nothing. With an unknown total of 0, any length counts as complete.
			if (done < music.getTotalSize()) {
				throw new IOException("incomplete");
			}
			// remove(url, token) succeeds only while this download still owns the url, so a
			// paused, removed or superseded download does not mark itself completed.
			if (running.remove(url, token)) {
				music.setStatus(Status.COMPLETED);
				save();
				post(PROGRESS, music, 0);
				post(COMPLETED, music, 0);
			}
		} catch (Exception e) {
			// Uses the same ownership check, so a paused or removed download is not turned into
			// FAILURE.
			if (running.remove(url, token)) {
				music.setStatus(Status.FAILURE);
				save();
				// Carries the HTTP status, or -1 for every other error, including an incomplete
				// body.
				post(PROGRESS, music, error);
				post(CHANGED, music, 0);
			}
		}
	}

	private static int percent(MusicModel m) {
		// Gives a whole percent: 2500 of 5000 bytes gives 50, and an unknown total gives 0.
		return m.getTotalSize() > 0 ? (int) (m.getDownloadedSize() * 100 / m.getTotalSize()) : 0;
	}

	private void post(final int what, final MusicModel m, final int error) {
		// The model's percent and status are read when the Runnable runs on the main thread, not
		// when post is called, so they may already be newer.
		handler.post(() -> {
			for (MusicListener l : listeners) {
				switch (what) {
				case ADDED: l.onMusicAdded(m); break;
				case REMOVED: l.onMusicRemoved(m); break;
				case CHANGED: l.onMusicChanged(m); break;
				case PROGRESS: l.onMusicProgress(m, percent(m), m.getStatus().ordinal(), error, m.getTotalSize()); break;
				default: l.onMusicCompleted(m, m.getPath());
				}
			}
		});
	}
}
