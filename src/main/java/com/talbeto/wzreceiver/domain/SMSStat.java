/*
 * Holds one count, forwards this month, which ForwarderFragment.showStats formats into its stats
 * line.
 */
package com.talbeto.wzreceiver.domain;

/**
 * Figures shown on the forwarder screen.
 */
public class SMSStat {
    private int smsFwdThisMonth;

    public int getSmsFwdThisMonth() {
        return smsFwdThisMonth;
    }

    public void setSmsFwdThisMonth(int smsFwdThisMonth) {
        this.smsFwdThisMonth = smsFwdThisMonth;
    }
}
