/*
 * Draws one EditText as a row of mFigures equal boxes for typing a verification code. onMeasure
 * splits the width into box lengths, and onDraw paints each box's background, the typed characters
 * centred in their boxes, one underline per box and a blinking cursor in the next empty box. The
 * view is its own TextWatcher: each edit refreshes mCurrentPosition, trims text beyond mFigures
 * and reports changes and completion to the listener. A Timer toggles isCursorShowing every
 * mCursorDuration ms; it is scheduled on attach, cancelled on detach and rebuilt before it is
 * reused.
 */
package com.pelnevik.building.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.pelnevik.building.R;

import java.util.Timer;
import java.util.TimerTask;

public class VerificationCodeEditText extends AppCompatEditText implements VerificationAction, TextWatcher {

  /**
   * 默认光标闪动时间间隔
   */
  private static final int DEFAULT_CURSOR_DURATION = 400;
  /**
   * 输入的验证码位数
   */
  private int mFigures;
  /**
   * 每个之间的间隔
   */
  private int mVerCodeMargin;

  /**
   * 选中状态的背景颜色
   */
  private int mSelectedBackgroundColor;
  /**
   * 底部选中状态线条颜色
   */
  private int mBottomSelectedColor;
  /**
   * 底部默认状态线条颜色
   */
  private int mBottomNormalColor;
  /**
   * 底部线条高度
   */
  private float mBottomLineHeight;
  /**
   * 输入光标的宽度
   */
  private int mCursorWidth;
  /**
   * 输入光标的颜色
   */
  private int mCursorColor;
  /**
   * 输入光标闪动间隔
   */
  private int mCursorDuration;

  private Paint mSelectedBackgroundPaint, mNormalBackgroundPaint;
  private Paint mBottomSelectedPaint, mBottomNormalPaint;
  private Paint mCursorPaint;

  /**
   * 光标显示
   */
  private boolean isCursorShowing;
  /**
   * 光标定时器
   */
  private TimerTask mCursorTimerTask;
  private Timer mCursorTimer;

  /**
   * 输入框改变监听
   */
  private OnVerificationCodeChangedListener onCodeChangedListener;
  /**
   * Index of the box that gets the next character; each text callback and onDraw reset it to the
   * text length, so two typed characters highlight box 2 (zero based).
   */
  private int mCurrentPosition = 0;//当前位置
  /**
   * 每个验证码的正方形的宽度/高度
   */
  private int mEachRectLength = 0;

  public VerificationCodeEditText(Context context) {
    this(context, null);
  }

