// Stand-in for the EZVIZ open SDK (vendor SDK with native code, not served here): the local-record callback.
package com.videogo.openapi;

public class EZOpenSDKListener {
    public enum EZStreamDownloadError {
        ERROR_EZSTREAM_DOWNLOAD_STOPPED
    }

    public interface EZStreamDownloadCallback {
        void onSuccess(String filePath);

        void onError(EZStreamDownloadError error);
    }
}
