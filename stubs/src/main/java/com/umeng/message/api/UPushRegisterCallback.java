// Stand-in for Umeng (push is a remote service; the served push 6.0.1 lacks these members): the registration callback.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
