/*
 * Implements ConfigStore on top of a private SharedPreferences file named "_config". Each getter
 * reads one fixed key with a default, and each setter writes it with apply(). Object settings
 * (UserConfig, ServerConfig) are kept as JSON strings through JsonUtil. A few members do not touch
 * preferences at all: getVolume queries the audio output sample rate, and isEnabled and
 * getPriority return constants. getCodecMode is left to subclasses such as SoftConfig.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.text.TextUtils;

import com.valvirex.sdk.module.rest.model.ServerConfig;
import com.valvirex.sdk.module.rest.model.UserConfig;
import com.valvirex.util.JsonUtil;

public abstract class AbstractConfig implements ConfigStore {
    private final SharedPreferences sp;
    protected final Context context;

    public AbstractConfig(Context context, String deviceId) {
        this.context = context;
        // Every instance opens the same "_config" file, so separate instances read and overwrite
        // each other's values.
        sp = context.getSharedPreferences("_config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously, so a
     * read right after a put in the same process already sees the new value.
     */
    public void putString2(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putBoolean2(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putLong2(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * Reads back 0 when no id was stored or after clearAll.
     */
    @Override public long getDeviceId() {
        return sp.getLong("deviceId", 0);
    }

    @Override public void setDeviceId(long value) {
        putLong2("deviceId", value);
    }

    @Override public long getUserId() {
        return sp.getLong("userId", 0);
    }

    @Override public void setTxResolution(String value) {
        sp.edit().putString("TxResolution", value).apply();
    }

    @Override public void setRxResolution(String value) {
        sp.edit().putString("RxResolution", value).apply();
    }

    /**
     * String settings here default to "" when unset, unlike the proxy settings, which default to
     * null.
     */
    @Override public String getCallNumber() {
        return sp.getString("callNumber", "");
    }

    @Override public void setCallNumber(String value) {
        sp.edit().putString("callNumber", value).apply();
    }

    @Override public void setCellPhone(String value) {
        sp.edit().putString("cellPhone", value).apply();
    }

    @Override public String getCellPhone() {
        return sp.getString("cellPhone", "");
    }

    @Override public String getSecurity() {
        return sp.getString("security", "");
    }

    @Override public void setSecurity(String value) {
        putString2("security", value);
    }

    @Override public String getDeviceUri() {
        return sp.getString("deviceUri", "");
    }

    @Override public void setDeviceUri(String deviceUrl) {
        putString2("deviceUri", deviceUrl);
    }

    /**
     * Unlike getServerConfig, there is no empty check or catch here, so "" is passed straight to
     * JsonUtil.toObject and any parse exception reaches the caller.
     */
    @Override public UserConfig getUserConfig() {
        String json = getString("UserConfig", "");
        return JsonUtil.toObject(json, UserConfig.class);
    }

    @Override public String getDeviceDisplayName() {
        return sp.getString("deviceDisplayName", "");
    }

    @Override
    public void setRxFrameRate(int value) {
        sp.edit().putInt("RxFrameRate", value).apply();
    }

    @Override
    public void setTxFrameRate(int value) {
        sp.edit().putInt("TxFrameRate", value).apply();
    }

    @Override public void setUserConfig(UserConfig userConfig) {
        putString2("UserConfig", JsonUtil.toJson(userConfig));
    }

    @Override public void setDeviceDisplayName(String value) {
        putString2("deviceDisplayName", value);
    }

    @Override public ServerConfig getServerConfig() {
        String json = sp.getString("ServerConfig", "");
        // Returns null when the key is missing or empty, or when parsing throws. Callers must
        // handle null.
        if (!TextUtils.isEmpty(json)) {
            try {
                return JsonUtil.toObject(json, ServerConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override public void setServerConfig(ServerConfig serverConfig) {
        sp.edit().putString("ServerConfig", JsonUtil.toJson(serverConfig)).apply();
    }

    @Override public void setUserId(long value) {
        putLong2("userId", value);
    }

    /**
     * The device name is stored under the key "videoMaxResolutionTx", and getDeviceName reads the
     * same key.
     */
    @Override public void setDeviceName(String value) {
        sp.edit().putString("videoMaxResolutionTx", value).apply();
    }

    @Override public String getDeviceName() {
        // Returns "1280_720" when no value has been stored.
        return getString("videoMaxResolutionTx", "1280_720");
    }

    @Override public boolean isUiNeedSpeakers() {
        return getBoolean("uiNeedSpeakers", false);
    }

    @Override
    public void setUiNeedSpeakers(boolean uiNeedSpeakers) {
        putBoolean2("uiNeedSpeakers", uiNeedSpeakers);
    }

    /**
     * Returns the device's output sample rate parsed as an int, e.g. property "44100" gives 44100.
     * It falls back to 48000 when context, AudioManager or the property is missing or empty. A
     * non-numeric property value would throw NumberFormatException.
     */
    @Override public int getVolume(){
        if (context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                String sampleRateStr = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                if (!TextUtils.isEmpty(sampleRateStr)) {
                    return Integer.parseInt(sampleRateStr);
                }
            }
        }
        return 48000;
    }

    @Override public boolean isEnabled() {
        return false;
    }

    @Override public int getMode() {
        // Stored under the key "audioSource", with 7 when unset.
        return getInt("audioSource", 7);
    }

    /**
     * Proxy values default to null, so callers can tell an unset value apart from an empty one.
     */
    @Override public String getSocketProxyIp() {
        return getString("socketProxyIp", null);
    }

    @Override public void setSocketProxyIp(String ip) {
        putString2("socketProxyIp", ip);
    }

    @Override public String getSocketProxyPort() {
        return getString("socketProxyPort", null);
    }

    @Override public void setSocketProxyPort(String port) {
        putString2("socketProxyPort", port);
    }

    @Override public String getSocketProxyUserName() {
        return getString("socketProxyUserName", null);
    }

    @Override public void setSocketProxyUserName(String userName) {
        putString2("socketProxyUserName", userName);
    }

    @Override public String getSocketProxyPassword() {
        return getString("socketProxyPassword", null);
    }

    @Override public void setSocketProxyPassword(String password) {
        putString2("socketProxyPassword", password);
    }

    @Override
    public boolean isFaceRecognizeEnabled() {
        return getBoolean("enableFaceRecognize", false);
    }

    @Override
    public void setFaceRecognizeEnabled(boolean enabled) {
        putBoolean2("enableFaceRecognize", enabled);
    }

    @Override
    public int getPriority() {
        return 16000;
    }

    /**
     * setMuted and isActive share the key "debug_enable_audio_dump": setMuted(true) makes isActive
     * return true.
     */
    @Override
    public void setMuted(boolean muted) {
        putBoolean2("debug_enable_audio_dump", muted);
    }

    @Override
    public boolean isActive() {
        return getBoolean("debug_enable_audio_dump", false);
    }

    @Override
    public void setVideoDumpEnabled(boolean enable) {
        putBoolean2("debug_enable_video_dump", enable);
    }

    @Override public boolean isVideoDumpEnabled() {
        return getBoolean("debug_enable_video_dump", false);
    }

    /**
     * Removes every key in "_config", including device and user ids, so every getter returns its
     * default afterwards.
     */
    @Override public void clearAll() {
        sp.edit().clear().apply();
    }

    @Override
    public String getSigVersion() {
        return getString("SigVersion", "");
    }

    @Override
    public void setSigVersion(String sigVersion) {
        putString2("SigVersion", sigVersion);
    }
}
