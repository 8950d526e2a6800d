package com.pelnevik.building.widgets;

import androidx.annotation.ColorRes;

/**
 * Settings for a boxed verification-code input. Color setters take color resource ids, and the
 * implementation resolves them to color values.
 */
public interface VerificationAction {

  /**
   * 设置验证码位数
   *
   * @param figures 验证码位数
   */
  void setFigures(int figures);

  /**
   * 设置底部下划线的高度
   *
   * @param height 高度
   */
  void setBottomLineHeight(int height);

  /**
   * 设置底部下划线的选中状态颜色
   *
   * @param bottomSelectedColor 选中状态颜色
   */
  void setBottomSelectedColor(@ColorRes int bottomSelectedColor);

  /**
   * 设置底部下划线的默认状态颜色
   *
   * @param bottomNormalColor 默认状态颜色
   */
  void setBottomNormalColor(@ColorRes int bottomNormalColor);

  /**
   * 设置每个验证码的外边距
   *
   * @param px 外边距
   */
  void setVerCodeMargin(int px);

  /**
   * 设置选中状态的背景颜色
   *
   * @param selectedBackgroundColor 选中状态颜色
   */
  void setSelectedBackgroundColor(@ColorRes int selectedBackgroundColor);

  /**
   * 设置输入完的回调
   *
   * @param listener 完成的回调
   */
  void setOnVerificationCodeChangedListener(VerificationAction.OnVerificationCodeChangedListener listener);

  /**
   * onInputCompleted fires only when the text length equals the figure count. onVerCodeChanged
   * fires on every edit.
   */
  interface OnVerificationCodeChangedListener {
    /**
     * 输入完毕的回调
     *
     * @param content 输入框内容
     */
    void onInputCompleted(CharSequence content);

    /**
     * 输入改变时的回调
     *
     * @param s      输入框内容
     * @param start  The start position
     * @param before The before position
     * @param count  The count
     */
    void onVerCodeChanged(CharSequence s, int start, int before, int count);
  }


}
