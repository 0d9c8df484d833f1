/*
 * Builds one non-cancelable AlertDialog in the constructor, and show() displays it on each call;
 * with setCancelable(false), back presses and outside taps do nothing, so only its three buttons
 * close it.
 */
package com.pelvitra.app.wenwen.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.more.PrivacyProtocolActivity;

/**
 * Asks the user to accept the privacy policy before the app is used. Accepting is remembered
 * under "key_privacy_protocol"; refusing closes the screen.
 */
public class PrivacyProtocolDialog {
	/**
	 * Built once in the constructor and reused by every show() call, including the one from the
	 * view-policy button.
	 */
	private final AlertDialog mDialog;

	public PrivacyProtocolDialog(final Activity activity) {
		mDialog = new AlertDialog.Builder(activity)
				.setTitle("隐私政策")
				.setMessage("欢迎使用！请您阅读并同意《隐私政策》，我们将按其中的约定收集和使用您的信息，为您提供课程、直播与问答服务。")
				.setCancelable(false)
				.setPositiveButton("同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppConstant.putSPDataBoolean("key_privacy_protocol", true);
						MainApp.getInstance().triggerUpdate(activity, true);
					}
				})
				.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.setNeutralButton("查看《隐私政策》", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, PrivacyProtocolActivity.class));
						// An AlertDialog button closes the dialog when clicked, so showing it
						// again keeps the choice open for when the user returns from the policy
						// screen.
						show();
					}
				})
				.create();
	}

	public void show() {
		mDialog.show();
	}
}
