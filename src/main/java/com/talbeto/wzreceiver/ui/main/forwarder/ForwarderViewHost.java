/*
 * Lists what the presenter may call on the screen. The setters push switch, count, default-SMS and
 * stats values into the views, while getActivity and getContext are already provided by a
 * Fragment.
 */
package com.talbeto.wzreceiver.ui.main.forwarder;

import android.app.Activity;
import android.content.Context;

import com.talbeto.wzreceiver.domain.SMSStat;

/**
 * The forwarder screen as its presenter drives it.
 */
public interface ForwarderViewHost {
    void setPresenter(ForwarderView presenter);

    Activity getActivity();

    Context getContext();

    void showStats(SMSStat stat);

    void showCounts(int forwardedThisMonth, int remaining);

    void showRemaining(int remaining);

    void setSwitchState(boolean enabled);

    void setDefaultSmsState(boolean isDefault);

    void setForwardCount(int count);
}
