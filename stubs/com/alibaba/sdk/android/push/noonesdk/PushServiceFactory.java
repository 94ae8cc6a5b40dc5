// Stand-in for the push SDK, which is not served by any registry here. No push service is
// reached: the shared instance keeps the bound account in memory and answers from its input,
// calling back on the calling thread.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

/**
 * Hands out the one shared push service.
 */
public final class PushServiceFactory {

    private static final CloudPushService SERVICE = new CloudPushService() {
        private String account;

        /**
         * A null or blank account fails; any other is remembered and succeeds.
         */
        @Override
        public synchronized void bindAccount(String account, CommonCallback callback) {
            if (account == null || account.trim().length() == 0) {
                callback.onFailed("INVALID_ACCOUNT", "account is blank");
                return;
            }
            this.account = account;
            callback.onSuccess(account);
        }

        /**
         * Fails when no account is bound; otherwise forgets it and succeeds.
         */
        @Override
        public synchronized void unbindAccount(CommonCallback callback) {
            if (account == null) {
                callback.onFailed("NOT_BOUND", "no account is bound");
                return;
            }
            String old = account;
            account = null;
            callback.onSuccess(old);
        }
    };

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private PushServiceFactory() {
    }
}
