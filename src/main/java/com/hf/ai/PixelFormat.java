package com.hf.ai;

/**
 * getCode returns this explicit number rather than ordinal(), so reordering constants leaves codes
 * unchanged.
 */
public enum PixelFormat {
    // 8bit 灰度图
    GRAY8(0),
    // BGR
    BGR888(1),
    // RGB
    RGB888(2),
    // BGRA
    BGRA8888(3),
    // RGBA
    RGBA8888(4),
    // YUV444格式
    YUV444(5),
    // YUV422
    YUV422_YUYV(6),
    // YUV422
    YUV422_YVYU(7),
    // YUV420
    YV12(8),
    // YUV420
    I420(9),
    // YUV420
    NV12(10),
    // YUV420
    NV21(11);

    private int code;

    PixelFormat(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
};
