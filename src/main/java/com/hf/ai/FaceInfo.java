/*
 * Record passed to native calls, which read and fill its face box, landmark, attribute and quality
 * fields.
 */
package com.hf.ai;

//返回的用于人脸识别的人脸检测结果
class FaceInfo {
    /**
     * Room for 98 landmarks; only indexes below num hold data, and more would overflow.
     */
    public float[] x = new float[98];
    public float[] y = new float[98];
    //人脸框最终确定位置
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    public float score;
    public int id;
    public int num;//x，y的有效长度
    //属性
    public int gender;
    public int age;
    public int race;
    public int glasses;
    //质量
    public float pitch;
    public float yaw;
    public float roll;
    public float blur;
    public float occlusion;
    public float illumination;
    public float quality;
    public float mask;
    public float helmet;
    public float liveness;//活体分数
    public float nonface;
}
