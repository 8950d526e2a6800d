package com.pelnevik.building.conference.widget.util

import java.util.Locale

object CommonTime {

    /**
     * Seconds as mm:ss, or HH:mm:ss from one hour on: 75 gives "01:15", 3725 gives "01:02:05".
     */
    fun formatTime(seconds: Long): String {
        val total = if (seconds < 0) 0 else seconds
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val secs = total % 60
        return if (hours > 0) {
            String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d", minutes, secs)
        }
    }
}
