// Stand-in for the backend endpoints of the app module (com.pelnevik.building.data.net.AppApis): login, token refresh, OBS config, notice count, device token, version check, SMS codes, registration, passwords, feedback, phone change, account withdrawal, environment links.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnevik.building.common.constant.ApiConstants;
import com.pelnevik.building.common.data.api.ApiPushToken;
import com.pelnevik.building.common.data.protocol.ObsConfig;
import com.pelnevik.building.common.data.protocol.ResultCheck;
import com.pelnevik.building.common.data.protocol.TokenInfo;
import com.pelnevik.building.common.data.protocol.UserInfo;
import com.pelnevik.building.common.data.protocol.VersionInfo;
import com.pelnevik.building.common.data.protocol.MinmetalsEnvItem;
import com.pelnevik.building.data.api.ApiFeedback;
import com.pelnevik.building.data.api.ApiLogin;
import com.pelnevik.building.data.api.ApiMobileBind;
import com.pelnevik.building.data.api.ApiMobileCheck;
import com.pelnevik.building.data.api.ApiMobileVerify;
import com.pelnevik.building.data.api.ApiRegister;
import com.pelnevik.building.data.api.ApiResetPassword;
import com.pelnevik.building.data.api.ApiVersion;
import com.pelnevik.building.data.protocol.MobileVerifyResult;
import com.pelnevik.building.message.data.protocol.MessageCount;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;
import javax.crypto.Cipher;

final class AppEndpoints {

    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    private AppEndpoints() {
    }

    static void register(Router router, Store store) {
        router.post("api/mobile/v1/user/login", call -> login(store, call.body(ApiLogin.class)));
        router.get("api/mobile/v1/token/refresh", call -> Tokens.refresh(store, call.query("refreshToken")));
        router.get("api/mobile/v1/config/obs", call -> {
            call.user();
            return obsConfig(store.record("obsConfig"));
        });
        router.get("api/mobile/v1/notice/count", call -> messageCount(store, call.user()));
        router.post("api/mobile/v1/notice/device/insertOrUpdate",
                call -> saveDeviceToken(store, call.user(), call.body(ApiPushToken.class)));
        router.post("api/mobile/v2/version/check", call -> checkVersion(store, call.body(ApiVersion.class)));
        router.get("api/mobile/v1/user/verify/code",
                call -> sendCode(store, call.query("type"), call.query("phone")));
        router.get("api/mobile/v1/user/verify/code/check", call -> {
            checkCode(store, call.query("type"), call.query("phone"), call.query("verifyCode"));
            return null;
        });
        router.post("api/mobile/v1/user/register", call -> register(store, call.body(ApiRegister.class)));
        router.post("api/mobile/v1/user/password/forget",
                call -> forgetPassword(store, call.body(ApiResetPassword.class)));
        router.post("api/mobile/v1/user/password/change",
                call -> changePassword(store, call.user(), call.body(ApiResetPassword.class)));
        router.post("api/mobile/v1/mine/feedback",
                call -> feedback(store, call.user(), call.body(ApiFeedback.class)));
        router.post("api/mobile/v1/mine/modifiedPhone",
                call -> checkPhone(call.user(), call.body(ApiMobileCheck.class)));
        router.post("api/mobile/v1/mine/verification",
                call -> verifyPassword(call.user(), call.body(ApiMobileVerify.class)));
        router.post("api/mobile/v1/mine/updatePhone",
                call -> updatePhone(store, call.user(), call.body(ApiMobileBind.class)));
        router.post("api/mobile/v1/user/withdraw", call -> withdraw(store, call.user()));
        router.get("api/mobile/labor/project/appEnvConfig/checkMinmetalsEnv",
                call -> envLinks(store, call.query("appSignature")));
    }

