// Stand-in for Umeng (push is a remote service; the served push 6.0.1 lacks these members): the activity that vendor-channel notification taps open.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    /** Hands the opening intent to onMessage. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Deprecated
    public void onMessage(Intent intent) {
    }
}
