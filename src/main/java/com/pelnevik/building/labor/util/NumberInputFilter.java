/*
 * Filters typed text in a numeric field to digits with at most one point, an upper bound and a
 * fixed count of decimal places. Rejected edits return the replaced range of the old text, leaving
 * the field unchanged, and exceeding the bound notifies the optional OnMaxValueListener.
 */
package com.pelnevik.building.labor.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 小数位和大小数值控制
 */
public class NumberInputFilter implements InputFilter {
    /**
     * 小数点后的位数
     */
    public final static int PONTINT_LENGTH = 2;
    /**
     * 最大值控制
     */
    public final static int MAX_VALUE = Integer.MAX_VALUE;

    /**
     * Digits only, empty included; applied once the text already holds a point, so a second point
     * is refused.
     */
    Pattern mPattern = Pattern.compile("\\d*");

    /**
     * Maximum value
     */
    private final double maxValue;
    /**
     * # decimal places
     */
    private final int pointLength;

    public NumberInputFilter() {
        this(MAX_VALUE, PONTINT_LENGTH);
    }

    public NumberInputFilter(double maxValue, int pointLength) {
        super();
        this.maxValue = maxValue;
        this.pointLength = pointLength;
    }

    /**
     * @param source 输入的文本，例如：输入一个数字一
     * @param start  输入开始的位置，索引从0开始，例如：输入一个数字时为0
     * @param end    输入结束的位置，索引从1开始，例如：输入一个数字时为1
     * @param dest   输入之前的内容，例如：插入字符时，插入点前的旧的数据
     * @param dstart 当前需要输入字符的位置，不为0时，删除旧数据中的字符后，插入新数据
     * @param dend   输入需要插入旧数据位置，不为0时，将新数据插入至旧数据后，原先的数据将被标记删除，而不是立刻删除，所以这个长度可能会比4要大
     * @return 需要输入的字符
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String oldString = dest.toString();
        // null tells Android to accept the source as is; this covers deletions, whose source is
        // empty.
        if ("".equals(source.toString())) return null;
        if (dest.length() == 0 && source.equals(".")) {
            return "0.";
        }
        Matcher matcher = mPattern.matcher(source);
        if (oldString.contains(".")) {
            if (!matcher.matches()) return dest.subSequence(dstart, dend);
        } else {
            if (!source.toString().matches("\\d*\\.?\\d*")) {
                return dest.subSequence(dstart, dend);
            }
        }
        if (!source.toString().equals("")) {
            try {
                // The value tested appends the input to the end of the old text whatever the
                // cursor position. Example: maxValue 100, old "99" and input "9" give 999, so the
                // listener fires and the input is dropped.
                double value = Double.parseDouble(oldString + source);
                if (value > getMaxValue()) {
                    if (getMaxValueListener() != null) {
                        getMaxValueListener().onMaxValue(getMaxValue());
                    }
                    return "";
                }
                // With the text already equal to the maximum, a point is refused, so "100." cannot
                // be typed for maxValue 100.
                if (value == getMaxValue() && source.toString().equals(".")) {
                    return dest.subSequence(dstart, dend);
                }
            } catch (NumberFormatException e) {
                return dest.subSequence(dstart, dend);
            }
        }
        // 控制小数位
        if (oldString.contains(".")) {
            // dend minus the point's index counts the digits after it: typing at the end of "1.2"
            // gives 3 - 1 = 2, accepted; at the end of "1.23" it gives 3, refused for pointLength
            // 2.
            if (dend - oldString.indexOf(".") > getPointLength()) {
                return dest.subSequence(dstart, dend);
            }
        }
        // For an insertion dstart equals dend, so only source is returned; when a selection is
        // replaced, the selected text is kept ahead of the new input.
        return dest.subSequence(dstart, dend) + source.toString();
    }

    public double getMaxValue() {
        return maxValue;
    }

    private OnMaxValueListener maxValueListener;

    public interface OnMaxValueListener {
        void onMaxValue(double maxValue);
    }

    public OnMaxValueListener getMaxValueListener() {
        return maxValueListener;
    }

    public void setMaxValueListener(OnMaxValueListener maxValueListener) {
        this.maxValueListener = maxValueListener;
    }

    public int getPointLength() {
        return pointLength;
    }

}
