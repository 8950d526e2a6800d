// Stand-in for Umeng (push is a remote service; the served push 6.0.1 lacks these members): a push message.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String title;
    public String text;
    public String ticker;
    private transient JSONObject raw;

    public UMessage() {
    }

    /** Reads title, text and ticker from the message's "body". */
    public UMessage(JSONObject raw) {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        if (body != null) {
            title = body.optString("title", null);
            text = body.optString("text", null);
            ticker = body.optString("ticker", null);
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
