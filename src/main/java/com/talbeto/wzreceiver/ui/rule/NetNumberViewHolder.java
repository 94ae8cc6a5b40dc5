package com.talbeto.wzreceiver.ui.rule;

import android.widget.CheckBox;

/**
 * The views of one net number row; the row's checkbox shows the number as its text.
 */
public class NetNumberViewHolder {

    private final CheckBox checkBox;

    public NetNumberViewHolder(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}