    /**
     * A new 4-digit code for the phone and type (0 register, 1 password, 2 new phone to bind),
     * kept in "appSmsCodes" in place of an SMS. Registering or binding a stored phone is refused
     * with 40113, the code the register screen turns to its login page; a password code needs a
     * stored phone.
     */
    private static Object sendCode(Store store, String type, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Router.ApiError(400, "手机号格式错误");
        if (type == null) throw new Router.ApiError(400, "请求参数错误");
        boolean known = store.find("users", "account", phone) != null;
        if (!"1".equals(type) && known) throw new Router.ApiError(40113, "该手机号已注册");
        if ("1".equals(type) && !known) throw new Router.ApiError(40114, "该手机号未注册");
        store.where("appSmsCodes", c -> phone.equals(text(c, "phone")) && type.equals(text(c, "type")))
                .forEach(c -> store.remove("appSmsCodes", c));
        JsonObject code = new JsonObject();
        code.addProperty("phone", phone);
        code.addProperty("type", type);
        code.addProperty("code", String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000)));
        code.addProperty("createTime", System.currentTimeMillis());
        store.add("appSmsCodes", code);
        return null;
    }

    /** The last code sent to the phone for the type, unexpired (5 minutes). */
    private static JsonObject checkCode(Store store, String type, String phone, String verifyCode) {
        JsonObject code = store.where("appSmsCodes",
                        c -> text(c, "phone").equals(phone) && text(c, "type").equals(type)).stream()
                .findFirst().orElse(null);
        if (code == null || verifyCode == null || !verifyCode.equals(text(code, "code"))
                || System.currentTimeMillis() - code.get("createTime").getAsLong() > 300_000L) {
            throw new Router.ApiError(40110, "验证码错误");
        }
        return code;
    }

    /** A new user with the hash the app sends, once the SMS code checks; the code is used up. */
    private static Object register(Store store, ApiRegister apiRegister) {
        JsonObject code = checkCode(store, "0", apiRegister.getPhone(), apiRegister.getVerifyCode());
        if (store.find("users", "account", apiRegister.getPhone()) != null) {
            throw new Router.ApiError(40113, "该手机号已注册");
        }
        store.remove("appSmsCodes", code);
        JsonObject user = new JsonObject();
        user.addProperty("id", "u" + UUID.randomUUID().toString().substring(0, 8));
        user.addProperty("account", apiRegister.getPhone());
        user.addProperty("password", apiRegister.getPassword());
        user.addProperty("username", apiRegister.getUsername());
        user.addProperty("sex", apiRegister.getSex());
        user.addProperty("teamType", 1);
        user.addProperty("frozen", false);
        user.addProperty("resetPassword", false);
        store.add("users", user);
        return null;
    }

    /** A forgotten password (or a frozen account) is reset by phone and SMS code; the account is unfrozen. */
    private static Object forgetPassword(Store store, ApiResetPassword reset) {
        JsonObject code = checkCode(store, "1", reset.getPhone(), reset.getVerifyCode());
        JsonObject user = store.find("users", "account", reset.getPhone());
        if (user == null) throw new Router.ApiError(40114, "该手机号未注册");
        store.remove("appSmsCodes", code);
        user.addProperty("password", reset.getNewPassword());
        user.addProperty("frozen", false);
        user.addProperty("resetPassword", false);
        return null;
    }

    /** The logged-in user's password, changed with an SMS code sent to the user's own phone. */
    private static Object changePassword(Store store, JsonObject user, ApiResetPassword reset) {
        JsonObject code = checkCode(store, "1", text(user, "account"), reset.getVerifyCode());
        store.remove("appSmsCodes", code);
        user.addProperty("password", reset.getNewPassword());
        return null;
    }

    private static Object feedback(Store store, JsonObject user, ApiFeedback feedback) {
        JsonObject record = new JsonObject();
        record.addProperty("userId", text(user, "id"));
        record.addProperty("content", feedback.getContent());
        record.addProperty("createTime", System.currentTimeMillis());
        store.add("appFeedbacks", record);
        return null;
    }

    /** The phone the user states must be the account's own. */
    private static MobileVerifyResult checkPhone(JsonObject user, ApiMobileCheck check) {
        return new MobileVerifyResult(check.getPhone().equals(text(user, "account")));
    }

    /** The account's own phone and its password hash; a wrong one is refused with its message. */
    private static MobileVerifyResult verifyPassword(JsonObject user, ApiMobileVerify verify) {
        if (!verify.getPhone().equals(text(user, "account")) || !verify.getPassword().equals(text(user, "password"))) {
            throw new Router.ApiError(ApiConstants.PASSWORD_ERROR, "密码错误");
        }
        return new MobileVerifyResult(true);
    }

    /** The new phone, free and confirmed by the code sent to it, becomes the account. */
    private static Object updatePhone(Store store, JsonObject user, ApiMobileBind bind) {
        JsonObject owner = store.find("users", "account", bind.getNewPhone());
        if (owner != null) throw new Router.ApiError(40113, "该手机号已注册");
        JsonObject code = checkCode(store, "2", bind.getNewPhone(), bind.getVerificationCode());
        store.remove("appSmsCodes", code);
        user.addProperty("account", bind.getNewPhone());
        return null;
    }

    /** The account and its sessions and device tokens are removed. */
    private static Object withdraw(Store store, JsonObject user) {
        String userId = text(user, "id");
        store.where("sessions", s -> userId.equals(text(s, "userId"))).forEach(s -> store.remove("sessions", s));
        store.where("devices", d -> userId.equals(text(d, "userId"))).forEach(d -> store.remove("devices", d));
        store.remove("users", user);
        return null;
    }

    /** The enabled links (state 1) stored for the app signature. */
    private static List<MinmetalsEnvItem> envLinks(Store store, String appSignature) {
        return store.where("appEnvLinks", l -> l.get("state").getAsInt() == 1
                        && (text(l, "appSignature") == null || text(l, "appSignature").equals(appSignature))).stream()
                .map(l -> new MinmetalsEnvItem(text(l, "name"), text(l, "url"), l.get("state").getAsInt()))
                .collect(Collectors.toList());
    }

    /** The stored password is the hash the app sends: md5 x app_password_encrypt_count with app_password_salt. */
    private static UserInfo login(Store store, ApiLogin apiLogin) {
        JsonObject user = store.find("users", "account", apiLogin.getPhone());
        if (user == null || !user.get("password").getAsString().equals(apiLogin.getPassword())) {
            throw new Router.ApiError(ApiConstants.PASSWORD_ERROR, "账号或密码错误");
        }
        if (flag(user, "frozen")) {
            throw new Router.ApiError(ApiConstants.ACCOUNT_FROZEN, ApiConstants.ACCOUNT_FROZEN_MESSAGE);
        }
        TokenInfo tokens = Tokens.issue(store, user, text(user, "projectId"));
        return new UserInfo(text(user, "avatar"), text(user, "username"), tokens.getAccessToken(),
                tokens.getRefreshToken(), text(user, "account"), null, user.get("teamType").getAsInt(),
                flag(user, "resetPassword"));
    }

    /** The stored config, RSA-encrypted with the stored public key and Base64-encoded, as the app decrypts it. */
    private static ResultCheck obsConfig(JsonObject config) {
        String json = Router.GSON.toJson(new ObsConfig(text(config, "ak"), text(config, "sk"),
                text(config, "bucket"), text(config, "endPoint")));
        try {
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(text(config, "publicKey"))));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plain = json.getBytes(StandardCharsets.UTF_8);
            int block = (key.getModulus().bitLength() + 7) / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < plain.length; offset += block) {
                out.writeBytes(cipher.doFinal(plain, offset, Math.min(block, plain.length - offset)));
            }
            return new ResultCheck(true, Base64.getEncoder().encodeToString(out.toByteArray()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's unread messages. */
    private static MessageCount messageCount(Store store, JsonObject user) {
        String userId = text(user, "id");
        return new MessageCount(store.where("messages",
                m -> userId.equals(text(m, "userId")) && m.get("isRead").getAsInt() == 0).size());
    }

    /** One device token per user: inserted the first time, updated after. */
    private static Object saveDeviceToken(Store store, JsonObject user, ApiPushToken token) {
        JsonObject device = store.find("devices", "userId", text(user, "id"));
        if (device == null) {
            device = new JsonObject();
            device.addProperty("userId", text(user, "id"));
            store.add("devices", device);
        }
        device.addProperty("deviceToken", token.getDeviceToken());
        device.addProperty("updateTime", System.currentTimeMillis());
        return null;
    }

    /** The stored release with the highest code, compared with the code the app submits. */
    private static VersionInfo checkVersion(Store store, ApiVersion version) {
        JsonObject latest = store.where("versions", v -> true).stream()
                .max(Comparator.comparingInt(v -> v.get("versionCode").getAsInt())).orElse(null);
        if (latest == null) {
            return new VersionInfo(true, version.getVersionName(), version.getVersionCode(), 0, null, false);
        }
        int code = latest.get("versionCode").getAsInt();
        return new VersionInfo(code <= version.getVersionCode(), text(latest, "latestVersion"), code,
                latest.get("versionControl").getAsInt(), text(latest, "content"), false);
    }

    static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static boolean flag(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }
}
