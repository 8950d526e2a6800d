package com.hf.ai;

import android.graphics.Bitmap;

/**
 *   GRAY 类型图像数据，每个像素占1个字节
 */
public class GrayImage {
    private byte[] grayData;    //图像数据
    private int grayWidth;    //图像宽度
    private int grayHeight;    //图像高度
    private PixelFormat format;

    /**
     * The array is stored uncopied and must hold at least width*height bytes, one per pixel.
     */
    public GrayImage(byte[] grayData, int grayWidth, int grayHeight) {
        this.grayData = grayData;
        this.grayWidth = grayWidth;
        this.grayHeight = grayHeight;
        this.format = PixelFormat.GRAY8;
    }

    /**
     * 方法描述：人脸扩展裁剪图。该接口根据检测到的人脸信息进行扩展区域裁剪方法
     *
     * @param rectLeft   裁剪坐标，左上角
     * @param rectTop    裁剪坐标，左上角
     * @param rectRight  裁剪坐标，右下角
     * @param rectBottom 裁剪坐标，右下角
     * @return GrayImage 返回裁剪扩展后的人脸图像
     */
    public GrayImage crop(float rectLeft, float rectTop, float rectRight, float rectBottom) {
        // An extension factor of 0 is passed on to the five-argument crop.
        return crop(rectLeft, rectTop, rectRight, rectBottom, 0);
    }

    /**
     * 方法描述：获取图片数据
     *
     * @return 返回图片数据的字节数组 byte[]
     */
    public byte[] getData() {
        return grayData;
    }

    /**
     * 方法描述：获取图片格式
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
        return grayHeight;
    }

    /**
     * 方法描述：获取图片宽度
     *
     * @return 返回图片宽度
     */
    public int getWidth() {
        return grayWidth;
    }

    /**
     * 图片缩放方法，返回缩放后的新图像，原图不变
     *
     * @param resizeWidth  缩放后宽度
     * @param resizeHeight 缩放后高度
     * @return 缩放后的图像
     */
    public GrayImage resize(int resizeWidth, int resizeHeight) {
        // The new image takes the requested size, not a size reported back by the call.
        byte[] data = ALG.algDataResize(grayData, format.getCode(), grayWidth, grayHeight, resizeWidth, resizeHeight);
        return new GrayImage(data, resizeWidth, resizeHeight);
    }

    /**
     * 方法描述：保存图片至本地
     *
     * @param filePath 指定保存的图片路径
     * @return 返回保存状态
     */
    public HfApiStatus save(String filePath) {
        // The raw return code is wrapped, and 0 counts as success.
        int ret = ALG.saveDataToFile(grayData, format.getCode(), grayWidth, grayHeight, filePath);
        return new HfApiStatus(ret);
    }

    /**
     * 灰度图转换为Bitmap
     *
     * @return ARGB_8888格式的Bitmap
     */
    public Bitmap toBitmap() {
        // width*height is evaluated in int. Pixel (x, y) is at byte y*width + x.
        int[] colors = new int[grayWidth * grayHeight];
        for (int y = 0; y < grayHeight; y++) {
            for (int x = 0; x < grayWidth; x++) {
                //灰度值直接复制到三个通道
                int r = (grayData[(y * grayWidth + x)] << 16) & 0x00ff0000;
                int g = (grayData[(y * grayWidth + x)] << 8) & 0x0000ff00;
                int b = (grayData[(y * grayWidth + x)]) & 0x000000FF;
                // For example, gray value 0x80 gives the opaque pixel 0xFF808080.
                colors[y * grayWidth + x] = r | g | b | 0xff000000;
            }
        }
        return Bitmap.createBitmap(colors, grayWidth, grayHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * 图片裁剪方法，返回裁剪后的新图像，原图不变
     *
     * @param rectLeft    裁剪坐标，左上角
     * @param rectTop     裁剪坐标，左上角
     * @param rectRight   裁剪坐标，右下角
     * @param rectBottom  裁剪坐标，右下角
     * @param extendMulti 扩展扩充系数
     * @return 裁剪后的图像
     */
    public GrayImage crop(float rectLeft, float rectTop, float rectRight, float rectBottom, int extendMulti) {
        ByRef<Integer> width = new ByRef<Integer>();
        ByRef<Integer> height = new ByRef<Integer>();
        // The callee must set both width and height, or unboxing null throws a
        // NullPointerException.
        byte[] data = ALG.algDataCrop(grayData, format.getCode(), grayWidth, grayHeight, new PointFloat(rectLeft, rectTop), new PointFloat(rectRight, rectBottom), extendMulti, width, height);
        return new GrayImage(data, width.value, height.value);
    }

}
