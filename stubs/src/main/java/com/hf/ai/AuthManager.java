// Stand-in for the HF face SDK (vendor library, not served here): licence authorisation against the vendor's licence server; there is none here, so it always refuses.
package com.hf.ai;

import android.content.Context;

public class AuthManager {

    public interface AuthListener {
        void onSuccess();

        void onFailed(int errorCode, String errorMsg);
    }

    private AuthManager() {
    }

    public void startAuth(AuthListener listener) {
        if (listener != null) {
            listener.onFailed(-1, "licence server unavailable");
        }
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder apiKey(String apiKey) {
            return this;
        }

        public Builder apiSecret(String apiSecret) {
            return this;
        }

        public AuthManager build() {
            return new AuthManager();
        }
    }
}
