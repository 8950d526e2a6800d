/*
 * Handles a click on a push notification delivered through the Umeng click activity: it reads the
 * JSON "body" extra, builds a PushItem from the message title and hands it to PushHelper to
 * navigate to the index screen. onMessage moves the work to the UI thread through runOnUiThread,
 * where processPushIntent picks the path. Every path through processPushIntent ends in finish(),
 * so the activity closes once the message has been handled or rejected.
 */
package com.pelnevik.building.push.mfr

import android.content.Intent
import android.os.Bundle
import com.pelnevik.building.common.data.protocol.PushItem
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.push.helper.PushHelper
import com.dortanor.base.core.utils.GsonConvertUtil
import com.umeng.message.UmengNotifyClickActivity
import com.umeng.message.entity.UMessage

class MfrMessageActivity : UmengNotifyClickActivity() {

    companion object {

        /**
         * Kept in the companion and given the activity explicitly; a null intent or one without a
         * "body" extra closes the activity without navigating.
         */
        private fun processPushIntent(intent: Intent?, activity: MfrMessageActivity) {
            if (intent == null) {
                activity.finish()
                return
            }
            if (intent.hasExtra("body")) {
                activity.navigateFromBody(intent)
            } else {
                activity.finish()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.e("MfrMessageActivity onCreate")
    }

    @Deprecated("Deprecated in Java")
    override fun onMessage(intent: Intent?) {
        super.onMessage(intent)
        val bundle = intent?.extras
        bundle?.run {
            LogUtil.e("bundle ===>>> $this")
        }
        // Navigation and finish() touch the activity, so they are posted to the UI thread after
        // the base class has handled the message.
        runOnUiThread {
            processPushIntent(intent, this)
        }
    }

    private fun navigateFromBody(intent: Intent) {
        val message = intent.getStringExtra("body")
        if (message.isNullOrEmpty()) {
            LogUtil.e("body is empty")
            finish()
            return
        }
        // Only the message title is used, as the PushItem title. A parse failure is logged and
        // swallowed, and finally closes the activity whether or not navigation happened.
        try {
            val body = GsonConvertUtil.fromJson(message, UMessage::class.java)
            val pushItem = PushItem(checkTab = true, title = body.title)
            PushHelper.navigationToIndex(this, pushItem)
        } catch (e: Exception) {
            LogUtil.e("push message parse error " + e.message)
        } finally {
            finish()
        }
    }

}
