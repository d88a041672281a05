/*
 * Stand-in for the QQ open SDK's Tencent (com.tencent.tauth): the SDK is not served here, and a
 * share is handed to the QQ app, which this device has not. shareToQQ checks the share Bundle,
 * then looks for QQ; either failure goes to the listener's onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (TextUtils.isEmpty(appId) || !params.containsKey(QQShare.SHARE_TO_QQ_KEY_TYPE)
                || TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TITLE))
                || TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))) {
            listener.onError(new UiError(-5, "分享参数不全", "app id, type, title and target url are needed"));
            return;
        }
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            listener.onError(new UiError(-6, "无法打开QQ", "this device can't hand the share to QQ"));
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-6, "未安装QQ", "QQ is not installed"));
        }
    }
}
