package com.garteza.logistics.chat;

import android.app.Application;
import android.os.Build;
import android.util.Log;

/**
 * Huawei push (HMS). The app carries no HMS SDK, so on every device IM push stays with the IM
 * client's own channel (EMPushHelper); this only notes a Huawei device in the log.
 */
public class HMSPushHelper {
    private static HMSPushHelper instance;

    public static synchronized HMSPushHelper getInstance() {
        if (instance == null) {
            instance = new HMSPushHelper();
        }
        return instance;
    }

    public void initHMSAgent(Application application) {
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER)) {
            Log.i("HMSPushHelper", "HMS push is not part of this app; " + application.getPackageName() + " uses the IM push");
        }
    }
}
