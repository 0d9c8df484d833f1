/*
 * Runs the expert's "more" tab. It shows name, level, live, video and question counts and the
 * avatar, and links to feedback, wealth, password, profile editing and logout. The first view
 * creation requests teacher detail (57412). It also puts an IUpdateUI callback on the app's main
 * expert activity, so name or avatar changes made elsewhere can be pushed in. doMessage handles
 * the detail reply, which fills the header, and the logout reply (60177 request), which clears
 * login, opens the login screen and finishes the main activity. The progress dialog is shown only
 * for logout but is dismissed after any reply or error.
 */
package com.pelvitra.app.wenwen.expert_more.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseFragment;
import com.pelvitra.app.wenwen.ExpertMainActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertChangeMsgActivity;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertChangePasswordActivity;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertLoginActivity;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertMyWealthActivity;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.more.feedback.FeedBack;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.widget.XCircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertMoreFragment extends BaseFragment implements IRecvSocketData, IRecvSocketError {
	/**
	 * Kept across onCreateView calls, so inflation, listeners, the callback and the first request
	 * happen only once.
	 */
	private View contentView;
	private TextView tv_expert_more_name;
	private TextView tv_expert_more_sp;
	private TextView tv_expert_more_videos;
	private TextView tv_expert_more_questions;
	private TextView tv_expert_more_lives;
	private XCircleImageView iv_expert_header;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.expert_more_fragment, null);
			initView(contentView);
		} else {
			// A view can have only one parent, so the cached view is detached from its old
			// container before it is returned for reuse.
			if (contentView.getParent() != null) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
		}
		return contentView;
	}
	private void initView(View contentView){
		mProgressDialog = X.Helper.createProgressDialog(getContext(), "请稍候...");
		tv_expert_more_name = (TextView) contentView.findViewById(R.id.tv_expert_more_name);
		tv_expert_more_sp = (TextView) contentView.findViewById(R.id.tv_expert_more_sp);
		tv_expert_more_videos = (TextView) contentView.findViewById(R.id.tv_expert_more_videos);
		tv_expert_more_questions = (TextView) contentView.findViewById(R.id.tv_expert_more_questions);
		tv_expert_more_lives = (TextView) contentView.findViewById(R.id.tv_expert_more_lives);
		iv_expert_header = (XCircleImageView) contentView.findViewById(R.id.iv_expert_header);
		
		contentView.findViewById(R.id.ll_expert_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),FeedBack.class);
				intent.putExtra("expert", true);
				startActivity(intent);
			}
		});
		contentView.findViewById(R.id.ll_expert_mywealth).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getContext(), ExpertMyWealthActivity.class));
			}
		});
		contentView.findViewById(R.id.ll_expert_changepw).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getContext(), ExpertChangePasswordActivity.class));
			}
		});
		contentView.findViewById(R.id.ll_expert_changemsg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getContext(), ExpertChangeMsgActivity.class));
			}
		});
		contentView.findViewById(R.id.btn_expert_logoff).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays up until doMessage or doError dismisses it.
				mProgressDialog.show();
		        postMessage(60177, "{\"uid\":\""+AppConstant.getUID()+"\"}");
			}
		});
		// Needs mExpertMainAC to be non-null when the view is first built. updateUI(false)
		// refreshes only the nickname and updateUI(true) only the avatar.
		MainApp.getInstance().mExpertMainAC.mIUpdateMoreFragmentUI = new ExpertMainActivity.IUpdateUI() {
			@Override
			public void updateUI(boolean i) {
				if(!i){
					String nick = AppConstant.getUserName();
					tv_expert_more_name.setText(nick);
					MyLog.log("mIUpdateMoreFragmentUI");
				}else{
					MyLog.log("mIUpdateMoreFragmentUImIUpdateMoreFragmentUI");
					String portrait = AppConstant.getPortrait();
					int size = X.Helper.DP2PX(60.0F, getActivity());
					if (portrait != null && portrait.length()>0) {
						if (portrait.indexOf("http") == -1) {// 如果不是一个http链接
							// A local path is decoded at 60dp square, sampled down, then rotated
							// by the angle MethodUtil reads from the file.
							int degree = MethodUtil.readPictureDegree(portrait);
							Bitmap bitmap = MethodUtil.decodeSampledBitmap(portrait, size, size);
							bitmap = MethodUtil.rotate(bitmap, degree);
							iv_expert_header.setImageBitmap(bitmap);
						} else {
							// The bitmap returned now is used if non-null, otherwise the male
							// placeholder. The callback can set the image later on the UI thread,
							// and it skips this if the fragment no longer has an activity.
							Bitmap bitmap = ImageFunc.getBitmap(AppConstant.getPortrait(), new ImageFunc.IImageCallback() {
								@Override
								public void imageLoaded(final Bitmap bitmap) {
									Activity activity = getActivity();
									if (activity == null) {
										return;
									}
									activity.runOnUiThread(new Runnable() {
										public void run() {
											iv_expert_header.setImageBitmap(bitmap);
										}
									});
								}
							}, size, size, false);
							if (bitmap != null) {
								iv_expert_header.setImageBitmap(bitmap);
							} else {
								iv_expert_header.setImageResource(R.drawable.male);
							}
						}
					}else{
						// An empty or null portrait falls back to the default male drawable.
						DL.log(TAG, "R.drawable.male");
						MyLog.log("setImageResource");
						iv_expert_header.setImageResource(R.drawable.male);
					}
				}
			}
		};
		// Sent once, from the first inflation. The reply arrives as getteacherdetail.
		postMessage(57412, "{\"tid\":\"" + AppConstant.getUID() + "\",\"page\":\"1\",\"pagesize\":\"10\"}");
	}
	@Override
	public void doMessage(String text) throws Exception {
		MyLog.log("doMessage==="+text);
		JSONObject jsonObject = new JSONObject(text);
		String String_result = jsonObject.getString("ErrorCode");
		String action = jsonObject.getString("Action");
		// Actions are compared case-insensitively. A detail reply with a nonzero ErrorCode changes
		// nothing.
		if(action.toLowerCase().equals("getteacherdetail")){
			if (String_result.equals("0")) {
				// 成功完成操作
				JSONArray mJSObj = jsonObject.getJSONArray("Data");
				// Only the first element of the Data array is read.
				JSONObject jb = (JSONObject) mJSObj.get(0);
				String headPic = jb.getString("Portrait");
				String name = "" + jb.getString("Nick");
				String tlevel = "" + jb.getString("TeacherLevelName");
				int lineCount = jb.getInt("LiveCount");
				int VideoCount = jb.getInt("VideoCount");
				int QuestionCount = jb.getInt("QuestionCount");
				String live = "直播:" + lineCount;
				String video = "视频:" + VideoCount;
				String question = "问答:" + QuestionCount;
				int size = X.Helper.DP2PX(60.0F, getActivity());
				// No callback is passed, so only a bitmap returned at once is shown. Otherwise the
				// male drawable is decoded as a fallback.
				Bitmap portrait = ImageFunc.getBitmap(headPic, null, size, size, false);
				if (portrait != null) {
					iv_expert_header.setImageBitmap(portrait);
				} else {
					Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.male);
					iv_expert_header.setImageBitmap(header);
				}
				tv_expert_more_sp.setText(tlevel);
				tv_expert_more_name.setText(name);
				tv_expert_more_videos.setText(video);
				tv_expert_more_questions.setText(question);
				tv_expert_more_lives.setText(live);
			} 
		}else if(action.toLowerCase().equals("cleanuserloginstatus")){
			Toast.makeText(getContext(), "注销成功!", Toast.LENGTH_LONG).show();
			AppConstant.expertlogoff();
			// The main activity is the intent's context. It is finished and its shared reference
			// set to null after the login screen starts.
			Intent intent = new Intent(MainApp.getInstance().mExpertMainAC,ExpertLoginActivity.class);
			intent.putExtra("action", "ACTION_Info_UpdateLoginBtn");
			startActivity(intent);
			MainApp.getInstance().mExpertMainAC.finish();
			MainApp.getInstance().mExpertMainAC = null;
        }
		// Reached for every action, including ones not matched above.
		mProgressDialog.dismiss();
	}

	@Override
	public void doError(String typeERROR) {
		mProgressDialog.dismiss();
		Toast.makeText(getContext(), typeERROR, Toast.LENGTH_LONG).show();
	}

}
