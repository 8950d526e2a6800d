// Stand-in for the video-meeting vendor SDK (not served): a whiteboard operation message.
package com.valvirex.sdk.model;

public class WhiteBoardOpMessage {
    private String url;
    private int type;
    private String media;
    private String prop;

    public WhiteBoardOpMessage(String url, int type, String prop) {
        this.url = url;
        this.type = type;
        this.prop = prop;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getMedia() {
        return media;
    }

    public String getProp() {
        return prop;
    }
}
