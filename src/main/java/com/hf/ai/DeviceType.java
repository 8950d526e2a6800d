/*
 * Device choices for model loading; initNet passes getCode into the native configuration.
 */
package com.hf.ai;

public enum DeviceType {
    DeviceType_AUTO(-2),//自动
    DeviceType_CPU(-1),//cpu
    DeviceType_GPU(0),//gpu
    ;

    private int code;

    DeviceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
