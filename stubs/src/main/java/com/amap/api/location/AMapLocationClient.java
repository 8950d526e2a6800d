// Stand-in for the AMap location SDK (native and remote, not runnable under Robolectric): reports a fixed location.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The location is read from the system property "amap.location" as "latitude,longitude"
 * (e.g. -Damap.location=31.2304,121.4737, or System.setProperty in a test). Without it the fix
 * has error code 12 and the coordinates 0,0.
 */
public class AMapLocationClient {
    public static final String FIXED_LOCATION_PROPERTY = "amap.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
    }

    /** The fixed location that this stand-in reports, read from {@link #FIXED_LOCATION_PROPERTY}. */
    public static AMapLocation fixedLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        String value = System.getProperty(FIXED_LOCATION_PROPERTY);
        String[] parts = value == null ? new String[0] : value.split(",");
        if (parts.length == 2) {
            try {
                location.setLatitude(Double.parseDouble(parts[0].trim()));
                location.setLongitude(Double.parseDouble(parts[1].trim()));
                location.setAccuracy(10f);
                return location;
            } catch (NumberFormatException ignored) {
                location.setLatitude(0);
                location.setLongitude(0);
            }
        }
        return location;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        started = true;
        handler.post(() -> {
            if (!started) return;
            AMapLocation location = fixedLocation();
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
            if (option.isOnceLocation()) started = false;
        });
    }

    public void stopLocation() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        started = false;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
