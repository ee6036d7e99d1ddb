/*
 * Exposes only show and the cancel-on-outside-touch setting of the dialog that AlertDialogBuilder
 * builds.
 */
package unnamed;

import android.support.v7.app.AlertDialog;

/**
 * The dialog made by AlertDialogBuilder.
 */
public class AlertDialogView {
    private final AlertDialog dialog;

    public AlertDialogView(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        dialog.show();
    }
}
