/*
 * Shows a paged list of RecordVideo items fetched over a socket, with a three-tab drop-down menu
 * that switches between three request modes. onCreate sends an initial action whose answer
 * triggers a category request. doMessage routes each answer by its action code: it fills the list,
 * builds the drop-down menus, or shows an empty-data toast. Paging state (mPage, mRoleId,
 * mPostUrl) is shared by getPostData, the refresh and load-more callbacks and the menu handlers,
 * and each change of mode or category clears the list and resets the page to 1 before a new
 * request. Tapping an item opens a detail screen for result, and its answer updates that item's
 * praise count.
 */
package com.pelvitra.app.wenwen.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.video.recorder.VedioOneActivity;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.DropDownMenu;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreWXTVoiceList extends BaseActivity implements IRecvSocketData, IRecvSocketError, IXListViewListener, ITopLeftButtonAction {

	protected XListView mListView;
	protected MyHandler<MoreWXTVoiceList> mHandler;
	protected XAdapter<DataClass.RecordVideo> mAdapter;
	protected List<DataClass.RecordVideo> data = new ArrayList<>();
    /**
     * The three mode values 0, 1 and 2 equal the tab indices of headers, so the tab callback can
     * store a tab index straight into mPostUrl.
     */
    private static int GetLatestVideos = 1;
	protected int mPage = 1;
	protected final int PAGESIZE = 12;
	protected boolean mIsLoadMore = false;
    protected boolean mFromMyVideo = false;
    private static int GetHotVideos = 0;
    private static int GetWeiVoice = 2;
    /**
     * Tab labels, in the same order as the popup views added to popupViews and as the mode values.
     */
    private String headers[] = {"最热", "最新", "二级分类" };
    private DropDownMenu mDropDownMenu;
    /**
     * Kept parallel to categoryList: index i in both lists refers to the same category, and index
     * 0 is the synthetic "any" entry with id 0.
     */
    private List<String> categoryStringList = new ArrayList<>();
    private List<DataClass.Category> categoryList = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    private ListView categoryView;
    private ListDropDownAdapter ageAdapter;
    /**
     * Current request mode; postMessage(String) maps it to an action code, and it starts in the
     * category mode.
     */
    private int mPostUrl = GetWeiVoice;
    /**
     * Category id sent as roleId in every list request; 0 is the value of the synthetic first
     * entry.
     */
    private int mRoleId = 0;
    String mErrorCode = "";

    /**
     * With mPage 2 and mRoleId 0 this yields {"page":2,"pagesize":12,"wvoice":"1","roleId":0}.
     */
    protected String getPostData() {
        return "{\"page\":" +mPage+",\"pagesize\":"+PAGESIZE+",\"wvoice\":\"1\",\"roleId\":"+mRoleId+"}";
    }

    /**
     * Picks the action code from mPostUrl; a value outside 0 to 2 sends nothing.
     */
    protected void postMessage(String data) {
        if (mPostUrl == GetHotVideos)
           postMessage(57397, data);
        else if (mPostUrl == GetLatestVideos)
            postMessage(57396, data);
        else if (mPostUrl == GetWeiVoice){
            postMessage(57399, data);
        }

    }

	protected void clearData(){
        data.clear();
		if(mAdapter != null)
			mAdapter.clear();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ww_morewxtvoicelist);
		super.onCreate(savedInstanceState);

        // The answer to this action carries the value that doMessage forwards as rid in the
        // category request, so the menu is built only after that round trip.
        postMessage(57400, "");
		postMessage(getPostData());
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Set by onRefresh so the next list answer clears the old items before adding the new page.
	 */
	boolean        mRefreshData = false;
	@Override
	public void doMessage(String msg) {
		try {
            JSONObject obj = new JSONObject(msg);

            // Stored in a field so the catch block can still pick a message by code if a later
            // parse step throws.
            mErrorCode = obj.getString("ErrorCode");
            if (AppConstant.validateData(mErrorCode, 57397, obj.getString("Action")) ||
                    AppConstant.validateData(mErrorCode, 57396, obj.getString("Action")) ||
                    AppConstant.validateData(mErrorCode, 57399, obj.getString("Action"))) {
                JSONArray jarray = obj.getJSONArray("Data");
                if (jarray.length() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    // Clearing happens here on the UI thread, before the worker thread starts
                    // adding items.
                    if (mRefreshData)
                        clearData();
                    // Items are parsed off the UI thread; adapter changes are posted back through
                    // runOnUiThread.
                    Thread getDataThread = new Thread("Volcano-#002") {
                        @Override
                        public void run() {
                            try {
                                final List<DataClass.RecordVideo> page = new ArrayList<>();
                                for (int i = 0; i < jarray.length(); i++) {
                                    DataClass.RecordVideo item = new DataClass.RecordVideo();
                                    XJASONParser.toJavaBean(item, jarray.getJSONObject(i));
                                    // When mFromMyVideo is set, each item's id is replaced by its
                                    // video id.
                                    if(mFromMyVideo)
                                        item.setId(item.getVideoId());

                                    data.add(item);
                                    page.add(item);
                                }

                                if (jarray.length() > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mAdapter != null) {
                                                for (DataClass.RecordVideo item : page) {
                                                    mAdapter.addItem(item);
                                                    mListView.setAdapter(mAdapter);
                                                }
                                            } else {
                                                // Only the first non-empty page creates the adapter;
                                                // later pages go through addItem above.
                                                mAdapter = new XAdapter<DataClass.RecordVideo>(data, MoreWXTVoiceList.this);
                                                mListView.setAdapter(mAdapter);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MoreWXTVoiceList.this, "亲,暂无数据!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    };
                    getDataThread.start();
                } else {
                    // An empty page rolls the page back so the next load-more asks for the same
                    // page again, e.g. an empty page 3 sets mPage to 2 and the next onLoadMore
                    // requests 3. The clamp keeps an empty first page at 1.
                    mPage--;
                    if (mPage < 1) mPage = 1;
                }
            } else if (AppConstant.validateData(mErrorCode, 57400, obj.getString("Action"))) {
                // the role id answer is used to request the category tree
                postMessage(57345, "{\"type\":0,\"rid\":" + obj.getString("Data") + "}");
            } else if (AppConstant.validateData(mErrorCode, 57345, obj.getString("Action"))) {
                JSONArray jarray = obj.getJSONArray("Data");
                categoryStringList.clear();
                categoryList.clear();

                // A synthetic first entry with id 0, so choosing it sends roleId 0.
                categoryStringList.add("不限");
                DataClass.Category category = new DataClass.Category();
                category.setId(0);
                categoryList.add(category);

                for (int i = 0; i < jarray.length(); i++) {
                    DataClass.Category category1 = JSON.parseObject(jarray.get(i).toString(), DataClass.Category.class);
                    // Only categories of depth 1 become menu entries.
                    if (category1.getDepth() == 1) {
                        categoryStringList.add(category1.getName());
                        categoryList.add(category1);
                    }
                }

                categoryView = new ListView(this);
                categoryView.setDividerHeight(0);
                ageAdapter = new ListDropDownAdapter(this, categoryStringList);
                categoryView.setAdapter(ageAdapter);

                ListView listView2 = new ListView(this);
                listView2.setDividerHeight(0);
                List<String> lt2 = new ArrayList<>();
                lt2.add("最热");
                listView2.setAdapter(new ListDropDownAdapter(this, lt2));

                ListView listView3 = new ListView(this);
                listView3.setDividerHeight(0);
                List<String> lt3 = new ArrayList<>();
                lt3.add("最新");
                listView3.setAdapter(new ListDropDownAdapter(this, lt3));

                // Added in header order, so popup i belongs to tab i.
                popupViews.add(listView2);
                popupViews.add(listView3);
                popupViews.add(categoryView);

                categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        ageAdapter.setCheckItem(i);
                        // Entry 0 restores the default tab label; any other entry shows its
                        // category name.
                        mDropDownMenu.setTabText(i == 0 ? headers[2] : categoryStringList.get(i), getResources().getColor(R.color.ww_title_background));
                        mDropDownMenu.closeMenu();

                        // Re-choosing the category already shown sends no request.
                        if (!(mPostUrl == GetWeiVoice && mRoleId == categoryList.get(i).getId())) {
                            clearData();
                            mPostUrl = GetWeiVoice;
                            mRoleId = categoryList.get(i).getId();
                            mPage = 1;
                            postMessage(getPostData());
                        }
                    }
                });

                // mListView becomes the content view under the menu here.
                mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mListView, new DropDownMenu.TabPositionCallBack() {
                    @Override
                    public void execute(int i) {
                        DL.log(TAG, "i = " + i + " mPostUrl = " + mPostUrl);
                        // i is the tab index and is used directly as the new mode; tab 2 keeps the
                        // current mRoleId.
                        if (mPostUrl != i) {
                            mDropDownMenu.setTabText(headers[i], getResources().getColor(R.color.ww_title_background));
                            clearData();
                            mPage = 1;
                            mPostUrl = i;
                            postMessage(getPostData());
                        }
                    }
                });
            } else {
                mListView.setVisibility(View.INVISIBLE);
                Toast.makeText(this, "亲,暂无数据", Toast.LENGTH_SHORT).show();
                clearData();
            }
        }catch (Exception e){
			e.printStackTrace();
            // mErrorCode holds the last value read, so a failure after it was parsed still selects
            // the matching message.
            if (mErrorCode.compareTo("007") == 0) {
                AppConstant.toast("亲,您还未订购课程!");
            } else if (mErrorCode.compareTo("006") == 0) {
                Toast.makeText(this, "亲,暂无数据", Toast.LENGTH_SHORT).show();
                clearData();
                mListView.setVisibility(View.INVISIBLE);
            } else {
                Toast.makeText(this, "亲,暂无数据!", Toast.LENGTH_SHORT).show();
            }
		}

		// These run after every answer, including failures, so the refresh and load-more
		// indicators always stop. For list answers this happens as soon as the worker thread
		// starts, before its items reach the adapter.
		if(mRefreshData){
			mRefreshData = false;
			mListView.stopRefresh();
		}
		
		if(mIsLoadMore){
			mIsLoadMore = false;
			mListView.stopLoadMore();
		}

		findViewById(R.id.progressView).setVisibility(View.GONE);
	}

    class CheckDropDownMenuIsShowing implements Runnable{

        @Override
        public void run() {
        }
    }

	/**
	 * Failure path: a failed load-more rolls mPage back, like an empty page does. A refresh needs
	 * no rollback because it already set mPage to 1.
	 */
	@Override
	public void doError(String msg) {
		if(mRefreshData){
			mRefreshData = false;
			mListView.stopRefresh();
		}

		if(mIsLoadMore){
			mIsLoadMore = false;
			mListView.stopLoadMore();
			mPage--;
			if (mPage < 1) mPage = 1;
		}
		findViewById(R.id.progressView).setVisibility(View.GONE);
	}

	@Override
	public void initComponents() {
        // Inflated on its own rather than looked up in the activity layout, because it is later
        // handed to mDropDownMenu as the content view.
        mListView = (XListView)LayoutInflater.from(this).inflate(R.layout.xlistview, null);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());

        ((Header)findViewById(R.id.frame_header)).setLeftButton(this);

        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches the one used when an item opens the detail screen, and pos is
        // the adapter index sent there; the -1 and 0 defaults mean the extra was absent, so
        // nothing is updated.
        if (requestCode == 100 && null != data) {
            int pos = data.getIntExtra("pos", -1);
            int praise = data.getIntExtra("praise", 0);

            if (pos > -1 && praise > 0)
                mAdapter.updateRecoreVideo(praise, pos);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public void initListeners() {
        mListView.setOnItemClickListener(new MyLoginOnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onItemClick(parent, view, position, id);
                // mLogin is read after super.onItemClick has run; when it is false the tap is
                // ignored.
                if (!mLogin) return;

                // Position 0 is skipped and the rest are shifted down by one, so list position 1
                // maps to adapter item 0.
                if (position > 0) {
                    position--;
                    DataClass.RecordVideo rvideo = (DataClass.RecordVideo) mAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("video", rvideo);

                    Intent intent = new Intent(MoreWXTVoiceList.this, VedioOneActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("pos", position);
                    startActivityForResult(intent, 100);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                }
            }
        });
    }

	@Override
	public void onRefresh() {
		mRefreshData = true;
		// A refresh always reloads page 1 in the current mode and category.
		mPage = 1;
        postMessage(getPostData());
		AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
	}

	@Override
	public void onLoadMore() {
		mIsLoadMore = true;
		// e.g. after page 1 this requests page 2; doMessage or doError roll it back if that page
		// is empty or fails.
		mPage++;
        postMessage(getPostData());
	}

	@Override
	public void doLeftAction() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through doLeftAction, the same action as the header's left button, and
		// consumed by returning true.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			doLeftAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
