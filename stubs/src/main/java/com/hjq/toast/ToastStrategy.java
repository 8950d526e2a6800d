// Stand-in for ToastUtils 10.x (com.hjq.toast, not served here): makes the toasts, as android Toasts.
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

import com.hjq.toast.config.IToast;

/**
 * Always a plain system Toast; the library chooses among toast kinds and styles.
 */
public class ToastStrategy {

    public IToast createToast(Application application) {
        return new SystemToast(Toast.makeText(application, "", Toast.LENGTH_SHORT));
    }

    private static final class SystemToast implements IToast {
        private final Toast toast;

        SystemToast(Toast toast) {
            this.toast = toast;
        }

        @Override
        public void setGravity(int gravity, int xOffset, int yOffset) {
            toast.setGravity(gravity, xOffset, yOffset);
        }

        @Override
        public void setText(CharSequence text) {
            toast.setText(text);
        }

        @Override
        public void show() {
            toast.show();
        }
    }
}
