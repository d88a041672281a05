/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing can't be had here (the SDK
 * hands the order to the Alipay app or its cashier). payV2 checks the order string, a
 * URL-encoded k=v&... list that must carry app_id, biz_content and sign, and always answers
 * unpaid: resultStatus "4000" with the reason in memo.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", check(orderInfo));
        return result;
    }

    private static String check(String orderInfo) {
        if (orderInfo == null || orderInfo.isEmpty()) return "订单信息为空";
        Map<String, String> fields = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) return "订单信息格式错误";
            try {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                return "订单信息格式错误";
            }
        }
        for (String key : new String[]{"app_id", "biz_content", "sign"}) {
            if (fields.get(key) == null || fields.get(key).isEmpty()) return "订单信息缺少" + key;
        }
        return "未安装支付宝，无法完成支付";
    }
}
