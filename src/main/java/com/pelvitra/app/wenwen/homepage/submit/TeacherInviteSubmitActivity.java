/*
 * Shows a teacher passed in the launching intent, lets the user send that teacher an invitation
 * through a contact form, and lists videos found by searching the teacher's name in a paged
 * pull-to-refresh list. Requests go out through postMessage, and replies come back to doMessage,
 * which tells an invitation result from a page of videos by the reply's Action. A worker thread
 * parses each video page: the first PAGESIZE items build the adapter, and the rest wait in
 * mBackup. onLoadMore schedules handler message 101, which moves buffered items into the adapter
 * and asks for the next page when the buffer runs low. mPage, mDisplayItemCount, mHasAdapter and
 * mRefreshData carry the paging state between these calls.
 */
package com.pelvitra.app.wenwen.homepage.submit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.MyLoginOnItemClickListener;
import com.pelvitra.app.wenwen.video.recorder.VedioOneActivity;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XCircleImageView;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherInviteSubmitActivity   extends BaseActivity implements IRecvSocketData, IRecvSocketError, ITopLeftButtonAction,IXListViewListener {
	XListView mListView;
	DataClass.Teacher  mTeacher;
	/**
	 * 0 makes initComponents build the first panel; set to 1 once an invitation is submitted.
	 */
	int mStatus=0;	
	/**
	 * True while the submit form is shown, so back returns to the first panel instead of closing.
	 */
	boolean mShowSecond = false;
	
	/**
	 * Counts every item parsed since the last clearData, both shown and buffered; the thirteenth
	 * item onward goes to mBackup.
	 */
	protected int mDisplayItemCount=0;
	private boolean mHasAdapter = false;
	
	protected XAdapter<DataClass.RecordVideo> mAdapter;
	/**
	 * Synchronized because the worker thread fills it while the handler on the main thread drains
	 * it.
	 */
	protected List<DataClass.RecordVideo> mBackup = Collections.synchronizedList(new ArrayList<DataClass.RecordVideo>());
	protected MyHandler<TeacherInviteSubmitActivity>  mHandler;
	
	/**
	 * Twelve items are shown when the adapter is first built, while each request asks the server
	 * for 24.
	 */
	protected final int PAGESIZE = 12;
	protected final int ONELOADSIZE = 24;
	/**
	 * Raised before each follow-up request and lowered again when a reply carries no data.
	 */
	protected int mPage = 1;
	
	protected int mMsg = 57392;
	
	/**
	 * Builds the search body by concatenation, for example page 2 with keyword "abc" gives
	 * {"keyword":"abc","page":2,"pagesize":24}; any other mMsg gives an empty string.
	 */
	protected String getPostData(String keywords){
		String postData = "";
		switch(mMsg){
		case 57392:
			postData = "{"+"\"keyword\":\""+keywords+"\""+",\"page\":"+mPage+","+"\"pagesize\":"+ONELOADSIZE+"}";
			break;
		}
		return postData;
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			mTeacher = bundle.getParcelable("teacher");
		}
		
		setContentView(R.layout.ww_infosubmit_teacherinvite);
		super.onCreate(arg0);		
		// The search is posted only when a teacher came in the intent; without one the list stays
		// empty.
		if(mTeacher != null){
			String postData =getPostData(mTeacher.getName());
			postMessage(mMsg,postData);	
		}
		
		// Message 101 comes only from onLoadMore, one second after the user pulls for more.
		mHandler = new MyHandler<TeacherInviteSubmitActivity>(this){
			public final TeacherInviteSubmitActivity activity = mActivity.get();
            @Override  
            public void handleMessage(Message msg) {
        		int i=0;
                switch (msg.what){
                default:
                	break;
                case 101:
	        		if(mBackup.size() > 0){
	        			// At most six buffered items move per message, so a buffer of 20 becomes
	        			// 14, then 8.
	        			while(  mBackup.size() > 0 && i < 6){//一次贴6张图                			
                			DataClass.RecordVideo item = mBackup.remove(0);
	           				activity.mAdapter.addItem(item);
                			i++;
	        			}
	        			if(i > 0) activity.mAdapter.notifyDataSetChanged();
	        		}
	        		// With 8 left, which is under 12, the next page is requested so the buffer
	        		// refills before it runs dry.
	        		if(mBackup.size() < PAGESIZE){//小于12张，自动去取下一页                			
                		mPage++;
	        			String postData =getPostData(mTeacher.getName());
	        			postMessage(mMsg,postData);
	        		}

                	// The loading footer is stopped on every 101 message, even when nothing was
                	// added.
                	activity.mListView.stopLoadMore();
                	break;
                } 
                super.handleMessage(msg);  
            }  
		};
		
		
	}
	
	 @Override  
	 public boolean onKeyDown(int keyCode, KeyEvent event) {  
		 //监听是否是返回键  
		 if  (keyCode == KeyEvent.KEYCODE_BACK){  
			// The back key goes through the same path as the header's left button, so the second
			// panel closes first.
			doLeftAction();
			 return true;
	    } 	  
        return super.onKeyDown(keyCode, event);  
     }  	
	/**
	 * Resets the counters and drops the adapter, so the next page of data builds a fresh adapter
	 * from its first item.
	 */
	protected void clearData(){
		mBackup.clear();
		mDisplayItemCount = 0;
		mHasAdapter = false;
		if(mAdapter != null){
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void doMessage(String message) {
	
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(message);
			// Only an inviteteacher reply with ErrorCode "0" counts as success; it shows a toast
			// and closes the screen.
			if( jsonObject.getString("ErrorCode").compareTo("0") == 0 && jsonObject.getString("Action").compareToIgnoreCase("inviteteacher") == 0){
				
				Toast.makeText(TeacherInviteSubmitActivity.this, "邀请老师:"+mTeacher.getName()+"成功!", Toast.LENGTH_LONG).show();
				
				finish();
				return;
			}			
			// An inviteteacher reply with any other code hides the progress dialog and leaves the
			// form open for another try.
			if(jsonObject.getString("Action").compareToIgnoreCase("inviteteacher") == 0){
				if (mProgressDialog.isShowing()) {
					mProgressDialog.hide();
				}
				Toast.makeText(TeacherInviteSubmitActivity.this, getResources().getString(R.string.error_tip2), Toast.LENGTH_SHORT).show();
				return;
			}
			// Whatever is not an invitation reply is checked against mMsg as a video search
			// result.
			if(AppConstant.validateData(jsonObject.getString("ErrorCode"),mMsg, jsonObject.getString("Action"))){
			final JSONArray  jsonArray = jsonObject.getJSONArray("Data");
			if(jsonArray.length() > 0){
				// Old rows are cleared only when the refreshed reply has data, so an empty refresh
				// keeps the current list.
				if(mRefreshData) clearData(); 
				
				new Thread("Volcano-#007"){
					public void run() {			
						try {	
							List<DataClass.RecordVideo> datas = new ArrayList<DataClass.RecordVideo>();
							int i=0;
							for(i=0;i < jsonArray.length();i++){
								DataClass.RecordVideo item = new DataClass.RecordVideo();
								XJASONParser.toJavaBean(item, jsonArray.getJSONObject(i));
								item.setTagFlag("lessonvideo");
								// For a first page of 24, items 1 to 12 go into datas and items 13
								// to 24 into mBackup; buffering anything turns pull-to-load back
								// on.
								mDisplayItemCount++;
								if(mDisplayItemCount > PAGESIZE){
									mBackup.add(item);
									runOnUiThread(new Runnable(){
										public void run(){
											mListView.setPullLoadEnable(true);
										}
									});
								}else{
									datas.add(item);
								}
								// The adapter is built once, when the twelfth item arrives, from
								// the same datas list this loop fills.
								if(mDisplayItemCount == PAGESIZE && mHasAdapter == false){
									runOnUiThread(new Runnable(){
			                        	public void run(){
			                        		if (mAdapter != null) {
			                    				mListView.setAdapter(null);
			                    				mAdapter = null;
			                    			}		
			                    			mAdapter = new XAdapter<DataClass.RecordVideo>(datas, TeacherInviteSubmitActivity.this);
			                        		mListView.setAdapter(mAdapter);	
			                        		mHasAdapter = true;
			                        	}
									});
								}
							}							
							// A first result with fewer than 12 items never reaches the branch
							// above, so the adapter is built here, with load-more turned off.
							if(mDisplayItemCount > 0 && mDisplayItemCount < PAGESIZE && mHasAdapter == false){
								runOnUiThread(new Runnable(){
		                        	public void run(){
		                        		if (mAdapter != null) {
		                    				mListView.setAdapter(null);
		                    				mAdapter = null;
		                    			}
		                    			mListView.setPullLoadEnable(false);
		                    			mAdapter = new XAdapter<DataClass.RecordVideo>(datas, TeacherInviteSubmitActivity.this);
		                        		mListView.setAdapter(mAdapter);	
		                        		mHasAdapter = true;
		                        	}
								});
							}
							// A full page of 24 with under 36 buffered starts a prefetch; the
							// first page leaves 12 buffered and asks for page 2, which brings the
							// buffer to 36 and stops the chain.
							if(i == ONELOADSIZE && mBackup.size() < 36){//一次读取24个(此情况无mAdapter),如果mBackup里不足36个时
								mPage++;
			        			String postData =getPostData(mTeacher.getName());
			        			postMessage(mMsg,postData);	                	    		    			
	                		}
				       
						} catch (Exception e) {
							runOnUiThread(new Runnable(){
								public void run(){
									Toast.makeText(TeacherInviteSubmitActivity.this, getResources().getString(R.string.error_tip2), Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}.start();
			}else{
				// An empty page undoes the earlier increment, never going below 1.
				if(--mPage < 1) mPage = 1;//取消让mPage增加
			}
			}

		} catch (Exception e) {
		}	
		// Ends the pull-to-refresh animation whatever the reply held.
		if(mRefreshData){
			mRefreshData = false;
			mListView.stopRefresh();
		}		

	}

	@Override
	public void doError(String error) {
		// An empty error string hides the dialog without a toast.
		if(error.length() > 0) Toast.makeText(this, getResources().getString(R.string.error_tip2), Toast.LENGTH_SHORT).show();

		if (mProgressDialog.isShowing()) {
			mProgressDialog.hide();
		}
		
	}	
	
	/**
	 * Only status 0 fills the teacher panel and wires the invite button; other values leave the
	 * views untouched.
	 */
	private void initEnrollUI(int status){
		if(status == 0){
			Button btnEnrollInfo = (Button)findViewById(R.id.teacherinvite);
			
			XCircleImageView imageView1 = (XCircleImageView)findViewById(R.id.teacherimage);
			TextView tv1 = (TextView)findViewById(R.id.teachernickname);
			TextView tv2 = (TextView)findViewById(R.id.teachername);
			TextView tv3 = (TextView)findViewById(R.id.teacherlevelname);
			TextView tv4 = (TextView)findViewById(R.id.teacherfanscount);
			TextView tv5 = (TextView)findViewById(R.id.teacherspec);
			TextView tvCategory = (TextView)findViewById(R.id.teachercategory);
			TextView tvIntro = (TextView)findViewById(R.id.teacherintro);
			
			tv1.setText(mTeacher.getNick());
			tv2.setText(mTeacher.getName());
			tv3.setText("V"+mTeacher.getTeacherLevelName());
			tv4.setText(mTeacher.getFavoriteCount()+"位粉丝");
			tv5.setText(mTeacher.getSpecialty());
			tvCategory.setText(mTeacher.getCategoryNames());
			// The description is rendered as HTML, not plain text.
			tvIntro.setText(Html.fromHtml(mTeacher.getDescription())); //android特有

			
			int sqrSize = X.Helper.DP2PX(90, TeacherInviteSubmitActivity.this);
	
			// Portrait is loaded at 90dp square, with the bundled male drawable when no bitmap
			// comes back.
			Bitmap bitmap = ImageFunc.getBitmap(mTeacher.getPortrait(), null,sqrSize, sqrSize,false);
			if(bitmap != null)  imageView1.setImageBitmap(bitmap);
			else  
				imageView1.setImageBitmap(BitmapFactory.decodeResource(
						MainApp.getInstance().getResources(), R.drawable.male));
			
			btnEnrollInfo.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
			
					// Swaps to the submit panel, which shows the portrait again at 100dp with the
					// teacher's name.
					findViewById(R.id.signup_lly).setVisibility(View.GONE);
					findViewById(R.id.sumbit_lly).setVisibility(View.VISIBLE);
					//img
					int sqrSize = X.Helper.DP2PX(100, TeacherInviteSubmitActivity.this);
					XCircleImageView img = (XCircleImageView)findViewById(R.id.teacherimage2);
					Bitmap bitmap = ImageFunc.getBitmap(mTeacher.getPortrait(), null,sqrSize, sqrSize,false);
					if(bitmap != null)  img.setImageBitmap(bitmap);
					else img.setImageBitmap(BitmapFactory.decodeResource(
							MainApp.getInstance().getResources(), R.drawable.male));
					//tv
					TextView tvTeacher = (TextView)findViewById(R.id.tvTeacher);
					tvTeacher.setText(mTeacher.getName());
				
					Button btnEnroll = (Button)findViewById(R.id.TeacherInviteSubmitEnroll);
					mShowSecond = true;
					
					final EditText etName = (EditText)findViewById(R.id.TeacherInviteName);
					final EditText etPhone = (EditText)findViewById(R.id.TeacherInvitePhone);

					
					// Name and phone are prefilled from the stored user only when those values are
					// non-empty.
					if(AppConstant.getUserName().length() > 0){
						etName.setText(AppConstant.getUserName());
					}
					if(AppConstant.getPhone().length() > 0){
						etPhone.setText(AppConstant.getPhone());
					}
						
					btnEnroll.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
						
							EditText etPosition = (EditText)findViewById(R.id.TeacherInvitePosition);
							EditText etCompany = (EditText)findViewById(R.id.TeacherInviteCompanyNmae);
								
								String txtName = etName.getEditableText().toString();
								String txtPhone = etPhone.getEditableText().toString();
							
								
								String txtPosition = etPosition.getEditableText().toString();
								String txtCompany = etCompany.getEditableText().toString();
								
								// Name and phone are required and a blank one is shaken; position
								// and company may be empty.
								if(txtName.length() == 0) {
									X.Helper.shakeEditText(TeacherInviteSubmitActivity.this, etName, R.anim.shake);
									return;
								}
						
								if(txtPhone.length() == 0) {
									X.Helper.shakeEditText(TeacherInviteSubmitActivity.this, etPhone, R.anim.shake);
									return;
								}							
								mStatus = 1;
								// User text goes through JSONObject.quote so quotes and
								// backslashes stay valid JSON; type is fixed at 1.
								String postContent = "{\"tid\":\""+mTeacher.getId()+"\""+",\"type\":1"+",\"uid\":\""+AppConstant.getUID()+"\""+",\"contractor\":"+JSONObject.quote(txtName)+",\"phone\":"+JSONObject.quote(txtPhone)
										+",\"position\":"+JSONObject.quote(txtPosition)+",\"company\":"+JSONObject.quote(txtCompany)+"}";
								
								// The reply is recognised in doMessage by its Action,
								// inviteteacher, not by this id.
								postMessage(57410,postContent);
								mProgressDialog.show();

						}
					});
				}
			});
				
		}
	}
	
	@Override
	public void initComponents() {
		// The dialog is created before initEnrollUI, whose submit handler shows it.
		mProgressDialog =X.Helper.createProgressDialog(this,
				"正在提交数据...");
		initEnrollUI(mStatus);	
		mListView = (XListView)findViewById(R.id.listview);
		
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());
	}

	@Override
	public void initListeners() {
		((Header)findViewById(R.id.frame_header)).setLeftButton(this);
		// The item handler returns at once when mLogin is false, so only a logged-in user can open
		// a video.
		mListView.setOnItemClickListener(new MyLoginOnItemClickListener(){
			@SuppressWarnings("rawtypes")
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				super.onItemClick(parent, view, position, id);
				if( mLogin == false) return;
				
				// Position 0 is the list header, so item n sits at adapter index n-1 of the
				// unwrapped XAdapter.
				if(position <= 0 )  return;
				XAdapter adapter = (XAdapter) ((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter();
				DataClass.RecordVideo  video =(DataClass.RecordVideo) adapter.getItem(position-1);	
						
				Bundle bundle = new Bundle();
				bundle.putParcelable("video", video);
				
				Intent intent = new Intent(TeacherInviteSubmitActivity.this, VedioOneActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);	
				
			}		
		});
	}


	@Override
	public void doLeftAction() {
		if(mShowSecond == false) {
			// Pending load-more messages are dropped before finishing, so the handler does not
			// post requests for a closed screen.
			mHandler.removeMessages(101);
			finish();
		}else{
			findViewById(R.id.signup_lly).setVisibility(View.VISIBLE);
			findViewById(R.id.sumbit_lly).setVisibility(View.GONE);
			mShowSecond = false;

		}
							
	}
	
	///////////////////////XListView
	boolean mRefreshData = false;
	@Override
	public void onRefresh() {
		mRefreshData = true;
		mPage =  1;
		postMessage(mMsg,getPostData(mTeacher.getName()));							
		// A pending 101 is dropped, which keeps buffered items of the old list out of the adapter.
		mHandler.removeMessages(101);

		AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.
				getDateTime());
	}
	
	@Override
	public void onLoadMore() {
		// Removing the pending message first means repeated pulls within a second produce one
		// load.
		mHandler.removeMessages(101);
		mHandler.sendEmptyMessageDelayed(101,1000);//1秒后
		
	}


}
