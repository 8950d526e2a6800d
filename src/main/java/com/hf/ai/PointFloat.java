/*
 * Holds a mutable two-dimensional point as two public float coordinates.
 */
package com.hf.ai;

public class PointFloat {
    public PointFloat(float x, float y) {
        this.mX = x;
        this.mY = y;
    }
    /// 点位坐标x
    public float mX;
    /// 点位坐标y
    public float mY;
}
