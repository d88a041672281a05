/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMMessage. The served SDK needs native libraries
 * and Easemob's servers, which can't be had here; see EMClient.
 */
package com.hyphenate.chat;

import java.util.Locale;

/**
 * A text message. Sending stores one copy in the sender's conversation and one, received, in the
 * recipient's (EMChatManager.sendMessage).
 */
public class EMMessage {
    private final String text;
    private final String to;
    private String from;
    private long msgTime;
    private boolean received;

    private EMMessage(String text, String to) {
        this.text = text;
        this.to = to;
    }

    /** A text message to the user {@code to} (case-insensitive), sent by EMChatManager.sendMessage. */
    public static EMMessage createTxtSendMessage(String text, String to) {
        return new EMMessage(text, to == null ? "" : to.toLowerCase(Locale.ROOT));
    }

    /** The recipient's copy of a sent message. */
    EMMessage copyReceived() {
        EMMessage copy = new EMMessage(text, to);
        copy.from = from;
        copy.msgTime = msgTime;
        copy.received = true;
        return copy;
    }

    void setSent(String from, long time) {
        this.from = from;
        this.msgTime = time;
    }

    /** The peer: the sender for a received message, the recipient for a sent one. */
    public String conversationId() {
        return received ? from : to;
    }

    public String getText() {
        return text;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isReceived() {
        return received;
    }
}
