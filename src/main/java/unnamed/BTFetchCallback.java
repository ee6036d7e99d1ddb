package unnamed;

import com.brinedor.videoDownloadSimple.MusicModel;
import com.brinedor.videoDownloadSimple.fragment.BTListFragment;
import com.brinedor.videoDownloadSimple.fragment.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Appends a page to the tab's rows, then passes the answer on.
 */
public class BTFetchCallback implements FetchCallback {
    private final BaseListAdapter adapter;
    private final FetchCallback next;

    public BTFetchCallback(BTListFragment fragment, FetchCallback next) {
        this(BTListFragment.getAdapter(fragment), next);
    }

    protected BTFetchCallback(BaseListAdapter adapter, FetchCallback next) {
        this.adapter = adapter;
        this.next = next;
    }

    @Override
    public void onFetchResult(List<MusicModel> list, Exception error) {
        if (error == null) {
            // A copy, since the adapter keeps its first list and adds later pages to it.
            adapter.appendMusicList(new ArrayList<>(list));
        }
        next.onFetchResult(list, error);
    }
}
