// Stand-in for the Umeng vendor push channel (not served; no vendor service here): vivo registration does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
