/*
 * Asks for run-time permissions and reports the outcome to a listener. requestPermissionsResult
 * answers at once when everything is granted. Otherwise it records the request code and listener
 * and asks the system. onRequestPermissionsResult must then be called from the activity's
 * callback, as BaseActivity does; it answers the recorded listener once and forgets it.
 * showTipsDialog is separate and sends the user to the app's settings.
 */
package com.garderio.cmecy00.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.garderio.cmecy00.R;

/**
 * Run-time permissions: asks the system for what is not granted yet and answers the listener.
 */
@SuppressLint("NewApi")
public class MPermissionUtils {
	/**
	 * Only one request is tracked; a second request before the first is answered replaces its code
	 * and listener.
	 */
	private static int mRequestCode = -1;
	private static OnPermissionListener mOnPermissionListener;

	public interface OnPermissionListener {
		void onPermissionGranted();

		void onPermissionDenied();
	}

	public interface TipsDialogOnClickListener {
		void OnClickCancel();

		void OnClickOk();
	}

	public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			OnPermissionListener listener) {
		// When everything is already granted, the listener is answered at once and the system is
		// not asked.
		if (allGranted(activity, permissions)) {
			listener.onPermissionGranted();
			return;
		}
		mRequestCode = requestCode;
		mOnPermissionListener = listener;
		activity.requestPermissions(permissions, requestCode);
	}

	private static boolean allGranted(Activity activity, String[] permissions) {
		// Before Android 6 the permissions are granted at install.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return true;
		for (String permission : permissions) {
			// One permission that is not granted is enough to ask again for the whole array.
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Answers for other request codes, or for a request already answered, are ignored.
		if (requestCode != mRequestCode || mOnPermissionListener == null)
			return;
		OnPermissionListener listener = mOnPermissionListener;
		// The listener is cleared before it is called, so a repeated callback does nothing.
		mOnPermissionListener = null;
		// Any one denial reports denied; an empty result array falls through to granted.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				listener.onPermissionDenied();
				return;
			}
		}
		listener.onPermissionGranted();
	}

	/** Says the permissions are needed; OK opens the app's settings screen. */
	public static void showTipsDialog(final Context context, final TipsDialogOnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(R.string.tips_title).setMessage(R.string.tips_message)
				.setNegativeButton(R.string.tips_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.OnClickCancel();
					}
				}).setPositiveButton(R.string.tips_settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.parse("package:" + context.getPackageName()));
						// NEW_TASK lets the settings screen start from a context that is not an
						// activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						listener.OnClickOk();
					}
				}).show();
	}
}
