package com.brinedor.videoDownloadSimple;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.AppPrefs;
import unnamed.FullScreenAd;

/**
 * Launcher: the guide on first start, then the launch ad when there is one, else the browser.
 */
public class SplashActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent;
		if (!AppPrefs.isGuideShown(this)) {
			intent = new Intent(this, GuideActivity.class);
		} else {
			FullScreenAd ad = AppPrefs.getInstance().getFullScreenAd();
			if (ad != null) {
				intent = new Intent(this, LaunchFullAdActivity.class);
				intent.putExtra("EXTRA_FULL_AD_FROM_SOURCE", "SplashActivity");
			} else {
				intent = new Intent(this, WebActivity.class);
			}
		}
		startActivity(intent);
		finish();
	}
}
