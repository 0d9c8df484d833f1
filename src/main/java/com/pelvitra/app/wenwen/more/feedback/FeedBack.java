/*
 * Sends the text typed into a feedback box to the server and reports the reply in a toast. The
 * submit listener checks the text, shows the progress dialog created in initComponents and posts
 * message 60179. doMessage or doError then dismisses that dialog. The expert flag from the
 * launching intent decides which key carries the user id.
 */
package com.pelvitra.app.wenwen.more.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.misc.X;

import org.json.JSONObject;

public class FeedBack extends BaseActivity implements IRecvSocketData,IRecvSocketError{

	private String TAG = "FeedBack";
	
	public static final String ACTION_CLICKGIFT = "ACTION_CLICKGIFT";

	EditText mEt;
	ImageView mSubmitIMG;
	
	private boolean isExpert;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DL.log(TAG, "onCreate");
		setContentView(R.layout.feedback);
		super.onCreate(savedInstanceState);
		
		
		// Defaults to false when the intent carries no expert extra.
		isExpert = getIntent().getBooleanExtra("expert", false);
		
		((Header) findViewById(R.id.frame_header)).setLeftButton(new ITopLeftButtonAction() {
			
			@Override
			public void doLeftAction() {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void doError(String message) {
		// Dismissing here pairs with the show() call in the submit listener.
		mProgressDialog.dismiss();
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void doMessage(String result) {
		mProgressDialog.dismiss();
		 try {
				JSONObject object = new JSONObject(result);
				if (!MethodUtil.checkHttpResult(getApplicationContext(), object)) {
					DL.toast(getApplicationContext(), object.optString("Msg"));
					return;
				}
				// On success the server's Msg is toasted as the confirmation.
				DL.toast(getApplicationContext(), object.optString("Msg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	public void initComponents() {
		mProgressDialog = X.Helper.createProgressDialog(this, "提交中...");
		mEt = (EditText) findViewById(R.id.mEt);
		mSubmitIMG = (ImageView) findViewById(R.id.mSubmitIMG);
	}

	@Override
	public void initListeners() {
		// This listener uses mSubmitIMG and mEt, so it relies on initComponents having run first.
		mSubmitIMG.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // Only an empty box is refused; text made only of spaces has non-zero length and
			    // is sent.
			    if(mEt.getText().toString().length() == 0){
			    	X.Helper.shakeEditText(getApplicationContext(), mEt, R.anim.shake);
			    	return ;
			    }
				
				mProgressDialog.show();
				try {
					JSONObject object = new JSONObject();
					object.put("feedback", mEt.getText().toString());
					// Both branches send the same AppConstant.getUID() value, under the key uid
					// for non-experts and tid for experts.
					if(!isExpert){
						object.put("uid", AppConstant.getUID());
					}else {
						object.put("tid", AppConstant.getUID());
					}
					MainApp.getInstance().postMessage(60179, object.toString(), mCallback.getTag());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
