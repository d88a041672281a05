/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMConversation. The served SDK needs native
 * libraries and Easemob's servers, which can't be had here; see EMClient.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** One user's messages with one peer, in the order they came, and how many are unread. */
public class EMConversation {
    private final String conversationId;
    private final int chatType;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unreadCount;

    EMConversation(String conversationId, int chatType) {
        this.conversationId = conversationId;
        this.chatType = chatType;
    }

    synchronized void append(EMMessage message) {
        messages.add(message);
        if (message.isReceived()) {
            unreadCount++;
        }
    }

    /** The peer's user name, lower-cased. */
    public String conversationId() {
        return conversationId;
    }

    /** The chat type given when the conversation was opened (the "chatType" extra). */
    public int getChatType() {
        return chatType;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /** The newest message, or null if there is none. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unreadCount;
    }

    public synchronized void markAllMessagesAsRead() {
        unreadCount = 0;
    }
}
