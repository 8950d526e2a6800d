package app.audio

import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** SDK-HEADSET: wired and Bluetooth headset broadcasts reach HeadsetManager's listener. */
@RunWith(RobolectricTestRunner::class)
class HeadsetManagerTest {

    @Test
    fun headsetBroadcastsReachTheListener() {
        val context = RuntimeEnvironment.getApplication()
        val manager = HeadsetManager.getInstance(context)
        val events = mutableListOf<Pair<Int, Int>>()
        manager.setListener { type, state -> events.add(type to state) }
        manager.registerReceiver()
        context.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("name", "耳机"))
        context.sendBroadcast(Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        manager.unregisterReceiver()

        assertEquals(listOf(0 to 1, 1 to AudioManager.SCO_AUDIO_STATE_CONNECTED), events)
    }
}
