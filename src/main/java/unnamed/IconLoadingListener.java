/*
 * Image-loader listener for the launch ad's icon: on a failed load it makes the target view
 * invisible, keeping its layout space, and other callbacks keep the base behaviour.
 */
package unnamed;

import android.view.View;

import com.brinedor.videoDownloadSimple.LaunchFullAdActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Hides the ad's icon when it cannot be loaded.
 */
public class IconLoadingListener extends SimpleImageLoadingListener {
	public IconLoadingListener(LaunchFullAdActivity activity) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		view.setVisibility(View.INVISIBLE);
	}
}
