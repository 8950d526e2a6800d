// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): PTZ actions.
package com.hikvision.cloud.sdk.core.ptz;

public enum PTZAction {
    START, STOP
}
