/*
 * Stores and reads a login flag as a "true"/"false" string under one KeyValueStore key; only the
 * exact string "true" means logged in, so an unset key means logged out.
 */
package com.talbeto.wzreceiver.util;

import android.content.Context;

import com.talbeto.wzreceiver.db.KeyValueStore;

/**
 *
 * 登录状态辅助对象
 *
 */
public final class LoginState {

    public static boolean isLoggedIn(Context context) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        String val = kvs.getValue("DB_LOGIN_STATE");
        return val != null && val.equals("true");
    }

    public static void setLoginState(Context context, boolean loggedIn) {
        KeyValueStore kvs = KeyValueStore.getInstance(context);
        kvs.putValue("DB_LOGIN_STATE", String.valueOf(loggedIn));
    }

}
