// Stand-in for the video-meeting vendor SDK (not served): a whiteboard share notice: start or stop, with the whiteboard URL.
package com.valvirex.sdk.model;

public class ResourceShareStartData {
    private String action;
    private String url;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}
