/*
 * Wraps an AlertDialog.Builder whose content view is a TextView standing in for the message, so
 * the message gravity can be set. Each setter returns this for chaining, and create wraps the
 * built dialog in AlertDialogView.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Builds a support AlertDialog whose message is a TextView, so its gravity can be set.
 * An empty title is not shown.
 */
public class AlertDialogBuilder {
    private final AlertDialog.Builder builder;
    private final TextView messageView;

    public AlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        messageView = new TextView(context);
        // 20 dp converted to pixels for the screen density; the bottom padding is 0.
        int padding = ScreenUtils.dp2px(context, 20);
        messageView.setPadding(padding, padding, padding, 0);
        // The message lives in this view, so setMessage writes to the view and not to the builder.
        builder.setView(messageView);
    }

    public AlertDialogBuilder setTitle(String title) {
        // Skipping an empty or null title leaves the dialog without a title area.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return this;
    }

    public AlertDialogBuilder setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public AlertDialogBuilder setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(resId, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(resId, listener);
        return this;
    }

    public AlertDialogView create() {
        return new AlertDialogView(builder.create());
    }
}
