/*
 * Closes the ad screen through LaunchFullAdActivity.finishToWeb when it hears an ad click
 * broadcast; the intent's contents are not read.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinedor.videoDownloadSimple.LaunchFullAdActivity;

/**
 * Hears the ad click ("ACTION_FULL_AD_CLICK") and leaves the ad screen.
 */
public class AdClickReceiver extends BroadcastReceiver {
	private final LaunchFullAdActivity activity;

	public AdClickReceiver(LaunchFullAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finishToWeb(activity);
	}
}
