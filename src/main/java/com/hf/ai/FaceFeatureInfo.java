package com.hf.ai;

/**
 *
 * 人脸特征信息
 *
 */
public class FaceFeatureInfo {

    /**
     * An immutable pair, supplied in lists to registerFeatureRepository.
     */
    private String feature;  //人脸特征值
    private String id;   //人员Id

    /**
     * 构造函数
     * @param id 人员Id
     * @param feature 人脸特征值
     */
    public FaceFeatureInfo(String id, String feature) {
        this.id = id;
        this.feature = feature;
    }

    /**
     * 方法描述：获取人脸特征
     * @return 返回人脸特征值 String
     */
    public String getFeature() {
        return feature;
    }

    /**
     * 方法描述：获取人员Id
     * @return 返回人员Id String
     */
    public String getId() {
        return id;
    }
}
