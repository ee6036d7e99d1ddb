package unnamed;

import android.view.Gravity;
import android.view.View;

import com.brinedor.videoDownloadSimple.fragment.BaseListFragment;

/**
 * The add button: shows the "search in websites" popup over the tab.
 */
public class AddClickListener implements View.OnClickListener {
    private final BaseListFragment fragment;

    public AddClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaseListFragment.getPopup(fragment).showAtLocation(fragment.getView(), Gravity.BOTTOM, 0, 0);
    }
}
