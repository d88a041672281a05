/*
 * Stand-in for the old EaseUI kit (com.hyphenate.easeui) of the Hyphenate IM SDK: it is not
 * served by the registries here and sits on the SDK, which can't be had (see
 * com.hyphenate.chat.EMClient). Only the members the app calls; its chat screens are the app's
 * own (com.garteza.logistics.chat.ui).
 */
package com.hyphenate.easeui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/** Starts the IM client for the app and holds the user profile provider. */
public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    private final Notifier notifier = new Notifier();
    private Context appContext;
    private EaseUserProfileProvider userProvider;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the IM client for the application of {@code context}. True if it started now; false
     * if it was already started for that application or this is not the app's main process.
     * {@code options} are not read.
     */
    public synchronized boolean init(Context context, Object options) {
        Context app = context.getApplicationContext();
        if (app == appContext || !isMainProcess(app)) {
            return false;
        }
        appContext = app;
        EMClient.getInstance().init(app);
        return true;
    }

    /** Whether this process is the app's main one (named after the package). */
    public boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        // The system names no process for us: there is no other.
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /** Gives the nickname and avatar shown for a user name. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    /** New-message notifications. */
    public static class Notifier {
        /**
         * Clears the new-message notifications. No push service runs here, so none are posted
         * and there is nothing to clear.
         */
        public void reset() {
        }
    }
}
