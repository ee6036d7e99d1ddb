/*
 * Leaves the ad screen through LaunchFullAdActivity.finishToWeb when the close view is clicked.
 */
package unnamed;

import android.view.View;

import com.brinedor.videoDownloadSimple.LaunchFullAdActivity;

public class CloseClickListener implements View.OnClickListener {
	private final LaunchFullAdActivity activity;

	public CloseClickListener(LaunchFullAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishToWeb(activity);
	}
}
