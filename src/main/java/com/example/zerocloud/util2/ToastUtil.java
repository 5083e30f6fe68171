package com.example.zerocloud.util2;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; the three names are one and the same message.
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static void showWarning(Context context, String text) {
		show(context, text);
	}
}
