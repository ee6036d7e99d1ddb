/*
 * Plays finished downloads through LocalPlayerService and checks the shared MusicPlayManager
 * singleton, the notification and the state broadcasts the service sends. Each test seeds two
 * completed entries in MusicManager, backed by small files that ShadowMediaPlayer is told about,
 * starts the service by hand with Robolectric and then reads the player, the notification manager
 * and the broadcast log. The main looper is idled before each player read so that queued
 * preparation and broadcasts have run first.
 */
package com.brinedor.videoDownloadSimple;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.music.MusicPlayManager;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.MusicManager;

/** Playing finished downloads: LocalPlayerService, its notification buttons and MusicPlayManager. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	private Application app;
	private File first, second;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		first = song("First");
		second = song("Second");
	}

	/** A finished download with a real file, as MusicManager lists it. */
	private File song(String title) throws Exception {
		File file = new File(app.getFilesDir(), title + ".mp3");
		new FileWriter(file).append("ID3").close();
		// Registers the file with ShadowMediaPlayer so the shadow player can load it: 1000 ms long
		// and prepared with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MusicModel music = new MusicModel(title, "http://127.0.0.1/" + title, null, false);
		music.setStatus(MusicModel.Status.COMPLETED);
		music.setPath(file.getPath());
		// Added straight to the list, so the downloads screen and the next and previous buttons
		// see it without a real download.
		MusicManager.getInstance(app).getMusicList().add(music);
		return file;
	}

	@After
	public void tearDown() {
		// Tears down the player singleton so no playback carries into the next test.
		MusicPlayManager.destory();
	}

	private MusicPlayManager player() {
		// Runs queued main-thread work first so the player reflects every preceding call.
		ShadowLooper.idleMainLooper();
		return MusicPlayManager.getInstance(app);
	}

	private Intent lastState() {
		Intent last = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// Keeps the newest matching broadcast, the one a listening screen would have seen
			// last.
			if (i.getAction().equals("VIDEO_DOWNLOAD_SERVICE_ACTIVITY")) last = i;
		}
		return last;
	}

	private NotificationManager notifications() {
		return app.getSystemService(NotificationManager.class);
	}

	private void assertPlaying(File file) {
		assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(player().getMediaPlayer()).getDataSource());
	}

	@Test
	public void finishedDownloadPlaysFromDownloadsScreen() {
		DownloadStateActivity activity = Robolectric.buildActivity(DownloadStateActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.completed_list);
		list.performItemClick(null, 0, 0);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(first.getPath(), started.getStringExtra("url"));
		// Robolectric only records the started intent, so the service is built and started from it
		// here.
		Robolectric.buildService(LocalPlayerService.class, started).create().startCommand(0, 1);
		assertTrue(player().isPlaying());
		assertPlaying(first);
		assertNotNull(shadowOf(notifications()).getNotification(60));
		assertEquals("First", lastState().getStringExtra("title"));
		// the downloads screen shows it and its button pauses and resumes through the service
		assertEquals(View.VISIBLE, activity.findViewById(R.id.play_bar).getVisibility());
		assertEquals("First", ((TextView) activity.findViewById(R.id.play_title)).getText().toString());
		activity.findViewById(R.id.play_button).performClick();
		assertFalse(player().isPlaying());
		activity.findViewById(R.id.play_button).performClick();
		assertTrue(player().isPlaying());
		// opened again, it asks the service and shows the bar at once
		assertEquals(View.VISIBLE, Robolectric.buildActivity(DownloadStateActivity.class).setup().get().findViewById(R.id.play_bar).getVisibility());
	}

	@Test
	public void notificationButtonsWalkPauseAndExit() {
		Intent intent = new Intent(app, LocalPlayerService.class).putExtra("url", first.getPath()).putExtra("title", "First");
		Robolectric.buildService(LocalPlayerService.class, intent).create().startCommand(0, 1);
		// With two songs, next from the first goes to the second and next again wraps to the
		// first; previous from the first wraps to the second.
		app.sendBroadcast(new Intent("vd_next"));
		assertPlaying(second);
		assertTrue(player().isPlaying());
		assertTrue(lastState().getBooleanExtra("change_music", false));
		app.sendBroadcast(new Intent("vd_next"));
		assertPlaying(first);
		app.sendBroadcast(new Intent("vd_previous"));
		assertPlaying(second);
		// The pause button toggles, so a second press resumes.
		app.sendBroadcast(new Intent("vd_pause"));
		assertFalse(player().isPlaying());
		app.sendBroadcast(new Intent("vd_pause"));
		assertTrue(player().isPlaying());
		// Exiting clears the notification, announces music_exit and releases the media player.
		app.sendBroadcast(new Intent("vd_exit"));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(notifications()).getNotification(60));
		assertTrue(lastState().getBooleanExtra("music_exit", false));
		assertNull(MusicPlayManager.getInstance(app).getMediaPlayer());
	}

	@Test
	public void emptyUrlPlaysNothingAndBadFileDoesNotCrash() {
		// With no url extra the service starts but creates no player.
		Robolectric.buildService(LocalPlayerService.class).create().startCommand(0, 1);
		assertNull(player().getMediaPlayer());
		Robolectric.buildActivity(DownloadStateActivity.class).setup();
		// A path with no file and no media info must leave playback off and post no notification.
		Intent bad = new Intent(app, LocalPlayerService.class).putExtra("url", "/no/such.mp3");
		Robolectric.buildService(LocalPlayerService.class, bad).create().startCommand(0, 1);
		assertFalse(player().isPlaying());
		assertNull(shadowOf(notifications()).getNotification(60));
	}

	@Test
	public void onlinePlayAnnouncesState() {
		String url = "http://127.0.0.1/song.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Online play broadcasts PlayerService_prepared carrying the url; an address without media
		// info broadcasts PlayerService_play_failed instead.
		MusicPlayManager.getInstance(app).play(url, MusicPlayManager.MUSICTYPE.ONLINE);
		player();
		assertEquals(url, shadowOf(app).getBroadcastIntents().get(0).getStringExtra("url"));
		assertEquals("PlayerService_prepared", shadowOf(app).getBroadcastIntents().get(0).getAction());
		MusicPlayManager.getInstance(app).play("http://127.0.0.1/bad", MusicPlayManager.MUSICTYPE.ONLINE);
		player();
		assertEquals("PlayerService_play_failed", shadowOf(app).getBroadcastIntents().get(1).getAction());
	}
}
