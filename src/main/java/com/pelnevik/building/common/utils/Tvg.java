/*
 * Paints TextView text with a LinearGradient shader set on the view's paint. The gradient runs
 * from the origin to the point given by the measured width of the current text and the text size,
 * so the view's text must already be set when this is called. There are four overloads: one view
 * or a list, with either two colors or a color array. Each also sets the first color as the plain
 * text color. Three of the four catch any exception and log it instead of throwing.
 */
package com.pelnevik.building.common.utils;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.Log;
import android.widget.TextView;

import java.util.List;

public class Tvg {
    /**
     * Stops 0 and 1 put startColor at the origin and endColor at the far corner; CLAMP repeats the
     * end colors past that point. This overload has no try/catch, so failures reach the caller.
     */
    public static void change(TextView textView, int startColor, int endColor) {
        //设置开始的颜色
        textView.setTextColor(startColor);

        //设置结束的颜色
        LinearGradient mLinearGradient = new LinearGradient(
                0, 0,   //渐变开始的坐标
                textView.getPaint().measureText(textView.getText().toString()), textView.getTextSize(), //渐变结束的坐标
                new int[]{startColor, endColor}, //渐变的颜色组
                new float[]{0, 1}, //颜色位置的数组
                Shader.TileMode.CLAMP); //颜色没到结束位置后的填充模式

        //将文字设置成渐变模式
        textView.getPaint().setShader(mLinearGradient);
    }

    /**
     * Null positions spread the colors evenly along the gradient. An empty array throws at
     * colors[0], which is caught and only logged.
     */
    public static void change(TextView textView, int[] colors) {
        try {
            //设置开始的颜色
            textView.setTextColor(colors[0]);

            //设置结束的颜色
            LinearGradient mLinearGradient = new LinearGradient(
                    0, 0,   //渐变开始的坐标
                    textView.getPaint().measureText(textView.getText().toString()), textView.getTextSize(), //渐变结束的坐标
                    colors, //渐变的颜色组
                    null, //颜色位置的数组
                    Shader.TileMode.CLAMP); //颜色没到结束位置后的填充模式

            //将文字设置成渐变模式
            textView.getPaint().setShader(mLinearGradient);
        } catch (Exception e) {
            Log.e(Tvg.class.getSimpleName(), e.toString());

        }
    }

    public static void change(List<TextView> textViews, int[] colors) {
        try {
            // An exception on one view ends the loop, so the views after it keep their previous
            // paint.
            for (TextView textView : textViews) {
                //设置开始的颜色
                textView.setTextColor(colors[0]);

                //设置结束的颜色
                LinearGradient mLinearGradient = new LinearGradient(
                        0, 0,   //渐变开始的坐标
                        textView.getPaint().measureText(textView.getText().toString()), textView.getTextSize(), //渐变结束的坐标
                        colors, //渐变的颜色组
                        null, //颜色位置的数组
                        Shader.TileMode.CLAMP); //颜色没到结束位置后的填充模式

                //将文字设置成渐变模式
                textView.getPaint().setShader(mLinearGradient);
            }
        } catch (Exception e) {
            Log.e(Tvg.class.getSimpleName(), e.toString());

        }
    }

    public static void change(List<TextView> textViews, int startColor, int endColor) {
        try {
            // As in the list overload above, a failure part way through leaves the remaining views
            // unchanged.
            for (TextView textView : textViews) {
                //设置开始的颜色
                textView.setTextColor(startColor);

                //设置结束的颜色
                LinearGradient mLinearGradient = new LinearGradient(
                        0, 0,   //渐变开始的坐标
                        textView.getPaint().measureText(textView.getText().toString()), textView.getTextSize(), //渐变结束的坐标
                        new int[]{startColor, endColor}, //渐变的颜色组
                        new float[]{0, 1}, //颜色位置的数组
                        Shader.TileMode.CLAMP); //颜色没到结束位置后的填充模式

                //将文字设置成渐变模式
                textView.getPaint().setShader(mLinearGradient);
            }

        } catch (Exception e) {
            Log.e(Tvg.class.getSimpleName(), e.toString());

        }
    }
}
