/*
 * Builds and shows a titled alert with OK and Cancel buttons. Both buttons report to one listener,
 * so a caller can act on either answer. Nothing is returned; the answer arrives later through the
 * listener.
 */
package com.lanrensms.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A confirm dialog that reports both answers: 0 for OK, 1 for Cancel.
 */
public final class DialogHelper {

    public interface OnConfirmListener {
        void onResult(int which);
    }

    public static void showConfirm(Activity activity, int title, int message, final OnConfirmListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The platform's own button code in which is ignored; the listener gets
                        // this class's fixed 0 instead.
                        listener.onResult(0);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports 1. Closing the dialog by back press or an outside tap
                        // clicks neither button, so the listener hears nothing then.
                        listener.onResult(1);
                    }
                })
                .show();
    }

    private DialogHelper() {
    }
}
