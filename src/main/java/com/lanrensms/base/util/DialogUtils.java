/*
 * Shows a titled OK/Cancel alert where only the OK click reaches the listener. Cancel is given no
 * listener, so it just closes the dialog.
 */
package com.lanrensms.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A confirm dialog that reports OK only; Cancel just closes it.
 */
public final class DialogUtils {

    public interface OnConfirmListener {
        void onConfirm(int which);
    }

    public static void showConfirm(Activity activity, int title, int message, final OnConfirmListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike DialogHelper, this passes the platform's button code through,
                        // which for the positive button is DialogInterface.BUTTON_POSITIVE, -1.
                        listener.onConfirm(which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private DialogUtils() {
    }
}
