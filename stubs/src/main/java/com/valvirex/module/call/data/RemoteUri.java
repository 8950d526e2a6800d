// Stand-in for the video-meeting vendor SDK (not served, native media engine): the call URI of a participant.
package com.valvirex.module.call.data;

public final class RemoteUri {
    private RemoteUri() {
    }

    /** "12345" and "SOFT" give "12345@SOFT". */
    public static String generateUri(String id, String deviceType) {
        return id + "@" + deviceType;
    }
}
