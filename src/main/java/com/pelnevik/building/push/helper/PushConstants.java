/*
 * Holds push-service settings as public static final strings: an app key, a channel, a message
 * secret and a master secret, a separate test key and secret, and id and key pairs under the MI_,
 * OPPO_ and MEI_ZU_ prefixes.
 */
package com.pelnevik.building.push.helper;

public class PushConstants {
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String CHANNEL = "qz";
    public static final String MESSAGE_SECRET = "YOUR_MESSAGE_SECRET";
    public static final String APP_MASTER_SECRET = "YOUR_APP_MASTER_SECRET";

    /**
     * 测试用
     */
    public static final String APP_KEY_TEST = "YOUR_APP_KEY_TEST";
    public static final String MESSAGE_SECRET_TEST = "YOUR_MESSAGE_SECRET_TEST";

    public static final String MI_ID = "YOUR_MI_ID";
    public static final String MI_KEY = "YOUR_MI_KEY";

    public static final String OPPO_KEY = "YOUR_OPPO_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_SECRET";

    public static final String MEI_ZU_ID = "YOUR_MEI_ZU_ID";
    public static final String MEI_ZU_KEY = "YOUR_MEI_ZU_KEY";
}
