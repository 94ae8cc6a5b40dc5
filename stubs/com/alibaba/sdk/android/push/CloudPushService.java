// Stand-in for the push SDK, which is not served by any registry here. Only the members the app
// calls; the instance from noonesdk.PushServiceFactory keeps the bound account in memory.
package com.alibaba.sdk.android.push;

/**
 * Binds this device to an account name on the push service.
 */
public interface CloudPushService {

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);
}
