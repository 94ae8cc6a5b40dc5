package com.talbeto.wzreceiver.domain;

/**
 * The number of another phone to forward to over the network, with its check state in a list.
 */
public class NetNumber {
    private String number;
    private boolean checked;

    public NetNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void toggleChecked() {
        checked = !checked;
    }
}
