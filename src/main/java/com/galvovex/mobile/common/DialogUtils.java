package com.galvovex.mobile.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtils {

	public interface DialogCallBack {
		void callBack();
	}

	/**
	 * Shows a dialog whose confirm button calls callBack and whose cancel button closes it.
	 */
	public static AlertDialog dialogBuilder(Activity activity, String title, String message,
			final DialogCallBack callBack) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.callBack();
					}
				}).setNegativeButton("取消", null).show();
	}
}
