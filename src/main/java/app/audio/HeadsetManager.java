/*
 * Tracks wired, Bluetooth SCO and A2DP headset state through a single process-wide instance and
 * lets callers switch audio routing to Bluetooth SCO. registerReceiver subscribes to wired plug,
 * SCO state and A2DP connection broadcasts. The receiver updates bluetoothConnected, reapplies the
 * requested SCO flag and forwards connect and disconnect events to the listener. setBluetoothOn
 * records the request and starts or stops SCO based on bluetoothConnected, which only SCO
 * broadcasts change, so registerReceiver must run first for those decisions to follow the link.
 */
package app.audio;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.media.AudioManager;

public class HeadsetManager {

    private static final String TAG = "HeadsetManager";

    /**
     * Created lazily without synchronization; the Context from the first getInstance call is kept
     * and later arguments are ignored.
     */
    private static HeadsetManager instance;
    private BluetoothAdapter bluetoothAdapter;
    private boolean bluetoothConnected = false;
    private AudioManager audioManager;
    private Context context;
    /**
     * Holds the routing the caller last asked for; every SCO state broadcast reapplies it with
     * setBluetoothScoOn.
     */
    private boolean targetBluetoothOn = false;
    private HeadsetListener listener;

    public static HeadsetManager getInstance(Context context) {
        if (instance == null) {
            instance = new HeadsetManager(context);
        }
        return instance;
    }

    private HeadsetManager(Context ctx) {
        this.context = ctx;
        audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // If the adapter can't be obtained it stays null, and the profile checks below then report
        // false.
        if (bluetoothAdapter == null) {
            try {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            } catch (RuntimeException e) {
                L.w(TAG, "BluetoothManager.getInstance: get default bluetooth adapter faild, message is " + e.getMessage());
            }
        }
    }

    public boolean isHeadsetConnected() {
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    public boolean isWiredHeadsetConnected() {
        return audioManager.isWiredHeadsetOn();
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(headsetReceiver, filter);
    }

    /**
     * Unregistering a receiver that was never registered throws, so an unpaired call only logs a
     * warning.
     */
    public void unregisterReceiver() {
        try {
            context.unregisterReceiver(headsetReceiver);
        } catch (Exception e) {
            L.w(TAG, "BluetoothManager.unregister: unregister receiver faild, message is " + e.getMessage());
        }
    }

    public void setListener(HeadsetListener listener) {
        this.listener = listener;
    }

    /**
     * Example: on=true while SCO is down starts SCO, and the later CONNECTED broadcast sets
     * bluetoothConnected and turns the SCO flag on. If the link already matches but the
     * AudioManager flag differs, turning on restarts SCO before setting the flag, while turning
     * off just clears it.
     */
    public void setBluetoothOn(boolean on) {
        L.i(TAG, "setBluetoothOn on: " + on + ", mIsBluetoothConnected: " + bluetoothConnected
                + ", isBluetoothScoOn = " + audioManager.isBluetoothScoOn());
        targetBluetoothOn = on;
        if (on != bluetoothConnected) {
            if (on) {
                audioManager.startBluetoothSco();
            } else {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
        } else if (on != audioManager.isBluetoothScoOn()) {
            if (!audioManager.isBluetoothScoOn()) {
                audioManager.stopBluetoothSco();
                audioManager.startBluetoothSco();
            }
            audioManager.setBluetoothScoOn(on);
        }
    }

    public boolean isA2dpConnected() {
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.getProfileConnectionState(BluetoothA2dp.A2DP) == BluetoothProfile.STATE_CONNECTED;
    }

    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            L.i(TAG, "Headset action:" + action);
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // The "state" extra is 0 for unplugged and 1 for plugged, and a missing extra
                // counts as 0.
                int state = intent.getIntExtra("state", 0);
                L.i(TAG, "wired headset state:" + state + ", name:" + intent.getStringExtra("name"));
                if (listener != null) {
                    listener.onHeadsetStateChanged(0, state);
                }
            } else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                L.i(TAG, "bluetooth state: " + state + ", mTargetBluetoothOn: " + targetBluetoothOn);
                // Applied on every SCO update, including intermediate states that are not
                // forwarded.
                audioManager.setBluetoothScoOn(targetBluetoothOn);
                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    bluetoothConnected = true;
                } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    bluetoothConnected = false;
                }
                if (listener != null && (state == AudioManager.SCO_AUDIO_STATE_CONNECTED
                        || state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED)) {
                    listener.onHeadsetStateChanged(1, state);
                }
            } else if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                // A2DP changes share type 1 with SCO but carry BluetoothProfile values: connected
                // arrives here as 2, against 1 for SCO, and disconnected is 0 in both.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                L.i(TAG, "bluetooth a2dp state: " + state);
                if (listener != null && (state == BluetoothProfile.STATE_CONNECTED
                        || state == BluetoothProfile.STATE_DISCONNECTED)) {
                    listener.onHeadsetStateChanged(1, state);
                }
            }
        }
    };

    public interface HeadsetListener {
        /**
         * @param type 0 for a wired headset, 1 for bluetooth
         */
        void onHeadsetStateChanged(int type, int state);
    }
}
