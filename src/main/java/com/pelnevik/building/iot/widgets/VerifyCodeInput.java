/*
 * Builds a dialog that asks for a device verification code. The layout is built in code as a
 * vertical stack: a top label, a masked single-line field, and a bottom line showing the
 * password-error message. Confirming with text passes it to the listener. Confirming with an empty
 * field, pressing the Cancel-labelled button, or cancelling the dialog shows an empty-code toast
 * instead. The method returns the dialog without showing it, so the caller must call show().
 */
package com.pelnevik.building.iot.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevik.building.iot.R;
import com.videogo.util.Utils;

/**
 * 设备验证码输入框
 */
public class VerifyCodeInput {

	/**
	 * Called once with the entered text. It is never called with an empty string.
	 */
	public interface VerifyCodeInputListener {
		void onInputVerifyCode(String verifyCode);
	}

	/**
	 * Views are created fresh on each call, so each dialog has its own field, and the anonymous
	 * handlers capture that field.
	 */
	public static AlertDialog showVerifyCodeInputDialog(final Context context,
			final VerifyCodeInputListener listener) {
		LinearLayout layout = new LinearLayout(context);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(param);

		TextView tvTop = new TextView(context);
		LinearLayout.LayoutParams tvTopLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tvTopLp.gravity = Gravity.CENTER_HORIZONTAL;
		tvTopLp.leftMargin = Utils.dip2px(context, 10);
		tvTopLp.rightMargin = Utils.dip2px(context, 10);
		tvTop.setGravity(Gravity.CENTER);
		tvTop.setTextColor(Color.rgb(0, 0, 0));
		tvTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		layout.addView(tvTop, tvTopLp);

		final EditText edt = new EditText(context);
		// Input is limited to 16 characters; longer typing or pasting is cut off.
		InputFilter[] filters = { new InputFilter.LengthFilter(16) };
		edt.setFilters(filters);
		LinearLayout.LayoutParams edtLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		edtLp.leftMargin = Utils.dip2px(context, 10);
		edtLp.rightMargin = Utils.dip2px(context, 10);
		edt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		edt.setSingleLine(true);
		// The password variation masks the typed characters.
		edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(edt, edtLp);


		TextView tvBottom = new TextView(context);
		LinearLayout.LayoutParams tvBottomLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tvBottomLp.gravity = Gravity.CENTER_HORIZONTAL;
		tvBottomLp.leftMargin = Utils.dip2px(context, 10);
		tvBottomLp.rightMargin = Utils.dip2px(context, 10);
		tvBottom.setGravity(Gravity.CENTER);
		tvBottom.setTextColor(Color.rgb(0, 0, 0));
		tvBottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		layout.addView(tvBottom, tvBottomLp);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		String editText = "";

		tvTop.setText(editText);
		// The bottom line always shows the password-error message, even on the first request.
		tvBottom.setText(context.getResources().getString(
				R.string.realplay_encrypt_password_error_message));
		builder.setTitle(context.getResources().getString(
				R.string.input_device_verify_code));
		builder.setView(layout);
		// This slot carries the system Cancel label; it only shows the toast and never calls the
		// listener.
		builder.setPositiveButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Toast.makeText(context, "设备验证码为空", Toast.LENGTH_LONG).show();
					}
				});
		// Back press or an outside touch also shows the toast, so every way of leaving without a
		// code reports it.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Toast.makeText(context, "设备验证码为空", Toast.LENGTH_LONG).show();
			}
		});
		// This slot carries the system OK label. Builder buttons dismiss the dialog after the
		// click, so the early return on empty text does not keep the dialog open.
		builder.setNegativeButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String strCode = edt.getText().toString();
						if (TextUtils.isEmpty(strCode)) {
							Toast.makeText(context, "设备验证码为空", Toast.LENGTH_LONG)
									.show();
							return;
						}
						listener.onInputVerifyCode(strCode);
					}
				});
		AlertDialog dialog = builder.create();
		// The window exists once create() has run. The keyboard starts hidden, and the window
		// resizes instead of being covered when the keyboard opens.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return dialog;
	}

}
