// Stand-in for the backend's token service: signed JWT access tokens (as common.utils.JwtUtils decodes them) and stored refresh tokens.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.pelnevik.building.common.constant.ApiConstants;
import com.pelnevik.building.common.data.protocol.TokenInfo;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The seed's "auth" record holds the HMAC secret and the lifetimes (accessTtlSeconds,
 * refreshTtlSeconds); each refresh token is a "sessions" record.
 */
final class Tokens {

    private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Tokens() {
    }

    /** A new access token for the user (and project, if any) and a new refresh token. */
    static TokenInfo issue(Store store, JsonObject user, String projectId) {
        JsonObject auth = store.record("auth");
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", user.get("id").getAsString());
        claims.addProperty("phone", user.get("account").getAsString());
        claims.addProperty("name", user.get("username").getAsString());
        claims.addProperty("teamType", user.get("teamType").getAsInt());
        if (projectId != null) claims.addProperty("projectId", projectId);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + auth.get("accessTtlSeconds").getAsLong());
        claims.addProperty("jti", UUID.randomUUID().toString());
        String unsigned = part("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + part(claims.toString());
        String accessToken = unsigned + "." + B64.encodeToString(sign(store, unsigned));

        byte[] random = new byte[24];
        RANDOM.nextBytes(random);
        JsonObject session = new JsonObject();
        session.addProperty("refreshToken", B64.encodeToString(random));
        session.addProperty("userId", user.get("id").getAsString());
        if (projectId != null) session.addProperty("projectId", projectId);
        session.addProperty("expiresAt", now + auth.get("refreshTtlSeconds").getAsLong());
        store.add("sessions", session);
        return new TokenInfo(accessToken, session.get("refreshToken").getAsString(), projectId);
    }

    /** Trades a stored, unexpired refresh token for a new pair; the old one is used up. */
    static TokenInfo refresh(Store store, String refreshToken) {
        JsonObject session = refreshToken == null ? null : store.find("sessions", "refreshToken", refreshToken);
        if (session == null || session.get("expiresAt").getAsLong() < System.currentTimeMillis() / 1000) {
            throw new Router.ApiError(ApiConstants.TOKEN_ERROR, "无效的refresh-token");
        }
        store.remove("sessions", session);
        JsonObject user = store.find("users", "id", session.get("userId").getAsString());
        if (user == null) throw new Router.ApiError(ApiConstants.TOKEN_ERROR, "无效的refresh-token");
        return issue(store, user, session.has("projectId") ? session.get("projectId").getAsString() : null);
    }

    /** The stored user a valid access token names; TOKEN_EXPIRE for an expired one, TOKEN_ERROR otherwise. */
    static JsonObject user(Store store, String token) {
        JsonObject claims = claims(store, token);
        if (claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
            throw new Router.ApiError(ApiConstants.TOKEN_EXPIRE, "access-token已过期");
        }
        JsonObject user = store.find("users", "id", claims.get("sub").getAsString());
        if (user == null) throw invalid();
        return user;
    }

    /** The project the access token was issued for, or null. */
    static String projectId(Store store, String token) {
        JsonObject claims = claims(store, token);
        return claims.has("projectId") ? claims.get("projectId").getAsString() : null;
    }

    private static JsonObject claims(Store store, String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3) throw invalid();
        byte[] expected = sign(store, parts[0] + "." + parts[1]);
        try {
            if (!MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) throw invalid();
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IllegalArgumentException | IllegalStateException | JsonParseException e) {
            throw invalid();
        }
    }

    /** The message the app's errorHandle keeps quiet about. */
    private static Router.ApiError invalid() {
        return new Router.ApiError(ApiConstants.TOKEN_ERROR, "无效的access-token");
    }

    private static String part(String json) {
        return B64.encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] sign(Store store, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] secret = store.record("auth").get("secret").getAsString().getBytes(StandardCharsets.UTF_8);
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
