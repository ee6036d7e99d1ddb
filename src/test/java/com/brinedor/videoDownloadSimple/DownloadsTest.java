/*
 * Drives the download flow end to end against a local HttpServer that the test runs itself: page
 * parsing in WebActivity, fetching files into app storage, a 404 failure, pause and resume with a
 * Range request, reloading the saved list, and swipe deletion of a favorite. The test registers
 * itself as a MusicListener on the shared MusicManager, so completions land in done and error
 * codes in error. Server threads and test code meet through gate, which holds a slow response
 * until released, and range, which keeps the last Range header seen.
 */
package com.brinedor.videoDownloadSimple;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest implements MusicListener {
	/**
	 * Fixed-seed random payloads: A (3000 bytes) is served for any path ending in .mp3 and B
	 * (200000 bytes) for any path ending in .mp4, so downloaded files can be compared byte for
	 * byte.
	 */
	static final byte[] A = new byte[3000], B = new byte[200000];
	static { new Random(1).nextBytes(A); new Random(2).nextBytes(B); }
	/**
	 * Starts with no permits, so a slow response blocks until a test or tearDown releases one.
	 */
	final Semaphore gate = new Semaphore(0);
	final List<String> done = new ArrayList<>();
	int error;
	String range;
	HttpServer srv;
	String base;
	Context app = RuntimeEnvironment.getApplication();
	MusicManager mm;

	@Before
	public void setUp() throws Exception {
		// Port 0 picks a free port; the cached pool lets a blocked slow response sit on its own
		// thread while other requests are served.
		srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		srv.setExecutor(Executors.newCachedThreadPool());
		srv.createContext("/", this::serve);
		srv.start();
		base = "http://127.0.0.1:" + srv.getAddress().getPort();
		mm = MusicManager.getInstance(app);
		mm.addListener(this);
	}

	/**
	 * Releasing spare permits frees any response still parked on the gate before the server stops.
	 */
	@After
	public void tearDown() { gate.release(9); srv.stop(0); }

	/** /page links a%20b.mp3 and media/b.mp4, each twice; /slow.mp4 halts halfway till the gate opens. */
	void serve(HttpExchange x) throws IOException {
		// The page holds two distinct media links, each written twice in different forms, plus a
		// non-media link, so the parser must resolve relative addresses, drop duplicates and skip
		// x.html.
		String p = x.getRequestURI().getPath(), r = x.getRequestHeaders().getFirst("Range");
		byte[] body = p.equals("/page") ? ("<a href=\"a%20b.mp3\">a</a><video src='/media/b.mp4'></video>"
				+ "<a href=\"/a%20b.mp3\">again</a><a href=\"x.html\">x</a> " + base + "/media/b.mp4").getBytes("UTF-8")
				: p.endsWith(".mp3") ? A : p.endsWith(".mp4") ? B : null;
		if (body == null) { x.sendResponseHeaders(404, -1); x.close(); return; }
		if (r != null) range = r;
		// Only the digits of the header are kept: bytes=100000- gives 100000, the offset to resume
		// from.
		int from = r == null ? 0 : Integer.parseInt(r.replaceAll("\\D", ""));
		// An unranged /slow request writes just half (100000 of 200000 bytes) and then waits on
		// the gate; a ranged request is written whole from its offset.
		int stop = r == null && p.startsWith("/slow") ? body.length / 2 : body.length;
		// The declared length counts every byte from the offset, even when only half is written
		// before the wait.
		x.sendResponseHeaders(r == null ? 200 : 206, body.length - from);
		OutputStream o = x.getResponseBody();
		o.write(body, from, stop - from);
		o.flush();
		if (stop < body.length) {
			gate.acquireUninterruptibly();
			o.write(body, stop, body.length - stop);
		}
		x.close();
	}

	public void onMusicAdded(MusicModel m) {}
	public void onMusicRemoved(MusicModel m) {}
	public void onMusicChanged(MusicModel m) {}
	/**
	 * Any nonzero error code is kept; the broken-link test expects the HTTP status 404 here.
	 */
	public void onMusicProgress(MusicModel m, float p, int s, int e, float size) { if (e != 0) error = e; }
	public void onMusicCompleted(MusicModel m, String path) { done.add(path); }

	static void waitFor(BooleanSupplier c) throws Exception {
		// Polls up to 250 times at 20 ms (about five seconds), idling the main looper each round
		// so posted callbacks run, then asserts once more.
		for (int i = 0; i < 250 && !c.getAsBoolean(); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(c.getAsBoolean());
	}

	static byte[] read(MusicModel m) throws Exception { return Files.readAllBytes(new File(m.getPath()).toPath()); }

	static void touch(View v, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Builds the adapter on a fully set-up activity used as its context.
	 */
	static DownloadingAdapter adapter() {
		return new DownloadingAdapter(Robolectric.buildActivity(FavoriteWebSiteActivity.class).setup().get());
	}

	static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void parseShowsTwoRowsAndBothDownload() throws Exception {
		WebActivity a = Robolectric.buildActivity(WebActivity.class).setup().get();
		WebView web = a.findViewById(R.id.webview);
		web.loadUrl(base + "/page");
		a.findViewById(R.id.button_parse).performClick();
		// The popup is a private field of WebActivity, so it is read by reflection.
		PopupWindow popup = (PopupWindow) field(WebActivity.class, "popupWindow").get(a);
		waitFor(popup::isShowing);
		ListView list = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
		ListAdapter rows = list.getAdapter();
		// Two rows, not five: the repeated links and the .html link are dropped.
		assertEquals(2, rows.getCount());
		MusicModel first = (MusicModel) rows.getItem(0);
		assertEquals("a b.mp3", first.getTitle());
		assertEquals(base + "/media/b.mp4", ((MusicModel) rows.getItem(1)).getUrl());
		rows.getView(0, null, list).findViewById(R.id.download_btn).performClick();
		// The WebView's download listener is called directly with the second address, as a
		// download started from the page would call it.
		shadowOf(web).getDownloadListener().onDownloadStart(base + "/media/b.mp4", "", null, "video/mp4", B.length);
		waitFor(() -> done.size() == 2);
		assertArrayEquals(A, read(first));
		assertEquals(new File(app.getFilesDir(), "downloads/a b.mp3").getPath(), first.getPath());
		assertArrayEquals(B, read(mm.getMusicList().get(1)));
		web.loadUrl(base + "/none");
		a.findViewById(R.id.button_parse).performClick();
		// A 404 page yields no links, which shows the parse-failure toast.
		waitFor(() -> a.getString(R.string.text_parse_fail).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void brokenLinkFailsAndPopMenuDeletesIt() throws Exception {
		MusicModel bad = new MusicModel("bad.ogg", base + "/bad.ogg", null, false);
		mm.addMusic(bad);
		waitFor(() -> error != 0);
		assertEquals(404, error);
		assertEquals(MusicModel.Status.FAILURE, bad.getStatus());
		DownloadingAdapter adapter = adapter();
		View row = adapter.getView(0, null, null);
		assertEquals(View.VISIBLE, ((DownloadingViewHolder) row.getTag()).errorView.getVisibility());
		// Tapping the row opens a menu dialog; clicking its entry at position 2 removes the entry
		// from the list.
		row.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 0);
		assertTrue(mm.getMusicList().isEmpty());
	}

	@Test
	public void rowRebindKeepsLoadedCover() {
		ImageView v = new ImageView(app);
		v.setTag(R.id.id_music_cover_image, "http://c/1.png");
		v.setImageDrawable(new ColorDrawable(Color.RED));
		// The view's tag already holds this cover address, so the loaded drawable must stay
		// instead of being replaced by the placeholder.
		adapter().displayImageView(v, "http://c/1.png", R.drawable.file_download);
		assertTrue(v.getDrawable() instanceof ColorDrawable);
	}

	@Test
	public void pauseResumeThenReloadAndRemove() throws Exception {
		MusicModel slow = new MusicModel("slow.mp4", base + "/slow.mp4", null, false);
		mm.addMusic(slow);
		// The slow response stops at half of B, so the download waits there until it is paused.
		waitFor(() -> slow.getDownloadedSize() == B.length / 2);
		DownloadingAdapter adapter = adapter();
		View row = adapter.getView(0, null, null);
		DownloadingViewHolder h = (DownloadingViewHolder) row.getTag();
		h.stateButton.performClick();
		adapter.getView(0, row, null);
		assertEquals("Paused", h.infoView.getText().toString());
		// Lets the parked first response finish on its server thread before the download resumes.
		gate.release();
		h.stateButton.performClick();
		waitFor(() -> done.size() == 1);
		assertArrayEquals(B, read(slow));
		// The resumed request asked only for the missing second half.
		assertEquals("bytes=100000-", range);

		// Clearing the private singleton forces a fresh MusicManager, which must read the list
		// back from storage.
		Field instance = field(MusicManager.class, "instance");
		instance.set(null, null);
		MusicManager again = MusicManager.getInstance(app);
		again.load();
		MusicModel saved = again.getMusicList().get(0);
		assertEquals(MusicModel.Status.COMPLETED, saved.getStatus());
		assertTrue(again.removeMusic(saved));
		// removeMusic also deletes the downloaded file.
		assertFalse(new File(slow.getPath()).exists());
		instance.set(null, null);
		MusicManager.getInstance(app).load();
		assertTrue(MusicManager.getInstance(null).getMusicList().isEmpty());
	}

	@Test
	public void swipeShowsDeleteAndTapRemovesFavorite() throws Exception {
		AppPrefs.addFavorite(app, new WebResource("Site", "http://site.example/"));
		int count = AppPrefs.getFavorites(app).size();
		FavoriteWebSiteActivity a = Robolectric.buildActivity(FavoriteWebSiteActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = a.findViewById(R.id.listview);
		View row = list.getChildAt(0);
		float y = row.getTop() + row.getHeight() / 2f, w = list.getWidth();
		// A leftward drag from the row's right edge opens its swipe menu; a tap near the right
		// edge then hits the delete button.
		touch(list, MotionEvent.ACTION_DOWN, w - 10, y);
		touch(list, MotionEvent.ACTION_MOVE, w / 2, y);
		touch(list, MotionEvent.ACTION_UP, w / 2, y);
		assertTrue(row.getScrollX() > 0);
		touch(list, MotionEvent.ACTION_DOWN, w - 5, y);
		touch(list, MotionEvent.ACTION_UP, w - 5, y);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count - 1, AppPrefs.getFavorites(app).size());
	}
}
