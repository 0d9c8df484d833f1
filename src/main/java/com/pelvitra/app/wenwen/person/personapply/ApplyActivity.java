/*
 * Runs a two-tab form screen. onCreate requests the category list. When the GetCategorys reply
 * arrives, parallel name and id arrays are built, and the first tab's fragment is created with
 * them as arguments and added. The radio group then hides and shows the two fragments, each
 * created on first use. A teacherapplication reply shows its message and closes the screen.
 */
package com.pelvitra.app.wenwen.person.personapply;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseFragmentActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyActivity extends BaseFragmentActivity implements IRecvSocketData {

	private RadioGroup mRadioGroup;
	private RadioButton mBTNTeacher, mBTNExam;
	private Fragment currentFragment;
	private Fragment firstFragment;
	private Fragment secondFragment;
	private String[] categoryList;
	private int[] cidList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views exist before any base setup runs.
		setContentView(R.layout.activity_apply);
		super.onCreate(savedInstanceState);
		
		Header header=(Header) findViewById(R.id.frame_header);
		header.setLeftButton(new ITopLeftButtonAction() {
			
			@Override
			public void doLeftAction() {
				finish();
			}
		});
		
		// Asks for categories with type 0 and pid 0; the reply comes back through doMessage.
		String message = "{\"type\":0,\"pid\":0}";

		postMessage(57345, message);


	}

	/**
	 * Maps one category JSON object onto a DataClass.Category and returns null if the mapping
	 * throws.
	 */
	protected DataClass.Category toJavaBean(JSONObject json) {
		try {
			DataClass.Category cat = new DataClass.Category();
			XJASONParser.toJavaBean(cat, json);
			return cat;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void initComponents() {
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		mBTNTeacher = (RadioButton) findViewById(R.id.BTNTeacher);
		mBTNExam = (RadioButton) findViewById(R.id.BTNExam);

	}

	@Override
	protected void postMessage(int msg, String message) {
		super.postMessage(msg, message);
	}

	/**
	 * Called once categories are known, so the fragment's arguments hold filled arrays; the
	 * isAdded check keeps a second reply from adding the fragment twice.
	 */
	private void initTab() {
		if (firstFragment == null) {
			firstFragment = new ApplyTeacherFragment();

			// 向Fragment传值
			Bundle bundle = new Bundle();
			bundle.putStringArray("cnameList", categoryList);
			bundle.putIntArray("cidList", cidList);
			firstFragment.setArguments(bundle);
		}
		if (!firstFragment.isAdded()) {
			FragmentManager fm = this.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.content_layout, firstFragment);
			ft.commit();
			currentFragment = firstFragment;
		}

	}

	@Override
	public void initListeners() {
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				DL.log(TAG,"checkedId = "+checkedId);
				
				if (checkedId == mBTNTeacher.getId()) {
					DL.log(TAG, "RBSystemMsg");
					mBTNTeacher.setTextColor(Color.WHITE);
					mBTNExam.setTextColor(Color.parseColor("#1eb18b"));
					clickedTab1();
				} else if (checkedId == mBTNExam.getId()) {
					DL.log(TAG, "RBPersonalMsg");
					mBTNExam.setTextColor(Color.WHITE);
					mBTNTeacher.setTextColor(Color.parseColor("#1eb18b"));
					clickedTab2();
				}

			}
		});

	}

	/**
	 * Builds the first fragment if it is still missing, then switches to it.
	 */
	private void clickedTab1() {
		if (firstFragment == null) {
			firstFragment = new ApplyTeacherFragment();
			Bundle bundle = new Bundle();
			bundle.putStringArray("cnameList", categoryList);
			bundle.putIntArray("cidList", cidList);
			firstFragment.setArguments(bundle);
		}
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		addOrShowFragment(ft, firstFragment);
		mBTNTeacher.setChecked(true);
	}

	private void clickedTab2() {
		if (secondFragment == null) {
			secondFragment = new ApplyExamFragment();
			Bundle bundle = new Bundle();
			bundle.putStringArray("cnameList", categoryList);
			bundle.putIntArray("cidList", cidList);
			secondFragment.setArguments(bundle);
		}
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		addOrShowFragment(ft, secondFragment);
		mBTNExam.setChecked(true);
	}



	/**
	 * Returns early when the target is already showing. Otherwise it hides the current fragment
	 * and either adds or shows the target in one commit. currentFragment must already be set by
	 * initTab, since it is always hidden. Example: with the first tab showing, the first tap on
	 * the second tab adds it; tapping back finds the first one added and just shows it.
	 */
	private void addOrShowFragment(FragmentTransaction transaction,
			Fragment fragment) {
		if (currentFragment == fragment)
			return;

		if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
			transaction.hide(currentFragment).add(R.id.content_layout, fragment)
					.commit();
		} else {
			transaction.hide(currentFragment).show(fragment).commit();
		}

		currentFragment = fragment;
	}

	@Override
	public void doMessage(String message) throws Exception {
		DL.log("ApplyActivity", "msg = " + message);
		try {
			int cnt = 0;
			JSONObject inMessage = new JSONObject(message);
			// On a failed result the message is shown and the method returns before the progress
			// view is hidden.
			if (!MethodUtil.checkHttpResult(this, inMessage)) {
				if (inMessage.optString("Msg").length() > 0)
					Toast.makeText(this, inMessage.optString("Msg"),
							Toast.LENGTH_SHORT).show();
				return;
			}
			if (inMessage.optString("Msg") != null && inMessage.optString("Msg").length() > 0)
				Toast.makeText(this, inMessage.optString("Msg"), Toast.LENGTH_SHORT).show();

			if (inMessage.optString("Action").equalsIgnoreCase("GetCategorys")) {
				JSONArray array = inMessage.getJSONArray("Data");
				// The arrays are index-aligned: entry i of each describes the same category. An
				// empty Data array gives empty arrays.
				categoryList = new String[array.length()];
				cidList = new int[array.length()];
				while (cnt < array.length()) {
					DataClass.Category cat = toJavaBean(array.getJSONObject(cnt));
					categoryList[cnt] = cat.getName();
					cidList[cnt] = cat.getId();
					cnt++;
				}
				initTab();
				// If this changes the checked button, the listener calls clickedTab1, and
				// addOrShowFragment returns early because initTab already made the first fragment
				// current.
				mBTNTeacher.setChecked(true);

			} else if (inMessage.optString("Action").equalsIgnoreCase("teacherapplication")) {
				if (inMessage.optString("Msg").length() > 0)
					Toast.makeText(this, inMessage.optString("Msg"),
							Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after every reply that passes the result check, including replies whose handling
		// threw.
		findViewById(R.id.progressView).setVisibility(View.GONE);
	}

}
