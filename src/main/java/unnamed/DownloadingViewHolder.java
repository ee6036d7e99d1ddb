/*
 * Groups the views of one download row in public fields, so the row's views can be kept together
 * and reused each time the row is bound again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.commonlibrary.view.RoundProgressBar;

/**
 * Views of one DownloadingAdapter row.
 */
public class DownloadingViewHolder {
	public ImageView iconView;
	public ImageView errorView;
	public TextView mTitleView;
	public TextView infoView;
	public RoundProgressBar progressBar;
	public ImageButton stateButton;
	public View extraInfoLayout;
}
