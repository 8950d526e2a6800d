/*
 * Looks up the system Vibrator from the given Context on every call, then cancels it, vibrates for
 * a set duration, or plays a pattern.
 */
package com.pelnevik.building.push.helper;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    public static void cancel(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    public static void vibrate(Context context, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 1 loops from the first on-time and skips the initial delay, so {100, 200,
        // 300} waits 100 ms and then cycles on 200, off 300; -1 plays the pattern once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }

}
