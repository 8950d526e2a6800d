/*
 * Reads and writes login-related values through SpUtil under fixed string keys, exposed as one
 * lazily created singleton. It stores several groups of keys: the user login flag, tokens and
 * profile; a separate "xy" login flag and refresh token; temporary tokens; and the remembered
 * account name. saveUserInfo writes the user group in one pass, and clearLoginInfo removes that
 * same group except the account. The account is removed only by clearAccountInfo, so it survives a
 * logout. The xy and temporary keys are changed only through their own methods.
 */
package com.pelnevik.building.common.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelnevik.building.common.data.protocol.UserInfo;
import com.dortanor.base.core.utils.SpUtil;

/**
 * SharedPreferences管理类
 */
public class SpLoginManager {

    /**
     * Private so that the only instance is the one held by SingletonHolder.
     */
    private SpLoginManager() {
    }

    /**
     * 单例
     *
     * @return SpLoginManager
     */
    public static SpLoginManager getInstance() {
        return SingletonHolder.getInstance3();
    }

    /**
     * The holder class is initialized only on the first getInstance call, so INSTANCE is created
     * lazily, and JVM class initialization guarantees it is built once even when threads race.
     */
    private static abstract class SingletonHolder {
        private static final SpLoginManager INSTANCE = new SpLoginManager();

        static SpLoginManager getInstance3() {
            return INSTANCE;
        }
    }

    public boolean isXyLogin() {
        return SpUtil.getInstance().getBoolean("sp_xy_login_state", false);
    }

    public void setXyLogin(boolean isLogin) {
        SpUtil.getInstance().putBoolean("sp_xy_login_state", isLogin);
    }

    public void removeTempToken() {
        SpUtil.getInstance().remove("sp_temp_access_token");
        SpUtil.getInstance().remove("sp_temp_refresh_token");
    }

    public void saveTempToken(String tempToken, String refreshToken) {
        SpUtil.getInstance().putString("sp_temp_access_token", tempToken);
        SpUtil.getInstance().putString("sp_temp_refresh_token", refreshToken);
    }

    public void clearAccountInfo() {
        SpUtil.getInstance().remove("sp_user_account");
    }

    public void saveUserAccount(String userAccount) {
        SpUtil.getInstance().putString("sp_user_account", userAccount);
    }

    /**
     * Null when no account was ever saved or after clearAccountInfo has removed it.
     */
    public @Nullable String getUserAccount() {
        return SpUtil.getInstance().getString("sp_user_account", null);
    }

    public boolean isUserLogin() {
        return SpUtil.getInstance().getBoolean("sp_login_state", false);
    }

    public void setUserLogin(boolean isLogin) {
        SpUtil.getInstance().putBoolean("sp_login_state", isLogin);
    }

    /**
     * Writes the same two keys that clearLoginInfo removes. saveUserInfo also goes through this
     * method.
     */
    public void saveUserToken(String accessToken, String refreshToken) {
        SpUtil.getInstance().putString("sp_login_access_token", accessToken);
        SpUtil.getInstance().putString("sp_login_refresh_token", refreshToken);
    }

    /**
     * A null userInfo writes nothing. Otherwise the login flag is set, the save time is recorded
     * and the project flag is reset to false on every save. An empty account keeps any account
     * saved earlier, while the tokens, name and avatar are written whatever their value.
     */
    public void saveUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            SpUtil.getInstance().putBoolean("sp_login_state", true);
            SpUtil.getInstance().putLong("sp_login_time", System.currentTimeMillis());
            if (!TextUtils.isEmpty(userInfo.getAccount())) {
                SpUtil.getInstance().putString("sp_user_account", userInfo.getAccount());
            }
            saveUserToken(userInfo.getAccessToken(), userInfo.getRefreshToken());
            SpUtil.getInstance().putString("sp_user_name", userInfo.getUsername());
            SpUtil.getInstance().putString("sp_user_avatar", userInfo.getAvatar());
            SpUtil.getInstance().putInt("sp_main_type", userInfo.getTeamType());
            SpUtil.getInstance().putBoolean("sp_login_project_state", false);
        }
    }

    public @Nullable String getXyRefreshToken() {
        return SpUtil.getInstance().getString("sp_xy_refresh_token", null);
    }

    public void setXyRefreshToken(String xyRefreshToken) {
        SpUtil.getInstance().putString("sp_xy_refresh_token", xyRefreshToken);
    }

    /**
     * Removes every key that saveUserInfo writes except sp_user_account, so the remembered account
     * outlives a logout. The xy keys and temporary tokens are left as they are.
     */
    public void clearLoginInfo() {
        SpUtil.getInstance().remove("sp_login_state");
        SpUtil.getInstance().remove("sp_login_time");
        SpUtil.getInstance().remove("sp_login_access_token");
        SpUtil.getInstance().remove("sp_login_refresh_token");
        SpUtil.getInstance().remove("sp_user_name");
        SpUtil.getInstance().remove("sp_user_avatar");
        SpUtil.getInstance().remove("sp_main_type");
        SpUtil.getInstance().remove("sp_login_project_state");
    }
}
