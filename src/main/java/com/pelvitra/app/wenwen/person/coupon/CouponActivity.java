/*
 * Lets the user redeem a voucher by entering an ID and a password. The submit listener checks that
 * both fields are filled, shows the progress dialog and posts uid, vid and vcode under message
 * code 60193. The reply arrives in doMessage, which acts only on the "vouchertopup" action. On
 * failure it shows the server message; on success it copies the returned user info into
 * AppConstant, broadcasts a UI-update intent and shows a dialog whose button closes the screen.
 */
package com.pelvitra.app.wenwen.person.coupon;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.Data;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.alertdialog.XAlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity implements IRecvSocketData, IRecvSocketError, ITopLeftButtonAction {

	private EditText mETCouponID, mETCouponPWD;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views already exist if the base onCreate
		// leads to the findViewById calls in initComponents and initListeners.
		setContentView (R.layout.ww_activity_coupon);

		super.onCreate (savedInstanceState);
	}

	@Override
	public void doMessage (String msg) {
		// The dialog is dismissed before parsing, so it closes even when the reply cannot be
		// parsed.
		mProgressDialog.dismiss ();
		try {
			JSONObject jobj = new JSONObject (msg);
			if (jobj.optString ("Action").equalsIgnoreCase ("vouchertopup")) {
				// On a failed result only the server's Msg is shown, and the button just dismisses
				// the dialog, so the user stays on the screen and can try again.
				if (!MethodUtil.checkHttpResult (getApplicationContext (), jobj)) {
					XAlertDialog.Builder builder = new XAlertDialog.Builder(this);
					builder.setTitle ("提示").setMessage(jobj.optString ("Msg"));
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener () {
						@Override
						public void onClick (DialogInterface dialog, int which) {
							dialog.dismiss ();
						}
					});
					builder.create ();
					builder.show();

				} else {
					if (MethodUtil.checkHttpResult (getApplicationContext (), jobj)) {
						// "Data" holds a JSON array as a string; only its first element is mapped
						// onto UserInfo.
						JSONArray jarr = new JSONArray (jobj.getString ("Data"));
						Data.UserInfo info = new Data.UserInfo ();
						XJASONParser.toJavaBean (info, jarr.getJSONObject (0));
						AppConstant.setCurrentAccount (info.getPhone ());
						AppConstant.setUID (info.getId ());
						// Empty values and the literal text "null" are skipped, so the stored
						// value is kept. For example, a reply with UserName "null" leaves the
						// previous user name in place.
						if (info.getUserName () != null && !info.getUserName ().equals ("") && !info.getUserName ().equals ("null")) {
							AppConstant.setUserName (info.getUserName ());
						}
						if (info.getPhone () != null && !info.getPhone ().equals ("") && !info.getPhone ()
						                                                                      .equals ("null")) {
							AppConstant.setPhone (info.getPhone ());
						}
						if (info.getLevel () != null && !info.getLevel ().equals ("") && !info.getLevel ().equals ("null")) {
							AppConstant.setLevel (info.getLevel ());
						}
						if (info.getScore () != null && !info.getScore ().equals ("") && !info.getScore ().equals ("null")) {
							AppConstant.setScore (info.getScore ());
						}
						if (info.getPortrait () != null && !info.getPortrait ().equals ("") && !info.getPortrait ()
						                                                                           .equals ("null")) {
							AppConstant.setPortrait (info.getPortrait ());
						}
						// Both coin balances are copied unconditionally, unlike the text fields
						// above.
						AppConstant.setRemainCoins (info.getRemainCoins ());
						AppConstant.setRemainIntegralCoins (info.getRemainIntegralCoins ());

						// Any receiver registered for this action string can refresh its display
						// after the balances change.
						Intent intent = new Intent ("ACTION_PersonActivity_UpdateUI");
						CouponActivity.this.sendBroadcast (intent);
					}
					// optString returns "" for a missing Msg, so the default success text is kept
					// in that case.
					String msg1 = "兑换成功！您现在可以在一年之内免费无数次学习任意录播视频和音频。";
					if (jobj.optString ("Msg") != null && jobj.optString ("Msg")
					                                          .length () > 0) {
						msg1 = jobj.optString ("Msg");
					}
					XAlertDialog.Builder builder = new XAlertDialog.Builder(this);
					builder.setTitle ("提示").setMessage(msg1);
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener () {
						@Override
						public void onClick (DialogInterface dialog, int which) {
							finish ();
						}
					});
					builder.create ();
					builder.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}

	@Override
	public void doError (String errMsg) {

	}

	@Override
	public void initComponents () {
		((Header) findViewById (R.id.frame_header)).setLeftButton (this);
		((TextView) findViewById (R.id.tv_coins)).setText ("您的学币：" + AppConstant.getAllRemainCoins ());
		mETCouponID = ((EditText) findViewById (R.id.et_id));
		mETCouponPWD = ((EditText) findViewById (R.id.et_pwd));
		// doMessage and the submit listener both use this dialog, so it must exist before the
		// first reply arrives.
		mProgressDialog = X.Helper.createProgressDialog(this, "请稍候...");

		// In debug builds the uid is also posted under code 60164, and both fields are prefilled.
		// doMessage ignores any reply whose action is not "vouchertopup".
		if (DL.DEBUGVERSION) {
			postMessage (60164, "{\"uid\":\"" + AppConstant.getUID () + "\"}");
			mETCouponID.setText ("YOUR_COUPON_ID");
			mETCouponPWD.setText ("YOUR_COUPON_PASSWORD");
		}
	}

	@Override
	public void initListeners () {
		findViewById (R.id.btn_submit).setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View v) {
				try {
					// An empty field shakes and cancels the submit. Whitespace-only text still
					// passes, because only the length is checked.
					if (mETCouponID.getText ()
					               .toString ().length () == 0) {
						X.Helper.shakeEditText (CouponActivity.this, mETCouponID, R.anim.shake);
						return;
					}
					if (mETCouponPWD.getText ()
					                .toString ().length () == 0) {
						X.Helper.shakeEditText (CouponActivity.this, mETCouponPWD, R.anim.shake);
						return;
					}
					// The dialog stays up until doMessage dismisses it.
					mProgressDialog.show ();
					JSONObject jobj = new JSONObject ();
					jobj.put ("uid", AppConstant.getUID ());
					jobj.put ("vid", mETCouponID.getText ()
					                            .toString ());
					jobj.put ("vcode", mETCouponPWD.getText ()
					                               .toString ());
					postMessage (60193, jobj.toString ());
				} catch (Exception e) {
					e.printStackTrace ();
				}
			}
		});
	}

	/**
	 * 左按钮事件
	 */
	@Override public void doLeftAction() {
		finish();
	}
}
