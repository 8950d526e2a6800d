// Stand-in for the video-meeting vendor SDK (not served): the whiteboard's page list: the pages p and the current page index c.
package com.valvirex.sdk.model;

import java.util.List;

public class PageListMessage {
    private int c;
    private List<String> p;

    public int getC() {
        return c;
    }

    public List<String> getP() {
        return p;
    }
}
