/*
 * Rotation choices whose codes, 0 to 3, go to native image conversion and rotation calls.
 */
package com.hf.ai;

/**
 *图片旋转方向
 */
public enum Orientation {
    Orientation_UP(0),
    Orientation_LEFT(1),
    Orientation_DOWN(2),
    Orientation_RIGHT(3),
    ;

    private int code;

    Orientation(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
