package unnamed;

import android.view.View;

import com.brinedor.videoDownloadSimple.fragment.BaseListFragment;

/**
 * A tap on the popup's dimmed background closes it.
 */
public class PopupBackgroundClickListener implements View.OnClickListener {
    private final BaseListFragment fragment;

    public PopupBackgroundClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissPopup();
    }
}
