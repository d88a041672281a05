/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMPushHelper. The served SDK needs native
 * libraries and Easemob's servers, which can't be had here; see com.hyphenate.chat.EMClient.
 */
package com.hyphenate.push;

/**
 * Push registration, tried after each IM login. No push service runs here (no device, no
 * Easemob push server), so registration always fails and the listener is told so.
 */
public class EMPushHelper {
    /** The error code given when no push service can be reached. */
    private static final long ERROR_NO_PUSH_SERVICE = 1;

    private static final EMPushHelper INSTANCE = new EMPushHelper();
    private PushListener pushListener;

    public static EMPushHelper getInstance() {
        return INSTANCE;
    }

    public void setPushListener(PushListener listener) {
        pushListener = listener;
    }

    /** Called by EMClient after a login. */
    public void register() {
        if (pushListener != null) {
            pushListener.onError(EMPushType.NORMAL, ERROR_NO_PUSH_SERVICE);
        }
    }
}
