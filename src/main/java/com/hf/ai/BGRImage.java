package com.hf.ai;

import android.graphics.Bitmap;

/**
 *
 * BGR图像数据，每个像素占3个字节，按BGR顺序排列
 *
 */
public class BGRImage {
    /**
     * The array is stored as given, not copied, so later writes by the caller show through every
     * getter and method. It must hold at least width*height*3 bytes.
     */
    private byte[] BGRData;    //图像数据
    private int BGRWidth;    //图像宽度
    private int BGRHeight;    //图像高度
    private PixelFormat format;

    /**
     * 构造函数
     *
     * @param BGRData   图像数据
     * @param BGRWidth  图像宽度
     * @param BGRHeight 图像高度
     */
    public BGRImage(byte[] BGRData, int BGRWidth, int BGRHeight) {
        // The format is always BGR888 here, and resize, save and crop pass its code on. The data
        // must therefore really be 3 bytes per pixel.
        this.BGRData = BGRData;
        this.BGRWidth = BGRWidth;
        this.BGRHeight = BGRHeight;
        this.format = PixelFormat.BGR888;
    }

    /**
     * 方法描述：人脸扩展裁剪图。该接口根据检测到的人脸信息进行扩展区域裁剪方法
     *
     * @param rectLeft   裁剪坐标，左上角
     * @param rectTop    裁剪坐标，左上角
     * @param rectRight  裁剪坐标，右下角
     * @param rectBottom 裁剪坐标，右下角
     * @return BGRImage 返回裁剪扩展后的人脸图像
     */
    public BGRImage crop(float rectLeft, float rectTop, float rectRight, float rectBottom) {
        // An extension factor of 0 is passed on to the five-argument crop.
        return crop(rectLeft, rectTop, rectRight, rectBottom, 0);
    }

    /**
     * 得到原始BGR流
     *
     * @return 图像数据
     */
    public byte[] getBGRData() {
        // This returns the same array as getData, with no copy.
        return BGRData;
    }

    /**
     * 得到原图高度
     *
     * @return 图像高度
     */
    public int getBGRHeight() {
        return BGRHeight;
    }

    /**
     * 得到原图宽度
     *
     * @return 图像宽度
     */
    public int getBGRWidth() {
        return BGRWidth;
    }

    /**
     * 获取图片数据
     *
     * @return 返回图片数据的字节数组 byte[]
     */
    public byte[] getData() {
        return BGRData;
    }

    /**
     * 方法描述：获取图片RGB格式
     *
     * @return PixelFormat 返回图片格式
     */
    public PixelFormat getFormat() {
        return format;
    }

    /**
     * 方法描述：获取图片高度
     *
     * @return 返回图片高度
     */
    public int getHeight() {
        return BGRHeight;
    }

    /**
     * 方法描述：获取图片宽度
     *
     * @return 返回图片宽度
     */
    public int getWidth() {
        return BGRWidth;
    }

    /**
     * 图片缩放方法，返回缩放后的新图像，原图不变
     *
     * @param resizeWidth  缩放后宽度
     * @param resizeHeight 缩放后高度
     * @return 缩放后的图像
     */
    public BGRImage resize(int resizeWidth, int resizeHeight) {
        // The new image takes the requested size, not a size reported back by the call.
        byte[] data = ALG.algDataResize(BGRData, format.getCode(), BGRWidth, BGRHeight, resizeWidth, resizeHeight);
        return new BGRImage(data, resizeWidth, resizeHeight);
    }

    /**
     * 方法描述：保存图片至本地
     *
     * @param filePath 需要指定保存的路径
     * @return 返回保存状态
     */
    public HfApiStatus save(String filePath) {
        // The raw return code is wrapped, and 0 counts as success in HfApiStatus.isSuccess.
        int ret = ALG.saveDataToFile(BGRData, format.getCode(), BGRWidth, BGRHeight, filePath);
        return new HfApiStatus(ret);
    }

    /**
     * BGR转换为Bitmap
     *
     * @return ARGB_8888格式的Bitmap
     */
    public Bitmap toBitmap() {
        // width*height is evaluated in int. Pixel (x, y) starts at byte (y*width + x)*3. For
        // example, in a 4-wide image, pixel (1, 2) starts at byte 27.
        int[] colors = new int[BGRWidth * BGRHeight];
        for (int y = 0; y < BGRHeight; y++) {
            for (int x = 0; x < BGRWidth; x++) {
                //从b g r到Bitmap类型ARGB_8888转换
                int r = (BGRData[(y * BGRWidth + x) * 3 + 2] << 16) & 0x00ff0000;
                int g = (BGRData[(y * BGRWidth + x) * 3 + 1] << 8) & 0x0000ff00;
                int b = (BGRData[(y * BGRWidth + x) * 3 + 0]) & 0x000000FF;
                // Alpha is always forced to opaque.
                colors[y * BGRWidth + x] = r | g | b | 0xff000000;
            }
        }
        return Bitmap.createBitmap(colors, BGRWidth, BGRHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * @param rectLeft    裁剪坐标，左上角
     * @param rectTop     裁剪坐标，左上角
     * @param rectRight   裁剪坐标，右下角
     * @param rectBottom  裁剪坐标，右下角
     * @param extendMulti 扩展扩充系数
     * @return 裁剪后的图像
     */
    public BGRImage crop(float rectLeft, float rectTop, float rectRight, float rectBottom, int extendMulti) {
        // The callee must fill both values. If either stays null, unboxing it in the constructor
        // call throws a NullPointerException.
        ByRef<Integer> width = new ByRef<Integer>();
        ByRef<Integer> height = new ByRef<Integer>();
        byte[] data = ALG.algDataCrop(BGRData, format.getCode(), BGRWidth, BGRHeight, new PointFloat(rectLeft, rectTop), new PointFloat(rectRight, rectBottom), extendMulti, width, height);
        return new BGRImage(data, width.value, height.value);
    }

}
