package unnamed;

import android.view.View;

import com.brinedor.videoDownloadSimple.R;
import com.brinedor.videoDownloadSimple.fragment.BaseListAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * On a failed cover load, forgets the view's URL tag so the next bind tries again.
 */
public class CoverImageListener extends SimpleImageLoadingListener {
	public CoverImageListener(BaseListAdapter adapter) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		view.setTag(R.id.id_music_cover_image, null);
	}
}
