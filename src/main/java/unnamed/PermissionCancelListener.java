/*
 * Dialog click listener that finishes WebActivity whichever button index it receives, so leaving
 * the rationale closes the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.brinedor.videoDownloadSimple.WebActivity;

/**
 * Exit of the permission rationale dialog: closes WebActivity.
 */
public class PermissionCancelListener implements DialogInterface.OnClickListener {
    private final WebActivity activity;

    public PermissionCancelListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
