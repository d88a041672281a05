/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMPushType. The served SDK needs native libraries
 * and Easemob's servers, which can't be had here; see com.hyphenate.chat.EMClient.
 */
package com.hyphenate.push;

/** The push channel a push error is about. Only the SDK's own channel exists here. */
public enum EMPushType {
    NORMAL
}
