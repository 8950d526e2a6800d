package com.pelnevik.building.conference.widget.screen

/**
 * Screen sharing of the meeting room: while sharing, a float view stands in for the room.
 */
class ScreenPresenter {

    var isSharingScreen: Boolean = false
        private set

    /**
     * The float view exists only while sharing.
     */
    fun hideFloatView() {
    }

    /**
     * Stops sharing when the room leaves the screen.
     */
    fun onStop() {
        isSharingScreen = false
        hideFloatView()
    }

    fun onDestroy() {
        onStop()
    }
}
