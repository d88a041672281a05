/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMClient. The served SDK (io.hyphenate) is not in
 * the registries here, needs native libraries and talks to Easemob's servers, none of which can
 * be had. This package is a small in-process IM hub in its place: accounts, the session and
 * conversations of the users of this process, with only the members the app calls.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.util.EMLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The IM client. The logged-in user is kept in the app's SharedPreferences, so a session
 * survives a restart; accounts and messages live in memory. User names are case-insensitive
 * (kept lower-cased). Callbacks run on the calling thread.
 */
public class EMClient {
    private static final int ERROR_NOT_INITIALIZED = 1;
    private static final int ERROR_INVALID_INPUT = 2;
    private static final int ERROR_WRONG_PASSWORD = 3;

    private static final String SESSION_PREFS = "hyphenate_session";
    private static final String KEY_USER = "current_user";
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    /** Accounts of this process: the first login of a name sets its password. */
    private final Map<String, String> passwords = new HashMap<>();
    private SharedPreferences session;
    private volatile String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** A new start of the client for the app: reads the saved session, with an empty hub. */
    public synchronized void init(Context context) {
        session = context.getApplicationContext().getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
        currentUser = session.getString(KEY_USER, null);
        passwords.clear();
        chatManager.unload(true);
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.setDebugMode(debugMode);
    }

    /**
     * Logs {@code username} in, replacing any session. Refused (onError) before init, with a blank
     * name or password, or with another password than the name's first login.
     */
    public void login(String username, String password, EMCallBack callBack) {
        int error = 0;
        String message = null;
        synchronized (this) {
            if (session == null) {
                error = ERROR_NOT_INITIALIZED;
                message = "IM client not initialized";
            } else if (username == null || username.trim().isEmpty() || password == null || password.isEmpty()) {
                error = ERROR_INVALID_INPUT;
                message = "user name or password is empty";
            } else {
                String name = username.trim().toLowerCase(Locale.ROOT);
                String known = passwords.get(name);
                if (known != null && !known.equals(password)) {
                    error = ERROR_WRONG_PASSWORD;
                    message = "wrong password";
                } else {
                    passwords.put(name, password);
                    currentUser = name;
                    session.edit().putString(KEY_USER, name).apply();
                    chatManager.unload(false);
                }
            }
        }
        if (error != 0) {
            EMLog.d("EMClient", "login refused: " + message);
            callBack.onError(error, message);
            return;
        }
        EMLog.d("EMClient", "logged in: " + currentUser);
        callBack.onSuccess();
        EMPushHelper.getInstance().register();
    }

    /** Ends the session, if any. Returns 0. */
    public synchronized int logout(boolean unbindToken) {
        currentUser = null;
        if (session != null) {
            session.edit().remove(KEY_USER).apply();
        }
        chatManager.unload(false);
        return 0;
    }

    /** Whether a user is logged in, in this run or a former one. */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The logged-in user's name, lower-cased, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
