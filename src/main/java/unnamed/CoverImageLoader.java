package unnamed;

import android.widget.ImageView;

/**
 * Loads list covers through ImageLoadHelper.
 */
public class CoverImageLoader {
	private static final CoverImageLoader INSTANCE = new CoverImageLoader();

	public static CoverImageLoader getInstance() {
		return INSTANCE;
	}

	public void cancelDisplay(ImageView view) {
		ImageLoadHelper.getInstance().cancelDisplay(view);
	}

	public void display(String url, ImageView view, CoverImageListener listener) {
		ImageLoadHelper.getInstance().displayImage(url, view, listener);
	}
}
