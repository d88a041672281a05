/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMMessageListener. The served SDK needs native
 * libraries and Easemob's servers, which can't be had here; see com.hyphenate.chat.EMClient.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Told of the logged-in user's messages by EMChatManager. The in-process hub calls
 * onMessageReceived and onMessageDelivered; it has no recall, edit, read receipts or cmd messages.
 */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