  public VerificationCodeEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttrs(attrs);
    // Replaces the usual EditText background with a transparent colour, so only what onDraw paints
    // is visible.
    setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
    initPaint();
    // Builds the task and Timer but schedules nothing; blinking starts in onAttachedToWindow.
    initCursorTimer();
    setFocusableInTouchMode(true);
    // The view watches its own text, which is how afterTextChanged can trim overlong input and
    // fire the listener.
    super.addTextChangedListener(this);
  }

  /**
   * True means mCursorTimer has been cancelled and must be rebuilt before it can schedule again.
   */
  private boolean isCursorCancel = true;

  private int dp2px(int dpVal) {
    // Result is truncated to int, e.g. 5 dp at density 2.0 gives 10 px.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
  }

  private int getColor(@ColorRes int colorResId) {
    return ContextCompat.getColor(getContext(), colorResId);
  }

  static int getScreenWidth(Context context) {
    DisplayMetrics display = new DisplayMetrics();
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(display);
    return display.widthPixels;
  }

  private void initAttrs(AttributeSet attrs) {
    TypedArray app = getContext().obtainStyledAttributes(attrs, R.styleable.VerificationCodeEditText);
    // Defaults when attributes are absent: 4 boxes, no margin, a 5 dp underline, a 1 dp cursor and
    // a 400 ms blink.
    mFigures = app.getInteger(R.styleable.VerificationCodeEditText_figures, 4);
    mVerCodeMargin = (int) app.getDimension(R.styleable.VerificationCodeEditText_verCodeMargin, 0.0f);

    mBottomSelectedColor = app.getColor(R.styleable.VerificationCodeEditText_bottomLineSelectedColor, getCurrentTextColor());
    mBottomNormalColor = app.getColor(R.styleable.VerificationCodeEditText_bottomLineNormalColor, getColor(android.R.color.darker_gray));
    mBottomLineHeight = app.getDimension(R.styleable.VerificationCodeEditText_bottomLineHeight, dp2px(5));

    mSelectedBackgroundColor = app.getColor(R.styleable.VerificationCodeEditText_selectedBackgroundColor, getColor(android.R.color.darker_gray));

    mCursorWidth = (int) app.getDimension(R.styleable.VerificationCodeEditText_cursorWidth, dp2px(1));
    mCursorColor = app.getColor(R.styleable.VerificationCodeEditText_cursorColor, getColor(android.R.color.darker_gray));
    mCursorDuration = app.getInteger(R.styleable.VerificationCodeEditText_cursorDuration, DEFAULT_CURSOR_DURATION);
    app.recycle();
    // Forced left-to-right so box i, placed from the left by index, always holds character i.
    setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
  }

  private void initCursorTimer() {
    mCursorTimerTask = new TimerTask() {
      @Override
      public void run() {
        // Runs on the Timer's thread, which is why the redraw is requested with postInvalidate
        // rather than invalidate.
        isCursorShowing = !isCursorShowing;
        postInvalidate();
      }
    };
    mCursorTimer = new Timer();
    isCursorCancel = false;
  }

  private void initPaint() {
    mSelectedBackgroundPaint = new Paint();
    mSelectedBackgroundPaint.setColor(mSelectedBackgroundColor);
    mNormalBackgroundPaint = new Paint();
    mNormalBackgroundPaint.setColor(getColor(android.R.color.transparent));

    mBottomSelectedPaint = new Paint();
    mBottomNormalPaint = new Paint();
    mBottomSelectedPaint.setColor(mBottomSelectedColor);
    mBottomNormalPaint.setColor(mBottomNormalColor);
    mBottomSelectedPaint.setStrokeWidth(mBottomLineHeight);
    mBottomNormalPaint.setStrokeWidth(mBottomLineHeight);

    mCursorPaint = new Paint();
    mCursorPaint.setAntiAlias(true);
    mCursorPaint.setColor(mCursorColor);
    mCursorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    mCursorPaint.setStrokeWidth(mCursorWidth);
  }

  @Override
  public void afterTextChanged(Editable s) {
    mCurrentPosition = getText() == null ? 0 : getText().length();
    postInvalidate();
    // Exactly mFigures characters reports completion. More are cut back, e.g. pasting 6 into 4
    // boxes keeps the first 4, and that deletion re-enters this watcher, which then reports
    // completion.
    if (getText().length() == mFigures) {
      if (onCodeChangedListener != null) {
        onCodeChangedListener.onInputCompleted(getText());
      }
    } else if (getText().length() > mFigures) {
      getText().delete(mFigures, getText().length());
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    mCurrentPosition = getText() == null ? 0 : getText().length();
    postInvalidate();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A cancelled Timer cannot accept new tasks, so after a detach a fresh timer and task are
    // built first.
    if (isCursorCancel)
      initCursorTimer();
    // Starts at once and toggles every mCursorDuration ms; scheduleAtFixedRate needs a positive
    // period, so a cursorDuration of zero or less throws here.
    mCursorTimer.scheduleAtFixedRate(mCursorTimerTask, 0, mCursorDuration);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the timer thread while detached and marks it for rebuilding on the next attach.
    mCursorTimer.cancel();
    isCursorCancel = true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    mCurrentPosition = getText() == null ? 0 : getText().length();
    // Example: width 1000, margin 20, 4 boxes and no padding give mEachRectLength (1000-60)/4 =
    // 235, so boxes start at 0, 255, 510 and 765.
    int everyWidth = mEachRectLength - getPaddingLeft() - getPaddingRight();//每个正方形的宽度(挨着的两个paint之间的间距=mVerCodeMargin)
    int everyHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    //绘制正方形背景
    for (int i = 0; i < mFigures; i++) {
      canvas.save();
      int left = everyWidth * i + mVerCodeMargin * i;
      int right = left + everyWidth;
      // Only the box awaiting input is highlighted; once every box is filled, mCurrentPosition
      // equals mFigures and none is.
      if (i == mCurrentPosition)//当前焦点位置
        canvas.drawRect(left, 0, right, everyHeight, mSelectedBackgroundPaint);
      else
        canvas.drawRect(left, 0, right, everyHeight, mNormalBackgroundPaint);
      canvas.restore();
    }
    //绘制数字
    String textCode = getText().toString();
    for (int i = 0; i < textCode.length(); i++) {
      canvas.save();
      // Centre of box i, i.e. its left edge plus half the box width, with the half width rounded
      // down by integer division.
      float startX = everyWidth * i + mVerCodeMargin * i + everyWidth / 2;//每个验证码数字的中心点
      Paint textPaint = getPaint();
      textPaint.setTextAlign(Paint.Align.CENTER);
      textPaint.setColor(getCurrentTextColor());
      Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
      // Centres the glyph vertically: with height 235, top -40 and bottom 10, the baseline is
      // (235-10-40)/2+40 = 132.5.
      float baseline = (everyHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
      canvas.drawText(String.valueOf(textCode.charAt(i)), startX, baseline, textPaint);
      canvas.restore();
    }
    //绘制底部线条
    for (int j = 0; j < mFigures; j++) {
      canvas.save();
      // Lifted by half the stroke so the whole line stays inside the box's height.
      float height = everyHeight - mBottomLineHeight / 2;
      int left = everyWidth * j + mVerCodeMargin * j;
      int right = left + everyWidth;
      // Boxes already filled get the selected line colour; with 2 of 4 typed, boxes 0 and 1 are
      // selected and boxes 2 and 3 normal.
      if (j >= mCurrentPosition)
        canvas.drawLine(left, height, right, height, mBottomNormalPaint);
      else
        canvas.drawLine(left, height, right, height, mBottomSelectedPaint);
      canvas.restore();
    }
    //绘制光标
    if (!isCursorShowing && isCursorVisible() && mCurrentPosition < mFigures && hasFocus()) {
      canvas.save();
      // The cursor spans the middle half of the box height.
      int offsetY = everyHeight / 4;
      // Same centre formula as the characters, applied to the box that receives the next
      // character.
      int startX = mCurrentPosition * (mVerCodeMargin + everyWidth) + everyWidth / 2;
      canvas.drawLine(startX, offsetY, startX, everyHeight - offsetY, mCursorPaint);
      canvas.restore();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int measuredWidth;
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    // With an exact width the spec is used; in any other mode the box row takes the full screen
    // width.
    if (widthMode == MeasureSpec.EXACTLY)
      measuredWidth = widthSize;
    else
      measuredWidth = getScreenWidth(getContext());
    mEachRectLength = (measuredWidth - mVerCodeMargin * (mFigures - 1)) / mFigures;
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    // Unless the height is exact, it equals one box length, which keeps the boxes square.
    if (heightMode != MeasureSpec.EXACTLY) {
      heightSize = mEachRectLength;
    }
    setMeasuredDimension(measuredWidth, heightSize);
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    mCurrentPosition = getText() == null ? 0 : getText().length();
    postInvalidate();
    if (onCodeChangedListener != null) {
      onCodeChangedListener.onVerCodeChanged(getText(), start, before, count);
    }
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(MotionEvent event) {
    // Focus moves here, the caret goes to the end and the keyboard opens. Returning false on
    // ACTION_DOWN means the rest of the gesture never reaches this view, so taps cannot move the
    // caret inside the text.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      requestFocus();
      setSelection(getText() == null ? 0 : getText().length());
      showKeyBoard(getContext());
      return false;
    }
    return super.onTouchEvent(event);
  }

  @Override
  public void setBottomLineHeight(int height) {
    // Both underline paints share one stroke width, so both are updated together.
    mBottomLineHeight = height;
    mBottomSelectedPaint.setStrokeWidth(mBottomLineHeight);
    mBottomNormalPaint.setStrokeWidth(mBottomLineHeight);
    postInvalidate();
  }

  @Override
  public void setBottomNormalColor(@ColorRes int bottomNormalColor) {
    mBottomNormalColor = getColor(bottomNormalColor);
    mBottomNormalPaint.setColor(mBottomNormalColor);
    postInvalidate();
  }

  @Override
  public void setBottomSelectedColor(@ColorRes int bottomSelectedColor) {
    mBottomSelectedColor = getColor(bottomSelectedColor);
    mBottomSelectedPaint.setColor(mBottomSelectedColor);
    postInvalidate();
  }

  @Override
  public final void setCursorVisible(boolean visible) {
    // Kept final, because onDraw reads isCursorVisible() to decide whether to paint its own
    // cursor.
    super.setCursorVisible(visible);
  }

  @Override
  public void setFigures(int figures) {
    this.mFigures = figures;
    // Box length depends on the figure count, so onMeasure must rerun before the next draw.
    requestLayout();
    postInvalidate();
  }

  @Override
  public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
    this.onCodeChangedListener = listener;
  }

  @Override
  public void setSelectedBackgroundColor(@ColorRes int selectedBackgroundColor) {
    this.mSelectedBackgroundColor = getColor(selectedBackgroundColor);
    mSelectedBackgroundPaint.setColor(mSelectedBackgroundColor);
    postInvalidate();
  }

  @Override
  public void setVerCodeMargin(int px) {
    this.mVerCodeMargin = px;
    // The margin also enters the box-length formula in onMeasure, hence the relayout.
    requestLayout();
    postInvalidate();
  }

  /**
   * 弹出软键盘
   *
   * @param context 上下文
   */
  public void showKeyBoard(Context context) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // SHOW_FORCED asks the input method to show the keyboard for this view even when it would not
    // open on its own.
    imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
  }
}
