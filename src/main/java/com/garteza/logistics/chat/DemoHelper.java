package com.garteza.logistics.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garteza.logistics.chat.db.DemoDBManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信帮助类: the IM user of this app (kept across restarts), its contacts and the chat
 * screens in front.
 */
public class DemoHelper {
    private static final String PREFS = "chat_settings";
    private static final String KEY_CURRENT_USER = "current_username";

    private static DemoHelper instance;

    private Context appContext;
    private Handler handler;
    private final List<Activity> activityList = new ArrayList<>();

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        activityList.clear();
        // The contact store is opened again for this start's user.
        DemoDBManager.getInstance().closeDB();
    }

    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public Context getContext() {
        return appContext;
    }

    /** Whether the IM client has a session, from this run or a former one. */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The IM user name to log in with; kept until replaced, even if that login fails. */
    public void setCurrentUserName(String username) {
        prefs().edit().putString(KEY_CURRENT_USER, username).apply();
    }

    public String getCurrentUsernName() {
        return appContext == null ? null : prefs().getString(KEY_CURRENT_USER, null);
    }

    /** Stores the contact for the current user and tells the chat screens that contacts changed. */
    public void saveContact(EaseUser user) {
        DemoDBManager.getInstance().saveContact(user);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("action_contact_changed"));
    }

    /** The nickname and avatar for a user name: the profile provider's, else the stored contact's. */
    public EaseUser getUserInfo(String username) {
        if (username == null) {
            return null;
        }
        String name = username.toLowerCase();
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null ? null : provider.getUser(name);
        return user != null ? user : DemoDBManager.getInstance().getContact(name);
    }

    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }
}
