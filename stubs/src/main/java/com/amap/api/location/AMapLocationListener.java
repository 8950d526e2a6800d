// Stand-in for the AMap location SDK (native and remote, not runnable under Robolectric): the location callback.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
