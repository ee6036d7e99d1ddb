/*
 * Dialog click listener that asks for read and write external storage in a single request with
 * code 1. The result comes back to WebActivity's onRequestPermissionsResult with that code,
 * whichever dialog button triggered it.
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.brinedor.videoDownloadSimple.WebActivity;

/**
 * OK of the permission rationale dialog: asks for the storage permissions (request code 1).
 */
public class PermissionOkListener implements DialogInterface.OnClickListener {
    private final WebActivity activity;

    public PermissionOkListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
