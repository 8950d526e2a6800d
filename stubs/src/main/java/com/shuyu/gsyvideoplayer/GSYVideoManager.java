// Stand-in for GSYVideoPlayer (not served here): the shared player manager. Nothing is decoded here, so there is nothing to release.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {
    public static void releaseAllVideos() {
    }
}
