// Stand-in for GSYVideoPlayer (not served here): the player callback type (the app only clears it with null).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
