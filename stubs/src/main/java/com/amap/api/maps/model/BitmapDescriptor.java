// Stand-in for the AMap map SDK (native renderer, not runnable under Robolectric): an icon (nothing is drawn here).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
