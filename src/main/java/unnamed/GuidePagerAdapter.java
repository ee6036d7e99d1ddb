/*
 * Feeds a ViewPager three full-bleed guide images. It builds one ImageView per page on demand and
 * removes it when the pager destroys the page. The view itself serves as the page key, so
 * isViewFromObject is an identity check.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinedor.videoDownloadSimple.GuideActivity;
import com.brinedor.videoDownloadSimple.R;

/**
 * The guide pages, one image each.
 */
public class GuidePagerAdapter extends PagerAdapter {
	/**
	 * Page order follows this array, and getCount and instantiateItem both index it, so position
	 * ranges from 0 to 2.
	 */
	private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

	private final Context context;

	public GuidePagerAdapter(Context context, GuideActivity activity) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(context);
		// FIT_XY stretches each image to the pager's size without keeping its aspect ratio.
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageResource(PAGES[position]);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
