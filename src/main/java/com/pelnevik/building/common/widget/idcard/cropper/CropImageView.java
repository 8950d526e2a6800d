/*
 * Acts as a plain AppCompatImageView apart from crop, which answers through CropListener
 * synchronously, before crop returns.
 */
package com.pelnevik.building.common.widget.idcard.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the captured picture; crop hands back the picture it shows.
 */
public class CropImageView extends AppCompatImageView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void crop(CropListener listener, boolean needStretch) {
        Drawable drawable = getDrawable();
        // Only a BitmapDrawable yields a bitmap. An empty view, or any other drawable type,
        // reaches the listener as null, so onFinish must handle null. The bitmap passed on is the
        // one on screen, so recycling it would also break the picture shown.
        listener.onFinish(drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null);
    }

    public interface CropListener {
        void onFinish(Bitmap bitmap);
    }
}
