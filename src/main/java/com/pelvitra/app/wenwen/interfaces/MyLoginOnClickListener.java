package com.pelvitra.app.wenwen.interfaces;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelvitra.app.wenwen.expert_more.activity.ExpertLoginActivity;
import com.pelvitra.app.wenwen.helper.AppConstant;

/**
 * Click listener for actions that need an account. Subclasses call super.onClick(v) first and go
 * on only when mLogin is true; without an account the login screen is opened instead.
 */
public class MyLoginOnClickListener implements View.OnClickListener {
	protected boolean mLogin = false;

	@Override
	public void onClick(View v) {
		mLogin = AppConstant.getUID().length() > 0;
		if (!mLogin) {
			openLogin(v.getContext());
		}
	}

	static void openLogin(Context context) {
		Intent intent = new Intent(context, ExpertLoginActivity.class);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
