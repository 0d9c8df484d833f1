/*
 * Shows one pager page per teacher in MainApp's teacher list, each with the teacher's profile, an
 * invite form and a list of that teacher's videos. When a page becomes visible its fragment resets
 * the paging state held on the activity and posts a keyword search with the teacher's name.
 * doMessage parses the video reply on a worker thread, shows the first PAGESIZE items and parks
 * the rest in mBackup, which load-more drains six at a time through handler message 101. All pages
 * share one adapter, page counter and item count on the activity, so only the page at mPosition
 * has live list state. Header buttons toggle the favorite and open sharing, and the favorite
 * status is requested during listener setup.
 */
package com.pelvitra.app.wenwen.homepage.submit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseFragmentActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass.RecordVideo;
import com.pelvitra.app.wenwen.data.DataClass.Teacher;
import com.pelvitra.app.wenwen.data.XAdapter2;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.ITopRightButtonAction;
import com.pelvitra.app.wenwen.interfaces.MyLoginOnItemClickListener;
import com.pelvitra.app.wenwen.more.share.ShareToSocialActivity;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.video.recorder.VedioOneActivity;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XCircleImageView;
import com.renbetor.apps.xlibrary.widget.XFragment;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherInviteSubmitActivityP2 extends BaseFragmentActivity implements IRecvSocketData,
		IRecvSocketError, ITopLeftButtonAction, IXListViewListener, IUpdateTeacherInviteInfo {

	String TAG = "TeacherInviteSubmitActivityP2";
	ViewPager mVP;
	Teacher mTeacher;
	/**
	 * Index of the current page, used both for mContentViews and for MainApp's mTeachers list.
	 */
	int mPosition = 0;
	/**
	 * Filled by initPager with one MyFragment per teacher, so page index and teacher index line
	 * up.
	 */
	List<XFragment> mContentViews = new ArrayList<XFragment>();
	
	MyHandler<TeacherInviteSubmitActivityP2> mHandler;
	/**
	 * True while the invite form (sumbit_lly) is shown in place of signup_lly; doLeftAction and
	 * initEnrollUI branch on it.
	 */
	boolean mShowSecond = false;	
	/**
	 * Videos parsed since the last clearData; the first PAGESIZE go into the adapter and later
	 * ones go into mBackup.
	 */
	int mDisplayItemCount = 0;
	/**
	 * Set once a list adapter exists for the current load, so later replies append through mBackup
	 * instead of rebuilding the list.
	 */
	boolean mHasAdapter = false;
	XAdapter2<RecordVideo> mAdapter;
	
	boolean mFavoriteStatus = false; //是否收藏
	
	/**
	 * Parsed videos beyond the first PAGESIZE, waiting for load-more to move them into the
	 * adapter.
	 */
	List<RecordVideo> mBackup = new ArrayList<RecordVideo>();
	int mPage = 1;
	final int PAGESIZE = 12;
	/**
	 * Each request asks for 24 items; a reply of exactly this many is taken as a sign that more
	 * pages exist.
	 */
	final int ONELOADSIZE = PAGESIZE * 2;
	/**
	 * Request code for the video search; getPostData builds a body only for this code and returns
	 * "" otherwise.
	 */
	int mMsg = 57392;
	/**
	 * Example: keyword "Li" on page 2 gives {"keyword":"Li","page":2,"pagesize":24}.
	 */
	String getPostData(String keyword) {
		String str = "";
		if (mMsg == 57392) {
			str = "{" + "\"keyword\":\"" + keyword + "\"," + "\"page\":" + mPage
					+ "," + "\"pagesize\":" + ONELOADSIZE + "}";
		}
		return str;
	}
	
	/**
	 * One pager page. It keeps its own list view, but all list data and paging state live on the
	 * parent activity.
	 */
	public static class MyFragment extends XFragment {
		XListView mListView;
		boolean mGetReady = false;
		View mDisplayView;
		TeacherInviteSubmitActivityP2 mParentActivity;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			mDisplayView = inflater.inflate(R.layout.ww_infosubmit_teacherinvite3, null);
			mListView = (XListView) mDisplayView.findViewById(R.id.listview);
			// After the base handler runs, a click continues only when mLogin is set. The raw list
			// position indexes the wrapped adapter directly; that adapter's index 0 is the empty
			// placeholder row, and position 0 is ignored.
			mListView.setOnItemClickListener(new MyLoginOnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {							
					super.onItemClick(parent, view, pos, id);
					if(!mLogin) {
						return;
					}
					if (pos <= 0) {
						return;
					}
					RecordVideo mRecordVideo = null;
					XAdapter2<RecordVideo> mAdapter = (XAdapter2<RecordVideo>)((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter();
					mRecordVideo = (RecordVideo) mAdapter.getItem(pos);
					//转入视频介绍界面
					Bundle bundle = new Bundle();
					bundle.putParcelable("video", mRecordVideo);
					Intent mIntent = new Intent(mParentActivity , VedioOneActivity.class);
					mIntent.putExtras(bundle);
					startActivity(mIntent);
				}
			});
			// Pull-to-load starts enabled; it is switched off when a search yields fewer than
			// PAGESIZE videos.
			mListView.setPullLoadEnable(true);
			
			mParentActivity = (TeacherInviteSubmitActivityP2)getActivity();
			// The activity is the list listener, so pull gestures reach its onLoadMore and
			// onRefresh.
			mListView.setXListViewListener(mParentActivity);
			mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());
			// lazyLoad does nothing until the views exist. If the page is already visible by then,
			// it loads at once.
			mGetReady = true;
			
			if(mIsVisible) {
				lazyLoad();
			}
			
			return mDisplayView;
		}

		/**
		 * Makes this page current, looks up its teacher by the page's own index, wipes the shared
		 * list state and requests page 1. clearData runs before the request so items from the
		 * previously shown teacher don't mix into the new list.
		 */
		@Override
		protected void lazyLoad() {
			if(!mGetReady) {
				return;
			}		
			int pos = mParentActivity.mContentViews.indexOf(this);
			if (pos >= 0) {
				mParentActivity.mPosition = pos;
				mParentActivity.mTeacher = MainApp.getInstance().mTeachers.get(pos);
			}
			mParentActivity.mPage = 1;
			mParentActivity.mHasAdapter = false;
			mParentActivity.clearData();
			if(mParentActivity.mTeacher != null) {
				String str = mParentActivity.getPostData(mParentActivity.mTeacher.getName());
				mParentActivity.postMessage(mParentActivity.mMsg, str);
			}
		}
	}
	
	public final class MyFragmentPagerAdapter extends FragmentPagerAdapter {  
		   
        private List<XFragment> mViews = null;

        public MyFragmentPagerAdapter(FragmentManager fm, List<XFragment> views){  
            super(fm);  
            this.mViews = views;            
        }  
      
        @Override  
        public Fragment getItem(int arg0) {  
            return mViews.get(arg0);  
        }  
      
        /**
         * The count comes from the teacher list, which must match mContentViews; initPager builds
         * both from the same list.
         */
        @Override  
        public int getCount() {  
            return MainApp.getInstance().mTeachers.size();  
        }  
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The starting teacher comes from the "teacher" extra and the starting page from "pos",
		// defaulting to 0.
		Bundle b = this.getIntent().getExtras();		
		if (b != null) {		
			mTeacher = b.getParcelable("teacher");			
		}
		mPosition = this.getIntent().getIntExtra("pos", 0);
		
		DL.log(TAG, "mTeacher.getName = " + mTeacher.getName());
		DL.log(TAG, "pos = " + mPosition);
		
		this.setContentView(R.layout.ww_infosubmit_teacherinvitep);
		super.onCreate(savedInstanceState);		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through doLeftAction, so an open submit panel closes before the activity
		// does. Every other key goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			doLeftAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With the form hidden, any queued load-more message is dropped and the activity finishes with
	 * a slide animation. With the form shown, the profile panel returns instead.
	 */
	@Override
	public void doLeftAction() {
		if(!mShowSecond) {
			mHandler.removeMessages(101);
			this.finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		} 
		else {
			MyFragment fragment = (MyFragment) mContentViews.get(mPosition);
			fragment.mDisplayView.findViewById(R.id.signup_lly).setVisibility(View.VISIBLE);
			fragment.mDisplayView.findViewById(R.id.sumbit_lly).setVisibility(View.GONE);
			mShowSecond = false;
		}
		
	}
	
	/**
	 * Page changes only update mPosition and mTeacher; the fetch for the new page comes from the
	 * fragment's lazyLoad.
	 */
	void initPager() {
		for (int i = 0; i < MainApp.getInstance().mTeachers.size(); ++i) {
			MyFragment tempFragment = new MyFragment();
			mContentViews.add(tempFragment);
		}

		mVP.setAdapter(new MyFragmentPagerAdapter(this.getSupportFragmentManager(), mContentViews));
		
		ViewPager.OnPageChangeListener vOnPageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int pos) {
				mPosition = pos;
				mTeacher = MainApp.getInstance().mTeachers.get(mPosition);
			}
		};

		mVP.setOnPageChangeListener(vOnPageChangeListener);
		
		mVP.setCurrentItem(mPosition);
	}
	
	/**
	 * Besides resetting the counters, the old adapter is emptied and notified, so the list shows
	 * nothing until the new reply arrives.
	 */
	protected void clearData() {		
		mBackup.clear();
		mDisplayItemCount = 0;
		mHasAdapter = false; 
		
		if(mAdapter != null) {
			mAdapter.clear();
			mAdapter.notifyDataSetChanged(); 		
		}
		
	}
	
	@Override
	public void doError(String result) {
		Toast.makeText(this, getResources().getString(R.string.error_tip2),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fills the profile panel from mTeacher only while the form is hidden. The invite button swaps
	 * in the form, fills the 100dp portrait and prefills the stored name and phone. It also wires
	 * the enroll button, whose handler validates the input and posts the invite request.
	 */
	@Override
	public void initEnrollUI(View view) {

		if (!mShowSecond) {
			Button bottom = (Button) view.findViewById(R.id.teacherinvite);
			XCircleImageView headView = (XCircleImageView) view
					.findViewById(R.id.teacherimage);
			TextView name = (TextView) view.findViewById(R.id.teachername);
			TextView level = (TextView) view.findViewById(R.id.teacherlevelname);
			TextView spec = (TextView) view.findViewById(R.id.teacherspec);
			TextView category = (TextView) view
					.findViewById(R.id.teachercategory);
			TextView intro = (TextView) view.findViewById(R.id.teacherintro);

			name.setText(mTeacher.getName());
			level.setText("V" + mTeacher.getTeacherLevelName());
			spec.setText(mTeacher.getSpecialty());
			category.setText(mTeacher.getCategoryNames());
			intro.setText(mTeacher.getDescription());
			
			int size = X.Helper.DP2PX(90.0f, this);
			// The portrait is decoded at 90dp square; when decoding yields null, the bundled male
			// drawable is shown.
			Bitmap bitmap = ImageFunc.getBitmap(mTeacher.getPortrait(), null, size, size, false);
	        if (bitmap != null) {            
	        	headView.setImageBitmap(bitmap);
	        } else {        	
	        	headView.setImageBitmap(BitmapFactory.decodeResource(MainApp.getInstance().getResources(), R.drawable.male));
	        }

			bottom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The page is looked up at click time, so the form opens on whichever page is
					// current then.
					final MyFragment fragment = (MyFragment) mContentViews.get(mPosition);
					
					fragment.mDisplayView.findViewById(R.id.signup_lly).setVisibility(View.GONE);
					fragment.mDisplayView.findViewById(R.id.sumbit_lly).setVisibility(View.VISIBLE);

					int size2 = X.Helper.DP2PX(100.0f, TeacherInviteSubmitActivityP2.this);
					XCircleImageView headView = (XCircleImageView) fragment.mDisplayView.findViewById(R.id.teacherimage2);
					Bitmap bitmap = ImageFunc.getBitmap(mTeacher.getPortrait(),
								null, size2, size2, false);
					if (bitmap != null) {
						headView.setImageBitmap(bitmap);
					} else {
						headView.setImageBitmap(BitmapFactory.decodeResource(
								MainApp.getInstance().getResources(), R.drawable.male));
					}

					TextView tvTeacher = (TextView) fragment.mDisplayView.findViewById(R.id.tvTeacher);
					tvTeacher.setText(mTeacher.getName());
					Button enroll = (Button) fragment.mDisplayView.findViewById(R.id.TeacherInviteSubmitEnroll);

					mShowSecond = true;

					final EditText etName = (EditText) fragment.mDisplayView.findViewById(R.id.TeacherInviteName);
					final EditText etPhone = (EditText) fragment.mDisplayView.findViewById(R.id.TeacherInvitePhone);
					
					// Stored values are copied only when non-empty, so an empty stored value
					// leaves the field as it is.
					if (AppConstant.getUserName().length() > 0) {
						etName.setText(AppConstant.getUserName());
					}

					if (AppConstant.getPhone().length() > 0) {
						etPhone.setText(AppConstant.getPhone());
					}

					enroll.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							EditText etPosition = (EditText) fragment.mDisplayView
									.findViewById(R.id.TeacherInvitePosition);
							EditText etCompany = (EditText) fragment.mDisplayView
									.findViewById(R.id.TeacherInviteCompanyNmae);

							String name = etName.getEditableText().toString();
							String phone = etPhone.getEditableText().toString();
							String position = etPosition.getEditableText().toString();
							String company = etCompany.getEditableText().toString();

							// Name and phone are required, and an empty one shakes its field and
							// stops the submit. Position and company may be empty.
							if (name.length() == 0) {
								X.Helper.shakeEditText(TeacherInviteSubmitActivityP2.this, etName, R.anim.shake);
								return;
							}

							if (phone.length() == 0) {
								X.Helper.shakeEditText(TeacherInviteSubmitActivityP2.this, etPhone, R.anim.shake);
								return;
							}

							mShowSecond = true;

							// user input is quoted and escaped so it cannot break the JSON
							String stringBuilder = "{" + "\"tid\":"
									+ "\"" + mTeacher.getId() + "\","
									+ "\"type\":" + 1 + "," + 
									"\"uid\":\""	+ AppConstant.getUID() + "\","
									+ "\"contractor\":" + JSONObject.quote(name) + ","
									+ "\"phone\":" + JSONObject.quote(phone) + ","
									+ "\"position\":" + JSONObject.quote(position) + ","
									+ "\"company\":" + JSONObject.quote(company)
									+ "}";
							
							// The progress dialog is shown after posting; the invite reply is
							// handled in doMessage.
							TeacherInviteSubmitActivityP2.this.postMessage(
									57410,
									stringBuilder);
							
							mProgressDialog.show();
						}
					});

				}
			});
		}
	}

	/**
	 * Dispatches on the reply's "Action" field. A missing field or bad JSON throws and ends in
	 * doError.
	 */
	@Override
	public void doMessage(String result) {
		
		try {
			JSONObject jsonObject = new JSONObject(result);	
			
			if (jsonObject.getString("Action").compareToIgnoreCase("inviteteacher") == 0) {
				// mShowSecond is cleared before doLeftAction so it takes the finish branch. A
				// successful invite closes the whole screen, not just the form.
				Toast.makeText(this, "邀请老师:" + mTeacher.getName() + "成功!", Toast.LENGTH_LONG).show();
				mShowSecond = false;
				doLeftAction();
			}
			else if (jsonObject.getString("Action").compareToIgnoreCase("AddUserFavorite") == 0) {
				// ErrorCode is compared exactly, so "0" (now favorited), "005" (message only) and
				// "00" (now not favorited) are separate cases.
				if (jsonObject.getString("ErrorCode").compareTo("0") == 0) {
					Toast.makeText(this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
					mFavoriteStatus = true;
					Header header = (Header)this.findViewById(R.id.frame_header);
					header.setRightButtonImage(R.drawable.favorite_check_white);
				}
				else if (jsonObject.getString("ErrorCode").compareTo("005") == 0) {
					Toast.makeText(this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
				}
				else if (jsonObject.getString("ErrorCode").compareTo("00") == 0) {
					mFavoriteStatus = false;
					Toast.makeText(this, jsonObject.getString("Msg"),
							Toast.LENGTH_SHORT).show();
					Header header = (Header)this.findViewById(R.id.frame_header);
					header.setRightButtonImage(R.drawable.favorite);
				}
				else {
					Toast.makeText(this, jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
				}
			}
			else if (jsonObject.getString("Action").startsWith("getuserfavorites")) {
				// 获取是否收藏成功
				if (jsonObject.getString("ErrorCode").compareToIgnoreCase("0") == 0) {
					mFavoriteStatus = true;
					DL.log(TAG, "已收藏");
					Header header = (Header)this.findViewById(R.id.frame_header);
					header.setRightButtonImage(R.drawable.favorite_check_white);
				} else if (jsonObject.getString("ErrorCode").compareToIgnoreCase(
								"008") == 0) {
					DL.log(TAG, "未收藏");
					mFavoriteStatus = false;
					Header header = (Header)this.findViewById(R.id.frame_header);
					header.setRightButtonImage(R.drawable.favorite);
				}
			}
			else if (jsonObject.getString("Action").compareToIgnoreCase("GetVideoByKeyword") == 0) {
				// A reply containing ":{}" is treated as having no data. The page number steps
				// back so the same page is asked for again later, but never below 1. If no list
				// is built yet, only the placeholder row is shown.
				if (result.indexOf(":{}") == -1) {										
					JSONArray jsonArray = jsonObject.getJSONArray("Data");
					if(jsonArray.length() > 0){						
						
						final JSONArray jarray = jsonArray;
						
						Thread thread = new Thread("Volcano-#007") {
							@Override
							public void run() {
								try {
									
									final List<RecordVideo> data = new ArrayList<RecordVideo>();
									
									int i = 0;
									for (; i < jarray.length(); i++) {
										
										RecordVideo recordVideo = new RecordVideo();

										JSONObject object = jarray.getJSONObject(i);
										XJASONParser.toJavaBean(recordVideo, object);
										
										recordVideo.setTagFlag("lessonvideo");
										
										// Example for a first reply of 24 items: items 1–12 go
										// into data, and at the 12th the adapter is built with a
										// placeholder at its head. Items 13–24 go to mBackup. The
										// count carries over between replies until clearData, so a
										// second reply's items all go to mBackup.
										++mDisplayItemCount;
										
										if(mDisplayItemCount > PAGESIZE) {
											final RecordVideo backupVideo = recordVideo;
											TeacherInviteSubmitActivityP2.this.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													MyFragment fragment = (MyFragment) mContentViews.get(mPosition);
													mBackup.add(backupVideo);
													fragment.mListView.setPullLoadEnable(true);
												}
											});
										}
										else {
											data.add(recordVideo);
										}
										
										// The adapter is built when the count reaches exactly
										// PAGESIZE. Later items go to mBackup, so data isn't
										// changed after it is handed over.
										if(mDisplayItemCount == PAGESIZE && !mHasAdapter) {
											TeacherInviteSubmitActivityP2.this.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													
													MyFragment fragment = (MyFragment) mContentViews.get(mPosition);
													
													if(mAdapter != null) {
														fragment.mListView.setAdapter(null);
														mAdapter = null;
													}
													
													data.add(0, new RecordVideo());
													mAdapter = new XAdapter2<RecordVideo>(data, TeacherInviteSubmitActivityP2.this);
													fragment.mListView.setAdapter(mAdapter);
													mHasAdapter = true;
												}
											});
										}											
									}
									
									// Fewer than PAGESIZE videos in total means the list is built
									// from what exists and pull-to-load is turned off. For
									// example, 5 videos give the placeholder plus 5 rows.
									if(mDisplayItemCount > 0 && mDisplayItemCount < PAGESIZE && !mHasAdapter) {
										TeacherInviteSubmitActivityP2.this.runOnUiThread(new Runnable() {
											MyFragment fragment = (MyFragment) mContentViews.get(mPosition);
											@Override
											public void run() {
												if(mAdapter != null) {
													fragment.mListView.setAdapter(null);
													mAdapter = null;
												}											
												
												fragment.mListView.setPullLoadEnable(false);
												
												data.add(0, new RecordVideo());
												mAdapter = new XAdapter2<RecordVideo>(data, TeacherInviteSubmitActivityP2.this);
												fragment.mListView.setAdapter(mAdapter);
												mHasAdapter = true;
											}
										});
									}
									
									// A full reply of 24 triggers a request for the next page, but
									// only while mBackup holds fewer than 36 items. After two full
									// replies mBackup holds 12 + 24 = 36, so fetching stops until
									// load-more drains it.
									if(i == ONELOADSIZE) {
										TeacherInviteSubmitActivityP2.this.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if(mBackup.size() < PAGESIZE * 3) {
													//回调发消息给服务器
													mPage++;
													String str = getPostData(mTeacher.getName());
													postMessage(mMsg, str);
												}
											}
										});
									}									
								} 
								catch (Exception ex) {
									// Parse failures on the worker thread are reported on the UI
									// thread, since doError shows a Toast.
									TeacherInviteSubmitActivityP2.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											doError("");
										}
									});
								}
							}
						};
						
						thread.start();						
					}					
				}
				else
				{										
					--mPage;
					if(mPage < 1) {
						mPage = 1;
					}								
					
					// When a list already exists, an empty reply leaves it as it is; only the page
					// number steps back.
					if(mHasAdapter) {
						return;
					}
					
					MyFragment fragment = (MyFragment) mContentViews.get(mPosition);
					if(mAdapter != null) {
						fragment.mListView.setAdapter(null);
						mAdapter = null;
					}
					
					fragment.mListView.setPullLoadEnable(false);						
					
					List<RecordVideo> data = new ArrayList<RecordVideo>();
					
					data.add(0, new RecordVideo());						
					
					mAdapter = new XAdapter2<RecordVideo>(data, TeacherInviteSubmitActivityP2.this);
					fragment.mListView.setAdapter(mAdapter);						
					
					mHasAdapter = true;		
					
				}
			}
		} catch (Exception e) {
			doError("");
		}		
	}

	/**
	 * The handler is created after initPager. Its activity reference is read once when the handler
	 * is constructed.
	 */
	@Override
	public void initComponents() {
		mProgressDialog = X.Helper.createProgressDialog(this, "");
		
		Header header = (Header)this.findViewById(R.id.frame_header);
		header.setLeftButton(this);
		
		mVP = (ViewPager) findViewById(R.id.content_pager);

		initPager();
		
		mHandler = new MyHandler<TeacherInviteSubmitActivityP2>(this) {		
			
			final TeacherInviteSubmitActivityP2 activity = this.mActivity.get();
			
			@Override
			public void handleMessage(Message msg) {
				// Moves at most 6 items from mBackup into the adapter, notifying only if something
				// moved. Example: with 14 in backup, 6 move, 8 remain, and since 8 < 12 the next
				// page is requested. The load-more spinner stops in every case.
				if (msg.what == 101) {					
					int i = 0;
					while(mBackup.size() > 0 && i < 6) {
						RecordVideo recordVideo = mBackup.remove(0);
						activity.mAdapter.addItem(recordVideo);
						++i;
					}
					
					if(i > 0) {
						activity.mAdapter.notifyDataSetChanged();	
					}
					
					if(mBackup.size() < PAGESIZE){
						mPage++;
						String str = getPostData(mTeacher.getName());
						postMessage(mMsg, str);
					}
					//停止刷新
					MyFragment fragment = (MyFragment) activity.mContentViews.get(mPosition);
					fragment.mListView.stopLoadMore();
				}
				super.handleMessage(msg);
			}			
		};		
	}

	@Override
	public void initListeners() {
		Header header = (Header)this.findViewById(R.id.frame_header);
		// The favorite toggle posts uid, the teacher id as itemId and itemType "2" under code
		// 60169; the reply comes back as AddUserFavorite.
		header.setRightButton(new ITopRightButtonAction() {
			public void doRightAction() {
				String stringBuilder = "{" + "\"uid\":\""
						+ AppConstant.getUID() + "\"," 
						+ "\"itemId\":\""
						+ mTeacher.getId() + "\","
						+ "\"itemType\":"
						+ "\"2\"" + "}";
				postMessage(60169,stringBuilder);
			}
		});
		
		header.setRightButton2(new ITopRightButtonAction() {
			public void doRightAction() {
				Intent intent = new Intent(getApplicationContext(),ShareToSocialActivity.class);
				startActivity(intent);		
			}
		});
		
		//判断是否收藏
		JSONObject jo = new JSONObject();
		try {
			jo.put("page", 1);
			jo.put("pagesize", 10);
			jo.put("uid", AppConstant.getUID());
			jo.put("itemId", mTeacher.getId());
			jo.put("type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		postMessage(60176,jo.toString());
	}

	/**
	 * Pull-to-refresh has no effect on this screen.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Removing the pending message first means repeated pulls within a second collapse into
		// one drain, run a second after the last pull.
		mHandler.removeMessages(101);
		mHandler.sendEmptyMessageDelayed(101, 1000);
		
	}
}
