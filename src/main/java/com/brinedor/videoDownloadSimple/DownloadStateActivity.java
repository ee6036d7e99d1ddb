/*
 * Shows the downloads screen and keeps it in step with two sources: MusicManager listener
 * callbacks, which redraw the in-progress rows or rebuild the completed list, and broadcasts from
 * the player service on "VIDEO_DOWNLOAD_SERVICE_ACTIVITY", which update the play bar. onCreate
 * registers both and then sends a bare "VIDEO_DOWNLOAD_ACTIVITY_SERVICE" broadcast so the service
 * reports its current state, and onDestroy removes both registrations. refresh fills completedList
 * and the completed adapter's titles together, so a tapped row's position indexes the model list
 * directly.
 */
package com.brinedor.videoDownloadSimple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.commonlibrary.swipemenulistview.SwipeMenuListView;
import com.brinedor.music.MusicPlayManager;

import java.util.List;

import unnamed.MusicListener;
import unnamed.MusicManager;

/**
 * The downloads screen: downloads in progress, finished downloads (a tap plays one through
 * LocalPlayerService) and a bar showing what the service plays.
 */
public class DownloadStateActivity extends FullActivity implements MusicListener, AdapterView.OnItemClickListener {
	private DownloadingAdapter adapter;
	private ArrayAdapter<String> completedAdapter;
	/**
	 * Rebuilt on each refresh in the same order as completedAdapter's rows, and onItemClick relies
	 * on that order to map a position to a model.
	 */
	private List<MusicModel> completedList;
	private View playBar;

	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The bar hides only when the service reports that the music has exited; a missing
			// extra reads as false, so the bar is shown.
			playBar.setVisibility(intent.getBooleanExtra("music_exit", false) ? View.GONE : View.VISIBLE);
			((TextView) findViewById(R.id.play_title)).setText(intent.getStringExtra("title"));
			// The same image the notification shows for this state.
			((ImageButton) findViewById(R.id.play_button)).setImageResource(MusicPlayManager.getInstance(context).isPlaying()
					? R.drawable.play_notification : R.drawable.pause_notification);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this step and the fullscreen
		// flag come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.download_state_layout);

		adapter = new DownloadingAdapter(this);
		SwipeMenuListView listView = findViewById(R.id.downloading_list);
		listView.setAdapter(adapter);
		// The same adapter also builds the swipe menus and handles their item clicks.
		listView.setMenuCreator(adapter);
		listView.setOnMenuItemClickListener(adapter);

		completedAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView completedView = findViewById(R.id.completed_list);
		completedView.setAdapter(completedAdapter);
		completedView.setOnItemClickListener(this);
		playBar = findViewById(R.id.play_bar);

		// The listener and receiver are registered before the state request and the first refresh,
		// so the service's reply to the broadcast below reaches stateReceiver.
		MusicManager.getInstance(this).addListener(this);
		registerReceiver(stateReceiver, new IntentFilter("VIDEO_DOWNLOAD_SERVICE_ACTIVITY"));
		// No command: the service only re-posts its state, so the bar shows what plays.
		sendBroadcast(new Intent("VIDEO_DOWNLOAD_ACTIVITY_SERVICE"));
		refresh();
	}

	@Override
	protected void onDestroy() {
		MusicManager.getInstance(this).removeListener(this);
		// Pairs with the registerReceiver in onCreate; a receiver left registered would outlive
		// the activity.
		unregisterReceiver(stateReceiver);
		super.onDestroy();
	}

	public void onBack(View view) {
		finish();
	}

	public void onPlayPause(View view) {
		// Asks for the opposite of the current state: while MusicPlayManager reports playing it
		// sends "pause", otherwise "play".
		sendBroadcast(new Intent("VIDEO_DOWNLOAD_ACTIVITY_SERVICE")
				.putExtra("command", MusicPlayManager.getInstance(this).isPlaying() ? "pause" : "play"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position matches completedList because refresh adds the titles in list order.
		MusicModel music = completedList.get(position);
		// Starts LocalPlayerService with the downloaded file's path as its "url" extra, plus the
		// title and the host from getInfo.
		startService(new Intent(this, LocalPlayerService.class).putExtra("url", music.getPath())
				.putExtra("title", music.getTitle()).putExtra("info", music.getInfo()));
	}

	private void refresh() {
		adapter.notifyDataSetChanged();
		completedList = MusicManager.getInstance(this).getCompletedList();
		// Clearing before re-adding means removed items never linger and the same item is never
		// listed twice.
		completedAdapter.clear();
		for (MusicModel music : completedList) {
			completedAdapter.add(music.getTitle());
		}
	}

	@Override
	public void onMusicProgress(MusicModel music, float progress, int status, int errorCode, float size) {
		// Progress and total size are truncated to int, so 42.7 becomes 42; the downloaded size
		// and speed come from the model rather than from the callback arguments.
		adapter.setMusicDownloadProgress(music, (int) progress, (int) music.getDownloadedSize(), (int) size, music.getSpeed());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onMusicAdded(MusicModel music) {
		// Add, remove, change and completion each call refresh, which redraws the in-progress rows
		// and rebuilds the completed list.
		refresh();
	}

	@Override
	public void onMusicRemoved(MusicModel music) {
		refresh();
	}

	@Override
	public void onMusicChanged(MusicModel music) {
		refresh();
	}

	@Override
	public void onMusicCompleted(MusicModel music, String path) {
		refresh();
	}
}
