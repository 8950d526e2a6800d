// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): PTZ commands.
package com.hikvision.cloud.sdk.core.ptz;

public enum PTZCommand {
    UP, DOWN, LEFT, RIGHT, ZOOM_IN, ZOOM_OUT
}
