/*
 * On a failed image load, hides the target view as INVISIBLE, so it keeps its space in the layout;
 * the activity passed in is not kept.
 */
package unnamed;

import android.view.View;

import com.brinedor.videoDownloadSimple.LaunchFullAdActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Hides the ad's banner when it cannot be loaded.
 */
public class BannerLoadingListener extends SimpleImageLoadingListener {
	public BannerLoadingListener(LaunchFullAdActivity activity) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		view.setVisibility(View.INVISIBLE);
	}
}
