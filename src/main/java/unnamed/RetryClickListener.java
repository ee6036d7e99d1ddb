/*
 * Tapping it reads the fragment's stored keyword back through getKeyWord and passes it to search,
 * so the same query runs again from its first page.
 */
package unnamed;

import android.view.View;

import com.brinedor.videoDownloadSimple.fragment.BaseListFragment;

/**
 * The error view's retry button: searches the keyword again.
 */
public class RetryClickListener implements View.OnClickListener {
    private final BaseListFragment fragment;

    public RetryClickListener(BaseListFragment fragment, View root) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.search(fragment.getKeyWord());
    }
}
