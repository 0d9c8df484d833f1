/*
 * Shows a scrollable list of VIP packages that arrive over the socket, lets a logged-in user pick
 * one, and places an order paid in coins. onCreate sends the list request and a VIP-status
 * request, and when started with a successful return from RechargeActivity it sends the order
 * again. doMessage sorts replies: list pages are parsed on a worker thread, the first PAGESIZE
 * items go into data behind the adapter, and later ones wait in mBackup until load-more moves them
 * over six at a time. Order replies either hand off to RechargeActivity or mark the user as VIP
 * and close the screen, and package replies set the VIP status and end date. The worker thread,
 * clearData and the load-more handler all lock on mBackup.
 */
package com.pelvitra.app.wenwen.person.vipgood;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass.UserVipPackages;
import com.pelvitra.app.wenwen.data.DataClass.UserVipPackages.Records;
import com.pelvitra.app.wenwen.data.DataClass.VipGood;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.MyLoginOnItemClickListener;
import com.pelvitra.app.wenwen.person.recharge.RechargeActivity;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.widget.Header;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.InputStreamBitmapDecoderFactory;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipGoodActivity extends BaseActivity implements IRecvSocketData, IRecvSocketError, IXListViewListener,
		ITopLeftButtonAction {
	protected XListView mListView;
	/**
	 * Counts every parsed item since the last clearData, across pages: items 1 to 12 go to data
	 * and items 13 and on go to mBackup.
	 */
	protected int mDisplayItemCount = 0;
	/**
	 * Parsed items not yet shown; every reader and writer synchronizes on this list.
	 */
	protected List<VipGood> mBackup = new ArrayList<VipGood>();
	/**
	 * Set once an adapter has been built over data, so later pages do not rebuild it; clearData
	 * resets it.
	 */
	private boolean mHasAdapter = false;

	protected XAdapter<VipGood> mAdapter;
	protected MyHandler<VipGoodActivity> mHandler;
	protected int mPage = 1;
	protected final int PAGESIZE = 12;
	/**
	 * A reply with exactly 24 items triggers a fetch of the next page straight away.
	 */
	protected final int ONELOADSIZE = PAGESIZE * 2;
	/**
	 * Message id used by the one-argument postMessage; onCreate sets it before the first list
	 * request.
	 */
	protected int mMsg = 0;
	protected String mFlag = "";
	/**
	 * Backing list for XAdapter; the selection flag of each package lives on these elements.
	 */
	public List<VipGood> data = new ArrayList<VipGood>();
	String mAction = "";
	/**
	 * Set by onRefresh so the next list reply clears old items first; doMessage clears it after
	 * stopRefresh.
	 */
	boolean mRefreshData = false;

	protected void postMessage(String v_action) {
		postMessage(mMsg, v_action);
	}

	/**
	 * Returns null when parsing fails, and callers skip null items.
	 */
	protected VipGood toJavaBean(JSONObject jo) {
		try {
			VipGood f = new VipGood();
			XJASONParser.toJavaBean(f, jo);
			return f;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Empties the backlog and the adapter and resets the counter and adapter flag, so the next
	 * page is treated as the first one.
	 */
	protected void clearData() {
		synchronized (mBackup) {
		mBackup.clear();
		mDisplayItemCount = 0;
		mHasAdapter = false;
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ww_activity_vipgood);
		super.onCreate(savedInstanceState);

		String v_param = getPostData();

		// Must be set before the call below, because the one-argument postMessage sends with mMsg.
		this.mMsg = 60422;
		this.postMessage(v_param);

		// 获取用户VIP权限
		this.postMessage(60194,
				"{\"uid\":\"" + AppConstant.getUID() + "\"}");

		// 获取商品信息
		mVipGood = getIntent().getParcelableExtra("vipgood");

		// 如果是支付回调,检查订单是否成功
		if (getIntent().getStringExtra("from") != null) {
			// On a return from RechargeActivity the order is sent again with the package from the
			// intent; if status is false, it is sent only when DL.DEBUG_RECHARGE_VERSION is set.
			if (getIntent().getStringExtra("from").equals("RechargeActivity")) {
				if (getIntent().getBooleanExtra("status", false)) {
					// 调起下单接口进行处理
					orderProcess();
				} else {
					if (DL.DEBUG_RECHARGE_VERSION) {
						orderProcess();
					}
				}
			}
		}

		// 处理继续加载数据
		mHandler = new MyHandler<VipGoodActivity>(VipGoodActivity.this) {
			final VipGoodActivity activity = (VipGoodActivity) mActivity
					.get();

			@Override
			public void handleMessage(Message msg) {
				// 101 is the load-more message that onLoadMore posts with a one-second delay.
				if (msg.what == 101) {
					synchronized (mBackup) {
					if (mBackup.size() > 0) {
						int count = 0;
						// Moves at most six backlog items into the adapter per message; a backlog
						// of 20 leaves 14.
						while (mBackup.size() > 0 && count < 6) {
							VipGood s = mBackup.remove(0);
							activity.mAdapter.addItem(s);
							count++;
						}
						if (count > 0) {
							activity.mAdapter.notifyDataSetChanged();
						}
					}
					// Fetches the next page once the backlog drops below PAGESIZE: 14 left sends
					// nothing, the next drain leaves 8, so mPage goes up and a request is sent.
					if (mBackup.size() < PAGESIZE) {
						mPage++;
						String v_param = getPostData();

						postMessage(v_param);
					}
					}
					// Ends the footer spinner whether or not any items were added.
					activity.mListView.stopLoadMore();
				}
				super.handleMessage(msg);
			}
		};

		loadLargeImage();

	}

	/**
	 * Shows vip_bg.png from assets as the background image; a failure to open it is only logged.
	 */
	private void loadLargeImage() {
		LargeImageView largeImageView = (LargeImageView) findViewById(R.id.largeImageView);
		
		// 从Assets中载入指定图片
		try {
			largeImageView.setImage(new InputStreamBitmapDecoderFactory(getAssets()
					.open("vip_bg.png")));
		} catch (Exception ex) {
			String s = ex.toString();
			mylog(s);
		}
	}

	@Override
	public void doMessage(String v_result) {
		DL.log(this.TAG, "doMessage = " + v_result);
		
		// The dialog is dismissed for every reply, whatever its Action.
		mProgressDialog.dismiss();

		try {
			JSONObject jdata = new JSONObject(v_result);
			mAction = jdata.getString("ErrorCode");

			// Replies that pass validateData for the list id take this branch; all others are
			// matched below by their Action string.
			if (AppConstant.validateData(jdata.getString("ErrorCode"),
					60422,
					jdata.getString("Action"))) {
				final JSONArray jarray = jdata.getJSONArray("Data");
				int num = jarray.length();
				if (num > 0) {
					if (mRefreshData) {
						clearData();
					}
					// Parsing runs off the UI thread while holding the mBackup lock, and every
					// view change is posted with runOnUiThread.
					Thread thread = new Thread("Volcano-#001") {
						public void run() {
							int i = 0;
							try {
								synchronized (mBackup) {
								for (; i < jarray.length(); i++) {
									JSONObject jo = jarray.getJSONObject(i);
									final VipGood m = toJavaBean(jo);
									if (m != null) {
										mDisplayItemCount++;
										// For a first page of 24 items, items 1 to 12 go to data,
										// while items 13 to 24 go to the backlog and turn on
										// pull-to-load.
										if (mDisplayItemCount > PAGESIZE) {
											mBackup.add(m);
											runOnUiThread(new Runnable() {
												public void run() {
													mListView.setPullLoadEnable(true);
												}
											});
										} else {
											data.add(m);
										}
										// When the 12th item arrives, the adapter is built once,
										// the first package is selected and the order bar is
										// filled.
										if ((mDisplayItemCount == PAGESIZE)
												&& !mHasAdapter) {
											runOnUiThread(new Runnable() {
												public void run() {
													if (mAdapter != null) {
														mListView
																.setAdapter(null);
														mAdapter = null;
													}
													mAdapter = new XAdapter<VipGood>(
															data,
															VipGoodActivity.this);
													mListView
															.setAdapter(mAdapter);
													mHasAdapter = true;
													if (data.size() > 0) {
														mVipGood = data.get(0);
														mVipGood.setSelect(true);
														confirmOrder();
													}
												}
											});
										}
									}
								}
								
								// When a page ends with 1 to 11 items in total and no adapter yet,
								// the adapter is built with load-more off, since nothing is
								// waiting.
								if ((mDisplayItemCount > 0) && mDisplayItemCount < PAGESIZE
										&& !mHasAdapter) {
									runOnUiThread(new Runnable() {
										public void run() {
											if (mAdapter != null) {
												mListView.setAdapter(null);
												mAdapter = null;
											}
											mListView.setPullLoadEnable(false);
											mAdapter = new XAdapter<VipGood>(data,
													VipGoodActivity.this);
											mListView.setAdapter(mAdapter);
											mHasAdapter = true;
											if (data.size() > 0) {
												mVipGood = data.get(0);
												mVipGood.setSelect(true);
												confirmOrder();
											}
										}
									});
								}
								
								// Here i equals the number of items in the reply. After a first
								// page of 24 the backlog holds 12, which is below 36, so page 2 is
								// requested.
								if (i == ONELOADSIZE
										&& mBackup.size() < PAGESIZE * 3) {
									mPage++;
									String v_param = getPostData();
									postMessage(v_param);
								}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					};
					thread.start();
				} else {
					// An empty page undoes the page step so the same page can be asked for again,
					// never going below 1.
					mPage--;
					if (mPage < 1) {
						mPage = 1;
					}
				}
			} else {
				// A nonzero ErrorCode shows the message, opens RechargeActivity with the chosen
				// package and a "from" marker, then closes this screen.
				if (jdata.getString("Action").compareTo("orderprocess") == 0) {
					if (jdata.getString("ErrorCode").compareToIgnoreCase("0") != 0) {
						DL.toast(this, jdata.optString("Msg"));
						Bundle bundle = new Bundle();
						bundle.putParcelable("vipgood", mVipGood);
						Intent intent = new Intent(this, RechargeActivity.class);
						intent.putExtras(bundle);
						intent.putExtra("from", "VipGoodActivity");

						startActivity(intent);
						doLeftAction();// 退出
					} else {
						// On success an empty Msg falls back to a fixed success text before the
						// coins and VIP state are updated locally.
						if (jdata.optString("Msg") != null
								&& jdata.optString("Msg").length() > 0) {
							DL.toast(this, jdata.optString("Msg"));
						} else {
							DL.toast(this, "购买成功");
						}
						// 减少可用学币
						AppConstant.substractCoins(mVipGood.getPrice());
						// 设置用户为VIP
						AppConstant.setVipStatus(true);
						sendBroadcast(new Intent(
								"ACTION_PersonActivity_UpdateUI"));

						DL.log(this.TAG,
								"VipStatus = " + AppConstant.getVipStatus());
						// The screen closes one second later on mHandler, after the broadcast.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						}, 1000);
					}
				} else if (jdata.getString("Action").equalsIgnoreCase(
						"GetUserVipPackages")) {
					
					// Status and end date are reset before the scan, so only records of type 1
					// turn VIP on; with several of them, the end date of the last one wins.
					if (jdata.getString("ErrorCode").compareTo("0") == 0) {
						// 设置vip权限
						JSONObject results = jdata.optJSONObject("Data");
						UserVipPackages extends1 = new UserVipPackages();
						extends1 = JSON.parseObject(results.toString(), UserVipPackages.class);
						// 查看是否有VIP权限
						AppConstant.setVipStatus(false);
						AppConstant.setVipEndDate("");
						for (Records r : extends1.getRecords()) {
							if (r.getType() == 1) {
								
								AppConstant.setVipStatus(true);
								
								String v_endDate = r.getEndDate();
								// Keeps the first ten characters; a shorter string throws and
								// lands in the outer catch, with VIP already set to true.
								v_endDate = v_endDate.substring(0, 10);
								
								AppConstant.setVipEndDate(v_endDate);
							}
						}
					} else {
						// 无VIP权限
						AppConstant.setVipStatus(false);
					}

					DL.log(this.TAG, "VipStatus = " + AppConstant.getVipStatus());
					DL.log(this.TAG,
							"getVipEndDate = " + AppConstant.getVipEndDate());
					((TextView) findViewById(R.id.tv_enddate))
					.setText("购买会员到期时间：" + AppConstant.getVipEndDate());
					
					// 更新主界面
					sendBroadcast(new Intent(
							"ACTION_Logined_Registered"));
					
					// Returns early, so this branch skips stopRefresh and hiding the progress
					// view.
					return;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Ends a pull-to-refresh once its list reply has been handled.
		if (mRefreshData) {
			mRefreshData = false;
			mListView.stopRefresh();
		}
		
		findViewById(R.id.progressView).setVisibility(View.GONE);
	}

	/**
	 * Only hides the progress view; the list and the selection stay as they are.
	 */
	@Override
	public void doError(String v_result) {
		findViewById(R.id.progressView).setVisibility(View.GONE);
	}

	@Override
	public void initComponents() {
		mListView = (XListView) findViewById(R.id.listview);
		// Both pulls start off; load-more is turned on only when a backlog exists.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());

		mProgressDialog = X.Helper.createProgressDialog(this,
				"请稍候...");

		((Header) findViewById(R.id.frame_header)).setLeftButton(this);
		((TextView) findViewById(R.id.tv_coins))
				.setText("您的学币：" + AppConstant.getAllRemainCoins());
		((TextView) findViewById(R.id.tv_enddate))
				.setText("购买会员到期时间：" + AppConstant.getVipEndDate());
		
		// Views of the order bar, filled by confirmOrder and cancelConfirm.
		ly_bottom = (View) findViewById(R.id.ly_bottom);
		ly_detail = (View) findViewById(R.id.ly_detail);
		tv_cost = (TextView) findViewById(R.id.tv_cost);
		tv_detail_cost = (TextView) findViewById(R.id.tv_detail_cost);
		tv_GoodName = (TextView) findViewById(R.id.tv_GoodName);
		iv_up = (ImageView) findViewById(R.id.iv_up);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
	}

	@Override
	public void initListeners() {
		mListView.setOnItemClickListener(new MyLoginOnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				super.onItemClick(parent, view, position, id);
				// The base listener runs first, and nothing happens unless mLogin is set
				// afterwards.
				if (!mLogin) {
					return;
				}
				// Position 0 is ignored and the rest are shifted down by one to index the adapter,
				// so a tap at position 3 picks adapter item 2.
				if (position <= 0) {
					return;
				}
				position--;
				mVipGood = (VipGood) mAdapter.getItem(position);
				
				DL.log("MoreLiveVedioList", "mVipGood = " + mVipGood.getGoodName() + "select = " + mVipGood.isSelect());
				
				// Tapping the selected package deselects it and greys the bar; otherwise every
				// package is cleared first, so at most one stays selected.
				if (mVipGood.isSelect()) {
					mVipGood.setSelect(false);
					data.set(position, mVipGood);
					mAdapter.notifyDataSetChanged();
					cancelConfirm();
				} else {
					//全局取消选择
					for (int i=0; i < data.size(); i++) {
						VipGood vip = data.get(i);
						vip.setSelect(false);
						data.set(i, vip);
					}
					
					mVipGood.setSelect(true);
					data.set(position, mVipGood);
					mAdapter.notifyDataSetChanged();
					//开始进入购买处理
					confirmOrder();
				}
			}
		});
	}

	// 确认订单
	private void orderProcess() {
		// Needs mVipGood to be set, since its price and id become coin and pid; doMessage handles
		// the reply in its orderprocess branch.
		mProgressDialog.show();

		JSONObject json;
		try {
			json = new JSONObject();
			json.put("uid", AppConstant.getUID());
			json.put("coin", mVipGood.getPrice());
			json.put("ptype", 9); // 9为会员
			json.put("pid", mVipGood.getId());
			json.put("point", 0);
			json.put("contractor", 0);
			json.put("phone", 0);
			this.postMessage(59528,
					json.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// Goes back to page 1, marks the reply to clear old items and drops any pending load-more
		// drain.
		mRefreshData = true;
		mPage = 1;

		String v_param = getPostData();
		this.postMessage(mMsg, v_param);

		mHandler.removeMessages(101);
		mListView.stopLoadMore();
		AppConstant.setLastUpdateOfXListView(X.DateTimeHelper
				.getDateTime());
	}

	@Override
	public void onLoadMore() {
		// Removing the pending message first means pulls within one second give a single drain.
		mHandler.removeMessages(101);
		mHandler.sendEmptyMessageDelayed(101, 1000);
	}

	@Override
	public void doLeftAction() {
		// Drops any pending drain before the activity finishes.
		mHandler.removeMessages(101);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through doLeftAction so the pending drain is dropped too.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doLeftAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected ImageView iv_up, iv_close;
	
	protected View ly_bottom, ly_detail;
	protected TextView tv_cost, tv_detail_cost, tv_GoodName;
	protected Button btn_confirm;
	protected VipGood mVipGood;

	/**
	 * Clears the package name but keeps the price of mVipGood, and disables the confirm button and
	 * the detail arrow.
	 */
	public void cancelConfirm() {
		tv_GoodName.setText("");
		tv_cost.setText(mVipGood.getPrice() + "");
		tv_detail_cost.setText(mVipGood.getPrice() + "");
		btn_confirm.setClickable(false);
		btn_confirm.setBackgroundColor(getResources().getColor(
				R.color.half_alpha_black));
		iv_up.setClickable(false);
	}

	/**
	 * Fills the bar from mVipGood and sets the click listeners again on each call, replacing the
	 * earlier ones.
	 */
	public void confirmOrder() {
		
		DL.log("VipGoodActivity", "confirmOrder");
		
		tv_GoodName.setText(mVipGood.getGoodName());
		tv_cost.setText(mVipGood.getPrice() + "");
		tv_detail_cost.setText(mVipGood.getPrice() + "");
		btn_confirm.setClickable(true);
		iv_up.setClickable(true);
		btn_confirm.setBackgroundColor(getResources().getColor(
						R.color.ww_title_background));
		iv_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ly_detail.setVisibility(View.VISIBLE);
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DL.log("VipGood", "close");
				ly_detail.setVisibility(View.GONE);
			}
		});
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检测DEBUGVERSION， 跳过验证
				if (DL.VipGoodOrderFirstTime && DL.DEBUGVERSION) {
					DL.toast(VipGoodActivity.this, "DEBUG模式,重复允许购买1次");
					AppConstant.setVipStatus(false);
					DL.VipGoodOrderFirstTime = false;
				}

				// A user who is already VIP gets a toast instead of an order.
				if (AppConstant.getVipStatus()) {
					DL.toast(VipGoodActivity.this, "您目前已是会员, 请勿重复购买!");
				} else {
					orderProcess();
				}
			}
		});
	}
	
	/**
	 * Request body for every list message: a fixed JSON string that does not change with mPage.
	 */
	protected String getPostData() {
		String v_param = "{\"type\":\"Android\"}";
		return v_param;
	}
}
