/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's chat manager. The served SDK needs native
 * libraries and Easemob's servers, which can't be had here; see EMClient.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.util.EMLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message hub: every user's conversations in this process, in memory. A user sees theirs once
 * logged in and loaded (loadAllConversations); messages sent to a user who is not logged in wait,
 * unread, in the hub until they log in.
 */
public class EMChatManager {
    private static final int CHAT_TYPE_SINGLE = 1;

    private final EMClient client;
    /** user name -> (peer -> conversation), names lower-cased. */
    private final Map<String, Map<String, EMConversation>> hub = new HashMap<>();
    private Map<String, EMConversation> loaded = Collections.emptyMap();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Forgets the loaded conversations (login, logout); with {@code all}, the hub too (a new start). */
    synchronized void unload(boolean all) {
        loaded = Collections.emptyMap();
        if (all) {
            hub.clear();
            listeners.clear();
        }
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> conversations = hub.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            hub.put(user, conversations);
        }
        return conversations;
    }

    private EMConversation conversation(String user, String peer, int chatType) {
        Map<String, EMConversation> conversations = conversationsOf(user);
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer, chatType);
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    /** Loads the logged-in user's conversations; with no one logged in there are none. */
    public synchronized void loadAllConversations() {
        String user = client.getCurrentUser();
        loaded = user == null ? Collections.<String, EMConversation>emptyMap() : conversationsOf(user);
    }

    /** The loaded conversations by peer name, in the order they were opened. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(loaded);
    }

    /**
     * The logged-in user's conversation with {@code id} (case-insensitive), opened with
     * {@code chatType} if it is new and {@code createIfNotExists}; null with no one logged in.
     */
    public synchronized EMConversation getConversation(String id, int chatType, boolean createIfNotExists) {
        String user = client.getCurrentUser();
        if (user == null || id == null || id.isEmpty()) {
            return null;
        }
        String peer = id.toLowerCase(Locale.ROOT);
        EMConversation conversation = conversationsOf(user).get(peer);
        return conversation == null && createIfNotExists ? conversation(user, peer, chatType) : conversation;
    }

    /**
     * Sends {@code message} from the logged-in user: it goes into their conversation with the
     * recipient, and a received copy into the recipient's conversation, where it counts as
     * unread. Listeners are told it was delivered (onMessageDelivered), or received when the
     * recipient is the logged-in user. False, and nothing sent, with no one logged in, no
     * recipient, or a message already sent.
     */
    public boolean sendMessage(EMMessage message) {
        String user;
        synchronized (this) {
            user = client.getCurrentUser();
            String to = message.getTo();
            if (user == null || to.isEmpty() || message.getFrom() != null) {
                return false;
            }
            message.setSent(user, System.currentTimeMillis());
            conversation(user, to, CHAT_TYPE_SINGLE).append(message);
            if (!to.equals(user)) {
                conversation(to, user, CHAT_TYPE_SINGLE).append(message.copyReceived());
            }
        }
        EMLog.d("EMChatManager", user + " -> " + message.getTo() + ": " + message.getText());
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) {
            if (message.getTo().equals(user)) {
                listener.onMessageReceived(messages);
            } else {
                listener.onMessageDelivered(messages);
            }
        }
        return true;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
