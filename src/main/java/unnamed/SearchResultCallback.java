package unnamed;

import android.view.View;

import com.brinedor.commonlibrary.view.PullToRefreshView;
import com.brinedor.videoDownloadSimple.MusicModel;
import com.brinedor.videoDownloadSimple.R;
import com.brinedor.videoDownloadSimple.fragment.BaseListFragment;

import java.util.List;

/**
 * First page of a search: shows the rows, the no-data view or the error view.
 */
public class SearchResultCallback implements FetchCallback {
    private final BaseListFragment fragment;

    public SearchResultCallback(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFetchResult(List<MusicModel> list, Exception error) {
        if (error != null) {
            fragment.showError();
        } else if (list.isEmpty()) {
            fragment.showNoData();
        } else {
            fragment.showContent();
        }
        View v = fragment.getView();
        if (v != null) {
            // A new search may page again.
            ((PullToRefreshView) v.findViewById(R.id.listPullToRefreshView)).setFooterEnabled(true);
        }
    }
}
