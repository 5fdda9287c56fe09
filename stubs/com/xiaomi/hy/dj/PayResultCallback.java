/*
 * Stand-in for the platform's pay SDK's result callback (the pay SDK is not part of this project): a pay's
 * success with its result, or its error code and message.
 */
package com.xiaomi.hy.dj;

public interface PayResultCallback {

    void onError(int code, String message);

    void onSuccess(String result);
}
