/*
 * Reads and writes the general screen's notification switches in KeyValueStore, with one key per
 * switch holding "true" or "false". Each getter parses its key through AppSettingsUtils.isTrue, so
 * anything but a case-insensitive "true", including a missing row, reads as false. saveSettings
 * writes all four from a GeneralSettingsBean.
 */
package com.talbeto.wzreceiver.util;

import android.content.Context;

import com.talbeto.wzreceiver.db.KeyValueStore;
import com.talbeto.wzreceiver.domain.GeneralSettingsBean;

/**
 * The four notification switches of the general settings screen, one stored key each. An absent
 * value reads as false.
 */
public final class GeneralSettingsStore {

    private static final String KEY_HIDE_GOING = "DB_GENERAL_HIDE_GOING";
    private static final String KEY_PLAY_SOUND = "DB_GENERAL_PLAY_SOUND";
    private static final String KEY_PLAY_VIBRATE = "DB_GENERAL_PLAY_VIBRATE";
    private static final String KEY_SWITCHED_OFF = "DB_GENERAL_SWITCHED_OFF";

    public static boolean getHideGoing(Context context) {
        return AppSettingsUtils.isTrue(context, KEY_HIDE_GOING);
    }

    public static boolean getPlaySound(Context context) {
        return AppSettingsUtils.isTrue(context, KEY_PLAY_SOUND);
    }

    public static boolean getPlayVibrate(Context context) {
        return AppSettingsUtils.isTrue(context, KEY_PLAY_VIBRATE);
    }

    public static boolean getSwitchedOff(Context context) {
        return AppSettingsUtils.isTrue(context, KEY_SWITCHED_OFF);
    }

    /**
     * Stores all four values, overwriting the previous ones.
     */
    public static void saveSettings(Context context, GeneralSettingsBean settings) {
        // Each value is stored as String.valueOf of the bean's boolean, the "true" or "false" text
        // that the getters parse back. The keys are written one after another in separate puts.
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        kvs.putValue(KEY_HIDE_GOING, String.valueOf(settings.isHideGoing()));
        kvs.putValue(KEY_PLAY_SOUND, String.valueOf(settings.isPlaySound()));
        kvs.putValue(KEY_PLAY_VIBRATE, String.valueOf(settings.isPlayVibrate()));
        kvs.putValue(KEY_SWITCHED_OFF, String.valueOf(settings.isSwitchedOff()));
    }


    private GeneralSettingsStore() {
    }
}
