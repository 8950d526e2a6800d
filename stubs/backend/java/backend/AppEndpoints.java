// Stand-in for the backend endpoints of the app module (com.pelnevik.building.data.net.AppApis): login, token refresh, OBS config, notice count, device token, version check.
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
import com.pelnevik.building.data.api.ApiLogin;
import com.pelnevik.building.data.api.ApiVersion;
import com.pelnevik.building.message.data.protocol.MessageCount;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Comparator;
import javax.crypto.Cipher;

final class AppEndpoints {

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
