package com.talbeto.wzreceiver.ui.main.forwarder;

/**
 * What the forwarder screen asks of its presenter.
 */
public interface ForwarderView {
    void loadSwitchState();

    void setForwardEnabled(boolean enable);

    void loadSmsStats();

    void loadDefaultSmsState();

    void loadForwardCount();
}
