/*
 * Callback that receives the PullToRefreshView whose footer refresh was triggered.
 */
package unnamed;

import com.brinedor.commonlibrary.view.PullToRefreshView;

public interface OnFooterRefreshListener {
    void onFooterRefresh(PullToRefreshView view);
}
