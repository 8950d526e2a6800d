// Stand-in for the Umeng vendor push channel (not served; no vendor service here): Huawei registration does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
