/*
 * Shows the members of one group with paging and lets the viewer approve pending members. onCreate
 * reads the list message code and the group from the intent and posts the request for page 1.
 * doMessage parses each reply on a worker thread: the first 12 members become the adapter's
 * initial list and later ones wait in mBackup. Load-more events reach mHandler after one second;
 * the handler moves backed-up members into the adapter and requests more pages. mPage,
 * mDisplayItemCount, mBackup and mHasAdapter are shared by the UI thread, the handler and the
 * worker thread, and clearData resets all of them except mPage.
 */
package com.pelvitra.app.wenwen.person.group;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.data.XGroupManagerAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.homepage.submit.IUpdateTeacherInviteInfo;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.MyLoginOnItemClickListener;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XListView;
import com.renbetor.apps.xlibrary.widget.alertdialog.XAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupManagerActivity extends BaseActivity implements IRecvSocketData, IRecvSocketError, IXListViewListener,
    ITopLeftButtonAction, IUpdateTeacherInviteInfo {

  private String TAG = "GroupManagerActivity";

  /**
   * Stays 0 when the intent carries no group.
   */
  private int mGid = 0;
  private DataClass.Group mGroup;
  private Button mBTNApply;

  protected XListView mListView;
  protected XGroupManagerAdapter<DataClass.GroupMember> mAdapter;

  /**
   * Counts every member parsed since the last clearData, including those still waiting in mBackup.
   */
  protected int mDisplayItemCount = 0;
  /**
   * Holds members that have been parsed but not yet shown. The worker thread and the handler both
   * lock on this list when they change it.
   */
  protected List<DataClass.GroupMember> mBackup = new ArrayList<DataClass.GroupMember> ();
  /**
   * Stops the adapter from being rebuilt after it has been created for the current data.
   */
  private boolean mHasAdapter = false;
  protected MyHandler<GroupManagerActivity> mHandler;

  protected int mPage = 1;
  protected final int PAGESIZE = 12;
  /**
   * Each request asks for 24 members, which is two display pages of 12.
   */
  protected final int ONELOADSIZE = 2 * PAGESIZE;

  /**
   * Message code used for every member-list request, taken from the intent in onCreate.
   */
  protected int mMsg = 0;
  protected String mFlag = "";


  /**
   * mPage is read when this is called, so callers change mPage first. The result is {"gid",
   * "page", "pagesize": 24}.
   */
  protected String getPostData(int gid) {
    JSONObject jobj = new JSONObject ();
    try {
      jobj.put ("gid", gid);
      jobj.put ("page", mPage);
      jobj.put ("pagesize", ONELOADSIZE);
    } catch (Exception e) {
      e.printStackTrace ();
    }
    return jobj.toString ();
  }

  protected void postMessage(String data) {
    postMessage (mMsg, data);
  }

  /**
   * Returns null when mapping fails, and the parsing loop skips null results.
   */
  protected DataClass.GroupMember toJavaBean(JSONObject jobj) {
    DataClass.GroupMember group = null;
    try {
      group = new DataClass.GroupMember ();
      XJASONParser.toJavaBean (group, jobj);
    } catch (Exception e) {
      e.printStackTrace ();
      group = null;
    }
    return group;
  }

  /**
   * mPage is left as it is, so callers set it themselves.
   */
  protected void clearData() {
    mBackup.clear ();
    mDisplayItemCount = 0;
    mHasAdapter = false;
    if (mAdapter != null) {
      mAdapter.clear ();
      mAdapter.notifyDataSetChanged ();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	    setContentView (R.layout.ww_group_manager_list);
    super.onCreate (savedInstanceState);

    // Falls back to 59652 when the intent has no "url" extra.
    mMsg = getIntent ().getIntExtra ("url", 59652);



    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      mGroup = (DataClass.Group) bundle.getSerializable("group");
    }
    
    if(mGroup != null) {
    	((Header) findViewById (R.id.frame_header)).setTitle (mGroup.getGroupName ());
    	mGid = mGroup.getId();
    }
    postMessage (getPostData (mGid));

    mHandler = new MyHandler<GroupManagerActivity> (this) {
      // The activity is taken from the reference once, when the handler is built.
      final GroupManagerActivity activity = mActivity.get ();

      @Override
      public void handleMessage(Message msg) {
        // Message 101 is sent only by onLoadMore.
        if (msg.what == 101) {
          if (mBackup.size () > 0) {
            int i = 0;
            synchronized (mBackup) {
            // At most PAGESIZE / 2 = 6 members move per load-more. For example, a backup of 20
            // shows 6 and keeps 14.
            while (mBackup.size () > 0 && i < (PAGESIZE / 2)) {
              DataClass.GroupMember e = mBackup.remove (0);
              activity.mAdapter.addItem (e);
              i++;
            }
            }

            if (i > 0) {
              activity.mAdapter.notifyDataSetChanged ();
            }
          }

          // Once fewer than 12 members are waiting, the next page is fetched. For example, 14
          // waiting minus 6 shown leaves 8, so mPage is increased and a request is posted.
          if (mBackup.size () < PAGESIZE) {
            mPage++;
            String postData = getPostData (mGid);
            postMessage (postData);
          }

          // Ends the list's load-more footer state.
          activity.mListView.stopLoadMore ();
        }

        super.handleMessage (msg);
      }
    };

  }

  @Override
  public void doMessage(String msg) {
    mProgressDialog.hide ();

    try {
      final JSONObject jobj = new JSONObject (msg);
      if (jobj.optString ("Action").equalsIgnoreCase ("GetGroupMembers")) {
        if (!MethodUtil.checkHttpResult (this, jobj)) {
          DL.toast (getApplicationContext (), jobj.optString ("Msg"));
          return;
        } else {
          final JSONArray jarray = jobj.getJSONArray ("Data");
          if (jarray.length () > 0) {
            // Old rows are cleared only when a refresh brings back a non-empty page, so an empty
            // refresh leaves the current list in place.
            if (mRefreshData) clearData ();

            // Parsing runs off the UI thread, and every change to the list view is posted back
            // with runOnUiThread.
            new Thread ("Volcano-#001") {
              @Override
              public void run() {
                try {
                  final List<DataClass.GroupMember> obj = new ArrayList<DataClass.GroupMember> ();
                  obj.add (null);

                  DataClass.GroupMember e = null;
                  int loop = 0;
                  for (loop = 0; loop < jarray.length (); ++loop) {
                    JSONObject jsonProduct = jarray.getJSONObject (loop);
                    e = toJavaBean (jsonProduct);


                    if (e != null) {
                      ++mDisplayItemCount;
                      // The first 12 members go into the adapter's initial list. Each later member
                      // goes to mBackup and turns pull-to-load on.
                      if (mDisplayItemCount > PAGESIZE) {
                        synchronized (mBackup) {
                          mBackup.add (e);
                        }

                        runOnUiThread (new Runnable() {
                          public void run() {
                            mListView.setPullLoadEnable (true);
                          }
                        });
                      } else {
                        obj.add (e);
                      }

                      // The adapter is built exactly when the 12th member is counted, provided
                      // none exists yet.
                      if (mDisplayItemCount == PAGESIZE && !mHasAdapter) {
                        runOnUiThread (new Runnable() {
                          public void run() {
                            if (mAdapter != null) {
                              mListView.setAdapter (null);
                              mAdapter = null;
                            }
                            mAdapter = new XGroupManagerAdapter<DataClass.GroupMember> (obj, GroupManagerActivity.this);
                            mListView.setAdapter (mAdapter);

                            mHasAdapter = true;

                          }
                        });
                      }
                    }
                  }
                  // Covers a total below 12. For example, 5 members build the adapter with those 5
                  // and turn load-more off, because no second page is expected.
                  if (mDisplayItemCount > 0 && mDisplayItemCount < PAGESIZE && !mHasAdapter) {
                    runOnUiThread (new Runnable() {
                      public void run() {
                        if (mAdapter != null) {
                          mListView.setAdapter (null);
                          mAdapter = null;
                        }
                        mListView.setPullLoadEnable (false);
                        mListView.stopLoadMore ();

                        mAdapter = new XGroupManagerAdapter<DataClass.GroupMember> (obj, GroupManagerActivity.this);
                        mListView.setAdapter (mAdapter);

                        mHasAdapter = true;
                      }
                    });
                  }

                  // A reply that filled the whole 24-item request while fewer than 36 members are
                  // waiting triggers a prefetch. For example, a first reply of 24 shows 12, backs
                  // up 12, and requests page 2.
                  if (loop == ONELOADSIZE && mBackup.size () < (PAGESIZE * 3)) {
                    mPage++;
                    String postData = getPostData (mGid);

                    postMessage (postData);
                  }
                } catch (Exception e) {
                  e.printStackTrace ();
                }
              }
            }.start ();
          } else {
            // An empty reply undoes the earlier page increment, never going below 1.
            if (--mPage < 1) mPage = 1;
            // When no member was ever loaded, the list is replaced by a panel showing the group's
            // details.
            if (mDisplayItemCount == 0) {
              mListView.setVisibility (View.GONE);
              LinearLayout contentView = (LinearLayout) findViewById (R.id.LLYContentview);
              contentView.setVisibility (View.VISIBLE);
              View enrollUI = LayoutInflater.from(this).inflate (R.layout.ww_group_manager_top, null);
              initEnrollUI (enrollUI);
              contentView.addView (enrollUI);
              contentView.setOnTouchListener (new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                  // Returning false lets touches pass through to the panel's children.
                  return false;
                }
              });
            }
          }

        }
      } else if (jobj.optString ("Action").equalsIgnoreCase ("JoinGroupAudit")) {
        if (!MethodUtil.checkHttpResult (this, jobj)) {
            DL.toast (getApplicationContext (), jobj.optString ("Msg"));
            return;
        } else {
          DL.toast (getApplicationContext (), jobj.optString ("Msg"));

          mPage = 1;
          clearData ();
          postMessage (getPostData (mGid));
        }
      }
    } catch (Exception e) {
      // Do nothing
    }
    // Any handled reply ends a pending pull-refresh.
    if (mRefreshData) {
      mRefreshData = false;
      mListView.stopRefresh ();
    }
    
    findViewById (R.id.progressView).setVisibility (View.GONE);
  }

  @Override
  public void doError(String errMsg) {
    // Errors only hide the loading view; the list is left unchanged.
    findViewById (R.id.progressView).setVisibility (View.GONE);
  }

  @Override
  public void initComponents() {
    mProgressDialog = X.Helper.createProgressDialog(this, "请稍候...");
    mListView = (XListView) findViewById (R.id.listview);
    mListView.setPullRefreshEnable (true);
    mListView.setPullLoadEnable (true);
    mListView.setXListViewListener (this);
    mListView.setRefreshTime (AppConstant.getLastUpdateOfXListView ());

    ((Header) findViewById (R.id.frame_header)).setLeftButton (this);
  }

  @Override
  public void initListeners() {
    mListView.setOnItemClickListener(new MyLoginOnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view,
          int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Stops here unless mLogin is true after the base listener has run.
        if (!mLogin) {
          return;
        }
        // Position 0 is ignored, and every other position maps to adapter index position - 1.
        if (position <= 0) {
          return;
        }
        mJoinGroupAuditPosition = position;
        final DataClass.GroupMember m = (DataClass.GroupMember) mAdapter.getItem (position-1);

        {
          DL.log ("setOnItemClickListener", "name = " + m.getUserName ());
          // Only members with status 0 open the approval dialog.
          if (m.getStatus() == 0)
            showJoinGroupAuditDialog (m.getMemberId ());
        }
      }
    });
  }

  String mAction = "";
  /**
   * Set by onRefresh and read in doMessage, both to clear the old rows and to stop the refresh
   * indicator.
   */
  boolean mRefreshData = false;

  @Override
  public void onRefresh() {
    mRefreshData = true;
    // Restarts from page 1 and cancels any pending load-more so that old backup rows are not
    // appended during the refresh.
    mPage = 1;
    String postData = getPostData (mGid);
    postMessage (mMsg, postData);

    mHandler.removeMessages (101);
    mListView.stopLoadMore ();

    // This time is passed back to setRefreshTime the next time initComponents runs.
    AppConstant.setLastUpdateOfXListView (X.DateTimeHelper.getDateTime ());
  }

  @Override
  public void onLoadMore() {
    mHandler.removeMessages (101);

    // Removing the pending message first merges rapid scroll events into one load after a
    // one-second delay.
    mHandler.sendEmptyMessageDelayed (101, 1000);
  }

  /**
   * 左按钮事件
   */
  @Override
  public void doLeftAction() {
    // The pending load-more is dropped so the handler does not act after the screen closes.
    mHandler.removeMessages (101);
    finish ();
  }

  /**
   * 捕捉返回事件按钮
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back goes through the same path as the header button, which also clears the handler.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      doLeftAction ();
      return true;
    } else {
      return super.onKeyDown (keyCode, event);
    }
  }

  /**
   * Fills the empty-state panel from mGroup.
   */
  @Override public void initEnrollUI(View enrollUI) {
    ((TextView) enrollUI.findViewById (R.id.TVGroupName)).setText (mGroup.getGroupName ());
    ((TextView) enrollUI.findViewById (R.id.TVGroupDescription)).setText (mGroup.getGroupDescription ());
    ((TextView) enrollUI.findViewById (R.id.TVGroupJoin)).setText ("" + mGroup.getGroupJoin ());
  }

  private int mJoinGroupAuditPosition;

  /**
   * Approving posts gid, uid and state 1 under code 59654. The reply comes back to doMessage as
   * "JoinGroupAudit".
   */
  private void showJoinGroupAuditDialog(final String uid) {
    XAlertDialog.Builder builder = new XAlertDialog.Builder (this);
    builder.setTitle ("审核");
    builder.setMessage ("请选择操作类型");

    builder.setPositiveButton (Html.fromHtml ("批准入群"), new DialogInterface.OnClickListener () {
      @Override
      public void onClick (DialogInterface dialog, int which) {
        try {
        JSONObject jobj = new JSONObject ();
        jobj.put ("gid", mGid);
        jobj.put ("uid", uid);
        jobj.put ("state", 1);
          postMessage(59654, jobj.toString ());
        } catch (JSONException e) {
          e.printStackTrace ();
        }
      }
    });

    // Cancelling reloads the list from page 1.
    builder.setNegativeButton ("取消", new DialogInterface.OnClickListener () {

      @Override
      public void onClick (DialogInterface dialog, int which) {
        onRefresh ();
      }
    });
    builder.create ().show ();
  }

}
