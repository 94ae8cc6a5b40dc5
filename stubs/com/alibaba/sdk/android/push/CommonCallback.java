// Stand-in for the push SDK, which is not served by any registry here. Same members the app
// calls; the stand-in service in noonesdk.PushServiceFactory answers through this callback.
package com.alibaba.sdk.android.push;

/**
 * Result of a push service call.
 */
public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
