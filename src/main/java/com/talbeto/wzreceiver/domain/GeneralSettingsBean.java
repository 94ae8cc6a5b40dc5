/*
 * Plain mutable holder of four independent boolean flags, each with a getter and setter; it stores
 * nothing itself and does no checking. A new instance has every flag false, the Java default for
 * boolean fields, until its setter is called.
 */
package com.talbeto.wzreceiver.domain;

/**
 * The four notification switches of the general settings screen.
 */
public class GeneralSettingsBean {
    private boolean hideGoing;
    private boolean playSound;
    private boolean playVibrate;
    private boolean switchedOff;

    public boolean isHideGoing() {
        return hideGoing;
    }

    public void setHideGoing(boolean hideGoing) {
        this.hideGoing = hideGoing;
    }

    public boolean isPlaySound() {
        return playSound;
    }

    public void setPlaySound(boolean playSound) {
        this.playSound = playSound;
    }

    public boolean isPlayVibrate() {
        return playVibrate;
    }

    public void setPlayVibrate(boolean playVibrate) {
        this.playVibrate = playVibrate;
    }

    public boolean isSwitchedOff() {
        return switchedOff;
    }

    public void setSwitchedOff(boolean switchedOff) {
        this.switchedOff = switchedOff;
    }
}
