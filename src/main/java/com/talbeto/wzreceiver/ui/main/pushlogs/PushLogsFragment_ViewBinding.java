/*
 * ButterKnife binding for PushLogsFragment. ButterKnife.bind locates this class by the target's
 * class name plus _ViewBinding and calls the constructor with the inflated view. The constructor
 * looks up each id in that view, checks it against the field's type and assigns it to the
 * fragment. findRequiredViewAsType throws if an id is missing or has another type, and names the
 * field in its message.
 */
package com.talbeto.wzreceiver.ui.main.pushlogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeto.wzreceiver.R;
import com.lanrensms.base.ScrollChildSwipeRefreshLayout;

public class PushLogsFragment_ViewBinding implements Unbinder {
    @UiThread
    public PushLogsFragment_ViewBinding(PushLogsFragment target, View source) {
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.refresh_logs_layout, "field 'swipeRefreshLayout'", ScrollChildSwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source,
                R.id.fwdlogs_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvEmptyView = Utils.findRequiredViewAsType(source,
                R.id.empty_view, "field 'tvEmptyView'", TextView.class);
        target.nofwdLogs = Utils.findRequiredViewAsType(source,
                R.id.nofwdLogs, "field 'nofwdLogs'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Bound views are left in place.
    }

}
