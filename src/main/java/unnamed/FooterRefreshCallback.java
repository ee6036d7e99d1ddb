package unnamed;

import com.brinedor.commonlibrary.view.PullToRefreshView;
import com.brinedor.videoDownloadSimple.MusicModel;
import com.brinedor.videoDownloadSimple.fragment.BaseListFragment;

import java.util.List;

/**
 * Next page: ends the footer refresh; an empty page means the server has no more.
 */
public class FooterRefreshCallback implements FetchCallback {
    private final PullToRefreshView view;

    public FooterRefreshCallback(BaseListFragment fragment, PullToRefreshView view) {
        this.view = view;
    }

    @Override
    public void onFetchResult(List<MusicModel> list, Exception error) {
        view.onFooterRefreshComplete();
        if (list != null && list.isEmpty()) {
            view.setFooterEnabled(false);
        }
    }
}
