package com.pelvitra.app.wenwen.interfaces;

import android.view.View;
import android.widget.AdapterView;

import com.pelvitra.app.wenwen.helper.AppConstant;

/**
 * Item click listener for items that need an account: subclasses call super.onItemClick first and
 * go on only when mLogin is true; without an account the login screen is opened instead.
 */
public class MyLoginOnItemClickListener implements AdapterView.OnItemClickListener {
	protected boolean mLogin = false;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mLogin = AppConstant.getUID().length() > 0;
		if (!mLogin) {
			MyLoginOnClickListener.openLogin(parent.getContext());
		}
	}
}
