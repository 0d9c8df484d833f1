/*
 * Shows a paged list of recorded videos, either for the category passed in the intent or, without
 * one, from a keyword request. Each server request asks for 24 items. doMessage parses a reply on
 * a worker thread, puts the first 12 into a new adapter and parks the rest in mBackup. A load-more
 * gesture posts a delayed message 101. Its handler moves six backed-up items into the list and
 * requests the next page when fewer than 12 remain. mBackup and its counters are shared by the
 * worker thread and the handler under mBackup's lock, and a refresh resets them through clearData.
 */
package com.pelvitra.app.wenwen.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.pelvitra.app.wenwen.BaseActivity;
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
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryLessonVideoList extends BaseActivity implements IRecvSocketData,IRecvSocketError,IXListViewListener,ITopLeftButtonAction{
	DataClass.Category mCategory;
	
	XAdapter<DataClass.RecordVideo> mAdapter;
	
	MyHandler<CategoryLessonVideoList> mHandler;
	
	/**
	 * Items parsed since the last clear; the first PAGESIZE of them form the initial adapter and
	 * every later one goes to mBackup.
	 */
	int mDisplayItemCount=0;
	/**
	 * Parsed items not yet shown, filled by the parsing thread and drained by the 101 handler;
	 * both touch it only while holding its monitor.
	 */
	List<DataClass.RecordVideo> mBackup = new ArrayList<DataClass.RecordVideo> ();
	
    /**
     * Set once an adapter has been built from the first batch, so later replies only add to
     * mBackup.
     */
    private boolean mHasAdapter = false;
    
    /**
     * Page number sent with the next request; raised before each further request and lowered again
     * when a reply comes back empty.
     */
    int mPage=1;
    
    final int PAGESIZE = 12;
    /**
     * Items requested per page: 24, twice the 12 shown at first.
     */
    final int ONELOADSIZE = 2*PAGESIZE;
    
    /**
     * Request code chosen in onCreate and reused for every request and for validating replies.
     */
    int mMsg = 0;
    
    /**
     * Set by onRefresh so the next non-empty reply replaces the list instead of extending it.
     */
    boolean mRefreshData = false;
    
    /**
     * Builds the request body by concatenation, e.g. category id 5 on page 2 gives
     * {"cid":5,"page":2,"pagesize":24}.
     */
    private String getPostData(String keyword){
		// 57392: search by keyword, 57393: videos of a category
		if(mMsg==57392){
			return "{\"keyword\":\"" + keyword + "\",\"page\":" + mPage + ",\"pagesize\":"+ONELOADSIZE+"}";
		}else{
	        return "{\"cid\":" + mCategory.getId() + ",\"page\":" + mPage + ",\"pagesize\":"+ONELOADSIZE+"}";
		}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ww_categorylessonvideolist);
		// mMsg is fixed here, before super.onCreate and the first request, and no later code
		// changes it.
		mCategory = getIntent().getParcelableExtra("category");
        if(mCategory==null){
        	mMsg = 57392;
        }else{
        	mMsg = 57393;
        }
        
        super.onCreate(savedInstanceState);
        
    	String data = getPostData("");
        super.postMessage(mMsg, data);
        
        mHandler = new MyHandler<CategoryLessonVideoList>(this) {
            
        	// The activity is read once from the handler's reference when the handler is built.
        	final CategoryLessonVideoList activity = mActivity.get();
        	
            @Override
            public void handleMessage(Message msg) {
            	
            	// Message 101 comes from onLoadMore. Example: with 15 items backed up, six move
            	// into the adapter, leaving 9, which is under 12, so the next page is requested.
            	if (msg.what == 101) {
            		synchronized(mBackup){
            		
            		if(mBackup.size()>0){
                		int added = 0;
                		while(mBackup.size()>0 && added<PAGESIZE/2){
                			DataClass.RecordVideo rv = mBackup.remove(0);
                			activity.mAdapter.addItem(rv);
                			added++;
                		}
                		
                		if(added>0){
                			activity.mAdapter.notifyDataSetChanged();
                		}
                	}
            		if(mBackup.size()<PAGESIZE){
                		mPage++;
                		
                		String data = getPostData("");
                		
                        postMessage(mMsg,data);
                	}
            		}
                	// Ends the load-more indicator even when nothing was moved.
                	activity.mListView.stopLoadMore();
                }
                super.handleMessage(msg);
            }
        };
	}

	@Override
	public void doMessage(String data) {
		// Kept outside the try so the server's message can still be shown if later parsing throws.
		String msg = "";
		try{
			JSONObject jso = new JSONObject(data);
			msg = jso.optString("Msg");
			if(AppConstant.validateData(jso.getString("ErrorCode"),mMsg, jso.getString("Action"))){
				
				final JSONArray jarray = jso.getJSONArray("Data");
				
				if(jarray.length()>0){
					// The old list is cleared only once the new reply has items, so an empty
					// refresh keeps what is shown.
					if(mRefreshData){
						clearData();
					}
					
					// Parsing runs off the calling thread; adapter changes are sent back with
					// runOnUiThread.
					new Thread("Volcano-#001"){

						@Override
						public void run() {
							try {
								final List<DataClass.RecordVideo> data = new ArrayList<DataClass.RecordVideo> ();
								synchronized(mBackup){
								int i=0; 
								for(i=0;i<jarray.length();i++){
									DataClass.RecordVideo rv = new DataClass.RecordVideo();
									
									try {
									XJASONParser.toJavaBean(rv, jarray.getJSONObject(i));

									// Fields are read first from the item, then from its nested
									// "Video" object, where it has one, into the same bean.
									JSONObject video = jarray.getJSONObject(i).optJSONObject("Video");
									if (video != null) {
										XJASONParser.toJavaBean(rv, video, false);
									}
									}catch (Exception e) {
										// An item that fails to parse is skipped without counting
										// toward mDisplayItemCount, though the loop index still
										// advances.
										continue;
									}
									
									rv.setTagFlag("categoryvideo");
									
									mDisplayItemCount++;
									
									// Example: a first 24-item reply puts items 1 to 12 in data
									// and items 13 to 24 in mBackup.
									if(mDisplayItemCount>PAGESIZE){
										mBackup.add(rv);
									}else{
										data.add(rv);
									}
									
									// Reaching exactly PAGESIZE builds the adapter from data once;
									// data gets no further items afterwards, since every later
									// item goes to mBackup.
									if(mDisplayItemCount==PAGESIZE && !mHasAdapter){
										
										mHasAdapter = true;
										
										runOnUiThread(new Runnable(){

											@Override
											public void run() {
												if(mAdapter!=null){
													mListView.setAdapter(null);
													mAdapter = null;
												}
												
												
												mAdapter = new XAdapter<DataClass.RecordVideo>(data,CategoryLessonVideoList.this);
												
												mListView.setAdapter(mAdapter);
										}
											
										});

										
									}
								}
								
								// A reply of 1 to 11 usable items never reaches PAGESIZE, so the
								// adapter is built here and load-more is switched off.
								if(mDisplayItemCount>0 && mDisplayItemCount<PAGESIZE && !mHasAdapter ){
									runOnUiThread(new Runnable(){

										@Override
										public void run() {
											if(mAdapter!=null){
												mListView.setAdapter(null);
												mAdapter = null;
											}
											mListView.setPullLoadEnable(false);
											
											mAdapter = new XAdapter<DataClass.RecordVideo>(data,CategoryLessonVideoList.this);
											
											mListView.setAdapter(mAdapter);
											findViewById(R.id.progressView).setVisibility(View.GONE);
									}
										
									});
									
									mHasAdapter = true;
								}


								// i equals the reply length, so this prefetches only after a full
								// 24-item page and while under 36 items are backed up: after the
								// first full page 12 are backed up and page 2 is requested; a
								// second full page lifts that to 36 and prefetching stops.
								if(i==ONELOADSIZE && mBackup.size()<(ONELOADSIZE+PAGESIZE)){

                            		mPage++;
                            		
                            		String postData = getPostData("");
                                    
                                    postMessage(mMsg,postData);
                            	}
								}
							}catch (Exception e) {} 
						}
						
					}.start();
				}else{
					// An empty reply undoes the page increment that requested it, never going
					// below 1, so the next request asks for the same page again.
					if(--mPage<1){
						mPage=1;
					}
				}
			}else{
				// A rejected reply only shows its Msg text, when it has one.
				if(jso.optString("Msg")!=null && jso.optString("Msg").length()>0){
					AppConstant.toast(jso.optString("Msg"));
				}
			}
		}catch (Exception e) {
			if(msg!=null && msg.length()>0){
				AppConstant.toast(msg);
			}
		}
		// Refresh state ends with every reply, whether it had items, was rejected or failed to
		// parse.
		if(mRefreshData){
			mRefreshData = false;
			mListView.stopRefresh();
		}
		
	    findViewById(R.id.progressView).setVisibility(View.GONE);
	}
	
	/**
	 * Resets the counters under mBackup's lock so the parsing thread starts a fresh count, then
	 * empties the shown list; mHasAdapter false lets the next reply build a new adapter.
	 */
	protected void clearData(){
		synchronized(mBackup){
		mBackup.clear();
		mDisplayItemCount = 0;
		mHasAdapter = false;
		}

		if(mAdapter!=null){
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void doError(String message) {
		findViewById(R.id.progressView).setVisibility(View.GONE);
	}

	
	XListView  mListView;
	@Override
	public void initComponents() {
		mListView = (XListView)findViewById(R.id.listview);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// Both pull-to-refresh and load-more start enabled; load-more is switched off only when a
		// reply holds fewer than 12 items.
		mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());
		
		Header header = (Header)findViewById(R.id.frame_header);
    	// Keyword lists have no category, so their header title is left unset.
    	if(mCategory!=null){
    		header.setTitle(mCategory.getName());
    	}
    	header.setLeftButton(this);
	}

	@Override
	public void initListeners() {
		mListView.setOnItemClickListener(new MyLoginOnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position,
					long id) {
				super.onItemClick(adapter, v, position, id);
				// List positions are one ahead of adapter positions, so one is subtracted before
				// lookup; the item opens only when the base listener has set mLogin.
				position -= 1;
				if(!mLogin) return;
				DataClass.RecordVideo rv = (DataClass.RecordVideo) mAdapter.getItem(position);
				
				Bundle extras = new Bundle();
				extras.putParcelable("video", rv);
				
				Intent i = new Intent(CategoryLessonVideoList.this, VedioOneActivity.class);
				i.putExtras(extras);
				
				startActivity(i);
				
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);				
			}
			
		});
	}

	@Override
	public void onRefresh() {
		// Restarts from page 1 and drops any pending load-more, so backed-up items are not
		// appended to the list about to be cleared.
		mRefreshData = true;
		mPage=1;
		String data = getPostData("");
		postMessage(mMsg,data);

		mHandler.removeMessages(101);

		AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
	}

	@Override
	public void onLoadMore() {

		// Each load-more cancels a pending one, so only the last gesture within a second runs.
		mHandler.removeMessages(101);
		mHandler.sendEmptyMessageDelayed(101, 1000);
	}

	@Override
	public void doLeftAction() {
		// Pending load-more messages are removed before finishing so the handler does not run
		// against a closed activity.
		mHandler.removeMessages(101);
		
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the same path as the header's left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doLeftAction();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
