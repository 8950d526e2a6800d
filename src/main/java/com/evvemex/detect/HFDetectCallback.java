/*
 * Events that HFSDK fires for a detected face box, no face, and the captured frames.
 */
package com.evvemex.detect;

import android.graphics.Rect;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public interface HFDetectCallback {

    boolean onDetectFace(Rect rect);

    void onNoFace();

    void onSuccess(List<byte[]> list);
}
