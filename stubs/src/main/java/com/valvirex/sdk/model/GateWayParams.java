// Stand-in for the video-meeting vendor SDK (not served): the gateway parameters carried by a request (no members are read).
package com.valvirex.sdk.model;

public class GateWayParams {
}
