/*
 * State and work of the backend stand-in (see Backend.java), all in memory: users, SMS/e-mail
 * codes, sessions, the catalogue read from /server/catalogue.json, identity data and photos,
 * addresses, collections, orders with their process steps and fee lines, payments, coupons, fund
 * flows, withdrawals, messages, follow (service) orders and IM identities. Records are Gson trees
 * whose keys are the app's Kotlin property names; keys starting with "_" are internal and are
 * dropped from every answer.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import server.Backend.Fail;
import server.Backend.Req;
import server.Backend.Upload;

final class Store {
    private static final long DAY = 24L * 3600 * 1000;
    private static final long CODE_LIFE = 5L * 60 * 1000;
    private static final Gson GSON = new Gson();

    final String base;
    final Map<String, Upload> files = new HashMap<>();
    /** Last code sent, by phone number and by e-mail address (lower case). */
    final Map<String, String> lastCodes = new HashMap<>();

    private final JsonObject cat;
    private final Random random = new SecureRandom();
    private final long started = System.currentTimeMillis();
    private int seq = 1000;

    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> countries = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> providers = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> services = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> serviceOrders = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> ims = new HashMap<>();
    private final Map<Integer, Set<Integer>> collects = new HashMap<>();
    private final List<JsonObject> subscriptions = new ArrayList<>();
    private final List<JsonObject> jobs = new ArrayList<>();
    private final List<JsonObject> payments = new ArrayList<>();
    private final List<JsonObject> coupons = new ArrayList<>();
    private final List<JsonObject> flows = new ArrayList<>();
    private final List<JsonObject> frozenFlows = new ArrayList<>();
    private final List<JsonObject> withdrawals = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> addresses = new ArrayList<>();

    Store(String base) {
        this.base = base;
        cat = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("/server/catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : cat.getAsJsonArray("countries")) {
            countries.put(s(e.getAsJsonObject(), "value"), e.getAsJsonObject());
        }
        for (JsonElement e : cat.getAsJsonArray("providers")) {
            providers.put(n(e.getAsJsonObject(), "fuId"), e.getAsJsonObject());
        }
        for (JsonElement e : cat.getAsJsonArray("products")) {
            JsonObject p = product(e.getAsJsonObject());
            products.put(n(p, "id"), p);
        }
        for (JsonElement e : cat.getAsJsonArray("services")) {
            JsonObject sv = e.getAsJsonObject().deepCopy();
            with(sv, "createTime", started, "dcStartTime", started, "dcEndTime", started + n(sv, "dcDays") * DAY);
            services.put(n(sv, "id"), sv);
        }
    }

    // ================================================================== login host

    Object loginSms(Req r) {
        return sendCode(r, "LOGIN", true, "该手机号未注册");
    }

    Object smsLogin(Req r) {
        String key = phoneKey(r.body, "phoneCode", "mobile");
        JsonObject user = userByPhone(key);
        if (user == null) throw new Fail("该手机号未注册");
        check("LOGIN", key, s(r.body, "verifyCode"), true);
        return startSession(r, user);
    }

    Object login(Req r) {
        JsonObject user = userByPhone(phoneKey(r.body, "phoneCode", "mobile"));
        if (user == null) throw new Fail("该手机号未注册");
        if (!need(r.body, "password", "请输入密码").equals(s(user, "_password"))) throw new Fail("密码错误");
        return startSession(r, user);
    }

    Object register(Req r) {
        String key = phoneKey(r.body, "phoneCode", "mobile");
        if (userByPhone(key) != null) throw new Fail("账号已存在");
        String password = need(r.body, "password", "请输入密码");
        if (!password.equals(s(r.body, "confirmPassword"))) throw new Fail("两次输入的密码不一致");
        String referee = s(r.body, "refereeCode");
        if (has(r.body, "refereeCode") && userByInvite(referee.trim()) == null) throw new Fail("邀请码无效");
        check("SIGNIN", key, s(r.body, "verifyCode"), true);

        int id = ++seq;
        String mobile = s(r.body, "mobile").trim();
        JsonObject user = obj("id", id, "mobile", mobile, "phone", mobile, "phoneCode", digits(s(r.body, "phoneCode")),
                "_password", password, "pwdLevel", "0", "inviteCode", newInviteCode(),
                "refereeCode", has(r.body, "refereeCode") ? referee.trim() : null,
                "autStatus", "3", "autType", "0", "avatar", "", "userName", "用户" + tail(mobile, 4),
                "emailStatus", "0", "kfId", n(cat, "kfId"), "createTime", now(), "status", "0", "userType", "1",
                "userIdentity", "0", "isParent", "F", "language", "zh_CN", "gsStatus", "0",
                "codes", new JsonArray(), "roles", new JsonArray(), "permissions", new JsonArray(),
                "_balance", 0.0, "_frozen", 0.0, "_files", new JsonObject());
        users.put(id, user);
        // New users start with a trial balance, so that payments from the balance can be tried.
        credit(user, d(cat, "initialBalance"), "0", "充值", "新用户体验金", null);
        for (JsonElement e : cat.getAsJsonArray("coupons")) {
            long couponId = ++seq;
            coupons.add(with(e.getAsJsonObject().deepCopy(), "id", couponId, "coupon", "CP" + couponId,
                    "formType", "0", "formTypeText", "注册赠送", "startTime", now(),
                    "endTime", now() + n(e.getAsJsonObject(), "dayNum") * DAY, "status", "1", "statusText", "可使用",
                    "receiveId", id, "receiveTime", now(), "receiveUserName", s(user, "userName"), "createTime", now()));
        }
        notify(user, "欢迎注册！您已获得新人体验金和优惠券，完成实名认证后即可下单。");
        return "注册成功";
    }

    Object phoneCheck(Req r) {
        return userByPhone(phoneKey(r.body, "phoneCode", "mobile")) != null;
    }

    Object forgetPassword(Req r) {
        String key = phoneKey(r.body, "phoneCode", "mobile");
        JsonObject user = userByPhone(key);
        if (user == null) throw new Fail("账号不存在");
        String password = need(r.body, "password", "请输入密码");
        if (!password.equals(s(r.body, "confirmPassword"))) throw new Fail("两次输入的密码不一致");
        check("PASSWORD", key, s(r.body, "code"), true);
        with(user, "_password", password, "pwdLevel", s(r.body, "pwdLevel"));
        endSessions(user);
        return "密码重置成功";
    }

    Object forgetSms(Req r) {
        return sendCode(r, "PASSWORD", true, "账号不存在");
    }

    Object registerSms(Req r) {
        return sendCode(r, "SIGNIN", false, "账号已存在");
    }

    private Object sendCode(Req r, String purpose, boolean registered, String refusal) {
        String key = phoneKey(r.body, "phoneCode", "mobile");
        if ((userByPhone(key) != null) != registered) throw new Fail(refusal);
        issue(purpose, key, s(r.body, "mobile"));
        return "验证码发送成功";
    }

    Object checkCode(Req r) {
        String type = need(r.body, "smsType", "缺少验证码类型");
        if (!type.equals("SIGNIN") && !type.equals("PASSWORD")) throw new Fail("验证码类型错误");
        check(type, phoneKey(r.body, "phoneCode", "mobile"), s(r.body, "verifyCode"), false);
        return "验证通过";
    }

    Object resetPwd(Req r) {
        if (!need(r.body, "password", "请输入原密码").equals(s(r.user, "_password"))) throw new Fail("原密码错误");
        String password = need(r.body, "newPassword", "请输入新密码");
        if (!password.equals(s(r.body, "confirmPassword"))) throw new Fail("两次输入的密码不一致");
        r.user.addProperty("_password", password);
        r.user.addProperty("pwdLevel", s(r.body, "pwdLevel"));
        endSessions(r.user);
        return "密码修改成功";
    }

    Object checkInvite(Req r) {
        if (userByInvite(need(r.body, "refereeCode", "请输入邀请码")) == null) throw new Fail("邀请码无效");
        return "邀请码有效";
    }

    Object userInfo(Req r) {
        JsonObject user = has(r.body, "token") ? session(s(r.body, "token")) : r.user;
        if (user == null) throw new Fail(Backend.CODE_TOKEN_TIME_OUT, "登录已过期，请重新登录", null);
        return user;
    }

    Object dialCodes(Req r) {
        List<JsonObject> list = new ArrayList<>();
        int i = 0;
        for (JsonObject c : countries.values()) {
            list.add(obj("itemCode", s(c, "dial"), "itemIdx", ++i, "itemKey", "PhoneCode", "itemName", s(c, "name"),
                    "itemValue", s(c, "value")));
        }
        return list;
    }

    // ================================================================== catalogue

    Object itemKeys(Req r) {
        JsonObject out = new JsonObject();
        JsonArray keys = r.body.getAsJsonArray("itemKeys");
        if (keys == null) throw new Fail("缺少 itemKeys");
        for (JsonElement k : keys) {
            String key = k.getAsString();
            JsonArray list = new JsonArray();
            int i = 0;
            if (key.equals("CountryAll")) {
                for (JsonObject c : countries.values()) {
                    list.add(obj("itemCode", s(c, "code"), "itemIdx", ++i, "itemKey", key, "itemName", s(c, "name"),
                            "itemValue", s(c, "value")));
                }
            } else if (key.equals("Bank")) {
                for (JsonElement b : cat.getAsJsonArray("banks")) {
                    list.add(obj("itemCode", "B" + (++i), "itemIdx", i, "itemKey", key, "itemName", b.getAsString(),
                            "itemValue", b.getAsString()));
                }
            } else if (key.equals("TranMedl")) {
                for (JsonElement t : cat.getAsJsonArray("tranMedls")) {
                    list.add(obj("itemCode", s(t.getAsJsonObject(), "value"), "itemIdx", ++i, "itemKey", key,
                            "itemName", s(t.getAsJsonObject(), "name"), "itemValue", s(t.getAsJsonObject(), "value")));
                }
            }
            out.add(key, list);
        }
        return out;
    }

    Object searchProducts(Req r) {
        JsonObject b = r.body;
        String keyword = has(b, "keywrods") ? s(b, "keywrods") : s(b, "prodName");
        List<JsonObject> any = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (!same(b, p, "fromCountry") || !same(b, p, "toCountry") || !same(b, p, "tranMedl")) continue;
            if (n(b, "fuId") > 0 && n(b, "fuId") != n(p, "fuId")) continue;
            if (matches(p, keyword)) any.add(p);
        }
        return productPage(any, b);
    }

    Object providerProducts(Req r) {
        JsonObject prov = providers.get(n(r.body, "id"));
        if (prov == null) throw new Fail("服务商不存在");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (n(p, "fuId") == n(prov, "fuId")) all.add(p);
        }
        return obj("prodList", productPage(all, r.body), "userName", s(prov, "comName"));
    }

    Object tags(Req r) {
        return cat.get("tags");
    }

    Object productDetail(Req r) {
        JsonObject p = products.get(n(r.body, "id"));
        if (p == null) throw new Fail("产品不存在或已下架");
        JsonObject out = p.deepCopy();
        out.addProperty("isCollected", r.user != null && collected(r.user).contains(n(p, "id")));
        return out;
    }

    Object collect(Req r) {
        JsonObject p = products.get(n(r.body, "id"));
        if (p == null) throw new Fail("产品不存在或已下架");
        if (!collected(r.user).add(n(p, "id"))) throw new Fail("已收藏该产品");
        return "收藏成功";
    }

    Object cancelCollect(Req r) {
        JsonArray ids = r.body.getAsJsonArray("productIds");
        if (ids == null || ids.size() == 0) throw new Fail("请选择产品");
        boolean removed = false;
        for (JsonElement id : ids) removed |= collected(r.user).remove(id.getAsInt());
        if (!removed) throw new Fail("该产品未收藏");
        return "取消收藏成功";
    }

    Object collections(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Integer id : collected(r.user)) rows.add(0, products.get(id));
        return obj("pageInfo", page(rows, r.body), "wlCount", ofSevType(rows, "0").size(),
                "csCount", ofSevType(rows, "1").size(), "hwcCount", ofSevType(rows, "2").size());
    }

    Object providers(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject prov : providers.values()) {
            if (prov.has("staff")) continue;
            List<JsonObject> own = new ArrayList<>();
            Set<String> types = new LinkedHashSet<>();
            for (JsonObject p : products.values()) {
                if (n(p, "fuId") == n(prov, "fuId")) {
                    own.add(p);
                    types.add(sevTypeText(s(p, "sevType")));
                }
            }
            if (has(r.body, "sevType") && ofSevType(own, s(r.body, "sevType")).isEmpty()) continue;
            JsonObject c = countries.get(s(prov, "country"));
            rows.add(obj("fuId", n(prov, "fuId"), "comName", s(prov, "comName"), "countryText", s(c, "name"),
                    "city", s(prov, "city"), "imgPath", s(prov, "avatar"), "sevTypeText", String.join("、", types),
                    "prodCount", own.size()));
        }
        return obj("data", page(rows, r.body));
    }

    Object company(Req r) {
        JsonObject prov = providers.get(n(r.body, "id"));
        if (prov == null || prov.has("staff")) throw new Fail("服务商不存在");
        JsonObject c = countries.get(s(prov, "country"));
        Set<String> types = new LinkedHashSet<>(), texts = new LinkedHashSet<>();
        for (JsonObject p : products.values()) {
            if (n(p, "fuId") == n(prov, "fuId")) {
                types.add(s(p, "sevType"));
                texts.add(sevTypeText(s(p, "sevType")));
            }
        }
        return obj("userId", n(prov, "fuId"), "cpCompanyName", s(prov, "comName"), "cpAvatar", s(prov, "avatar"),
                "cpDesc", s(prov, "desc"), "cpAddr", s(prov, "addr"), "cpCity", s(prov, "city"),
                "cpCountry", s(c, "value"), "cpCounty", s(prov, "city"), "cpTel", s(prov, "tel"), "web", s(prov, "web"),
                "countryCode", s(c, "code"), "countryText", s(c, "name"), "sevType", String.join(",", types),
                "sevTypeText", String.join("、", texts), "imgUrls", new JsonArray());
    }

    Object helpGroups(Req r) {
        return cat.get("helpGroups");
    }

    /** Questions of one entry, or of every entry in a group when the id is a group's itemIdx. */
    Object helpTopics(Req r) {
        Set<Integer> ids = new LinkedHashSet<>(Collections.singleton(n(r.body, "id")));
        for (JsonElement g : cat.getAsJsonArray("helpGroups")) {
            if (n(g.getAsJsonObject(), "itemIdx") != n(r.body, "id")) continue;
            for (JsonElement item : g.getAsJsonObject().getAsJsonArray("items")) ids.add(n(item.getAsJsonObject(), "id"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement t : cat.getAsJsonArray("helpTopics")) {
            if (ids.contains(n(t.getAsJsonObject(), "itemId"))) list.add(t.getAsJsonObject());
        }
        return list;
    }

    // ================================================================== identity and profile

    Object uploadIdPhoto(Req r) {
        Upload u = r.files.get("file");
        if (u == null || u.bytes.length == 0) throw new Fail("请选择图片");
        String type = need(r.body, "type", "缺少图片类型").toUpperCase();
        String text = fileTypeText(type);
        if (text == null) throw new Fail("图片类型错误");
        String url = saveFile(u);
        r.user.getAsJsonObject("_files").add(type, obj("fileType", type, "fileTypeText", text, "fileUrl", url,
                "userId", n(r.user, "id")));
        return obj("errno", 0, "data", Collections.singletonList(url));
    }

    Object userAuth(Req r) {
        String st = s(r.user, "autStatus");
        if ("0".equals(st) || "1".equals(st)) throw new Fail("认证信息已提交，请勿重复提交");
        for (String k : new String[]{"accountNo", "certNum", "certType", "openBank", "realName", "tel", "addr", "accountName"}) {
            need(r.body, k, "请先完善信息");
        }
        JsonObject photos = r.user.getAsJsonObject("_files");
        boolean id = photos.has("FRONT") && photos.has("BACK");
        if ("1".equals(s(r.body, "certType")) ? !photos.has("PASSPORT") : !id) throw new Fail("请先上传证件照片");
        JsonObject auth = obj("id", n(r.user, "id"), "autType", "0", "autTypeName", "个人认证", "gsBankName", "",
                "auStatus", "0", "auStatusName", "审核中");
        copyFields(r.body, auth, "accountNo", "certNum", "certType", "openBank", "realName", "tel", "addr", "accountName");
        r.user.add("_auth", auth);
        r.user.addProperty("realName", s(r.body, "realName"));
        setAutStatus(r.user, "0", null);
        payDeposit(r.user);
        notify(r.user, "您的认证资料已提交，平台已向您的银行卡打入一笔小额款项，请在认证资料中填写收到的金额完成验证。");
        return "提交成功";
    }

    Object bankCheck(Req r) {
        JsonObject auth = auth(r.user);
        if (!"1".equals(s(auth, "status"))) throw new Fail("当前无需验证银行卡");
        if (Math.abs(d(r.body, "fee") - d(r.user, "_deposit")) > 0.005) throw new Fail("金额不正确，请核对银行卡收到的金额");
        setAutStatus(r.user, "1", null);
        notify(r.user, "银行卡验证成功，您的实名认证已通过。");
        return "验证成功";
    }

    Object authInfo(Req r) {
        JsonObject auth = r.user.getAsJsonObject("_auth");
        if (auth == null) return obj("personalAuth", null);
        JsonObject out = auth.deepCopy();
        copyFields(r.user, out, "autStatus", "email", "postCode", "userName", "mobile", "phoneCode");
        with(out, "phone", s(r.user, "mobile"), "userPic", s(r.user, "avatar"), "bankName", s(auth, "openBank"),
                "autStatusName", autStatusName(s(r.user, "autStatus")),
                "certTypeName", "1".equals(s(auth, "certType")) ? "护照" : "身份证", "reason", s(r.user, "_reason"));
        JsonObject photos = r.user.getAsJsonObject("_files");
        with(out, "idFrontPath", s(photos.getAsJsonObject("FRONT"), "fileUrl"),
                "idBackPath", s(photos.getAsJsonObject("BACK"), "fileUrl"),
                "passPortPath", s(photos.getAsJsonObject("PASSPORT"), "fileUrl"));
        return obj("personalAuth", out);
    }

    Object authFiles(Req r) {
        return r.user.getAsJsonObject("_files");
    }

    Object fixAuth(Req r) {
        JsonObject auth = auth(r.user);
        if (!"2".equals(s(r.user, "autStatus"))) throw new Fail("当前认证状态不可修改");
        copyFields(r.body, auth, "accountNo", "certNum", "certType", "openBank", "realName", "tel", "addr", "accountName");
        if (has(r.body, "realName")) r.user.addProperty("realName", s(r.body, "realName"));
        setAutStatus(r.user, "0", null);
        payDeposit(r.user);
        return obj("success", "T", "mobile", s(r.user, "mobile"), "status", "0");
    }

    Object basicInfo(Req r) {
        Upload u = r.files.get("file");
        if (u != null && u.bytes.length > 0) {
            String url = saveFile(u);
            r.user.addProperty("avatar", url);
            r.user.getAsJsonObject("_files").add("USERPIC", obj("fileType", "USERPIC", "fileTypeText", "头像",
                    "fileUrl", url, "userId", n(r.user, "id")));
        }
        for (String k : new String[]{"userName", "tel", "postCode", "addr"}) {
            if (has(r.body, k)) r.user.addProperty(k, s(r.body, k).trim());
        }
        return obj("mobile", s(r.user, "mobile"), "status", "1");
    }

    Object sendOldCode(Req r) {
        boolean judge = r.body.has("judge") && r.body.get("judge").getAsBoolean();
        if (has(r.body, "email")) {
            String email = s(r.body, "email").trim().toLowerCase();
            if (!judge && !email.equalsIgnoreCase(String.valueOf(s(r.user, "email")))) throw new Fail("邮箱与账号不符");
            issue("EMAIL", email, email);
        } else {
            String key = phoneKey(r.body, "phoneCode", "phonetel", r.user);
            JsonObject owner = userByPhone(key);
            if (judge ? owner == null : owner != r.user) throw new Fail("手机号与账号不符");
            issue("OLD", key, s(r.body, "phonetel"));
        }
        return "验证码发送成功";
    }

    Object checkOldCode(Req r) {
        if (has(r.body, "email")) {
            check("EMAIL", s(r.body, "email").trim().toLowerCase(), s(r.body, "code"), false);
        } else {
            check("OLD", phoneKey(r.body, "phoneCode", "phonetel", r.user), s(r.body, "code"), false);
        }
        r.user.addProperty("_verified", true);
        return "验证成功";
    }

    Object checkEmailCode(Req r) {
        String email = need(r.body, "email", "请输入邮箱").toLowerCase();
        check("EMAIL", email, s(r.body, "code"), false);
        if (email.equalsIgnoreCase(String.valueOf(s(r.user, "email")))) r.user.addProperty("_verified", true);
        return "验证成功";
    }

    Object sendNewPhoneCode(Req r) {
        String key = phoneKey(r.body, "phoneCode", "phone", r.user);
        if (userByPhone(key) != null) throw new Fail("该手机号已被注册");
        issue("NEW", key, s(r.body, "phone"));
        return "验证码发送成功";
    }

    Object updateMobile(Req r) {
        if (!r.user.has("_verified")) throw new Fail("请先完成原手机或邮箱验证");
        String key = phoneKey(r.body, "phoneCode", "phonetel", r.user);
        if (userByPhone(key) != null) throw new Fail("该手机号已被注册");
        check("NEW", key, s(r.body, "code"), true);
        r.user.addProperty("mobile", s(r.body, "phonetel").trim());
        r.user.addProperty("phone", s(r.body, "phonetel").trim());
        r.user.addProperty("phoneCode", key.substring(0, key.indexOf('-')));
        r.user.remove("_verified");
        return true;
    }

    Object sendEmailCode(Req r) {
        String email = need(r.body, "email", "请输入邮箱").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("邮箱格式不正确");
        issue("EMAIL", email, email);
        return "验证码发送成功";
    }

    Object bindEmail(Req r) {
        if (has(r.body, "oldEmail")) {
            if (!s(r.body, "oldEmail").equalsIgnoreCase(String.valueOf(s(r.user, "email")))) throw new Fail("原邮箱与账号不符");
            check("EMAIL", s(r.body, "oldEmail").trim().toLowerCase(), s(r.body, "oldCode"), true);
        } else if (has(r.body, "oldPhoneTel")) {
            String key = phoneKey(r.body, "oldPhoneCode", "oldPhoneTel", r.user);
            if (userByPhone(key) != r.user) throw new Fail("原手机号与账号不符");
            check("OLD", key, s(r.body, "oldCode"), true);
        } else {
            throw new Fail("请先完成身份验证");
        }
        String email = need(r.body, "email", "请输入邮箱").toLowerCase();
        for (JsonObject u : users.values()) {
            if (u != r.user && email.equalsIgnoreCase(String.valueOf(s(u, "email")))) throw new Fail("该邮箱已被绑定");
        }
        check("EMAIL", email, s(r.body, "code"), true);
        r.user.addProperty("email", email);
        r.user.addProperty("emailStatus", "1");
        r.message = "邮箱绑定成功";
        return "邮箱绑定成功";
    }

    // ================================================================== addresses

    Object addresses(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : addresses) {
            if (n(a, "userId") != n(r.user, "id")) continue;
            if ("T".equals(s(a, "isDefault"))) list.add(0, a); else list.add(a);
        }
        return list;
    }

    Object saveAddress(Req r) {
        for (String k : new String[]{"contact", "tel", "addr", "country"}) need(r.body, k, "请填写完整的地址信息");
        JsonObject a = obj("id", ++seq, "userId", n(r.user, "id"), "userName", s(r.user, "userName"));
        addresses.add(a);
        fillAddress(r.user, a, r.body);
        return "保存成功";
    }

    Object updateAddress(Req r) {
        JsonObject a = address(r.user, n(r.body, "id"));
        fillAddress(r.user, a, r.body);
        return "修改成功";
    }

    Object deleteAddresses(Req r) {
        JsonArray ids = r.body.getAsJsonArray("list");
        if (ids == null || ids.size() == 0) throw new Fail("请选择地址");
        for (JsonElement id : ids) addresses.remove(address(r.user, id.getAsInt()));
        return "删除成功";
    }

    // ================================================================== messages

    Object messages(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        int unread = 0;
        for (JsonObject m : mine(messages, r.user, "receiveId")) {
            if ("F".equals(s(m, "isRead"))) unread++;
            if (!has(r.body, "isRead") || s(r.body, "isRead").equals(s(m, "isRead"))) rows.add(0, m);
        }
        return obj("notReadCount", unread, "allCount", rows.size(), "pageInfo", page(rows, r.body));
    }

    Object messageDetail(Req r) {
        JsonObject m = message(r.user, n(r.body, "id"));
        m.addProperty("isRead", "T");
        return m;
    }

    Object markRead(Req r) {
        JsonArray ids = r.body.getAsJsonArray("list");
        if (ids == null) throw new Fail("请选择消息");
        for (JsonElement id : ids) message(r.user, id.getAsInt()).addProperty("isRead", "T");
        return true;
    }

    Object unreadCount(Req r) {
        int unread = 0;
        for (JsonObject m : mine(messages, r.user, "receiveId")) if ("F".equals(s(m, "isRead"))) unread++;
        return unread;
    }

    // ================================================================== orders

    Object saveOrder(Req r) {
        if (!"1".equals(s(r.user, "autStatus"))) throw new Fail("您的信息还未认证，认证通过后才能下单");
        JsonObject p = products.get(n(r.body, "prodId"));
        if (p == null) throw new Fail("产品不存在或已下架");
        if (r.body.has("agreement") && !r.body.get("agreement").getAsBoolean()) throw new Fail("请先同意服务协议");
        String sevType = s(p, "sevType");
        if ("0".equals(sevType)) {
            for (String k : new String[]{"receiptContact", "receiptTel", "receiptAddr"}) need(r.body, k, "请填写收货信息");
        }
        double amount = amount(p, r.body);
        String unitText = s(p, "unitText");
        if (amount < d(p, "minAmount")) throw new Fail("不能低于最低起订量" + plain(d(p, "minAmount")) + unitText);
        if (p.has("maxAmount") && amount > d(p, "maxAmount")) throw new Fail("不能高于最大起订量" + plain(d(p, "maxAmount")) + unitText);
        double rate = rate(p, amount);
        // Priced like the app's order form: the tier rate times the amount, cut down to cents.
        double fee = Math.floor(rate * amount * 100 + 1e-6) / 100;

        String id = "YS" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++seq);
        JsonObject prov = providers.get(n(p, "fuId"));
        JsonObject order = obj("id", id, "prodId", n(p, "id"), "status", "0", "createId", n(r.user, "id"),
                "createTime", now(), "updateTime", now(), "cuId", n(r.user, "id"), "custMobile", s(r.user, "mobile"),
                "custUserName", s(r.user, "userName"), "custAvatar", String.valueOf(s(r.user, "avatar")),
                "buyerName", s(r.user, has(r.user, "realName") ? "realName" : "userName"),
                "sellerName", s(prov, "comName"), "servCompanyName", s(prov, "comName"),
                "servUserName", s(prov, "userName"), "servMobile", s(prov, "tel"), "servAvatar", s(prov, "avatar"),
                "price", fee, "wantFee", fee, "depotWantFee", fee, "depotPrice", rate, "downFee", 0, "impFee", 0,
                "otherFee", 0, "depotFee", 0, "impPayFee", 0, "cashWithdrawal", "0",
                "goodsPassword", String.format("%06d", random.nextInt(1000000)), "goodsType", s(r.body, "goodsType"),
                "isAutTime", false, "txId", "", "txStatus", "0", "whetherAlreadyTx", "0",
                "remark", has(r.body, "remark") ? s(r.body, "remark") : "",
                "custTotalBox", n(r.body, "custTotalBox"), "custTotalVolume", d(r.body, "custTotalVolume"),
                "custTotalWeight", d(r.body, "custTotalWeight"), "custNum", n(r.body, "custNum"),
                "custGoodsList", new JsonArray(), "dealGoodsList", new JsonArray(), "servGoodsList", new JsonArray(),
                "priceResults", p.get("priceList"), "isHasBeenExtended", false, "contractId", "HT" + id.substring(2), "_sevType", sevType,
                "_laterPay", s(p, "_laterPay"), "prod", with(pick(p, "id", "productId", "prodName", "sevType", "timeNum",
                        "minAmount", "price", "dcPrice", "tranMedl", "unit", "fuId", "goCust", "depotAddr", "depotContact",
                        "depotPostCode", "depotTel", "fromCountry", "toCountry", "createTime", "updateTime", "status"),
                        "createId", n(p, "fuId")));
        copyFields(p, order, "prodName", "fuId", "unit", "unitText", "tranMedlText", "sevTypeText", "county", "city",
                "timeNum", "fromCountry", "fromCountryCode", "fromCountryText", "toCountry", "toCountryCode",
                "toCountryText", "depotAddr", "depotContact", "depotPostCode", "depotTel");
        for (String k : new String[]{"sender", "receipt"}) {
            for (String f : new String[]{"Contact", "Tel", "PostCode", "Addr"}) {
                order.addProperty(k + f, has(r.body, k + f) ? s(r.body, k + f).trim() : "");
            }
        }
        JsonArray steps = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("ysProcesses")) {
            JsonObject t = e.getAsJsonObject();
            int stepId = ++seq;
            JsonObject step = obj("id", stepId, "orderProcessId", stepId, "orderId", id, "status", "0", "statusId", 0,
                    "statusTime", 0, "createId", n(r.user, "id"), "createTime", now(), "canPay", "0",
                    "isAutTime", false, "account", new JsonArray(), "messages", new JsonArray());
            copyFields(t, step, "processId", "idx", "processName", "processCode", "processInfo", "stepType",
                    "confirmType", "autoDay", "_priceFee", "_fees");
            steps.add(step);
        }
        order.add("processList", steps);
        orders.put(id, order);
        enterStep(order, current(order));
        notify(r.user, "您的订单 " + id + "（" + s(p, "prodName") + "）已提交，请支付" + plain(fee) + "元使订单生效。");
        return obj("orderId", id, "message", "下单成功");
    }

    Object myOrders(Req r) {
        List<JsonObject> ofType = new ArrayList<>();
        for (JsonObject o : mine(orders.values(), r.user, "cuId")) {
            autoConfirm(o);
            if (!has(r.body, "sevType") || s(r.body, "sevType").equals(s(o, "_sevType"))) ofType.add(0, o);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : ofType) {
            if (!has(r.body, "status") || s(r.body, "status").equals(s(o, "status"))) rows.add(orderRow(o));
        }
        JsonObject page = page(rows, r.body);
        JsonObject list = obj("data", page.get("list"), "total", rows.size(), "totalCount", ofType.size(),
                "pageNum", page.get("pageNum"), "pageSize", page.get("pageSize"), "pageCount", page.get("pages"),
                "notEffectiveCount", count(ofType, "0"), "notInForceCount", count(ofType, "0"),
                "conductCount", count(ofType, "1"), "completeCount", count(ofType, "2") + count(ofType, "4"),
                "terminatedCount", count(ofType, "3") + count(ofType, "5"), "cancelledCount", count(ofType, "6"),
                "disputeCount", count(ofType, "7"));
        return obj("orderList", list);
    }

    Object orderDetail(Req r) {
        return dealDetail(order(r.user, s(r.body, "id")));
    }

    Object confirmStep(Req r) {
        JsonObject order = order(r.user, s(r.body, "orderId"));
        JsonObject step = current(order);
        if (step == null || n(step, "orderProcessId") != n(r.body, "orderProcessId")
                || !"0".equals(s(step, "stepType")) || !"0".equals(s(step, "confirmType"))) {
            throw new Fail("当前环节不能由您确认");
        }
        if (!"1".equals(s(order, "status"))) throw new Fail("订单未生效");
        complete(order, step, "客户已确认“" + s(step, "processName") + "”");
        return "确认成功";
    }

    Object cancelOrder(Req r) {
        JsonObject order = order(r.user, s(r.body, "orderId"));
        if (!"0".equals(s(order, "status"))) throw new Fail("订单已生效，不能取消");
        String reason = need(r.body, "originMessage", "请填写取消原因");
        with(order, "status", "6", "updateTime", now());
        order.add("orderCancel", obj("id", ++seq, "orderId", s(order, "id"), "cuId", n(order, "cuId"),
                "fuId", n(order, "fuId"), "originId", n(r.user, "id"), "originMessage", reason, "originTime", now(),
                "status", "1", "statusTime", now(), "type", "0", "userType", "1"));
        for (JsonObject a : accounts(order)) {
            if ("0".equals(s(a, "status"))) setAccountStatus(a, "3");
        }
        notify(r.user, "您的订单 " + s(order, "id") + " 已取消。");
        return "取消成功";
    }

    Object extendReceipt(Req r) {
        JsonObject order = orderOfStep(r.user, n(r.body, "id"));
        JsonObject step = current(order);
        if (step == null || n(step, "orderProcessId") != n(r.body, "id") || !"0".equals(s(step, "confirmType"))
                || !"0".equals(s(step, "stepType"))) {
            throw new Fail("当前环节不能延长收货");
        }
        if (step.has("_extended")) throw new Fail("已延长过收货时间");
        long time = (step.has("autoTime") ? step.get("autoTime").getAsLong() : now()) + 7 * DAY;
        with(step, "autoTime", time, "_extended", true);
        return obj("str", "收货时间已延长7天", "time", time);
    }

    Object confirmRefund(Req r) {
        JsonObject order = orderOfStep(r.user, n(r.body, "id"));
        double sum = 0;
        for (JsonObject a : accounts(order)) {
            if (n(a, "processId") == n(r.body, "id") && "1".equals(s(a, "accountType")) && "5".equals(s(a, "status"))) {
                setAccountStatus(a, "6");
                sum += d(a, "fee");
            }
        }
        if (sum == 0) throw new Fail("没有待确认的退款");
        credit(r.user, sum, "4", "退款", "订单 " + s(order, "id") + " 退款", s(order, "id"));
        progress(order);
        return "确认成功";
    }

    Object stepFees(Req r) {
        JsonObject order = orderOfStep(r.user, n(r.body, "orderProcessId"));
        JsonArray list = new JsonArray();
        for (JsonObject a : accounts(order)) {
            if (n(a, "processId") != n(r.body, "orderProcessId")) continue;
            if (has(r.body, "accountType") && !s(r.body, "accountType").equals(s(a, "accountType"))) continue;
            list.add(obj("feeName", s(a, "feeName"), "fee", d(a, "fee"), "feeInfo", s(a, "feeInfo")));
        }
        return obj("list", list);
    }

    Object stepMessage(Req r) {
        JsonObject order = order(r.user, s(r.body, "orderId"));
        JsonObject step = step(order, n(r.body, "orderProcessId"));
        Upload u = r.files.get("file");
        String text;
        long size = 0;
        String filename = "";
        if (u != null && u.bytes.length > 0) {
            text = saveFile(u);
            size = u.bytes.length;
            filename = u.filename;
        } else {
            text = need(r.body, "message", "请输入留言内容");
        }
        int id = ++seq;
        step.getAsJsonArray("messages").add(obj("id", id, "orderId", s(order, "id"), "processId", n(step, "orderProcessId"),
                "type", "2", "message", text, "fileSize", size > 0 ? String.valueOf(size) : null,
                "receiveId", String.valueOf(n(order, "fuId")), "sendId", n(r.user, "id"), "sendTime", now()));
        return obj("date", time(now()), "fileSize", size, "message", text, "originalFilename", filename,
                "proMessId", id, "status", "1");
    }

    Object openFollow(Req r) {
        JsonObject order = order(r.user, s(r.body, "fromId"));
        if (!platformProduct(order, r.user).get("flag").getAsBoolean()) {
            throw new Fail("请先开通一键跟单服务");
        }
        for (JsonObject j : jobs) {
            if (s(order, "id").equals(s(j, "fromId")) && ("0".equals(s(j, "status")) || "1".equals(s(j, "status")))) {
                throw new Fail("该订单正在跟单中");
            }
        }
        JsonObject prov = providers.get(n(order, "fuId"));
        jobs.add(obj("jobId", ++seq, "jobType", has(r.body, "jobType") ? s(r.body, "jobType") : "1",
                "jobTypeText", "一键跟单", "content", s(r.body, "content"), "remark", s(r.body, "remark"),
                "fromId", s(order, "id"), "createId", n(r.user, "id"), "createTime", now(), "status", "0",
                "statusText", "跟单中", "statusTime", now(), "userId", n(r.user, "id"), "userName", s(r.user, "userName"),
                "mobile", s(r.user, "mobile"), "email", s(r.user, "email"), "puserName", s(prov, "comName"),
                "_orderProcessId", n(r.body, "orderProcessId")));
        r.message = "开启成功";
        return "开启成功";
    }

    Object closeFollow(Req r) {
        for (JsonObject j : mine(jobs, r.user, "userId")) {
            if (n(j, "jobId") == n(r.body, "jobId")) {
                if (!"0".equals(s(j, "status")) && !"1".equals(s(j, "status"))) throw new Fail("跟单已结束");
                with(j, "status", "2", "statusText", "已结束", "statusTime", now(), "doTime", now());
                r.message = "已结束跟单";
                return "已结束跟单";
            }
        }
        throw new Fail("跟单不存在");
    }

    // ================================================================== bills and payments

    Object billList(Req r) {
        String status = s(r.body, "status");
        List<JsonObject> ofType = new ArrayList<>();
        for (JsonObject o : mine(orders.values(), r.user, "cuId")) {
            if (!billAccounts(o, null).isEmpty() && (!has(r.body, "sevTypes") || s(r.body, "sevTypes").equals(s(o, "_sevType")))) {
                ofType.add(0, o);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        JsonArray statusDto = new JsonArray();
        for (String st : new String[]{"", "0", "1", "2", "5", "6"}) {
            int number = 0;
            for (JsonObject o : ofType) {
                if (!billAccounts(o, st).isEmpty()) number++;
            }
            statusDto.add(obj("status", st, "statusName", st.isEmpty() ? "全部" : accountStatusText(st), "statusNumber", number));
        }
        for (JsonObject o : ofType) {
            List<JsonObject> accounts = billAccounts(o, status);
            if (!accounts.isEmpty()) rows.add(billOrder(o, accounts));
        }
        return obj("AccountStatusDto", statusDto, "OrderAccount", page(rows, r.body));
    }

    Object billDetail(Req r) {
        JsonObject order = order(r.user, s(r.body, "id"));
        JsonArray list = new JsonArray();
        for (JsonObject a : billAccounts(order, null)) {
            JsonObject x = a.deepCopy();
            with(x, "feeId", n(a, "processId"), "accountTypeName", s(a, "accountTypeText"), "itemLevel", 0);
            list.add(x);
        }
        JsonObject o = dealDetail(order);
        sums(order, o);
        o.addProperty("orderImpFee", d(o, "impPayFee"));
        return obj("listAccount", list, "order", o);
    }

    Object agreementPay(Req r) {
        List<JsonObject> accounts = payable(r.user, r.body.getAsJsonArray("listId"));
        for (JsonObject a : accounts) {
            if (!"0".equals(s(a, "status")) || !"1".equals(s(a, "laterPay"))) throw new Fail("所选账单不支持协议支付");
        }
        Set<JsonObject> touched = new LinkedHashSet<>();
        for (JsonObject a : accounts) {
            setAccountStatus(a, "2");
            a.addProperty("laterAgree", "1");
            touched.add(orders.get(s(a, "orderId")));
        }
        for (JsonObject o : touched) progress(o);
        return true;
    }

    Object balancePay(Req r) {
        List<JsonObject> accounts = payable(r.user, r.body.getAsJsonArray("listId"));
        JsonObject coupon = coupon(r.user, r.body, total(accounts), sevTypes(accounts));
        double due = round2(total(accounts) - discount(coupon, total(accounts)));
        if (has(r.body, "totleFee") && Math.abs(d(r.body, "totleFee") - due) > 0.005) {
            throw new Fail(500, "支付金额有误", obj("status", "支付金额有误，请刷新后重试"));
        }
        if (d(r.user, "_balance") + 1e-9 < due) throw new Fail(500, "余额不足", obj("status", "余额不足"));
        JsonObject pay = payment(r.user, total(accounts), coupon, accounts, "3", null);
        settle(r.user, pay, coupon, accounts, null);
        return obj("out_trade_no", s(pay, "id"), "status", "支付成功");
    }

    /** Alipay ("0") or WeChat ("1"): a pending payment and the SDK payload; paid only by its provider. */
    Object thirdPartyPay(Req r, String payType) {
        List<JsonObject> accounts = payable(r.user, r.body.getAsJsonArray("listId"));
        JsonObject coupon = coupon(r.user, r.body, total(accounts), sevTypes(accounts));
        JsonObject pay = payment(r.user, total(accounts), coupon, accounts, payType, null);
        return sdkPayload(pay, has(r.body, "body") ? s(r.body, "body") : "订单支付");
    }

    Object payQuery(Req r) {
        for (JsonObject p : payments) {
            if (s(p, "id").equals(s(r.body, "out_trade_no"))) {
                return "1".equals(s(p, "status")) ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY";
            }
        }
        throw new Fail("支付记录不存在");
    }

    Object couponPay(Req r) {
        List<JsonObject> accounts = payable(r.user, r.body.getAsJsonArray("listId"));
        JsonObject coupon = coupon(r.user, r.body, total(accounts), sevTypes(accounts));
        if (coupon == null) throw new Fail("请选择优惠券");
        if (d(coupon, "price") + 1e-9 < total(accounts)) throw new Fail("优惠券金额不足以抵扣账单");
        JsonObject pay = payment(r.user, total(accounts), coupon, accounts, "4", null);
        settle(r.user, pay, coupon, accounts, null);
        return "支付成功";
    }

    Object matchCoupon(Req r) {
        List<JsonObject> accounts = payable(r.user, r.body.getAsJsonArray("ids"));
        return couponMatch(r.user, total(accounts), sevTypes(accounts));
    }

    Object matchServiceCoupon(Req r) {
        JsonObject o = serviceOrder(r.user, s(r.body, "id"));
        return couponMatch(r.user, d(o, "fee"), Collections.singleton(s(services.get(n(o, "serverId")), "sevType")));
    }

    Object myCoupons(Req r) {
        List<JsonObject> list = mine(coupons, r.user, "receiveId");
        for (JsonObject c : list) expire(c);
        return list;
    }

    Object payList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : mine(payments, r.user, "userId")) {
            if (has(r.body, "payId") ? s(p, "id").equals(s(r.body, "payId")) : "1".equals(s(p, "status"))) {
                rows.add(0, p);
            }
        }
        return obj("pageInfo", page(rows, r.body));
    }

    Object payDetail(Req r) {
        for (JsonObject p : mine(payments, r.user, "userId")) {
            if (!s(p, "id").equals(s(r.body, "payId"))) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("_orders")) {
                JsonObject o = orders.get(e.getAsString()), so = serviceOrders.get(e.getAsString());
                JsonArray accounts = new JsonArray();
                double fee = so == null ? 0 : d(so, "fee");
                for (JsonObject a : o == null ? Collections.<JsonObject>emptyList() : accounts(o)) {
                    if (s(p, "id").equals(s(a, "payId"))) {
                        accounts.add(a);
                        fee += d(a, "fee");
                    }
                }
                String sevType = o != null ? s(o, "_sevType") : s(services.get(n(so, "serverId")), "sevType");
                rows.add(obj("orderId", e.getAsString(), "companyName", o != null ? s(o, "servCompanyName") : "平台服务",
                        "prodName", o != null ? s(o, "prodName") : s(so, "serviceName"), "fee", round2(fee),
                        "orderTime", (o != null ? o : so).get("createTime").getAsLong(),
                        "prodId", o != null ? n(o, "prodId") : n(so, "serverId"), "sevType", sevType,
                        "sevTypeText", sevTypeText(sevType), "accounts", accounts));
            }
            return page(rows, r.body);
        }
        throw new Fail("支付记录不存在");
    }

    // ================================================================== funds

    Object capital(Req r) {
        double reward = inviteReward(r.user);
        return obj("balance", d(r.user, "_balance"), "frozenBalance", d(r.user, "_frozen"), "canPay", "1",
                "refereeBalance", reward, "refereeTotal", reward, "userId", n(r.user, "id"));
    }

    Object bankInfo(Req r) {
        JsonObject auth = r.user.getAsJsonObject("_auth");
        JsonObject bank = auth == null ? null : obj("bankAccount", s(auth, "accountNo"), "bankName", s(auth, "openBank"),
                "tailNum", tail(s(auth, "accountNo"), 4));
        return obj("balance", d(r.user, "_balance"), "bankAcctInfo", bank);
    }

    Object withdraw(Req r) {
        double amount = round2(d(r.body, "amount"));
        if (amount <= 0) throw new Fail("提现金额必须大于0");
        JsonObject auth = r.user.getAsJsonObject("_auth");
        if (auth == null || !"1".equals(s(r.user, "autStatus"))) throw new Fail("请先完成实名认证");
        if (amount > d(r.user, "_balance") + 1e-9) throw new Fail("提现金额不能超过可用余额");
        String id = "TX" + (++seq);
        withdrawals.add(obj("id", id, "fee", amount, "status", "0", "statusText", "处理中", "txTime", now(),
                "bankName", s(auth, "openBank"), "bankNo", s(auth, "accountNo"), "bankAccount", s(auth, "accountName"),
                "remark", "", "userId", n(r.user, "id")));
        credit(r.user, -amount, "2", "提现", "提现至尾号" + tail(s(auth, "accountNo"), 4) + "的银行卡", id);
        r.user.addProperty("_frozen", round2(d(r.user, "_frozen") + amount));
        frozenFlows.add(obj("changeSn", "DJ" + (++seq), "accountId", "AC" + n(r.user, "id"), "userId", n(r.user, "id"),
                "frozenFee", amount, "feeType", "0", "feeTypeText", "冻结", "acctType", "2", "acctTypeText", "提现",
                "frozenBalance", d(r.user, "_frozen"), "isFrozen", "T", "orderId", id, "fromId", id, "type", "0",
                "createTime", now(), "doTime", now()));
        notify(r.user, "您的提现申请（" + plain(amount) + "元）已提交，资金已冻结，处理完成后将转入您的银行卡。");
        return "提现申请已提交";
    }

    Object withdrawals(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : mine(withdrawals, r.user, "userId")) {
            if (has(r.body, "status") && !s(r.body, "status").equals(s(w, "status"))) continue;
            if (inRange(r.body, d(w, "fee"), w.get("txTime").getAsLong())) rows.add(0, w);
        }
        return page(rows, r.body);
    }

    Object balanceFlows(Req r) {
        return flowPage(r, flows, "fee");
    }

    Object frozenFlows(Req r) {
        return flowPage(r, frozenFlows, "frozenFee");
    }

    // ================================================================== follow (service) orders

    Object submitServiceOrder(Req r) {
        JsonObject sv = services.get(n(r.body, "serverId"));
        if (sv == null) throw new Fail("服务不存在");
        for (JsonObject o : mine(serviceOrders.values(), r.user, "userId")) {
            if (n(o, "serverId") == n(sv, "id") && "0".equals(s(o, "status"))) {
                throw new Fail(100, "您有未支付的订单，请先完成支付", obj("orderId", s(o, "id")));
            }
        }
        int num = Math.max(1, n(r.body, "num"));
        long start = parseTime(s(r.body, "startTime"), now());
        String id = "FW" + (++seq);
        JsonObject o = obj("id", id, "orderId", id, "createId", n(r.user, "id"), "createTime", now(),
                "startTime", start, "endTime", parseTime(s(r.body, "endTime"), start + 365 * DAY), "num", num,
                "price", d(sv, "price"), "fee", round2(servicePrice(sv) * num), "serverId", n(sv, "id"),
                "serviceName", s(sv, "serviceName"), "status", "0", "statusText", "待支付", "unit", s(sv, "unit"),
                "unitText", s(sv, "unitText"), "userId", n(r.user, "id"));
        serviceOrders.put(id, o);
        return o;
    }

    Object serviceOrders(Req r) {
        List<JsonObject> all = mine(serviceOrders.values(), r.user, "userId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : all) {
            if (!has(r.body, "status") || s(r.body, "status").equals(s(o, "status"))) rows.add(0, o);
        }
        JsonArray statusData = new JsonArray();
        String[][] states = {{"0", "待支付"}, {"1", "已支付"}, {"2", "已取消"}};
        for (String[] st : states) {
            int number = 0;
            for (JsonObject o : all) if (st[0].equals(s(o, "status"))) number++;
            statusData.add(obj("status", st[0], "statusNum", number, "statusText", st[1]));
        }
        return obj("pageInfo", page(rows, r.body), "statusData", statusData);
    }

    Object serviceOrderDetail(Req r) {
        JsonObject o = serviceOrder(r.user, s(r.body, "id"));
        return obj("ysService", services.get(n(o, "serverId")), "ysServiceOrderDto", o);
    }

    Object cancelServiceOrder(Req r) {
        JsonObject o = serviceOrder(r.user, s(r.body, "id"));
        if (!"0".equals(s(o, "status"))) throw new Fail("只有待支付的订单可以取消");
        with(o, "status", "2", "statusText", "已取消");
        return "取消成功";
    }

    Object serviceInfo(Req r) {
        JsonObject sv = services.get(n(r.body, "id"));
        if (sv == null) throw new Fail("服务不存在");
        List<JsonObject> subs = new ArrayList<>();
        for (JsonObject sub : mine(subscriptions, r.user, "userId")) {
            if (n(sub, "serverId") == n(sv, "id")) subs.add(sub);
        }
        return obj("platformProduct", sv, "userPlatformProduct", subs);
    }

    Object payServiceOrder(Req r) {
        JsonObject o = serviceOrder(r.user, s(r.body, "orderId"));
        if (!"0".equals(s(o, "status"))) throw new Fail("订单不是待支付状态");
        JsonObject sv = services.get(n(o, "serverId"));
        JsonObject coupon = coupon(r.user, r.body, d(o, "fee"), Collections.singleton(s(sv, "sevType")));
        double due = round2(d(o, "fee") - discount(coupon, d(o, "fee")));
        String payType = need(r.body, "payType", "请选择支付方式");
        if (payType.equals("0") || payType.equals("1")) {
            return sdkPayload(payment(r.user, d(o, "fee"), coupon, Collections.<JsonObject>emptyList(), payType, o), s(o, "serviceName"));
        }
        if (!payType.equals("3")) throw new Fail("不支持的支付方式");
        if (d(r.user, "_balance") + 1e-9 < due) throw new Fail(500, "余额不足", obj("status", "余额不足"));
        JsonObject pay = payment(r.user, d(o, "fee"), coupon, Collections.<JsonObject>emptyList(), "3", o);
        settle(r.user, pay, coupon, Collections.<JsonObject>emptyList(), o);
        return obj("out_trade_no", s(pay, "id"), "status", "支付成功");
    }

    // ================================================================== invites, IM

    Object invites(Req r) {
        JsonArray list = new JsonArray();
        int verified = 0;
        for (JsonObject u : users.values()) {
            if (!s(r.user, "inviteCode").equals(s(u, "refereeCode"))) continue;
            boolean ok = "1".equals(s(u, "autStatus"));
            if (ok) verified++;
            String m = s(u, "mobile");
            list.add(obj("phone", m.length() > 7 ? m.substring(0, 3) + "****" + m.substring(m.length() - 4) : m,
                    "registerTime", u.get("createTime").getAsLong(), "realName", s(u, "realName"),
                    "autStatus", ok ? "T" : "F", "userName", s(u, "userName")));
        }
        double reward = inviteReward(r.user);
        return obj("inviteCode", s(r.user, "inviteCode"), "inviteLink", base + "register?refereeCode=" + s(r.user, "inviteCode"),
                "invitationNum", list.size(), "successInvitation", verified, "invitationFee", reward,
                "invitationTotalFee", reward, "invitationConvertibilityFee", reward, "page", obj("list", list, "total", list.size()));
    }

    Object imRegister(Req r) {
        int id = n(r.body, "userId");
        JsonObject im = ims.get(id);
        if (im != null) return im;
        JsonObject user = users.get(id), prov = providers.get(id);
        if (user == null && prov == null) throw new Fail("用户不存在");
        JsonObject who = user != null ? user : prov;
        // "activated" other than "0" makes the app show an empty toast before a chat: "0" is the normal state.
        im = obj("userId", id, "username", "ys" + id, "activated", "0", "createTime", time(now()),
                "nickname", s(who, "userName"), "userPic", String.valueOf(s(who, "avatar")),
                "organization", s(who, user != null ? "userName" : "comName"),
                "organizationPic", String.valueOf(s(who, "avatar")));
        ims.put(id, im);
        return im;
    }

    Object imUser(Req r) {
        String id = r.query.get("userId");
        JsonObject im = id == null || !id.matches("-?\\d+") ? null : ims.get(Integer.parseInt(id));
        if (im == null) throw new Fail(404, "IM账号未注册", null);
        return im;
    }

    Object imUsers(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (String name : String.valueOf(s(r.body, "usernames")).split(",")) {
            for (JsonObject im : ims.values()) {
                if (!name.trim().isEmpty() && s(im, "username").equalsIgnoreCase(name.trim())) list.add(im);
            }
        }
        return list;
    }

    // ================================================================== test hooks (see Backend)

    Double cardDeposit(String phone) {
        for (JsonObject u : users.values()) {
            if (phone.trim().equals(s(u, "mobile")) && u.has("_deposit")) return d(u, "_deposit");
        }
        return null;
    }

    void review(String phone, boolean pass, String reason) {
        for (JsonObject u : users.values()) {
            if (!phone.trim().equals(s(u, "mobile"))) continue;
            if (!u.has("_auth")) throw new IllegalStateException("no identity data submitted by " + phone);
            setAutStatus(u, pass ? "1" : "2", pass ? null : reason);
            notify(u, pass ? "您的实名认证已通过审核。" : "您的实名认证未通过：" + reason);
            return;
        }
        throw new IllegalStateException("no user " + phone);
    }

    String providerStep(String orderId, double refund) {
        JsonObject order = orders.get(orderId);
        if (order == null) throw new IllegalStateException("no order " + orderId);
        JsonObject step = current(order);
        if (step == null) throw new IllegalStateException("order " + orderId + " is done");
        if (!"1".equals(s(order, "status"))) throw new IllegalStateException("order " + orderId + " is not in progress");
        if (!"2".equals(s(step, "stepType")) || "JD".equals(s(step, "processCode"))) {
            throw new IllegalStateException("step " + s(step, "processName") + " is not the provider's");
        }
        if (refund > 0) {
            addAccount(order, step, "退款", round2(refund), "服务商退还的费用", "1", "0", "5");
        }
        complete(order, step, "服务商已完成“" + s(step, "processName") + "”");
        JsonObject next = current(order);
        return next == null ? null : s(next, "processName");
    }

    // ================================================================== sessions and codes

    JsonObject session(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    private Object startSession(Req r, JsonObject user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        sessions.put(token.toString(), n(user, "id"));
        r.newToken = token.toString();
        return obj("app", token.toString());
    }

    private void endSessions(JsonObject user) {
        sessions.values().removeAll(Collections.singleton(n(user, "id")));
    }

    /** Sends a 6-digit code for a purpose to a phone or an e-mail address: printed where the SMS would go. */
    private void issue(String purpose, String target, String shown) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + "|" + target, new String[]{code, String.valueOf(now() + CODE_LIFE)});
        lastCodes.put(shown.trim().toLowerCase(), code);
        System.out.println("[SMS] " + shown.trim() + " (" + purpose + "): 验证码 " + code + "，5分钟内有效");
    }

    private void check(String purpose, String target, String code, boolean consume) {
        String[] issued = codes.get(purpose + "|" + target);
        if (code == null || code.trim().isEmpty()) throw new Fail("请输入验证码");
        if (issued == null) throw new Fail("请先获取验证码");
        if (Long.parseLong(issued[1]) < now()) throw new Fail("验证码已过期");
        if (!issued[0].equals(code.trim())) throw new Fail("验证码错误");
        if (consume) codes.remove(purpose + "|" + target);
    }

    private String phoneKey(JsonObject b, String codeKey, String mobileKey) {
        return phoneKey(b, codeKey, mobileKey, null);
    }

    /** "86-13800000000": dialling code (digits only, the user's own when missing) and number. */
    private String phoneKey(JsonObject b, String codeKey, String mobileKey, JsonObject user) {
        String mobile = need(b, mobileKey, "请输入手机号");
        String code = has(b, codeKey) ? digits(s(b, codeKey)) : user != null ? s(user, "phoneCode") : "86";
        return code + "-" + mobile;
    }

    private JsonObject userByPhone(String key) {
        for (JsonObject u : users.values()) {
            if (key.equals(s(u, "phoneCode") + "-" + s(u, "mobile"))) return u;
        }
        return null;
    }

    private JsonObject userByInvite(String code) {
        for (JsonObject u : users.values()) {
            if (code.equalsIgnoreCase(s(u, "inviteCode"))) return u;
        }
        return null;
    }

    private String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) b.append(chars.charAt(random.nextInt(chars.length())));
            if (userByInvite(b.toString()) == null) return b.toString();
        }
    }

    // ================================================================== identity helpers

    private JsonObject auth(JsonObject user) {
        JsonObject auth = user.getAsJsonObject("_auth");
        if (auth == null) throw new Fail("请先提交认证资料");
        return auth;
    }

    private void setAutStatus(JsonObject user, String status, String reason) {
        with(user, "autStatus", status, "autTime", now());
        put(user, "_reason", reason);
        JsonObject auth = user.getAsJsonObject("_auth");
        with(auth, "autStatus", status, "autStatusName", autStatusName(status), "auStatus", status,
                "auStatusName", autStatusName(status));
        if (status.equals("1")) {
            with(auth, "status", "2", "statusName", "已验证");
        }
    }

    /** Pays a small random amount into the user's card: the user proves the card by telling it. */
    private void payDeposit(JsonObject user) {
        double deposit = (1 + random.nextInt(99)) / 100.0;
        user.addProperty("_deposit", deposit);
        JsonObject auth = user.getAsJsonObject("_auth");
        with(auth, "status", "1", "statusName", "待验证");
        // No transfer is made. The amount lives only in the user's _deposit field and this printed
        // line, and bankCheck later compares it with the amount the user enters.
        System.out.println("[BANK] paid " + deposit + " to card ****" + tail(s(auth, "accountNo"), 4)
                + " of user " + s(user, "mobile"));
    }

    private static String autStatusName(String status) {
        if ("0".equals(status)) return "审核中";
        if ("1".equals(status)) return "已认证";
        if ("2".equals(status)) return "认证失败";
        return "未认证";
    }

    private static String fileTypeText(String type) {
        String[][] types = {{"FRONT", "身份证正面"}, {"BACK", "身份证反面"}, {"PASSPORT", "护照"},
                {"BUSINE", "营业执照"}, {"LEFRONT", "法人身份证正面"}, {"LEBACK", "法人身份证反面"}, {"USERPIC", "头像"}};
        for (String[] t : types) if (t[0].equals(type)) return t[1];
        return null;
    }

    private String saveFile(Upload u) {
        String name = u.filename == null ? "" : u.filename;
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
        String id = "f" + (++seq) + ext;
        if (u.contentType == null || u.contentType.startsWith("application/octet-stream") || u.contentType.startsWith("multipart")) {
            u.contentType = ext.equals(".png") ? "image/png" : ext.matches("\\.jpe?g") ? "image/jpeg"
                    : ext.equals(".pdf") ? "application/pdf" : "application/octet-stream";
        }
        files.put(id, u);
        return base + "files/" + id;
    }

    // ================================================================== catalogue helpers

    private JsonObject product(JsonObject p) {
        int id = n(p, "id");
        int fuId = n(p, "fuId");
        String sevType = s(p, "sevType");
        String unitText = s(cat.getAsJsonObject("units"), s(p, "unit"));
        JsonArray prices = new JsonArray();
        int k = 0;
        for (JsonElement e : p.getAsJsonArray("prices")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            with(t, "priceId", id * 10 + (++k), "prodId", id, "unit", s(p, "unit"), "unitText", unitText,
                    "dc", t.has("dc") && t.get("dc").getAsBoolean(), "dcStartTime", time(started),
                    "dcEndTime", time(started + 90 * DAY));
            prices.add(t);
        }
        JsonObject first = prices.get(0).getAsJsonObject();
        JsonArray steps = new JsonArray();
        int idx = 0;
        for (JsonElement e : cat.getAsJsonObject("processes").getAsJsonArray(sevType)) {
            JsonObject t = e.getAsJsonObject();
            idx++;
            JsonObject step = obj("processId", id * 100 + idx, "prodId", id, "fuId", fuId, "sevType", sevType,
                    "sevTypeName", sevTypeText(sevType), "idx", String.valueOf(idx), "isMust", "1", "createId", fuId,
                    "createTime", started, "stepTypeName", s(cat.getAsJsonObject("stepTypes"), s(t, "stepType")),
                    "confirmTypeName", s(cat.getAsJsonObject("confirmTypes"), s(t, "confirmType")),
                    "_priceFee", s(t, "priceFee"), "_fees", t.get("fees"));
            copyFields(t, step, "processName", "processCode", "processInfo", "stepType", "confirmType", "autoDay");
            steps.add(step);
        }
        JsonObject prov = providers.get(fuId);
        JsonObject from = countries.get(s(p, "fromCountry")), to = countries.get(s(p, "toCountry"));
        String tranMedlText = "";
        for (JsonElement t : cat.getAsJsonArray("tranMedls")) {
            if (s(t.getAsJsonObject(), "value").equals(s(p, "tranMedl"))) tranMedlText = s(t.getAsJsonObject(), "name");
        }
        JsonObject out = obj("id", id, "productId", id, "fuId", fuId, "sevType", sevType, "sevTypeText", sevTypeText(sevType),
                "userName", s(prov, "comName"), "fromCountryCode", s(from, "code"), "fromCountryText", s(from, "name"),
                "toCountryCode", s(to, "code"), "toCountryText", s(to, "name"), "tranMedlText", tranMedlText,
                "unitText", unitText, "goCustText", "T".equals(s(p, "goCust")) ? "支持送货到仓" : "不支持送货到仓",
                "price", d(first, "price"), "dc", first.get("dc").getAsBoolean(), "dcPrice", first.get("dcPrice"),
                "dcStartTime", started, "dcEndTime", started + 90 * DAY, "priceList", prices,
                "appContent", s(p, "content"), "prodContent", s(p, "content"), "tbContent", "", "mzContent", "",
                "status", "1", "statusText", "已上架", "autStatus", "1", "autStatusText", "审核通过", "autId", 1,
                "autTime", started, "onlineStatus", "1", "useStatus", "1", "power", "0", "remark", "", "vatPrice", 0,
                "createId", fuId, "createTime", started, "updateId", fuId, "updateTime", started,
                "ysProcesses", steps, "_laterPay", s(p, "laterPay"));
        copyFields(p, out, "prodName", "fromCountry", "toCountry", "city", "county", "tranMedl", "unit", "timeNum",
                "minAmount", "maxAmount", "goCust", "depotAddr", "depotContact", "depotPostCode", "depotTel");
        return out;
    }

    /** A page of the products of the asked service type, with the counts of each type. */
    private static JsonObject productPage(List<JsonObject> all, JsonObject b) {
        List<JsonObject> rows = ofSevType(all, s(b, "sevType"));
        JsonObject page = page(rows, b);
        return obj("data", page.get("list"), "total", rows.size(), "totalCount", all.size(), "pageNum", page.get("pageNum"),
                "pageSize", page.get("pageSize"), "wlCount", ofSevType(all, "0").size(),
                "csCount", ofSevType(all, "1").size(), "hwcCount", ofSevType(all, "2").size());
    }

    private static boolean same(JsonObject filter, JsonObject p, String key) {
        return !has(filter, key) || s(filter, key).equalsIgnoreCase(s(p, key));
    }

    private static boolean matches(JsonObject p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        String k = keyword.trim().toLowerCase();
        for (String f : new String[]{"prodName", "userName", "fromCountryText", "toCountryText", "tranMedlText", "id"}) {
            if (String.valueOf(s(p, f)).toLowerCase().contains(k)) return true;
        }
        return false;
    }

    private static List<JsonObject> ofSevType(List<JsonObject> rows, String sevType) {
        if (sevType == null || sevType.trim().isEmpty()) return rows;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows) if (sevType.equals(s(p, "sevType"))) out.add(p);
        return out;
    }

    private Set<Integer> collected(JsonObject user) {
        Set<Integer> set = collects.get(n(user, "id"));
        if (set == null) collects.put(n(user, "id"), set = new LinkedHashSet<>());
        return set;
    }

    private String sevTypeText(String sevType) {
        return s(cat.getAsJsonObject("sevTypes"), sevType);
    }

    private double servicePrice(JsonObject sv) {
        boolean dc = sv.has("dcPrice") && now() >= sv.get("dcStartTime").getAsLong() && now() <= sv.get("dcEndTime").getAsLong();
        return dc ? d(sv, "dcPrice") : d(sv, "price");
    }

    /** The ordered amount in the product's unit; other kinds than logistics plan it as custTotalBox. */
    private static double amount(JsonObject p, JsonObject body) {
        String unit = "0".equals(s(p, "sevType")) ? s(p, "unit") : "";
        if ("kg".equals(unit)) return d(body, "custTotalWeight");
        if ("cbm".equals(unit)) return d(body, "custTotalVolume");
        if ("gui".equals(unit)) return d(body, "custNum");
        return d(body, "custTotalBox") > 0 ? d(body, "custTotalBox") : d(body, "number");
    }

    /**
     * The rate of the price tier the amount falls in, as the order form prices it: the first tier's
     * end is inclusive, the others' exclusive; the last is open.
     */
    private static double rate(JsonObject p, double amount) {
        JsonArray tiers = p.getAsJsonArray("priceList");
        JsonObject hit = tiers.get(0).getAsJsonObject();
        boolean inFirst = hit.has("endValue") && amount == d(hit, "endValue");
        for (JsonElement e : tiers) {
            JsonObject t = e.getAsJsonObject();
            if (amount >= d(t, "startValue") && !inFirst) hit = t;
        }
        return hit.get("dc").getAsBoolean() && hit.has("dcPrice") ? d(hit, "dcPrice") : d(hit, "price");
    }

    // ================================================================== order helpers

    private JsonObject order(JsonObject user, String id) {
        JsonObject order = id == null ? null : orders.get(id.trim());
        if (order == null || n(order, "cuId") != n(user, "id")) throw new Fail("订单不存在");
        autoConfirm(order);
        return order;
    }

    private JsonObject orderOfStep(JsonObject user, int orderProcessId) {
        for (JsonObject o : mine(orders.values(), user, "cuId")) {
            for (JsonElement e : o.getAsJsonArray("processList")) {
                if (n(e.getAsJsonObject(), "orderProcessId") == orderProcessId) return order(user, s(o, "id"));
            }
        }
        throw new Fail("订单环节不存在");
    }

    private static JsonObject step(JsonObject order, int orderProcessId) {
        for (JsonElement e : order.getAsJsonArray("processList")) {
            if (n(e.getAsJsonObject(), "orderProcessId") == orderProcessId) return e.getAsJsonObject();
        }
        throw new Fail("订单环节不存在");
    }

    /** The first step not done, or null when all are. */
    private static JsonObject current(JsonObject order) {
        for (JsonElement e : order.getAsJsonArray("processList")) {
            if ("0".equals(s(e.getAsJsonObject(), "status"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> accounts(JsonObject order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("processList")) {
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("account")) list.add(a.getAsJsonObject());
        }
        return list;
    }

    /** A step becomes current: its fee lines are raised, a customer confirmation gets its deadline. */
    private void enterStep(JsonObject order, JsonObject step) {
        if (step == null) return;
        String laterPay = "1".equals(s(order, "_laterPay")) ? "1" : "0";
        if (has(step, "_priceFee")) {
            addAccount(order, step, s(step, "_priceFee"), d(order, "price"), s(order, "prodName"), "0", laterPay, "0");
        }
        if (step.get("_fees") != null && step.get("_fees").isJsonArray()) {
            for (JsonElement e : step.getAsJsonArray("_fees")) {
                JsonObject f = e.getAsJsonObject();
                addAccount(order, step, s(f, "feeName"), d(f, "fee"), s(f, "feeInfo"), "0", s(f, "laterPay"), "0");
            }
        }
        if ("0".equals(s(step, "stepType")) && "0".equals(s(step, "confirmType")) && n(step, "autoDay") > 0) {
            step.addProperty("autoTime", now() + n(step, "autoDay") * DAY);
        }
        systemMessage(step, "进入“" + s(step, "processName") + "”环节：" + s(step, "processInfo"));
        if ("JD".equals(s(step, "processCode"))) tryClose(order, step);
    }

    private void addAccount(JsonObject order, JsonObject step, String name, double fee, String info,
                            String type, String laterPay, String status) {
        JsonObject a = obj("id", "ZD" + (++seq), "orderId", s(order, "id"), "fee", round2(fee), "feeName", name,
                "feeInfo", info, "accountInfo", info, "laterPay", laterPay, "laterAgree", "0",
                "processId", n(step, "orderProcessId"), "orderProcessId", n(step, "orderProcessId"),
                "processName", s(step, "processName"), "createId", n(order, "fuId"), "createTime", now(),
                "cuId", n(order, "cuId"), "fuId", n(order, "fuId"), "accountType", type,
                "accountTypeText", "1".equals(type) ? "退款" : "应付");
        setAccountStatus(a, status);
        step.getAsJsonArray("account").add(a);
    }

    private static void setAccountStatus(JsonObject a, String status) {
        with(a, "status", status, "statusText", accountStatusText(status),
                "accountStatusText", accountStatusText(status));
    }

    private static String accountStatusText(String status) {
        String[] texts = {"待支付", "已支付", "协议支付", "已关闭", "预支付", "退款中", "已退款"};
        int i = "0123456".indexOf(status);
        return status.length() == 1 && i >= 0 ? texts[i] : "";
    }

    private void complete(JsonObject order, JsonObject step, String note) {
        with(step, "status", "1", "statusTime", now());
        order.addProperty("updateTime", now());
        systemMessage(step, note);
        if ("0".equals(s(order, "status"))) {
            order.addProperty("status", "1");
            notify(users.get(n(order, "cuId")), "您的订单 " + s(order, "id") + " 已生效，服务商开始处理。");
        }
        enterStep(order, current(order));
    }

    /** After money moves: a paid pay step completes, a waiting closing step closes. */
    private void progress(JsonObject order) {
        JsonObject step = current(order);
        if (step == null) return;
        if ("1".equals(s(step, "stepType"))) {
            for (JsonElement e : step.getAsJsonArray("account")) {
                String st = s(e.getAsJsonObject(), "status");
                if ("0".equals(s(e.getAsJsonObject(), "accountType")) && !"1".equals(st) && !"2".equals(st)) return;
            }
            complete(order, step, "费用已结清");
        } else if ("JD".equals(s(step, "processCode"))) {
            tryClose(order, step);
        }
    }

    private void tryClose(JsonObject order, JsonObject step) {
        for (JsonObject a : accounts(order)) {
            String st = s(a, "status");
            if ("0".equals(st) || "2".equals(st) || "5".equals(st)) return;
        }
        with(step, "status", "1", "statusTime", now());
        with(order, "status", "4", "txStatus", "2", "updateTime", now());
        systemMessage(step, "费用已全部结清，订单完成");
        notify(users.get(n(order, "cuId")), "您的订单 " + s(order, "id") + " 已完成。");
    }

    /** A customer confirmation whose deadline has passed is confirmed by the system. */
    private void autoConfirm(JsonObject order) {
        JsonObject step = current(order);
        if (step != null && step.has("autoTime") && step.get("autoTime").getAsLong() < now()
                && "0".equals(s(step, "stepType")) && "0".equals(s(step, "confirmType"))) {
            complete(order, step, "超时未确认，系统已自动确认“" + s(step, "processName") + "”");
        }
    }

    private void systemMessage(JsonObject step, String text) {
        step.getAsJsonArray("messages").add(obj("id", ++seq, "orderId", s(step, "orderId"),
                "processId", n(step, "orderProcessId"), "type", "1", "message", text, "receiveId", "",
                "sendId", 0, "sendTime", now()));
    }

    private JsonObject dealDetail(JsonObject order) {
        JsonObject o = order.deepCopy();
        JsonObject cur = current(order);
        o.addProperty("isHasBeenExtended", cur != null && cur.has("_extended"));
        for (JsonElement e : o.getAsJsonArray("processList")) {
            JsonObject p = e.getAsJsonObject();
            boolean canPay = false;
            for (JsonElement a : p.getAsJsonArray("account")) {
                String st = s(a.getAsJsonObject(), "status");
                canPay |= "0".equals(s(a.getAsJsonObject(), "accountType")) && ("0".equals(st) || "2".equals(st));
            }
            p.addProperty("canPay", canPay ? "1" : "0");
        }
        JsonArray jobList = new JsonArray();
        for (JsonObject j : jobs) if (s(order, "id").equals(s(j, "fromId"))) jobList.add(j);
        o.add("ysJobDtos", jobList);
        o.add("platformProduct", platformProduct(order, users.get(n(order, "cuId"))));
        return o;
    }

    /** The follow service offered on the order, and whether the customer holds it now. */
    private JsonObject platformProduct(JsonObject order, JsonObject user) {
        JsonObject sv = null;
        for (JsonObject x : services.values()) {
            if (sv == null || s(order, "_sevType").equals(s(x, "sevType"))) sv = x;
        }
        if (sv == null) return obj("flag", false, "online", false);
        boolean held = false;
        for (JsonObject sub : mine(subscriptions, user, "userId")) {
            held |= n(sub, "serverId") == n(sv, "id") && "1".equals(s(sub, "status"))
                    && sub.get("endTime").getAsLong() > now();
        }
        return obj("id", n(sv, "id"), "flag", held, "online", true);
    }

    private JsonObject orderRow(JsonObject o) {
        JsonArray steps = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("processList")) {
            steps.add(obj("processName", s(e.getAsJsonObject(), "processName"), "status", s(e.getAsJsonObject(), "status")));
        }
        JsonObject row = obj("orderId", s(o, "id"), "orderTime", time(o.get("createTime").getAsLong()),
                "orderProcessResults", steps, "totalBox", n(o, "custTotalBox"), "totalVolume", d(o, "custTotalVolume"),
                "totalWeight", d(o, "custTotalWeight"), "sevType", s(o, "_sevType"), "sevTypeText", sevTypeText(s(o, "_sevType")));
        copyFields(o, row, "prodName", "status", "timeNum", "fromCountry", "fromCountryCode", "fromCountryText", "toCountry",
                "toCountryCode", "toCountryText", "county", "city", "tranMedlText", "depotContact", "depotTel", "depotAddr",
                "depotPostCode", "unit", "unitText", "depotWantFee", "depotPrice", "fuId", "cuId", "wantFee", "impFee");
        return row;
    }

    private static int count(List<JsonObject> orders, String status) {
        int c = 0;
        for (JsonObject o : orders) if (status.equals(s(o, "status"))) c++;
        return c;
    }

    /** The order's fee lines in a bill status ("" or null: all), closed lines left out. */
    private static List<JsonObject> billAccounts(JsonObject order, String status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : accounts(order)) {
            if ("3".equals(s(a, "status"))) continue;
            if (status == null || status.isEmpty() || status.equals(s(a, "status"))) list.add(a);
        }
        return list;
    }

    private JsonObject billOrder(JsonObject order, List<JsonObject> accounts) {
        JsonArray list = new JsonArray();
        String laterPay = "0";
        for (JsonObject a : accounts) {
            if ("1".equals(s(a, "laterPay"))) laterPay = "1";
            list.add(obj("accountId", s(a, "id"), "accountType", s(a, "accountType"),
                    "accountTypeName", s(a, "accountTypeText"), "fee", d(a, "fee"), "laterAgree", s(a, "laterAgree"),
                    "laterAgreeName", "1".equals(s(a, "laterAgree")) ? "已同意" : "", "laterPay", s(a, "laterPay"),
                    "orderId", s(a, "orderId"), "orderProcessId", n(a, "processId"), "processName", s(a, "processName"),
                    "refundAgree", "0", "refundAgreeName", "", "status", s(a, "status"), "statusText", s(a, "statusText")));
        }
        JsonArray steps = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("processList")) steps.add(e);
        JsonObject row = obj("orderId", s(order, "id"), "accounts", list, "comName", s(order, "servCompanyName"),
                "createTime", order.get("createTime").getAsLong(), "laterPay", laterPay, "orderStatus", s(order, "status"),
                "orderStatusText", orderStatusText(s(order, "status")), "sevType", s(order, "_sevType"),
                "sevTypeName", sevTypeText(s(order, "_sevType")), "fuId", n(order, "fuId"), "cashWithdrawal", "0",
                "prodId", n(order, "prodId"), "prodName", s(order, "prodName"), "txStatus", s(order, "txStatus"),
                "txStatusText", "2".equals(s(order, "txStatus")) ? "已完成" : "进行中", "processDtos", steps);
        sums(order, row);
        with(row, "orderImpFee", d(row, "impPayFee"), "impFee", d(row, "impPayFee"));
        return row;
    }

    /** Payable total, paid, still to pay and refunded sums of an order's fee lines. */
    private static void sums(JsonObject order, JsonObject into) {
        double total = 0, paid = 0, wait = 0, refund = 0;
        for (JsonObject a : billAccounts(order, null)) {
            String st = s(a, "status");
            if ("1".equals(s(a, "accountType"))) {
                refund += d(a, "fee");
                continue;
            }
            total += d(a, "fee");
            if ("1".equals(st)) paid += d(a, "fee");
            if ("0".equals(st) || "2".equals(st)) wait += d(a, "fee");
        }
        with(into, "impPayFee", round2(total), "succFee", round2(paid), "waitFee", round2(wait),
                "refundFee", round2(refund), "closeFee", 0);
    }

    private static String orderStatusText(String status) {
        String[] texts = {"未生效", "进行中", "已完成", "申请终止", "已完成", "已终止", "已取消", "纠纷中"};
        int i = "01234567".indexOf(status);
        return status != null && status.length() == 1 && i >= 0 ? texts[i] : "";
    }

    // ================================================================== money helpers

    /** The user's fee lines for these ids, each still payable (type "0", status "0" or "2"). */
    private List<JsonObject> payable(JsonObject user, JsonArray ids) {
        if (ids == null || ids.size() == 0) throw new Fail("请选择账单");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject found = null;
            for (JsonObject o : mine(orders.values(), user, "cuId")) {
                for (JsonObject a : accounts(o)) if (id.getAsString().equals(s(a, "id"))) found = a;
            }
            if (found == null) throw new Fail("账单不存在");
            String st = s(found, "status");
            if (!"0".equals(s(found, "accountType")) || !("0".equals(st) || "2".equals(st))) {
                throw new Fail(500, "账单状态已变更", obj("status", "账单" + s(found, "id") + accountStatusText(st)));
            }
            if (!list.contains(found)) list.add(found);
        }
        return list;
    }

    private static double total(List<JsonObject> accounts) {
        double sum = 0;
        for (JsonObject a : accounts) sum += d(a, "fee");
        return round2(sum);
    }

    private Set<String> sevTypes(List<JsonObject> accounts) {
        Set<String> types = new LinkedHashSet<>();
        for (JsonObject a : accounts) types.add(s(orders.get(s(a, "orderId")), "_sevType"));
        return types;
    }

    private static void expire(JsonObject c) {
        if ("1".equals(s(c, "status")) && c.get("endTime").getAsLong() < now()) {
            with(c, "status", "3", "statusText", "已过期");
        }
    }

    private static boolean usable(JsonObject c, double total, Set<String> sevTypes) {
        expire(c);
        boolean anyType = !has(c, "sevType") || (sevTypes.size() == 1 && sevTypes.contains(s(c, "sevType")));
        return "1".equals(s(c, "status")) && d(c, "criteria") <= total + 1e-9 && anyType;
    }

    private Object couponMatch(JsonObject user, double total, Set<String> sevTypes) {
        JsonArray match = new JsonArray(), other = new JsonArray();
        for (JsonObject c : mine(coupons, user, "receiveId")) (usable(c, total, sevTypes) ? match : other).add(c);
        return obj("matchCouponList", match, "unMatchCouponList", other);
    }

    /** The coupon named by couponId, checked against the amount and service types; null if none named. */
    private JsonObject coupon(JsonObject user, JsonObject body, double total, Set<String> sevTypes) {
        if (!has(body, "couponId")) return null;
        for (JsonObject c : mine(coupons, user, "receiveId")) {
            if (s(c, "id").equals(s(body, "couponId"))) {
                if (!usable(c, total, sevTypes)) throw new Fail(500, "优惠券不可用", obj("status", "优惠券不可用"));
                return c;
            }
        }
        throw new Fail(500, "优惠券不存在", obj("status", "优惠券不存在"));
    }

    private static double discount(JsonObject coupon, double total) {
        return coupon == null ? 0 : Math.min(d(coupon, "price"), total);
    }

    /** A payment record (status "0" until settled) of the total less the coupon's discount. */
    private JsonObject payment(JsonObject user, double total, JsonObject coupon, List<JsonObject> accounts,
                               String payType, JsonObject serviceOrder) {
        Set<String> orderIds = new LinkedHashSet<>();
        for (JsonObject a : accounts) orderIds.add(s(a, "orderId"));
        if (serviceOrder != null) orderIds.add(s(serviceOrder, "id"));
        String[] types = {"支付宝", "微信支付", "", "余额支付", "优惠券抵扣"};
        JsonObject pay = obj("id", "PAY" + (++seq), "userId", n(user, "id"), "fee", round2(total - discount(coupon, total)),
                "couponFee", discount(coupon, total),
                "accoutNum", Math.max(accounts.size(), serviceOrder == null ? 0 : 1), "orderNum", orderIds.size(),
                "payType", payType, "payTypeText", types[Integer.parseInt(payType)], "status", "0", "payStatus", "0",
                "payTime", now(), "_orders", GSON.toJsonTree(orderIds), "_coupon", coupon == null ? null : s(coupon, "id"));
        List<String> ids = new ArrayList<>();
        for (JsonObject a : accounts) ids.add(s(a, "id"));
        pay.add("_accounts", GSON.toJsonTree(ids));
        payments.add(pay);
        return pay;
    }

    /** A payment succeeded: balance, fee lines or service order, coupon, records, order steps. */
    private void settle(JsonObject user, JsonObject pay, JsonObject coupon, List<JsonObject> accounts, JsonObject serviceOrder) {
        with(pay, "status", "1", "payStatus", "1", "payTime", now());
        if (d(pay, "fee") > 0) {
            credit(user, -d(pay, "fee"), "4", "订单支付", "支付单 " + s(pay, "id"), s(pay, "id"));
        }
        if (coupon != null) {
            with(coupon, "status", "2", "statusText", "已使用", "useId", n(user, "id"), "useTime", now(),
                    "useUserName", s(user, "userName"));
        }
        Set<JsonObject> touched = new LinkedHashSet<>();
        for (JsonObject a : accounts) {
            setAccountStatus(a, "1");
            with(a, "payId", s(pay, "id"), "payTime", time(now()));
            touched.add(orders.get(s(a, "orderId")));
        }
        if (serviceOrder != null) {
            with(serviceOrder, "status", "1", "statusText", "已支付", "payId", s(pay, "id"));
            subscriptions.add(obj("serverId", n(serviceOrder, "serverId"), "userId", n(user, "id"),
                    "startTime", serviceOrder.get("startTime").getAsLong(), "endTime", serviceOrder.get("endTime").getAsLong(),
                    "num", n(serviceOrder, "num"), "status", "1", "statusTime", now()));
        }
        for (JsonObject o : touched) progress(o);
        notify(user, "支付成功，支付单号 " + s(pay, "id") + "，金额 " + plain(d(pay, "fee")) + " 元。");
    }

    /** What the Alipay / WeChat SDK is handed for a pending payment; only their services could pay it. */
    private JsonObject sdkPayload(JsonObject pay, String subject) {
        String id = s(pay, "id");
        if ("0".equals(s(pay, "payType"))) {
            String biz = GSON.toJson(obj("out_trade_no", id, "total_amount", plain(d(pay, "fee")), "subject", subject,
                    "product_code", "QUICK_MSECURITY_PAY"));
            // The sign appended below is a plain hex SHA-256 digest of this parameter string.
            // Alipay's sign_type=RSA2 instead expects an RSA signature made with the merchant's
            // private key and Base64-encoded, so this payBody differs from one signed for Alipay.
            String order = "app_id=2021000000000000&biz_content=" + urlEncode(biz) + "&charset=utf-8"
                    + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + urlEncode(time(now())) + "&version=1.0";
            return obj("out_trade_no", id, "payBody", order + "&sign=" + urlEncode(sha256(order)));
        }
        String nonce = sha256(id + now()).substring(0, 32);
        // WeChat Pay returns prepayid from its unified-order API. Here it is derived locally from
        // a hash of the payment id. The sign is likewise the first 32 upper-cased hex characters
        // of a SHA-256 hash of prepayid, nonce and timestamp, whereas WeChat Pay signs the sorted
        // key=value parameters together with the merchant API key.
        String prepay = "wx" + sha256(id).substring(0, 30);
        String stamp = String.valueOf(now() / 1000);
        return obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", prepay, "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", stamp, "sign", sha256(prepay + nonce + stamp).substring(0, 32).toUpperCase(),
                "out_trade_no", id, "payId", id);
    }

    /** Moves money in (fee > 0) or out of the balance and records the flow line. */
    private void credit(JsonObject user, double fee, String acctType, String acctTypeText, String remark, String orderId) {
        user.addProperty("_balance", round2(d(user, "_balance") + fee));
        flows.add(obj("changeSn", "LS" + (++seq), "accountId", "AC" + n(user, "id"), "userId", n(user, "id"),
                "fee", round2(Math.abs(fee)), "feeType", fee >= 0 ? "0" : "1", "feeTypeText", fee >= 0 ? "收入" : "支出",
                "acctType", acctType, "acctTypeText", acctTypeText, "balance", d(user, "_balance"), "remark", remark,
                "orderId", orderId, "fromId", orderId, "createTime", now()));
    }

    private Object flowPage(Req r, List<JsonObject> source, String feeKey) {
        List<JsonObject> rows = new ArrayList<>();
        double income = 0, outgo = 0;
        for (JsonObject f : mine(source, r.user, "userId")) {
            if (has(r.body, "feeType") && !s(r.body, "feeType").equals(s(f, "feeType"))) continue;
            if (has(r.body, "acctType") && !s(r.body, "acctType").equals(s(f, "acctType"))) continue;
            if (!inRange(r.body, d(f, feeKey), f.get("createTime").getAsLong())) continue;
            rows.add(0, f);
            if ("0".equals(s(f, "feeType"))) income += d(f, feeKey); else outgo += d(f, feeKey);
        }
        return obj("amount", obj("totalIncome", round2(income), "totalOutgo", round2(outgo)), "pageInfo", page(rows, r.body));
    }

    /** Amount within minAmount..maxAmount and day within prefixDate..suffixDate ("yyyy-MM-dd"), each if given. */
    private static boolean inRange(JsonObject b, double amount, long time) {
        if (has(b, "minAmount") && amount < d(b, "minAmount") - 1e-9) return false;
        if (has(b, "maxAmount") && amount > d(b, "maxAmount") + 1e-9) return false;
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        if (has(b, "prefixDate") && day.compareTo(s(b, "prefixDate").trim()) < 0) return false;
        return !has(b, "suffixDate") || day.compareTo(s(b, "suffixDate").trim()) <= 0;
    }

    private double inviteReward(JsonObject user) {
        int verified = 0;
        for (JsonObject u : users.values()) {
            if (s(user, "inviteCode").equals(s(u, "refereeCode")) && "1".equals(s(u, "autStatus"))) verified++;
        }
        return verified * d(cat, "inviteReward");
    }

    private JsonObject serviceOrder(JsonObject user, String id) {
        JsonObject o = id == null ? null : serviceOrders.get(id.trim());
        if (o == null || n(o, "userId") != n(user, "id")) throw new Fail("订单不存在");
        return o;
    }

    // ================================================================== other helpers

    private void notify(JsonObject user, String text) {
        messages.add(obj("id", ++seq, "sendId", 0, "sendName", "系统通知", "avatar", "", "receiveId", n(user, "id"),
                "fromId", "", "createTime", now(), "isRead", "F", "message", text, "type", "0"));
    }

    private JsonObject message(JsonObject user, int id) {
        for (JsonObject m : mine(messages, user, "receiveId")) if (n(m, "id") == id) return m;
        throw new Fail("消息不存在");
    }

    private JsonObject address(JsonObject user, int id) {
        for (JsonObject a : mine(addresses, user, "userId")) if (n(a, "id") == id) return a;
        throw new Fail("地址不存在");
    }

    private void fillAddress(JsonObject user, JsonObject a, JsonObject b) {
        for (String k : new String[]{"type", "contact", "tel", "postCode", "addr", "county", "city", "country", "isDefault"}) {
            if (has(b, k)) a.addProperty(k, s(b, k).trim());
        }
        a.addProperty("phoneCode", has(b, "phoneCode") ? digits(s(b, "phoneCode")) : s(user, "phoneCode"));
        JsonObject c = countries.get(s(a, "country"));
        with(a, "countryName", c == null ? s(a, "country") : s(c, "name"),
                "countryCode", c == null ? null : s(c, "code"), "addrDetail", s(a, "addr"));
        if (!has(a, "isDefault")) a.addProperty("isDefault", "F");
        if (!has(a, "postCode")) a.addProperty("postCode", "");
        if (!has(a, "type")) a.addProperty("type", "1");
        a.addProperty("typeText", "0".equals(s(a, "type")) ? "收件地址" : "常用地址");
        if ("T".equals(s(a, "isDefault"))) {
            for (JsonObject other : mine(addresses, user, "userId")) {
                if (other != a) other.addProperty("isDefault", "F");
            }
        }
    }

    private static List<JsonObject> mine(Iterable<JsonObject> rows, JsonObject user, String userKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : rows) if (user != null && n(o, userKey) == n(user, "id")) list.add(o);
        return list;
    }

    /** A PageHelper-style page; pageNum counts from 1, pageSize defaults to 10. */
    private static JsonObject page(List<JsonObject> rows, JsonObject b) {
        int num = Math.max(1, n(b, "pageNum"));
        int size = n(b, "pageSize") > 0 ? n(b, "pageSize") : 10;
        int total = rows.size();
        int from = Math.min((num - 1) * size, total), to = Math.min(from + size, total);
        int pages = (total + size - 1) / size;
        // PageHelper's PageInfo also carries a navigatepageNums array and takes navigateFirstPage
        // and navigateLastPage from a window of navigatePages numbers around pageNum. Here they
        // are always 1 and pages, which matches only while pages is 8 or fewer.
        return obj("list", rows.subList(from, to), "total", total, "pageNum", num, "pageSize", size, "size", to - from,
                "pages", pages, "startRow", to > from ? from + 1 : 0, "endRow", to, "isFirstPage", num == 1,
                "isLastPage", num >= pages, "hasPreviousPage", num > 1, "hasNextPage", to < total,
                "prePage", num - 1, "nextPage", to < total ? num + 1 : 0, "firstPage", 1, "lastPage", pages,
                "navigateFirstPage", 1, "navigateLastPage", pages, "navigatePages", 8);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static long parseTime(String text, long fallback) {
        if (text == null || text.trim().isEmpty()) return fallback;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text.trim()).getTime();
        } catch (ParseException e) {
            throw new Fail("时间格式错误：" + text);
        }
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** 12.0 → "12", 12.5 → "12.5". */
    private static String plain(double v) {
        return new java.math.BigDecimal(String.valueOf(round2(v))).stripTrailingZeros().toPlainString();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static String tail(String s, int n) {
        return s == null ? "" : s.length() <= n ? s : s.substring(s.length() - n);
    }

    private static String urlEncode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ JSON access

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(k + " 不是数字");
        }
    }

    static int n(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static boolean has(JsonObject o, String k) {
        String v = s(o, k);
        return v != null && !v.trim().isEmpty();
    }

    static String need(JsonObject o, String k, String message) {
        if (!has(o, k)) throw new Fail(message);
        return s(o, k).trim();
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        copyFields(from, to, keys);
        return to;
    }

    private static void copyFields(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            JsonElement e = from.get(k);
            if (e != null && !e.isJsonNull()) to.add(k, e.deepCopy());
        }
    }

    static JsonObject obj(Object... kv) {
        return with(new JsonObject(), kv);
    }

    /** Sets key/value pairs on o (a null value removes the key) and returns o. */
    static JsonObject with(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.remove(k);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof String) o.addProperty(k, (String) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.add(k, GSON.toJsonTree(v));
    }
}
