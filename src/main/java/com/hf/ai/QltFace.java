/*
 * Holds one immutable face quality assessment: three pose angles plus blur, non-face, occlusion,
 * illumination and an overall quality score. All values are fixed by the constructor and only read
 * back through getters.
 */
package com.hf.ai;

// 质量评估信息类
public class QltFace {
    /**
     * Arguments map one-to-one onto the fields in the same order. Nothing is validated or clamped,
     * so any float, including NaN or a negative value, is stored exactly as given.
     */
    public QltFace(float roll_, float pitch_, float yaw_,
                   float blur_, float nonface_, float occlusion_,
                   float illumination_, float quality_){
        this.mRoll = roll_;
        this.mPitch = pitch_;
        this.mYaw = yaw_;

        this.mBlur = blur_;
        this.mNonface = nonface_;
        this.mOcclusion = occlusion_;
        this.mIllumination = illumination_;
        this.mQuality = quality_;
    }

    // 三姿态角翻转角度
    private final float mRoll;
    // 三姿态角俯仰角度
    private final float mPitch;
    // 三姿态角水平转动角度
    private final float mYaw;

    // 模糊度
    private final float mBlur;
    // 是否为人脸
    private final float mNonface;
    // 遮挡
    private final float mOcclusion;
    // 光照
    private final float mIllumination;
    // 质量分
    private final float mQuality;

    public float getRoll() {
        return mRoll;
    }

    public float getPitch() {
        return mPitch;
    }

    public float getYaw() {
        return mYaw;
    }

    public float getBlur() {
        return mBlur;
    }

    public float getNonface() {
        return mNonface;
    }

    public float getOcclusion() {
        return mOcclusion;
    }

    public float getIllumination() {
        return mIllumination;
    }

    public float getQuality() {
        return mQuality;
    }
}
