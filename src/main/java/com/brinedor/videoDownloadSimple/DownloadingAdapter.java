/*
 * Shows the list of in-progress downloads from MusicManager. Each row gets the item's icon, title,
 * progress bar, status text and a start/pause button. Progress arrives through
 * setMusicDownloadProgress and is stored as one snapshot per item in a map. showDataInfo reads
 * that map on every row bind, so the list shows new numbers only after the adapter is redrawn. The
 * adapter also builds the swipe delete item, removes the row when it is tapped, and opens a pop-up
 * action dialog for an item.
 */
package com.brinedor.videoDownloadSimple;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseMusicAdapter;
import unnamed.DownloadProgress;
import unnamed.DownloadingViewHolder;
import unnamed.MusicItemClickListener;
import unnamed.MusicManager;
import unnamed.PopMenuClickListener;
import unnamed.SlideMenu;
import unnamed.SlideMenuCreator;
import unnamed.SlideMenuItem;
import unnamed.SlideMenuItemClickListener;
import unnamed.StateButtonClickListener;
import unnamed.TitleUtils;

public class DownloadingAdapter extends BaseMusicAdapter implements SlideMenuCreator,SlideMenuItemClickListener {
	private static final int RES_DW_PAUSE_ID = R.drawable.download_pause;
	private static final int RES_DW_START_ID = R.drawable.download_start;
	private static final String TAG = "DownloadingAdapter";
	
	/**
	 * HashMap keyed by MusicModel, so a lookup finds a snapshot only if MusicModel's equals and
	 * hashCode match the object that was stored.
	 */
	private Map<MusicModel, DownloadProgress> downloadProgressMap = new HashMap<MusicModel, DownloadProgress>();	// 音乐下载进度
	/**
	 * Holds the MusicManager singleton so the swipe delete handler can remove items through it.
	 */
	public MusicManager downloadManager = null;										// 音乐下载管理类
	
	public DownloadingAdapter(Context context) {
		super(context);
		downloadManager = MusicManager.getInstance(context);
	}
	
	@Override
	public boolean onMenuItemClick(int position, SlideMenu menu, int index) {
		MusicModel music = (MusicModel)getItem(position);
		
		// 右滑删除功能
		if (music != null && downloadManager.removeMusic(music)) {
			notifyDataSetChanged();
		}
		
		return false;
	}
	
