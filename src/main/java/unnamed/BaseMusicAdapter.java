package unnamed;

import android.content.Context;

import com.brinedor.videoDownloadSimple.MusicModel;
import com.brinedor.videoDownloadSimple.fragment.BaseListAdapter;

import java.util.List;

/**
 * A list adapter that reads its rows from getMusicList() each time, so it follows a live list.
 */
public abstract class BaseMusicAdapter extends BaseListAdapter {

	public BaseMusicAdapter(Context context) {
		super(context, null);
	}

	protected abstract List<MusicModel> getMusicList();

	@Override
	public int getCount() {
		return getMusicList().size();
	}

	@Override
	public Object getItem(int i) {
		List<MusicModel> list = getMusicList();
		return i >= 0 && i < list.size() ? list.get(i) : null;
	}
}
