// Stand-in for the video-meeting vendor SDK (not served, native media engine): takes captured audio for the call; with no media engine the data is dropped.
package vulture.module.call.nativemedia;

public final class NativeDataSourceManager {
    private NativeDataSourceManager() {
    }

    public static void putAudioData2(String sourceId, int sessionId, byte[] buffer, int size, int sampleRate, long timestamp) {
    }
}
