/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's PushListener. The served SDK needs native
 * libraries and Easemob's servers, which can't be had here; see com.hyphenate.chat.EMClient.
 */
package com.hyphenate.push;

/** Told when push registration fails. */
public abstract class PushListener {
    public abstract void onError(EMPushType pushType, long errorCode);
}
