package unnamed;

import android.annotation.TargetApi;
import android.app.NotificationChannel;

public class NotificationChannelFactory {

    /**
     * Callable only on API 26 or later, where NotificationChannel exists.
     */
    @TargetApi(26)
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
