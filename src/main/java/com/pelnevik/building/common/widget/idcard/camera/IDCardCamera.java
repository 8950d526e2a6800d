/*
 * Starts IdCardCameraActivity with the capture type as an extra; when the result comes back,
 * getImagePath reads out the path that screen stored.
 */
package com.pelnevik.building.common.widget.idcard.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelnevik.building.common.ui.activity.IdCardCameraActivity;

/**
 * Opens the ID-card camera screen for a result (request code 18) and reads the saved path back.
 */
public class IDCardCamera {
    public static final int TYPE_IDCARD_FRONT = 1;
    private static final int REQUEST_CODE = 18;

    private final Context context;

    private IDCardCamera(Context context) {
        this.context = context;
    }

    public static IDCardCamera create(Context context) {
        return new IDCardCamera(context);
    }

    public void openCamera(int type) {
        Intent intent = new Intent(context, IdCardCameraActivity.class);
        intent.putExtra(IdCardCameraActivity.TAKE_TYPE_EXTRA, type);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    public static String getImagePath(Intent data) {
        // A null Intent gives an empty string, while an Intent without the extra gives null.
        return data != null ? data.getStringExtra(IdCardCameraActivity.IMAGE_PATH_EXTRA) : "";
    }
}
