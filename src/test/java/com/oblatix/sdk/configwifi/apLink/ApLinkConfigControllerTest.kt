package com.oblatix.sdk.configwifi.apLink

import com.oblatix.sdk.configwifi.common.EZConfigWifiCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * SDK-EZLINK: AP provisioning joins the camera's hotspot first; with no Wi-Fi radio here the join
 * fails and the error reaches the callback before EzLinkManager (native libraries) is loaded.
 */
@RunWith(RobolectricTestRunner::class)
class ApLinkConfigControllerTest {

    @Test
    fun aFailedHotspotJoinIsReportedToTheCallback() {
        val errors = mutableListOf<Int>()
        val controller = ApLinkConfigController.getInstance()
        controller.setApLinkConfigCallback(object : EZConfigWifiCallback() {
            override fun onError(code: Int, description: String?) {
                errors.add(code)
            }
        })
        controller.startAPLinkConfigWifiWithSsid(RuntimeEnvironment.getApplication(), "site-wifi", "12345678", "ABC123", "XYZ")
        assertEquals(listOf(-1), errors)
    }
}
