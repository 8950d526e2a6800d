package com.hf.ai;

/**
 *
 *        特征搜索返回的结果
 *
 */
public class FSResult {

    /**
     * Both fields stay at null and 0 until set when the package-private constructor is used.
     */
    private String mId;  //人员id
    private float mScore;    //比对分数

    FSResult() {
    }

    public FSResult(String id, float score) {
        mId = id;
        mScore = score;
    }

    /**
     * 方法描述：获取人员id
     *
     * @return 人员id
     */
    public String getId() {
        return mId;
    }

    /**
     * 方法描述：比对分数
     *
     * @return 比对分数
     */
    public float getScore() {
        return mScore;
    }

    /**
     * 方法描述：设置人员id
     *
     * @param result 人员id
     */
    protected void setId(String result) {
        mId = result;
    }

    /**
     * 方法描述：设置比对分数
     *
     * @param score 比对分数
     */
    protected void setScore(float score) {
        mScore = score;
    }
}
