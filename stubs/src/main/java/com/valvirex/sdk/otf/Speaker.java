// Stand-in for the video-meeting vendor SDK (not served, native media engine): a participant who is speaking.
package com.valvirex.sdk.otf;

public class Speaker {
    private final String callUri;

    public Speaker(String callUri) {
        this.callUri = callUri;
    }

    public String getCallUri() {
        return callUri;
    }
}
