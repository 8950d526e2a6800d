package com.hf.ai;

/**
 * initNet fills this object and always turns on both attribute and quality.
 */
class FaceConfig {
    public int device;//设备类型
    public String model;//模型文件的路径
    public boolean attribute;//是否启用人脸属性
    public boolean quality;//是否启用人脸质量
}
