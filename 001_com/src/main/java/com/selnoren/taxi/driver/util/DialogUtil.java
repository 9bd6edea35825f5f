/*
 * Builds the app's dialogs and routes their buttons and cancel events to three small callback
 * interfaces through the package's listener classes. showMockGpsDialog is the only builder here
 * that shows its dialog; the others return it unshown, so the caller must call show. Message and
 * progress dialogs cannot be cancelled, while confirm and single-choice dialogs can and report a
 * cancel through onCancel.
 */
package com.selnoren.taxi.driver.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.view.DialogSingleChooseView;

public class DialogUtil {
	/**
	 * 强制模拟gps
	 */
	public static AlertDialog showMockGpsDialog(Context ctx, android.view.View.OnClickListener listener) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
		dialog.setTitle(ctx.getString(R.string.warn));

		LayoutInflater factory = LayoutInflater.from(ctx);
		ViewGroup vg = (ViewGroup) factory.inflate(R.layout.force_mock_dialogview, null);
		TextView textView = (TextView) vg.findViewById(R.id.msg_info);
		textView.setText(ctx.getString(R.string.mock_gps));

		dialog.setView(vg);
		// Not cancelable, and nothing here dismisses it, so closing it is left to the caller's
		// listener on negativeBtn using the returned dialog.
		dialog.setCancelable(false);
		final AlertDialog d = dialog.create();

		// The listener goes on the inflated button view rather than on an AlertDialog button, so
		// it receives a View, not the dialog.
		vg.findViewById(R.id.negativeBtn).setOnClickListener(listener);
		d.getWindow().setType(1003);

		d.show();

		return d;

	}

	public static Dialog showMessageDialog(Context cxt, String msg, String btnTitle, SimpleCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
		builder.setMessage(msg);
		// Without a button title the dialog has no button and, being non-cancelable, can only be
		// closed from code.
		if (!TextUtils.isEmpty(btnTitle)) {
			builder.setPositiveButton(btnTitle, new SimpleClickListener(callback));
		}
		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * show a confirm dialog with customized title, message and buttons, and set
	 * callback for confirm/cancel operations
	 */
	public static Dialog showConfirmDialog(Context ctx, String title, String msg, String confirmTitle,
			String cancelTitle, ConfirmCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		// Each part is added only when its text is non-empty, so a null cancelTitle gives a dialog
		// with only a confirm button, while a cancel still reaches onCancel through
		// ConfirmCancelListener.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			builder.setMessage(msg);
		}
		if (!TextUtils.isEmpty(confirmTitle)) {
			builder.setPositiveButton(confirmTitle, new ConfirmClickListener(callback));
		}
		if (!TextUtils.isEmpty(cancelTitle)) {
			builder.setNegativeButton(cancelTitle, new NegativeClickListener(callback));
		}
		Dialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new ConfirmCancelListener(callback));
		return dialog;
	}

	public static Dialog showSingleChoiceDialog(Context ctx, String[] items, final ChoiceCallback callback) {
		Dialog dialog = new Dialog(ctx, R.style.idialog);
		DialogSingleChooseView view = new DialogSingleChooseView(ctx);
		// Choosing is handled by DialogSingleChooseView, which gets the callback; the dialog
		// itself only adds the cancel path.
		view.setConfirmorCancelCallback(callback);
		view.setData(items);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new ChoiceCancelListener(callback));
		return dialog;
	}

	public static ProgressDialog createProgressDialog(Context cxt, String msg) {
		// Indeterminate and not cancelable by the user, so the caller must dismiss it.
		ProgressDialog dialog = new ProgressDialog(cxt);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public interface SimpleCallback {
		public void onConfirm();
	}

	/**
	 * onCancel is called both by the negative button and by cancelling the dialog.
	 */
	public interface ConfirmCallback {
		public void onConfirm();

		public void onCancel();
	}

	public interface ChoiceCallback {
		public void onCancel();

		public void onChoose(int which);
	}
}