	@Override
	public void create(SlideMenu menu) {
		// 显示删除项
		SlideMenuItem deleteItem = new SlideMenuItem(getContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
				0x3F, 0x25)));
		// The width is given in dp and converted to pixels for the current screen.
		deleteItem.setWidth(dp2px(20));
		deleteItem.setIcon(R.drawable.ic_delete);
		menu.addMenuItem(deleteItem);
	}
	
	/**
	 * applyDimension scales by screen density and the cast truncates: 20dp is 40px at density 2.0
	 * and 30px at density 1.5.
	 */
	private int dp2px(int dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	            dp, getContext().getResources().getDisplayMetrics());
	}
	
	@Override
	protected List<MusicModel> getMusicList() {
		return MusicManager.getInstance(null).getDownloadingList();
	}
	
	/**
	 * @Title: setMusicDownloadProgress
	 * @Description: 设置歌曲下载进度
	 * @return void
	 * @param music
	 * @param progressPercent
	 * @param downloadedSize
	 * @param totalSize
	 * @param downloadSpeed
	 */
	public void setMusicDownloadProgress(MusicModel music, int progressPercent, int downloadedSize, int totalSize, float downloadSpeed) {
		
		// Both the setter and the getter lock the same map, so an update and a read cannot
		// interleave on the HashMap.
		synchronized (downloadProgressMap) {
			// A new snapshot replaces the old one on each call, so a reader that already holds a
			// snapshot keeps seeing that snapshot's values.
			DownloadProgress progress = new DownloadProgress(this, progressPercent, downloadedSize, totalSize, downloadSpeed);
			
			downloadProgressMap.put(music, progress);
			
			Log.i(TAG, "setMusicDownloadProgress: " + music.getTitle() + "---" + progressPercent);
		}
		
	}
	
	/**
	 * @Title: getMusicDownloadProgress
	 * @Description: 获取歌曲下载进度信息
	 * @param music
	 * @return 进度信息，没有时为null
	 */
	public DownloadProgress getMusicDownloadProgress(MusicModel music) {
		synchronized (downloadProgressMap) {
			// Returns null for an item that has had no progress reported yet; showDataInfo
			// substitutes an all-zero snapshot.
			DownloadProgress progress = downloadProgressMap.get(music);
			
			Log.i(TAG, "getMusicDownloadProgress: " + music.getTitle() + "---" + progress);
			
			return progress;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadingViewHolder holder = null;
		
		// A view is inflated only when there is none to recycle; the holder is kept in the view's
		// tag, so recycled rows skip the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.downloading_list_item_layout,  null);
			
			holder = new DownloadingViewHolder();
			
			holder.iconView = convertView.findViewById(R.id.icon_iv);
			holder.errorView = convertView.findViewById(R.id.error_iv);
			holder.mTitleView = convertView.findViewById(R.id.title_tv);
			holder.infoView = convertView.findViewById(R.id.total_size_tv);
			holder.progressBar = convertView.findViewById(R.id.downloading_progress_bar);
			holder.stateButton = convertView.findViewById(R.id.download_state_ibtn);
			holder.extraInfoLayout = convertView.findViewById(R.id.extra_info_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (DownloadingViewHolder) convertView.getTag();
		}
		
		showDataInfo(position, holder);
		
		MusicModel currMusic = (MusicModel)getItem(position);
		// The click listener is replaced only for a non-null item; otherwise a recycled view keeps
		// its previous listener.
		if (currMusic != null) {
			convertView.setClickable(true);
			convertView.setOnClickListener(new MusicItemClickListener(this, currMusic));
		}
		
		return convertView;
	}
	
	public void showDataInfo(int position, DownloadingViewHolder holder) {
		MusicModel music = (MusicModel)getItem(position);
		
		if (music != null) {
			if (!music.isBTDownload()) {		// 下载列表
				if(TitleUtils.needsWideIcon(music.getTitle())){
					displayImageView(holder.iconView, music.getIconUrl(),R.drawable.lyricswide_filedownload);
				}else{
					displayImageView(holder.iconView, music.getIconUrl(),R.drawable.file_download);
				}
			} else {							// BT种子
				displayImageView(holder.iconView, music.getIconUrl(), R.drawable.bt_download_default);
			}
			
			// The listener is rebuilt on every bind so that a recycled row's button acts on its
			// current item.
			holder.stateButton.setOnClickListener(new StateButtonClickListener(this, music));
			
			holder.mTitleView.setText(music.getTitle());
			
			String infoPrefix = "";
			
			DownloadProgress musicProgressInfo = getMusicDownloadProgress(music);
			
			// With no snapshot, the bar shows 0 and the status text takes its zero-percent branch
			// ("Connectting..." or "Paused").
			if (musicProgressInfo == null) {
				musicProgressInfo = new DownloadProgress(this, 0, 0, 0, 0);
			}
			
			holder.progressBar.setProgress(musicProgressInfo.percent);

			// Reset on every bind because a recycled row may still show the error icon from a
			// failed item.
			holder.errorView.setVisibility(View.INVISIBLE);
			
			switch (music.getStatus()) {
			case DOWNLOADING:{
				holder.stateButton.setImageResource(RES_DW_PAUSE_ID);
				
				// Example: 5,242,880 bytes of 10,485,760 at speed 128.0 gives "5.0/10.0 MB
				// (128.0KB/s)". The speed is printed as given, with no conversion.
				if (musicProgressInfo.percent == 0) {
					infoPrefix = "Connectting...";
				} else {
					infoPrefix = (String.format("%s/%s MB  (%sKB/s)", 
						floatToString(musicProgressInfo.downloadedSize / 1024f / 1024f),
						floatToString(musicProgressInfo.totalSize / 1024f / 1024f),
						floatToString(musicProgressInfo.speed)));
				}
				
				break;
			}
			case FAILURE:{
				holder.stateButton.setImageResource(RES_DW_START_ID);
				holder.errorView.setVisibility(View.VISIBLE);
				infoPrefix = "Download Failed! Click download try again.";
				break;
			}
			case SUSPEND:{
				if (musicProgressInfo.percent == 0) {
					infoPrefix = "Paused";
				} else {
					infoPrefix = (String.format("%s/%s MB  (%sKB/s)", 
						floatToString(musicProgressInfo.downloadedSize / 1024f / 1024f),
						floatToString(musicProgressInfo.totalSize / 1024f / 1024f),
						floatToString(musicProgressInfo.speed)));
				}
				
				holder.stateButton.setImageResource(RES_DW_START_ID);
				break;
			}
			// For any other status the button keeps whatever image the recycled row had and the
			// info text is set to empty.
			default:
				break;
			}
			
			holder.infoView.setText(infoPrefix);
		}
	}
	
	/**
	 * Values below 0.1 print as "0.0"; others are rounded to one decimal, so 3.46 gives "3.5". The
	 * format uses the default locale, so the decimal separator can be a comma.
	 */
	private String floatToString(float f) {
		if (f < 0.1) {
			return "0.0";
		}
		
		return String.format("%.1f", f);
	}
	
	/**
	 * 显示弹出菜单
	 * @param music
	 */
	public final void showPopMenu(MusicModel music) {
		// Items come from a string array resource; PopMenuClickListener receives the tapped index
		// along with the item.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		
		builder.setItems(getContext().getResources()
				.getStringArray(R.array.downloading_action_list_items),
				new PopMenuClickListener(this, music));
		
		builder.show();
	}

}
