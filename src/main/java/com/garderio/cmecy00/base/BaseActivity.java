package com.garderio.cmecy00.base;

import android.app.Activity;

import com.garderio.cmecy00.utils.MPermissionUtils;

/**
 * Hands the system's answer to a permission request on to MPermissionUtils.
 */
public class BaseActivity extends Activity {
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
