/*
 * Copies the footer's load-more progress bar and label into the fields of an SMSInListView,
 * looking each one up by id in the view passed in.
 */
package com.talbeto.wzreceiver.ui.receivers;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeto.wzreceiver.R;

public class SMSInListView_ViewBinding implements Unbinder {

    @UiThread
    public SMSInListView_ViewBinding(SMSInListView smsInListView, View view) {
        // findRequiredViewAsType throws if an id is missing from the view or belongs to another
        // type, naming the field in its message.
        smsInListView.mProgressBarLoadMore = Utils.findRequiredViewAsType(view, R.id.load_more_progressBar, "field 'mProgressBarLoadMore'", ProgressBar.class);
        smsInListView.mLabLoadMore = Utils.findRequiredViewAsType(view, R.id.load_more_lab_view, "field 'mLabLoadMore'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
