/*
 * Screen for the push log list: it sets its layout, places a new PushLogsFragment into the
 * contentFrameOfPushLogs container, and gives the base class its toolbar id.
 */
package com.talbeto.wzreceiver.ui.main.pushlogs;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talbeto.wzreceiver.R;
import com.lanrensms.base.BaseSubActivity;
import com.lanrensms.base.util.ActivityUtils;

public class PushLogsActivity extends BaseSubActivity {
    PushLogsFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_pushlogs);
        super.onCreate(savedInstanceState);
        // The field starts null on each new activity instance, so each onCreate creates a fresh
        // fragment.
        if (fragment == null) {
            fragment = PushLogsFragment.newInstance();
        }
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), null, fragment, R.id.contentFrameOfPushLogs);
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }
}
