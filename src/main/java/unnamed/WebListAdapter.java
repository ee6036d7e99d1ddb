package unnamed;

import android.widget.BaseAdapter;

/**
 * A list of web addresses for a keyword; a tap on a row goes to the OnClickWebListener.
 */
public abstract class WebListAdapter extends BaseAdapter {
	protected OnClickWebListener listener;
	protected String keyword = "";

	public void setOnClickWebListener(OnClickWebListener listener) {
		this.listener = listener;
	}

	public void setSearchKeyWord(String keyword) {
		this.keyword = keyword;
		notifyDataSetChanged();
	}
}
