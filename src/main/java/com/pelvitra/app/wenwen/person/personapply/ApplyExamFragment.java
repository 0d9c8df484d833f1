/*
 * Builds an exam-application screen. The category names and ids from the fragment arguments become
 * a grid of radio-style buttons, and choosing one posts a request for that category's exams.
 * doMessage handles the GetExamsByLevel reply: it sorts the exams by level 0, 1 and 2 and lays
 * each level out as rows of buttons in its own container. Tapping an exam stores its id in mExamId
 * and posts a second request, and the checkcanmemberattendexam reply opens TakeExamActivity with
 * that id. The grid in onCreateView is built from the arrays read in onCreate.
 */
package com.pelvitra.app.wenwen.person.personapply;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass.Exam;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyExamFragment extends BaseFragment implements IRecvSocketData,IRecvSocketError{
	
	/**
	 * Display names, parallel by index to cidList: categoryList[i] labels the button whose request
	 * sends cidList[i].
	 */
	private String[] categoryList;
	private int[] cidList;
	private View contentView;
	/**
	 * Category buttons in creation order, so a button's position matches its index in cidList;
	 * cleared and refilled on each onCreateView.
	 */
	private List<RadioButton> mRbList = new  ArrayList<RadioButton>();
	private List<Exam> mLv0ExamList = new ArrayList<Exam>();
	private List<Exam> mLv1ExamList = new ArrayList<Exam>();
	private List<Exam> mLv2ExamList = new ArrayList<Exam>();
	/**
	 * Holds the level lists in level order, so index j pairs with container j of mLv012ExamLLYList
	 * in initLv012ExamDisplay.
	 */
	private List<List<Exam>> mLv012ExamList = new ArrayList<List<Exam>>();
	/**
	 * Containers for levels 0, 1 and 2, in that order.
	 */
	private List<LinearLayout> mLv012ExamLLYList = new ArrayList<LinearLayout>();
	/**
	 * Id of the last tapped exam, read when the checkcanmemberattendexam reply arrives.
	 */
	private int mExamId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle b =  this.getArguments();
		DL.log("AEF","b = "+b);
		
		// The loops in onCreateView index categoryList by positions in cidList, so both arrays
		// must have the same length.
		categoryList = b.getStringArray("cnameList");
		cidList = b.getIntArray("cidList");
		DL.log("AEF","String[] = "+categoryList);
		
		for(int cid : cidList)
		{
			DL.log("AEF","cid = "+cid);
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			contentView = inflater.inflate(R.layout.fragment_apply_exam, container, false);
			
			LinearLayout l1 = (LinearLayout) contentView.findViewById(R.id.lv0content);
			LinearLayout l2 = (LinearLayout) contentView.findViewById(R.id.lv1content);
			LinearLayout l3= (LinearLayout) contentView.findViewById(R.id.lv2content);
			
			mLv012ExamLLYList.clear();
			mRbList.clear();
			mLv012ExamLLYList.add(l1);
			mLv012ExamLLYList.add(l2);
			mLv012ExamLLYList.add(l3);
			
			RadioGroup llyCategory = (RadioGroup) contentView.findViewById(R.id.LLYcategory);
			
			final int columnCategoryNum = 4;
			
			// Rows needed at four buttons per row, rounded up: 9 categories give ceil(9/4.0) = 3
			// rows.
			double lineNumberd = Math.ceil((float)cidList.length/(float)columnCategoryNum);
			List<LinearLayout> layoutList = new ArrayList<LinearLayout>((int)lineNumberd); 
			
			for(int i = 0;i<lineNumberd;i++)
			{
				LinearLayout llyContent = new LinearLayout(getActivity()); 
				llyContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 
						LayoutParams.WRAP_CONTENT));
			
				layoutList.add(llyContent);
			}
			
			
			for(int i = 0;i<cidList.length;i++)
			{
				final int index = i;
				final RadioButton tv = new RadioButton(getActivity());
				tv.setBackgroundResource(R.drawable.btn_category);
				// A transparent drawable hides the radio circle, so the background drawable alone
				// shows the checked state.
				tv.setButtonDrawable(new ColorDrawable(0x00000000));
				tv.setText(""+categoryList[i]);
				tv.setTextSize(13);
				tv.setMinEms(5);
				tv.setMinEms(5);
				tv.setGravity(Gravity.CENTER);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		        ViewGroup.LayoutParams.WRAP_CONTENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = X.Helper.DP2PX(5, getActivity());
				lp.rightMargin = X.Helper.DP2PX(5, getActivity());
				lp.topMargin = X.Helper.DP2PX(5, getActivity());
				lp.bottomMargin = X.Helper.DP2PX(0, getActivity()); //设置间隔
				tv.setLayoutParams(lp);   
				tv.setTextColor(Color.BLACK);
				tv.setPadding(X.Helper.DP2PX(5, getActivity()),
						X.Helper.DP2PX(3, getActivity()),
						X.Helper.DP2PX(5, getActivity()),
						X.Helper.DP2PX(3, getActivity()));
				
				// Integer division picks the row: index 5 goes to row 5/4 = 1, the second row.
				LinearLayout lastLayout = layoutList.get(i/columnCategoryNum);
				lastLayout.addView(tv);
				mRbList.add(tv);
				
				tv.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						// Only a change to checked sends a request; the unchecking done in
						// upateRadioButton reaches this listener with false and is ignored.
						if(arg1)
						{
							// Hides the exam area until a reply for the new category brings data.
							contentView.findViewById(R.id.sv).setVisibility(View.GONE);
							upateRadioButton(index);
							try{
								JSONObject json = new JSONObject();
								json.put("page", 1);
								json.put("pagesize", 1000);
								json.put("level", -1);
								json.put("cid", cidList[index]);
								// Asks for page 1 with up to 1000 entries, level -1, for the
								// chosen category id; doMessage handles the GetExamsByLevel reply.
								postMessage(59908,json.toString());
							}catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				});
				
				
			}
			
			// The rows go into the RadioGroup as nested LinearLayouts, not as direct radio
			// children.
			for(LinearLayout l : layoutList)
				llyCategory.addView(l);
			
		return contentView;
	}
	
	/**
	 * Unchecks every category button and then checks the one at position. This keeps a single
	 * selection even though the buttons sit in nested rows.
	 */
	private void upateRadioButton(int position)
	{
		for(RadioButton tv : mRbList)
		{
			tv.setChecked(false);
		}
		
		RadioButton tv = mRbList.get(position);
		tv.setChecked(true);
	}
	
	/**
	 * Fills a new Exam from the JSON object's fields through XJASONParser; on any exception it
	 * prints the trace and returns null.
	 */
	protected Exam toJavaBean(JSONObject json) 
	{
		try
		{
			Exam resultBean = new Exam();
			XJASONParser.toJavaBean(resultBean, json);
			return resultBean;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    	
    }


	@Override
	public void doMessage(String msg) throws Exception {
		DL.log("AEF", "msg = "+msg);
		try{
			JSONObject json = new JSONObject(msg);
			
			if(!MethodUtil.checkHttpResult(getActivity(),json))
			{
				if(json.optString("Msg").length()>0)
				{
					Toast.makeText(getActivity(), json.optString("Msg"), Toast.LENGTH_SHORT).show();
				}
				return;
			}
			
			if(json.optString("Msg") != null && json.optString("Msg").length()>0)
			{
				Toast.makeText(getActivity(), json.optString("Msg"), Toast.LENGTH_SHORT).show();
			}
			
			
			// Exams whose level is not 0, 1 or 2 are dropped.
			if(json.optString("Action").equalsIgnoreCase("GetExamsByLevel"))
			{
				JSONArray JSAData = json.getJSONArray("Data");
				
				mLv0ExamList.clear();
				mLv1ExamList.clear();
				mLv2ExamList.clear();
				
				for(int i = 0;i<JSAData.length();i++)
				{
					Exam exam = toJavaBean(JSAData.getJSONObject(i));
					
					if(exam.getExamLevel()==0)
					{
						mLv0ExamList.add(exam);
					}else if(exam.getExamLevel()==1)
					{
						mLv1ExamList.add(exam);
					}else if(exam.getExamLevel()==2)
					{
						mLv2ExamList.add(exam);
					}
				}
				
				mLv012ExamList.add(mLv0ExamList);
				mLv012ExamList.add(mLv1ExamList);
				mLv012ExamList.add(mLv2ExamList);
				
				// Empty Data leaves the exam area hidden and the previous buttons in place.
				if(JSAData.length()>0)
				{
					contentView.findViewById(R.id.sv).setVisibility(View.VISIBLE);
					initLv012ExamDisplay();
				}
				 
				
			}else if(json.optString("Action").equalsIgnoreCase("checkcanmemberattendexam"))
			{
				Intent intent = new Intent(getActivity(), TakeExamActivity.class);
				intent.putExtra("examId", mExamId);
				startActivity(intent);
			}
			
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * For each level j, lays that level's exam buttons in rows of three inside container j,
	 * replacing its earlier children.
	 */
	private void initLv012ExamDisplay()
	{
		
		final int ColumnExamNum = 3;
		
		for(int j = 0;j<mLv012ExamLLYList.size();j++)
		{
		
			// For example, 7 exams need ceil(7/3.0) = 3 rows, and the last row holds one button.
			double lineNumberd = Math.ceil((float)mLv012ExamList.get(j).size()/(float)ColumnExamNum);
			List<LinearLayout> layoutList = new ArrayList<LinearLayout>((int)lineNumberd); 
			
			for(int i = 0;i<lineNumberd;i++)
			{
				LinearLayout llyContent = new LinearLayout(getActivity()); 
				llyContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 
						LayoutParams.WRAP_CONTENT));
				layoutList.add(llyContent);
			}
			
			for(int i = 0;i<mLv012ExamList.get(j).size();i++)
			{
				Button tv = new Button(getActivity());
				tv.setText(""+mLv012ExamList.get(j).get(i).getExamName());
				tv.setTextSize(13);
				tv.setMinEms(6);
				tv.setMinEms(6);
				tv.setPadding(X.Helper.DP2PX(10, getActivity()),
						X.Helper.DP2PX(5, getActivity()),
						X.Helper.DP2PX(10, getActivity()),
						X.Helper.DP2PX(5, getActivity()));
				tv.setBackgroundResource(R.drawable.btn_exam);
				tv.setTextColor(Color.BLACK);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				        ViewGroup.LayoutParams.WRAP_CONTENT,
				        ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = X.Helper.DP2PX(10, getActivity());
				lp.rightMargin = X.Helper.DP2PX(10, getActivity());
				lp.bottomMargin = X.Helper.DP2PX(5, getActivity()); //设置间隔
				lp.topMargin = X.Helper.DP2PX(0, getActivity());
				tv.setLayoutParams(lp);   
				
				// Captures the level and position so the click handler can look up its exam when
				// tapped.
				final int outIndex = j ;
				final int inIndex = i;
				
				tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						try {
							JSONObject json = new JSONObject();
							// Stored before the request goes out, so the reply can open
							// TakeExamActivity with this id.
							mExamId = mLv012ExamList.get(outIndex).get(inIndex).getId();
							json.put("examId", mExamId);
							json.put("uid", AppConstant.getUID());
							postMessage(59907, json.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
				// Index 4 lands in row 4/3 = 1.
				LinearLayout lastLayout = layoutList.get(i/ColumnExamNum);
				lastLayout.addView(tv);
			}
			
			// Clearing first stops a new category's rows from stacking under the old ones.
			mLv012ExamLLYList.get(j).removeAllViews();
			for(LinearLayout l : layoutList)
			{
				mLv012ExamLLYList.get(j).addView(l);
			}
				
		}
	}

	@Override
	public void doError(String e) {
		
	}

}
