/*
 * Contract for the persisted app settings that the call code reads and writes. It covers identity
 * values, JSON-backed user and server configs, media settings, socket proxy credentials and debug
 * dump flags. It extends AudioControl, so implementations must provide those methods as well.
 * AbstractConfig implements every method declared here except getCodecMode, which its subclasses
 * supply.
 */
package app.config;

import app.audio.AudioControl;

import com.valvirex.sdk.module.rest.model.ServerConfig;
import com.valvirex.sdk.module.rest.model.UserConfig;

public interface ConfigStore extends AudioControl {
    void setDeviceId(long deviceId);
    long getDeviceId();
    void setUserId(long userId);
    String getCallNumber();
    void setCallNumber(String callNumber);
    void setCellPhone(String cellPhone);
    String getCellPhone();
    void setSecurity(String security);
    String getSecurity();
    void setDeviceUri(String deviceUrl);
    String getDeviceUri();
    void setDeviceDisplayName(String value);
    String getDeviceDisplayName();

    /**
     * AbstractConfig stores both as JSON, and its getServerConfig returns null when nothing valid
     * is stored.
     */
    UserConfig getUserConfig();
    void setUserConfig(UserConfig userConfig);
    ServerConfig getServerConfig();
    void setServerConfig(ServerConfig serverConfig);

    void setTxResolution(String value);
    void setRxResolution(String value);
    // 声音输出者为speakers
    boolean isUiNeedSpeakers();
    void setUiNeedSpeakers(boolean uiNeedSpeakers);
    /**
     * SoftConfig returns "SOFT".
     */
    String getCodecMode();

    void setRxFrameRate(int fps);
    void setTxFrameRate(int fps);

    long getUserId();

    /**
     * Port and the other proxy values are plain strings. AbstractConfig returns null for any that
     * were never set.
     */
    void setSocketProxyIp(String ip);
    String getSocketProxyIp();
    void setSocketProxyPort(String port);
    String getSocketProxyPort();
    void setSocketProxyUserName(String userName);
    String getSocketProxyUserName();
    void setSocketProxyPassword(String password);
    String getSocketProxyPassword();

    boolean isFaceRecognizeEnabled();
    void setFaceRecognizeEnabled(boolean enabled);

    void setVideoDumpEnabled(boolean enable);
    boolean isVideoDumpEnabled();

    /**
     * In AbstractConfig this wipes all settings at once, identity values included.
     */
    void clearAll();

    void setSigVersion(String sigVersion);
    String getSigVersion();
}
