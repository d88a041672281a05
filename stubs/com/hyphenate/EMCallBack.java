/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMCallBack. The served SDK needs native libraries
 * and Easemob's servers, which can't be had here; see com.hyphenate.chat.EMClient.
 */
package com.hyphenate;

/** Result of an IM call (login). */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
