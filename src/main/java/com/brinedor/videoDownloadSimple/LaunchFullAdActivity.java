/*
 * Full-screen launch ad. It reads a FullScreenAd from AppPrefs, sizes the banner to the screen,
 * loads the icon and cover images, fills the text fields and registers the container for ad
 * interaction. An "ACTION_FULL_AD_CLICK" receiver is registered in onCreate and released in
 * onDestroy. pendingExit is cleared on every resume; if it is set when the screen pauses,
 * finishToWeb runs. finishToWeb opens WebActivity only when the screen was launched from the
 * splash screen, and always finishes.
 */
package com.brinedor.videoDownloadSimple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.AdClickReceiver;
import unnamed.AppPrefs;
import unnamed.BannerLoadingListener;
import unnamed.CloseClickListener;
import unnamed.FullScreenAd;
import unnamed.IconLoadingListener;
import unnamed.ScreenUtils;

public class LaunchFullAdActivity extends FullActivity {
	private int countdown = 3;
	
	private FullScreenAd adInfo = null;

	private TextView closeButton = null;
	private ImageView iconView = null;
	private ImageView bannerView = null;
	private TextView titleView = null;
	private TextView descriptionView = null;
	private TextView actionView = null;
	
	/**
	 * Read in onPause; onResume resets it to false each time the screen returns.
	 */
	private boolean pendingExit = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		adInfo = AppPrefs.getInstance().getFullScreenAd();
		
		setContentView(R.layout.launch_full_ad_layout);
		
		View mainLayout = findViewById(R.id.container_layout);
		closeButton = findViewById(R.id.close_btn);
		iconView = findViewById(R.id.icon_iv);
		bannerView = findViewById(R.id.banner_iv);
		titleView = findViewById(R.id.title_tv);
		descriptionView = findViewById(R.id.desc_tv);
		actionView = findViewById(R.id.action_tv);
		
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();

    	ViewGroup.LayoutParams params = bannerView.getLayoutParams();
    	
    	// Banner宽高比 300 * 157
    	params.width = screenWidth - ScreenUtils.dp2px(this, 40);
    	params.height = params.width * 157 / 300;
    	
    	// On very narrow screens the width can reach zero or below; the height then copies the
    	// width.
    	if (params.height <= 0) {
    		params.height = params.width;
    	}
    	
    	bannerView.setLayoutParams(params);
		
		closeButton.setOnClickListener(new CloseClickListener(this));
		
		// Any earlier load on the view is cancelled before a new one starts, and only a non-empty
		// URL is loaded.
		if (adInfo != null && adInfo.iconUrl != null && adInfo.iconUrl.length() > 0) {
			ImageLoader.getInstance().cancelDisplayTask(iconView);
			ImageLoader.getInstance().displayImage(adInfo.iconUrl, iconView, new IconLoadingListener(this));
		}
		
		if (adInfo != null && adInfo.coverUrl != null && adInfo.coverUrl.length() > 0) {
			ImageLoader.getInstance().cancelDisplayTask(bannerView);
			ImageLoader.getInstance().displayImage(adInfo.coverUrl, bannerView, new BannerLoadingListener(this));
		}
		
		closeButton.setText("Close");
		
		if (adInfo != null) {
			titleView.setText(adInfo.title);
			descriptionView.setText(adInfo.body);
			actionView.setText(adInfo.callToAction);
			
			// The whole container is registered, not just the action text.
			adInfo.registerViewForInteraction(mainLayout);
		}
		
		registerClickReceiver();
	}
	
	public void finishToWeb(Context context) {
		String fromSource = getIntent().getStringExtra("EXTRA_FULL_AD_FROM_SOURCE");
		// The match ignores case; any other source just closes the ad without opening the web
		// screen.
		if (fromSource.equalsIgnoreCase("SplashActivity")) {
			Intent intent = new Intent(context, WebActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.common_fade_in, R.anim.common_zoom_out);
		}
		
		finish();
	}
	
	private BroadcastReceiver clickReceiver = new AdClickReceiver(this);
	
	private void registerClickReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_FULL_AD_CLICK");
		// Registered in onCreate and paired with the unregister in onDestroy, so each created
		// instance holds exactly one registration.
		registerReceiver(clickReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(clickReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// 跳转处理
		if (pendingExit) {
			finishToWeb(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		pendingExit = false;
	}
}
