// Stand-in for the AMap map SDK (native renderer, not runnable under Robolectric): the base of the shapes on a map.
package com.amap.api.maps.model;

import java.util.Collection;

public abstract class BaseOverlay {
    private final Collection<Object> owner;

    BaseOverlay(Collection<Object> owner) {
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }
}
