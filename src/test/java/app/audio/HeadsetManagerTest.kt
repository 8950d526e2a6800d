/*
 * Drives the singleton HeadsetManager under Robolectric. State set directly on the audio service
 * and the Bluetooth shadow is read back through the manager's properties. Broadcasts sent after
 * registerReceiver reach the listener only once the main looper is idled, and the listener records
 * each one as a (type, state) pair. setBluetoothOn(true) is called before the SCO update because
 * the test expects the requested route to be applied when SCO reports connected.
 */
package app.audio

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * SDK-HEADSET: wired and Bluetooth headset broadcasts reach HeadsetManager's listener; it reports the connected
 * headsets and keeps the Bluetooth audio route the caller asked for across SCO updates. One method, as the manager
 * is a process-wide instance bound to the first context.
 */
@RunWith(RobolectricTestRunner::class)
class HeadsetManagerTest {

    @Test
    fun headsetBroadcastsReachTheListenerAndTheAskedBluetoothRouteIsKept() {
        val context = RuntimeEnvironment.getApplication()
        val audio = context.getSystemService(AudioManager::class.java)
        val manager = HeadsetManager.getInstance(context)
        val events = mutableListOf<Pair<Int, Int>>()
        manager.setListener { type, state -> events.add(type to state) }
        @Suppress("DEPRECATION") audio.isWiredHeadsetOn = true
        // Only the headset profile is connected, so isHeadsetConnected is true while
        // isA2dpConnected stays false.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED)
        assertEquals(listOf(true, true, false), listOf(manager.isWiredHeadsetConnected, manager.isHeadsetConnected, manager.isA2dpConnected))

        manager.registerReceiver()
        manager.setBluetoothOn(true)
        // A plug with state 1 is expected as event (0, 1), so type 0 marks the wired headset.
        context.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("name", "耳机"))
        context.sendBroadcast(Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED))
        // Delivery runs on the main looper, so without this idle the listener would still be
        // empty.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(audio.isBluetoothScoOn)
        // Turning the route off takes effect at once, with no broadcast needed.
        manager.setBluetoothOn(false)
        assertFalse(audio.isBluetoothScoOn)
        context.sendBroadcast(Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        manager.unregisterReceiver()

        // The expected order follows the order of the broadcasts. The SCO event and the A2DP event
        // both use type 1.
        assertEquals(listOf(0 to 1, 1 to AudioManager.SCO_AUDIO_STATE_CONNECTED, 1 to BluetoothProfile.STATE_CONNECTED), events)
    }
}
