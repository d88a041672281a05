/*
 * Stand-in for the app's backend (the login, API and help hosts of api/UrlConstant.kt), which
 * can't be had here. A small HTTP server on a free loopback port, state in memory, answering every
 * endpoint of api/ApiService.kt in the app's envelope {code, data, message}. The app's
 * RetrofitManager points all hosts at url(), so calls are routed by path alone. This file does
 * HTTP, request parsing (JSON body, form fields, multipart parts), sessions by the "token" cookie,
 * uploaded files (served under /files/) and routing; Store.java does the work, on the catalogue
 * read from the class path as /server/catalogue.json. The public hooks below stand for what
 * happens outside the app: the SMS inbox, the bank statement, staff review and the service
 * company's console.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class Backend {

    /** Business error: answered with HTTP 200, this code, the message and optional data. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object data;

        Fail(String message) {
            this(500, message, null);
        }

        Fail(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** An uploaded multipart file part. */
    static final class Upload {
        String filename;
        String contentType;
        byte[] bytes;
    }

    /** One request: JSON body, form fields and multipart text parts all land in body. */
    static final class Req {
        JsonObject body = new JsonObject();
        Map<String, Upload> files = new HashMap<>();
        Map<String, String> query = new HashMap<>();
        JsonObject user;
        String newToken;
        String message;
    }

    interface Api {
        Object call(Req r);
    }

    /** NetCode.CODE_TOKEN_TIME_OUT: the app logs the user out on it. */
    static final int CODE_TOKEN_TIME_OUT = 901;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store;
    private final Map<String, Api> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    private Backend(HttpServer http) {
        this.http = http;
        this.store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        routeAll();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    public static Backend start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            Backend backend = new Backend(http);
            http.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend could not bind a loopback port", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The last code sent by SMS or e-mail to this phone number or e-mail address, or null. */
    public String lastCode(String phoneOrEmail) {
        synchronized (store) {
            return store.lastCodes.get(phoneOrEmail.trim().toLowerCase());
        }
    }

    /** The small amount last paid into the bank card of the user with this phone, or null. */
    public Double cardDeposit(String phone) {
        synchronized (store) {
            return store.cardDeposit(phone);
        }
    }

    /** Platform staff review the identity data of the user with this phone: pass or reject. */
    public void review(String phone, boolean pass, String reason) {
        synchronized (store) {
            store.review(phone, pass, reason);
        }
    }

    /**
     * The service company finishes the current step of an order it works on, as it would from its
     * own console; refund > 0 also books a refund to the customer on that step. Returns the name
     * of the step that is current afterwards, or null when the order is done.
     */
    public String providerStep(String orderId, double refund) {
        synchronized (store) {
            return store.providerStep(orderId, refund);
        }
    }

    public static void main(String[] args) {
        Backend backend = start();
        System.out.println("backend listening on " + backend.url());
    }

    // ------------------------------------------------------------------ routing

    private void on(String path, Api api) {
        routes.put(path, api);
    }

    /** A route that needs no login; a session, if the cookie names one, is still read. */
    private void pub(String path, Api api) {
        on(path, api);
        open.add(path);
    }

    private void routeAll() {
        Store s = store;
        // login host
        pub("app/loginSms", s::loginSms);
        pub("app/verifyLogin", s::smsLogin);
        pub("app/login", s::login);
        pub("app/signin", s::register);
        pub("app/check", s::phoneCheck);
        pub("app/forgetPassword", s::forgetPassword);
        pub("app/smspd", s::forgetSms);
        pub("app/signinSms", s::registerSms);
        pub("app/code", s::checkCode);
        on("app/user/form", s::resetPwd);
        pub("app/referee", s::checkInvite);
        pub("app/user/token", s::userInfo);
        pub("u/country", s::dialCodes);
        // money
        on("api/v2/acct/acctInfo", s::capital);
        on("api/v1/account/payment", s::agreementPay);
        on("api/v1/pay/listPage", s::payList);
        on("api/v1/pay/payDetail", s::payDetail);
        on("api/v1/account/listPage", s::billList);
        on("api/v1/account/accountDetailed", s::billDetail);
        on("api/v2/acct/payment", s::balancePay);
        on("api/v2/alipay/pay", r -> s.thirdPartyPay(r, "0"));
        on("api/v2/wxpay/pay", r -> s.thirdPartyPay(r, "1"));
        on("api/v2/alipay/query", s::payQuery);
        on("api/v2/wxpay/query", s::payQuery);
        on("api/v1/pay/pie", s::couponPay);
        on("api/v1/account/matchCoupon", s::matchCoupon);
        on("api/v2/platProd/matchCoupon", s::matchServiceCoupon);
        on("api/v2/activity", s::myCoupons);
        // identity and profile
        on("api/v1/userInfo/idcard", s::uploadIdPhoto);
        on("api/v1/userInfo/userAuth", s::userAuth);
        on("api/v1/userInfo/authAccountStatusFee", s::bankCheck);
        on("api/v1/userInfo/selectUserAutInfo", s::authInfo);
        on("api/v1/userInfo/d_f", s::authFiles);
        on("api/v1/userInfo/updateAutUserInfo", s::fixAuth);
        on("api/v1/userInfo/updateBasicInfo", s::basicInfo);
        on("api/v1/userSet/updateMobile", s::updateMobile);
        on("api/v1/userSet/oldPhonesValidation", s::checkOldCode);
        on("api/v1/userSet/sendPhoneCode", s::sendOldCode);
        on("api/v1/userSet/sendNewCode", s::sendNewPhoneCode);
        on("api/v1/userSet/sendEmail", s::sendEmailCode);
        on("api/v1/userSet/bindEmail", s::bindEmail);
        on("api/v1/userSet/emailVerification", s::checkEmailCode);
        // catalogue
        pub("api/v1/prod/selectitemkey", s::itemKeys);
        pub("api/v1/prod/searchprod", s::searchProducts);
        pub("api/v1/prod/searchprodbyfuid", s::providerProducts);
        pub("api/v1/prod/getcfgtagall", s::tags);
        pub("api/v1/prod/selectproddetail", s::productDetail);
        pub("api/v1/prod/selectproductdetail", s::productDetail);
        on("api/v1/prod/conllection", s::collect);
        on("api/v1/prod/cancelcollection", s::cancelCollect);
        on("api/v1/prod/searchcollection", s::collections);
        pub("api/v1/order/selectuserser", s::providers);
        pub("api/v1/userInfo/companyInfo", s::company);
        // funds
        on("api/v2/acct/withdraw", s::withdraw);
        on("api/v2/acct/bankInfo", s::bankInfo);
        on("api/v2/acct/withdrawRecord", s::withdrawals);
        on("api/v2/acct/frozenChange", s::frozenFlows);
        on("api/v2/acct/acctChange", s::balanceFlows);
        // addresses
        on("api/v1/addr/lists", s::addresses);
        on("api/v1/addr/updateCommonAddr", s::updateAddress);
        on("api/v1/addr/saveCommonAddr", s::saveAddress);
        on("api/v1/addr/delect", s::deleteAddresses);
        // messages
        on("api/v1/message/messagelist", s::messages);
        on("api/v1/message/messagedetail", s::messageDetail);
        on("api/v1/message/updateread", s::markRead);
        on("api/v1/message/messagenotread", s::unreadCount);
        // orders
        on("api/v1/order/searchmyorder", s::myOrders);
        on("api/v1/order/saveorder", s::saveOrder);
        on("api/v1/order/selectOrderDetail", s::orderDetail);
        on("api/v1/order/confirmorderprocess", s::confirmStep);
        on("api/v1/order/cancelOrder", s::cancelOrder);
        on("api/v1/order/extendedreceipt", s::extendReceipt);
        on("api/v1/order/cuconfirmrefund", s::confirmRefund);
        on("api/v1/order/orderprocesscfgfee", s::stepFees);
        on("api/v1/order/saveordpromes", s::stepMessage);
        on("api/v1/order/addWorkOrder", s::openFollow);
        on("api/v1/order/completeWorkOrder", s::closeFollow);
        // follow (service) orders
        on("api/v2/platProd/orderList", s::serviceOrders);
        on("api/v2/platProd/orderDetail", s::serviceOrderDetail);
        on("api/v2/platProd/cancelOrder", s::cancelServiceOrder);
        on("api/v2/platProd/submitOrder", s::submitServiceOrder);
        on("api/v2/platProd/prodInfo", s::serviceInfo);
        on("api/v2/platProd/payment", s::payServiceOrder);
        // invites, IM, help
        on("api/v1/console/invitationsList", s::invites);
        on("api/v2/webim/reg", s::imRegister);
        on("api/v2/webim/user", s::imUser);
        on("api/v2/webim/username", s::imUsers);
        pub("item", s::helpGroups);
        pub("theme/list", s::helpTopics);
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring(6));
                return;
            }
            Api api = routes.get(path);
            if (api == null) {
                send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            Req r = new Req();
            parse(ex, r);
            JsonObject env = new JsonObject();
            synchronized (store) {
                r.user = store.session(cookieToken(ex));
                try {
                    if (r.user == null && !open.contains(path)) {
                        throw new Fail(CODE_TOKEN_TIME_OUT, "登录已过期，请重新登录", null);
                    }
                    Object data = api.call(r);
                    env.addProperty("code", 200);
                    env.add("data", visible(GSON.toJsonTree(data)));
                    env.addProperty("message", r.message == null ? "操作成功" : r.message);
                } catch (Fail f) {
                    env.addProperty("code", f.code);
                    env.add("data", visible(GSON.toJsonTree(f.data)));
                    env.addProperty("message", f.getMessage());
                }
            }
            String cookie = r.newToken == null ? null : "token=" + r.newToken + "; path=/";
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8), cookie);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    /** Drops the store's internal keys (those starting with "_") from an answer. */
    private static JsonElement visible(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) visible(x);
        } else if (e.isJsonObject()) {
            java.util.Iterator<Map.Entry<String, JsonElement>> it = e.getAsJsonObject().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, JsonElement> m = it.next();
                if (m.getKey().startsWith("_")) it.remove(); else visible(m.getValue());
            }
        }
        return e;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Upload f;
        synchronized (store) {
            f = store.files.get(name);
        }
        if (f == null) {
            send(ex, 404, "text/plain", new byte[0], null);
        } else {
            send(ex, 200, f.contentType, f.bytes, null);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes, String cookie) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", cookie);
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The value of the "token" cookie of the request, or null. */
    private static String cookieToken(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.<String>emptyList())) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].trim().equals("token") && !kv[1].trim().isEmpty()) {
                    return kv[1].trim();
                }
            }
        }
        return null;
    }

    private static void parse(HttpExchange ex, Req r) throws IOException {
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            r.query.putAll(formFields(rawQuery));
        }
        byte[] bytes = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (bytes.length == 0) {
            return;
        }
        if (type.startsWith("multipart/")) {
            multipart(bytes, ex.getRequestHeaders().getFirst("Content-Type"), r);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, String> e : formFields(new String(bytes, StandardCharsets.UTF_8)).entrySet()) {
                r.body.addProperty(e.getKey(), e.getValue());
            }
        } else {
            JsonElement json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                r.body = json.getAsJsonObject();
            }
        }
    }

    private static Map<String, String> formFields(String encoded) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    /** multipart/form-data: text parts go to body, parts with a filename to files. */
    private static void multipart(byte[] bytes, String contentType, Req r) {
        String boundary = null;
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw new Fail("multipart without boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(bytes, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < bytes.length && bytes[start] == '-' && bytes[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(bytes, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(bytes, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(bytes, headerEnd + 4, next - 2); // CRLF before the next delimiter
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    Upload u = new Upload();
                    u.filename = filename;
                    u.bytes = content;
                    u.contentType = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            u.contentType = line.substring(13).trim();
                        }
                    }
                    r.files.put(name, u);
                } else {
                    r.body.addProperty(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
