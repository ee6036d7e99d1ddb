package unnamed;

import android.view.View;

import com.brinedor.videoDownloadSimple.WebActivity;

/**
 * Dismisses WebActivity's results popup when its dimmed background is tapped.
 */
public class PanelDismissClickListener implements View.OnClickListener {
    private final WebActivity activity;

    public PanelDismissClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebActivity.getPopupWindow(activity).dismiss();
    }
}
