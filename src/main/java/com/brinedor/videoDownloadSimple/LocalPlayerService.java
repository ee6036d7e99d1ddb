/*
 * Started, non-bindable service that plays local audio through the MusicPlayManager singleton and
 * mirrors its state in a custom notification. Commands arrive three ways: start intents carrying
 * MSG, url, title and info; "VIDEO_DOWNLOAD_ACTIVITY_SERVICE" broadcasts; and broadcasts sent by
 * the notification's buttons. The receiver classes reach private state through the static helpers
 * that take the instance. When MusicPlayManager reports a new track, onNewMusic broadcasts the
 * state back and redraws the notification.
 */
package com.brinedor.videoDownloadSimple;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.brinedor.music.MusicPlayManager;
import com.brinedor.music.MusicPlayManager.MUSICTYPE;

import unnamed.ActivityCommandReceiver;
import unnamed.NotificationControlReceiver;
import unnamed.OnNewMusicListener;

public class LocalPlayerService extends Service implements OnNewMusicListener{
	private boolean playReady = true;
	private boolean changeMusic = false;
	private String url;
	private String info;
	private String title;
	private String titleBackup;
	private boolean musicExit = false;
	
	/**
	 * These static accessors take the instance explicitly so that outside helpers can read and
	 * change its private fields. setMusic also marks changeMusic, so the next broadcast reports
	 * the change.
	 */
	public static String getUrl(LocalPlayerService instance) { return instance.url; }
	public static void setMusic(LocalPlayerService instance, String url, String title, String info) { instance.url = url; instance.title = title; instance.info = info; instance.changeMusic = true; }
	public static void setMusicExit(LocalPlayerService instance) { instance.musicExit = true; }
	
	private NotificationManager notificationManager;
	private Notification notification;
	
	/**
	 * A single Intent is reused, so extras persist between sends: once onNewMusic puts "new_music"
	 * true, later broadcastState calls also carry it.
	 */
	private Intent broadcastIntent = new Intent("VIDEO_DOWNLOAD_SERVICE_ACTIVITY");
	private ActivityCommandReceiver activityReceiver;
	/**
	 * The MSG extra defaults to 0, so a start intent without MSG is treated as a play request.
	 */
	private int playMessage = 0;
	
	//control
	private String previousAction = "vd_previous";
	private String nextAction = "vd_next";
	private String pauseAction = "vd_pause";
	private String exitAction = "vd_exit";
	
	BroadcastReceiver controlReceiver = new NotificationControlReceiver(this);
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		//接收来自activity的广播
		activityReceiver = new ActivityCommandReceiver(this);
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction("VIDEO_DOWNLOAD_ACTIVITY_SERVICE");
		// Both receivers registered here are released in onDestroy.
		registerReceiver(activityReceiver, itFilter);
		//接收控制广播
		IntentFilter itFilterControl = new IntentFilter();
		itFilterControl.addAction(previousAction);
		itFilterControl.addAction(nextAction);
		itFilterControl.addAction(pauseAction);
		itFilterControl.addAction(exitAction);
		registerReceiver(controlReceiver, itFilterControl);
		
		// Registering as listener is what makes onNewMusic, and so the notification and state
		// broadcast, run for each new track.
		MusicPlayManager.getInstance(getApplicationContext()).setOnNewMusicListener(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(activityReceiver);
		unregisterReceiver(controlReceiver);
		
		if (MusicPlayManager.getInstance(getApplicationContext()) != null) {
			// Releases the shared player when the service ends.
			MusicPlayManager.destory();
		}
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start replaces url, title and info and clears both flags. Any exception while
		// reading the intent is printed, and the service still returns its restart mode.
		titleBackup = null;
		try {
			int msg = intent.getIntExtra("MSG", 0);
			//play
			url = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
			info = intent.getStringExtra("info");
			musicExit = false;
			changeMusic = false;
			if (msg == playMessage) {
				playUrl();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Asks the system to recreate the service if its process is killed.
		return START_STICKY_COMPATIBILITY;
	}
	
	private void playUrl() {
		// Playback starts only for a non-null, non-empty url, and always as LOCAL type.
		if (url == null || url.equals("")) {
			
		}else{
			MusicPlayManager.getInstance(getApplicationContext()).play(url, MUSICTYPE.LOCAL);
		}
	}
	
	/**
	 * Play and pause act on the MediaPlayer directly and do nothing when the manager has none.
	 */
	private void playMusic() {
		if (MusicPlayManager.getInstance(getApplicationContext()).getMediaPlayer() != null) {
			MusicPlayManager.getInstance(getApplicationContext()).getMediaPlayer().start();
		}
	}
	
	public static void playMusic(LocalPlayerService instance) { instance.playMusic(); }
	
	private void pauseMusic() {
		if (MusicPlayManager.getInstance(getApplicationContext()).getMediaPlayer() != null) {
			MusicPlayManager.getInstance(getApplicationContext()).getMediaPlayer().pause();
		}
	}
	
	public static void pauseMusic(LocalPlayerService instance) { instance.pauseMusic(); }
	
	private void broadcastState(){
		// While exiting, the notification is not redrawn, but the state broadcast is still sent
		// with both flags.
		if (! musicExit) {
			showNotification();
		}
		
		broadcastIntent.putExtra("music_exit", musicExit);
		broadcastIntent.putExtra("change_music",changeMusic);
		sendBroadcast(broadcastIntent);
	}
	
	public static void broadcastState(LocalPlayerService instance) { instance.broadcastState(); }

	@Override
	public void onNewMusic() {
		// The title and the new-track flag are put on the shared intent before the broadcast.
		broadcastIntent.putExtra("title", title);
		broadcastIntent.putExtra("new_music", true);
		broadcastState();
	}
	
	private void showNotification(){
		notification = new Notification(R.drawable.music_cover, getString(R.string.app_is_run), System.currentTimeMillis());
		notification.flags = Notification.FLAG_SHOW_LIGHTS;
		
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.music_notification_layout);
		
		views.setImageViewResource(R.id.cover_iv, R.drawable.music_cover);
		views.setTextViewText(R.id.title_tv, title);
		views.setTextViewText(R.id.artist_tv, info);
		// The pause/play button image is chosen from the player's current isPlaying state on each
		// redraw.
		if (MusicPlayManager.getInstance(getApplicationContext()).isPlaying()) {
			views.setImageViewResource(R.id.pause_play_btn, R.drawable.play_notification);
		}else {
			views.setImageViewResource(R.id.pause_play_btn, R.drawable.pause_notification);
		}
		notification.contentView = views;
		// All the PendingIntents use request code 0, but they stay distinct because their Intents
		// have different actions.
		views.setOnClickPendingIntent(R.id.previous_btn, PendingIntent.getBroadcast(this, 0, new Intent(previousAction), 0));
		views.setOnClickPendingIntent(R.id.next_btn, PendingIntent.getBroadcast(this, 0, new Intent(nextAction), 0));
		views.setOnClickPendingIntent(R.id.pause_play_btn, PendingIntent.getBroadcast(this, 0, new Intent(pauseAction), 0));
		// Dismissing the notification sends the exit action.
		notification.deleteIntent = PendingIntent.getBroadcast(this, 0, new Intent(exitAction), 0);
		
		Intent notificationIntent = new Intent(this,DownloadStateActivity.class);
		notificationIntent.putExtra("isNotification", "true");
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.contentIntent = contentIntent;
		// A fixed id means each call replaces the same notification instead of adding another.
		notificationManager.notify(60, notification);
	}
}
