package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The app's image loader: Universal Image Loader's singleton.
 */
public class ImageLoadHelper {
	private static final ImageLoadHelper INSTANCE = new ImageLoadHelper();

	public static ImageLoadHelper getInstance() {
		return INSTANCE;
	}

	public boolean isInitialized() {
		return ImageLoader.getInstance().isInited();
	}

	public void init(ImageLoadConfig config) {
		ImageLoader.getInstance().init(config.getConfiguration());
	}

	public void cancelDisplay(ImageView view) {
		ImageLoader.getInstance().cancelDisplayTask(view);
	}

	public void displayImage(String url, ImageView view, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, view, listener);
	}
}
