// Stand-in for the Hikvision cloud SDK (vendor SDK with native code, not served here): what a video-intercom call carries.
package com.hikvision.cloud.sdk.core;

public class TalkCallInfo {
}
