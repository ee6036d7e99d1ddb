// Stand-in for the native full screen ad SDK: serves one plain ad whose icon and banner are the
// server stand-in's files/ad_icon.png and files/ad_banner.png; with no server they fail to load and hide.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class FullScreenAd {
	/** Test switch: when true, load() has no ad to give. */
	public static boolean noFill = false;

	public String iconUrl, coverUrl, title, body, callToAction;

	public static FullScreenAd load(Context context) {
		if (noFill) {
			return null;
		}
		FullScreenAd ad = new FullScreenAd();
		ad.title = "Sponsored";
		ad.body = "Download music and videos from the web.";
		ad.callToAction = "Open";
		ad.iconUrl = AppConfig.SERVER_URL + "/files/ad_icon.png";
		ad.coverUrl = AppConfig.SERVER_URL + "/files/ad_banner.png";
		return ad;
	}

	/** A click on the view reports the ad click as the broadcast "ACTION_FULL_AD_CLICK". */
	public void registerViewForInteraction(View view) {
		view.setOnClickListener(v -> v.getContext().sendBroadcast(new Intent("ACTION_FULL_AD_CLICK")));
	}
}
