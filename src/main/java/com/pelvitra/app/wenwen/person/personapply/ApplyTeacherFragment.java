/*
 * Builds a teacher-application form with text fields for name, mobile, company, industry and years
 * of work. It adds one checkbox per category name from the fragment arguments, split across two
 * columns. Checking and unchecking the boxes keeps mSpecialty as a dot-terminated list of the
 * chosen names. The OK button validates the fields, then posts them as JSON through the host
 * activity, which must be an ApplyActivity because of the cast.
 */
package com.pelvitra.app.wenwen.person.personapply;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.util.DL;
import com.renbetor.apps.xlibrary.misc.X;

import org.json.JSONObject;

public class ApplyTeacherFragment extends Fragment {

	private String[] categoryList;
	private View contentView;
	private EditText mETUserName,mETMobile,mETCompang,mETJob,mETJobDate;
	/**
	 * Chosen names in check order, each followed by a dot: checking Math then Art gives
	 * "Math.Art.". Empty when nothing is chosen.
	 */
	private String mSpecialty = "";
	private Button mBTNOk;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle b =  this.getArguments();
		DL.log("ATF","b = "+b);
		
		// cnameList must be present in the arguments, because onCreateView iterates over it.
		categoryList = b.getStringArray("cnameList");
		DL.log("ATF","String[] = "+categoryList);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			contentView = inflater.inflate(R.layout.fragment_apply_teacher, container, false);
			mETUserName = (EditText) contentView.findViewById(R.id.ETUserName);
			mETMobile = (EditText) contentView.findViewById(R.id.ETMobile);
			mETCompang = (EditText) contentView.findViewById(R.id.ETCompang);
			mETJob = (EditText) contentView.findViewById(R.id.ETJob);
			mETJobDate = (EditText) contentView.findViewById(R.id.ETJobDate);
			mBTNOk = (Button) contentView.findViewById(R.id.BTNOk);
			
			LinearLayout llyLeft = (LinearLayout) contentView.findViewById(R.id.LLYcategoryleft);
			LinearLayout llyRight = (LinearLayout) contentView.findViewById(R.id.LLYcategoryright);
			
			for(int i = 0;i<categoryList.length;i++)
			{
				final CheckBox cb = new CheckBox(getActivity());
				cb.setText(""+categoryList[i]);
				cb.setTextSize(13);
				cb.setTextColor(Color.BLACK);
				cb.setPadding(0, 0, 0, 0);
				
				cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						if(arg1)
						{
							// Appends in the order the boxes are checked, not in list order.
							mSpecialty += cb.getText().toString()+".";
							DL.log("ATF", "mSpecialty = "+mSpecialty);
						}else
						{
							// The leading dot makes every entry dot-bounded, so only whole names
							// match. Removing Art from "Math.Art." goes ".Math.Art." → ".Math." →
							// "Math.", and substring(1) drops the added dot.
							mSpecialty = ("."+mSpecialty).replace("."+cb.getText()+".", ".").substring(1);
							DL.log("ATF", "mSpecialty = "+mSpecialty);
						}
					}
				});
				
				DL.log("ATF","name = "+categoryList[i]);
				
				// With 5 names, (5+1)/2 = 3, so indices 0 to 2 go left and 3 to 4 go right. The left
				// column gets the extra entry.
				if(i<(categoryList.length+1)/2)
					llyLeft.addView(cb);
				else
				{
					llyRight.addView(cb);
				}
					
				
			}
			
			// Checks the fields top to bottom and stops at the first failure, so each tap shakes
			// at most one field.
			mBTNOk.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					JSONObject json = new JSONObject();
					
					if(mETUserName.getText().toString().equals(""))
					{
						X.Helper.shakeEditText(getActivity(), mETUserName, R.anim.shake);
						DL.toast(getActivity(), "请输入姓名");
						return;
					}
					
					// Any text of 11 or more characters passes; the characters are not checked for
					// digits.
					if(mETMobile.getText().toString().equals("")||mETMobile.getText().toString().length()<11)
					{
						X.Helper.shakeEditText(getActivity(), mETMobile, R.anim.shake);
						DL.toast(getActivity(), "请输入手机号码");
						return;
					}
					
					if(mETCompang.getText().toString().equals(""))
					{
						X.Helper.shakeEditText(getActivity(), mETCompang, R.anim.shake);
						DL.toast(getActivity(), "请输入企业名称");
						return;
					}
					
					if(mETJob.getText().toString().equals(""))
					{
						X.Helper.shakeEditText(getActivity(), mETJob, R.anim.shake);
						DL.toast(getActivity(), "请输入行业名称");
						return;
					}
					
					if(mETJobDate.getText().toString().equals(""))
					{
						X.Helper.shakeEditText(getActivity(), mETJobDate, R.anim.shake);
						DL.toast(getActivity(), "请输入工作年限");
						return;
					}
					
					try {
						json.put("name", mETUserName.getText().toString());
						json.put("uid", AppConstant.getUID());
						
						json.put("phone", mETMobile.getText().toString());
						json.put("company", mETCompang.getText().toString());
						json.put("experience", mETJobDate.getText().toString());
						// Specialty is sent with its trailing dot, and categorys carries the
						// industry text typed into mETJob.
						json.put("specialty", mSpecialty);
						json.put("categorys", mETJob.getText().toString());
						
						((ApplyActivity)getActivity()).postMessage(59656,json.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			
		return contentView;
	}
}
