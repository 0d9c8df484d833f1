/*
 * Shows the HTML passed in the "text" extra in a scrollable TextView, and closes with a slide-back
 * animation from either the header's left button or the Back key.
 */
package com.pelvitra.app.wenwen;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.Header;

public class RegisterInfo extends BaseActivity implements ITopLeftButtonAction{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.ww_registerlinfo);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.doLeftAction();
			// Returning true consumes Back, so the default finish without the animation does not
			// also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void doLeftAction() {
		finish();
		this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	public void initComponents() {
		Header header = (Header)findViewById(R.id.frame_header);
		header.setLeftButton(this);
		TextView lblContent = (TextView)findViewById(R.id.tvcontent);
		String pathname = getIntent().getStringExtra("text");
		
		// No image getter or tag handler is given, so images and unknown tags get fromHtml's
		// default handling.
		lblContent.setText(Html.fromHtml(pathname, null, null));
		lblContent.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	public void initListeners() {
		
	}

}
