/*
 * Shows a custom-layout toast and keeps at most one progress dialog in a static field.
 * showProgressDialog first closes any earlier dialog. closeProgressDialog clears the field at once
 * and dismisses the dialog on the main thread.
 */
package com.lorsania.utils.androidutil;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lorsania.R;

public class ShowDialog {

	private static ProgressDialog progressDialog;

	// 自定义样式的Toast
	public static void showMyToast(Context context, String message) {
		View view = LayoutInflater.from(context).inflate(R.layout.mytoast, null);
		TextView text = (TextView) view.findViewById(R.id.mytoast_textview);
		text.setText(message);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showProgressDialog(Context context, String title,
			String message, int style, boolean cancelable) {
		// Closing first means a second call replaces the dialog instead of leaving the old one on
		// screen with no reference to it.
		closeProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(style);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	/**
	 * May be called from a worker thread, so the dismiss is posted to the main looper.
	 */
	public static void closeProgressDialog() {
		final ProgressDialog dialog = progressDialog;
		// The field is cleared before posting, so a dialog shown in between is not the one
		// dismissed.
		progressDialog = null;
		if (dialog == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
}
