// Stand-in for the AMap location SDK (native and remote, not runnable under Robolectric): a location fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(String provider) {
        super(provider);
    }

    /** No reverse geocoding here, so the address is always empty. */
    public String getAddress() {
        return "";
    }
}
