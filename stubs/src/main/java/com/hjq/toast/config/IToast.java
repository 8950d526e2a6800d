// Stand-in for ToastUtils 10.x (com.hjq.toast, not served here): one toast to show.
package com.hjq.toast.config;

public interface IToast {

    void setGravity(int gravity, int xOffset, int yOffset);

    void setText(CharSequence text);

    void show();
}
