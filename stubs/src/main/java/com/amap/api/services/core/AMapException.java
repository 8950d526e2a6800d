// Stand-in for the AMap search SDK (a remote service, not reachable here): the error a search reports.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
