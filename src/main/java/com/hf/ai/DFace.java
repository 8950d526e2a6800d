package com.hf.ai;

import java.util.ArrayList;

/**
 *
 * 人脸信息
 *
 */
public class DFace {
    /**
     * These fields are final, but the landmark list is a mutable, shared reference.
     */
    private final float mConfidence;  //人脸检测置信度
    private final int mId;   //人脸ID
    private final float mX, mY, mWidth, mHeight;  //人脸矩形框
    private ArrayList<PointFloat> mLandmarkPoints = new ArrayList<>();  //关键点坐标

    /**
     * 构造函数
     *
     * @param mX              人脸矩形x坐标
     * @param mY              人脸矩形y坐标
     * @param mWidth          人脸矩形宽
     * @param mHeight         人脸矩形高
     * @param mConfidence     人脸检测置信度
     * @param mLandmarkPoints 关键点坐标
     */
    public DFace(float mX, float mY, float mWidth, float mHeight, float mConfidence, ArrayList<PointFloat> mLandmarkPoints) {
        // Faces built through this constructor always get ID -1.
        this(-1, mX, mY, mWidth, mHeight, mConfidence, mLandmarkPoints);
    }

    /**
     * 方法描述：获取人脸检测置信度
     *
     * @return 返回人脸检测置信度。 float
     */
    public float getConfidence() {
        return mConfidence;
    }

    /**
     * 方法描述：获取人脸矩形高
     *
     * @return 返回人脸矩形高。 float
     */
    public float getHeight() {
        return mHeight;
    }

    /**
     * 方法描述：获取人脸ID
     *
     * @return 返回人脸ID。 int
     */
    public int getId() {
        return mId;
    }

    /**
     * 方法描述：获取人脸关键点坐标
     *
     * @return 返回人脸关键点坐标 。ArrayList(PointFloat)
     */
    public ArrayList<PointFloat> getLandmark() {
        // This returns the stored list itself, so changes to it alter this face.
        return mLandmarkPoints;
    }

    /**
     * 方法描述：获取人脸矩形宽
     *
     * @return float 返回人脸矩形宽
     */
    public float getWidth() {
        // The width is measured from getX. HfFaceSDK converts it to a right edge as x + width.
        return mWidth;
    }

    /**
     * 方法描述：获取人脸矩形x 坐标位置。
     *
     * @return 返回人脸矩形x 坐标位置。 float
     */
    public float getX() {
        return mX;
    }

    /**
     * 方法描述：获取人脸矩形y 坐标位置。
     *
     * @return 返回人脸矩形y 坐标位置。 float
     */
    public float getY() {
        return mY;
    }

    @Override
    public String toString() {
        return "Face(ID=" + mId + ", X=" + mX + ", Y=" + mY + ", Width=" + mWidth + ", Height=" + mHeight + ", Landmark=" + mLandmarkPoints + ")";
    }


    /**
     * The list is kept by reference. More than 98 points make HfFaceSDK's conversion to FaceInfo
     * throw an ArrayIndexOutOfBoundsException.
     */
    DFace(int id, float mX, float mY, float mWidth, float mHeight, float mConfidence, ArrayList<PointFloat> mLandmarkPoints) {
        this.mConfidence = mConfidence;
        mId = id;
        this.mX = mX;
        this.mY = mY;
        this.mWidth = mWidth;
        this.mHeight = mHeight;
        this.mLandmarkPoints = mLandmarkPoints;
    }

}
