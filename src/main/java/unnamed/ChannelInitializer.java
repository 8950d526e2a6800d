package unnamed;

import android.os.Build;

public class ChannelInitializer {

    private static volatile boolean initialized = false;

    /**
     * Called before channels are created; notification channels exist from API 26 on, so it marks
     * them usable only there. Calling it again changes nothing.
     */
    public static void initialize() {
        if (!initialized && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initialized = true;
        }
    }
}
