/*
 * Turns raw sensor angles from OrientationEventListener into one of four rotations (0, 90, 180,
 * 270) and calls a listener only when the rotation changes. The last rotation is kept in a field,
 * so repeated readings inside the same 90° band cause no callback. Callers must call enable() for
 * readings to arrive. disable() drops the listener before stopping the sensor. isWideScreen is a
 * separate check that compares the default display's width and height.
 */
package com.pelnevik.building.iot.widgets;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

public class CommonOrientationDetector extends OrientationEventListener {
    private final WindowManager windowManager;
    private ChangeOrientationListener orientationListener;
    /**
     * Starts at 0, so the first readings near portrait (for example 10°) cause no callback; only a
     * move into another band reports.
     */
    private int currentRotation = 0;

    public interface ChangeOrientationListener {
        void requestedOrientation(int orientation);
    }

    public CommonOrientationDetector(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // An unknown angle maps back to currentRotation, so it never counts as a change.
        int newRotation = toRotation(orientation);
        if (newRotation != currentRotation) {
            currentRotation = newRotation;
            if (getOrientationListener() != null) {
                getOrientationListener().requestedOrientation(currentRotation);
            }
        }
    }

    /**
     * Each rotation covers 90° centred on itself: 44→0, 45→90, 314→270, 315→0. ORIENTATION_UNKNOWN
     * (-1) keeps the current rotation.
     */
    private int toRotation(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return currentRotation;
        }
        int retVal;
        if (orientation >= 315 || orientation < 45) {
            retVal = 0;
        } else {
            if (orientation < 135) {
                retVal = 90;
            } else if (orientation < 225) {
                retVal = 180;
            } else {
                retVal = 270;
            }
        }
        return retVal;
    }

    @Override
    public void disable() {
        // Clearing the listener here means enable() later reports nothing until
        // setOrientationListener is called again.
        if (orientationListener != null)
            orientationListener = null;
        super.disable();
    }

    public ChangeOrientationListener getOrientationListener() {
        return orientationListener;
    }

    public void setOrientationListener(ChangeOrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    /**
     * Compares the default display's current size; a square display gives false.
     */
    public boolean isWideScreen() {
        final Display def = windowManager.getDefaultDisplay();
        final Point point = new Point();
        def.getSize(point);
        return point.x > point.y;
    }

}
