/*
 * Shows a two-level category browser for the category passed in the launching intent. onCreate
 * requests the category list from the server, and doMessage parses the reply into mBackup. The
 * left list holds children of the requested category, and the right list holds children of the
 * selected left entry. Tapping a right entry opens its lesson video list, and the header text
 * opens the experts list.
 */
package com.pelvitra.app.wenwen.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass.Category;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryActivity extends BaseActivity implements IRecvSocketData,IRecvSocketError,ITopLeftButtonAction{
	ListView mListView,mListSubView;
	/**
	 * All parsed categories with nonzero depth; filterCategory builds both lists from it, and the
	 * lists share its objects.
	 */
	List<Category> mBackup = new ArrayList<Category>();
	XAdapter<Category> mAdapter,mSubAdapter;
	int mCategoryID;
	String mCategoryName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Defaults to 1 when the extra is absent; used both as the request id and as the parent id
		// for the left list.
		mCategoryID = getIntent().getIntExtra("type", 1);
		mCategoryName = getIntent().getStringExtra("name");
		setContentView(R.layout.ww_categoryactivity);
		super.onCreate(savedInstanceState);
		// Sent once per creation; the reply arrives through doMessage and failures through
		// doError.
		super.postMessage(57345, 
				"{\"type\":0,\"rid\":"+mCategoryID+"}");
	}
	
	//接收数据
	@Override
	public void doMessage(String data) throws Exception {
		super.doMessage(data);
		JSONArray datas = null;
		try {
			JSONObject obj = new JSONObject(data);
			// Read before the error code is checked, so a reply without a Data array falls into
			// the catch and shows the parse error toast.
			datas = obj.getJSONArray("Data");
			if(obj.getString("ErrorCode").compareTo("0")==0){
				for (int i = 0; i < datas.length(); i++) {
					Category category = new Category();
					XJASONParser.toJavaBean(category, datas.getJSONObject(i),true);
					// Depth-0 entries are left out of mBackup, yet they still count in
					// datas.length() below.
					if(category.getDepth()!=0){
					   mBackup.add(category);
					}
				}
				if(mBackup.size()>0){
					mAdapter = new XAdapter<Category>(filterCategory(mCategoryID,null),this);
					mListView.setAdapter(mAdapter);
					
					// Fills the right list from the first left entry; for example, if that entry
					// has id 12, the entries whose parent id is 12 appear.
					mSubAdapter = new XAdapter<Category>(filterCategory(((Category) mAdapter.getItem(0)).getId(),(Category) mAdapter.getItem(0)),this);
					mListSubView.setAdapter(mSubAdapter);
				}
				// A single-element Data array keeps both panes hidden and shows the in-development
				// toast instead.
				if(datas.length()!=1){
					findViewById(R.id.lly_left).setVisibility(View.VISIBLE);
					findViewById(R.id.lly_right).setVisibility(View.VISIBLE);
				}
				if(datas.length()==1){
					// 如果跳转到课程这一级
				   AppConstant.toast("课程正在研发中");
				}
			}
		} catch (Exception e) {
			AppConstant.toast("解析课程分类数据错误!");
		}
		// Runs after success, a nonzero error code or a parse failure alike, so the spinner is
		// always hidden.
		findViewById(R.id.progressView).setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back goes through the same handler as the header's left button, which finishes the
		 // activity.
		 if(keyCode==KeyEvent.KEYCODE_BACK){
			doLeftAction();
			return true;
		 }
		return super.onKeyDown(keyCode, event);
	}
	
	//返回错误
	@Override
	public void doError(String str) {
		findViewById(R.id.progressView).setVisibility(View.GONE);
	}
	
	/*******  以下是UI界面的逻辑处理 *******/
	@Override
	public void initComponents() {
		mListView = (ListView)findViewById(R.id.listView);
		mListSubView = (ListView)findViewById(R.id.listSubView);
		TextView roledesc = (TextView)findViewById(R.id.roledesc);
		roledesc.setText("查看"+mCategoryName+"行业专家");
		roledesc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent list = new Intent(CategoryActivity.this,MoreTeachersList.class);
				list.putExtra("mCategoryID", mCategoryID);
				startActivity(list);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		Header header = (Header)findViewById(R.id.frame_header);
		header.setTitle(mCategoryName);
		header.setLeftButton(this);
	}

	@Override
	public void initListeners() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				mAdapter.setSelection(position);
				mAdapter.notifyDataSetInvalidated();
				// The previous sub adapter is emptied and replaced with one built from the tapped
				// left entry.
				mSubAdapter.clear();
				mSubAdapter = new XAdapter<Category>(filterCategory(((Category) mAdapter.getItem(position)).getId(),(Category) mAdapter.getItem(position)),CategoryActivity.this);
				mListSubView.setAdapter(mSubAdapter);
			}
		});
		mListSubView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Category category = (Category) mSubAdapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putParcelable("category", category);
				Intent intent = new Intent(CategoryActivity.this,CategoryLessonVideoList.class);
				intent.putExtras(bundle);
				startActivity(intent);	
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
	}

	
	/**
	 * 过滤Category
	 */
	List<Category> filterCategory(int id,Category urlCategory){
		// Collects the entries whose parent id equals id, in mBackup order. Depth-2 entries get
		// urlCategory's URL written into the shared objects in mBackup, so they carry the parent's
		// URL to later screens.
		List<Category> category = new ArrayList<Category>();
		for (Category categoryx : mBackup) {
			if(categoryx.getParentId()==id){
				if(categoryx.getDepth()==2){
					categoryx.setUrl(urlCategory.getUrl());
				}
				category.add(categoryx);
			}
		}
		return category;
	}
	
	@Override
	public void doLeftAction() {
		finish();
	}
	 
}
