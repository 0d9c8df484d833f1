/*
 * Shows one question taken from the launching intent, loads its answers and their comments, and
 * lets the user answer, comment, favorite or share. Requests go out through postMessage, and
 * replies arrive in doMessage, which picks a branch by the reply's Action field and then hides the
 * progress indicators; doError only hides them. The user type from AppConstant chooses the layout,
 * the header buttons and the utype sent with comments. mAdapter is used both by the loader thread
 * and by the UI, and it is rebuilt whenever an answer or comment is accepted. Leaving the screen
 * returns the list position and the current counts to the caller.
 */
package com.pelvitra.app.wenwen.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.data.XQuestionAnswerAdapter;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.ITopRightButtonAction;
import com.pelvitra.app.wenwen.more.share.ShareToSocialActivity;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetails extends BaseActivity implements IRecvSocketData,
		IRecvSocketError, ITopLeftButtonAction {
	/**
	 * Parcelable taken from the "question" extra; initComponents and doMessage dereference it, so
	 * the launching intent must carry it.
	 */
	private DataClass.Question mQuestion;
	private XListView mListView;
	/**
	 * True once the question is known to be in the user's favorites; the right header button adds
	 * it only while this is false.
	 */
	private boolean mFavoriteStatis = false;
	private Header mHeader;
	private TextView mShareFavorite;
	/**
	 * When true, the answer list keeps only answers whose member id equals the current UID.
	 */
	private boolean isMyAnswer;
	private int mPos;
	/**
	 * Read once in onCreate; true selects the second layout, a share-only right button, and utype
	 * 2 for comments (1 otherwise).
	 */
	private boolean userType;
	/**
	 * Each call to initInputDialog creates a new popup and stores it here, so the send handler
	 * dismisses the most recent one.
	 */
	private PopupWindow mInputDialog = null;
	
	/**
	 * Builds {"qid":qid,"uid":uid}; a JSONException is only printed, and whatever fields were
	 * already put are still returned.
	 */
	private String getPostData(int qid) {
		JSONObject json = new JSONObject();
		try {
			json.put("qid", qid);
			json.put("uid", AppConstant.getUID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private XQuestionAnswerAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The extras, the progress dialog and the layout are set before super.onCreate, because
		// initComponents and initListeners read mQuestion, userType and views from this layout.
		mQuestion = (com.pelvitra.app.wenwen.data.DataClass.Question) getIntent()
				.getParcelableExtra("question");
		isMyAnswer = getIntent().getBooleanExtra("isMyAnswer", false);
		mProgressDialog = X.Helper
				.createProgressDialog(this, "正在提交数据...");
		// Defaults to -1 when the caller sent no position; doLeftAction returns it unchanged.
		mPos = getIntent().getIntExtra("pos", -1);
		userType = AppConstant.getUserType();
		if (userType) {
			setContentView(R.layout.ww_questionanswerlist2);
		}else {
			setContentView(R.layout.ww_questionanswerlist);
		}
		super.onCreate(savedInstanceState);
		mAdapter = new XQuestionAnswerAdapter(this);
		mAdapter.initQuestion(mQuestion);
		// mListView is assigned only in initComponents, so that method must have run by this line.
		mListView.setAdapter(mAdapter);
		String msg = getPostData(mQuestion.getId());
		// Asks for the question's detail using the request code held in mMsg.
		postMessage(mMsg, msg);
	}

	/**
	 * Request code for the detail load, reused in doMessage to reload after a new answer or
	 * comment.
	 */
	private int mMsg = 57460;

	private void clearData() {
		if (mAdapter != null)
			mAdapter.clear();
	}

	/**
	 * Builds the JSON by hand. uid, utype and the id are written as strings, and only the comment
	 * goes through JSONObject.quote, which escapes quotes and line breaks. Example: type 2, tag 7,
	 * comment hi gives {"uid":"<uid>","utype":"2","qid":"7","comment":"hi"}; with isQuestion false
	 * the key is "aid".
	 */
	private String getPostMsg(boolean isQuestion, int type, int tag,
			String comment) {
		if (isQuestion) {
			return "{\"uid\":\"" + AppConstant.getUID() + "\",\"utype\":\""
					+ type + "\",\"qid\":\"" + tag + "\",\"comment\":"
					+ JSONObject.quote(comment) + "}";
		} else {
			return "{\"uid\":\"" + AppConstant.getUID() + "\",\"utype\":\""
					+ type + "\",\"aid\":\"" + tag + "\",\"comment\":"
					+ JSONObject.quote(comment) + "}";
		}
	}

	public void postILike(int msg, String data) {
		postMessage(msg, data);
	}

	/**
	 * Opens a bottom popup with an edit box; type 1 posts a comment keyed by question id, any
	 * other type posts one keyed by answer id. root only supplies the window the popup is attached
	 * to.
	 */
	public void initInputDialog(final int type, View root, final int id) {
		
		LayoutInflater lay = LayoutInflater.from(QuestionDetails.this);
		View v;
		v = lay.inflate(R.layout.ww_vedioonecomment_popup, null);

		Button send = (Button) v.findViewById(R.id.send_btn);
		final EditText et = (EditText) v
				.findViewById(R.id.comment_share_edit);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = et.getEditableText().toString().trim();
				// An empty or whitespace-only entry shows a tip and leaves the popup open, so
				// nothing is sent.
				if (text.length() == 0) {
					Toast.makeText(QuestionDetails.this,
							getResources().getString(R.string.input_comment_tip), Toast.LENGTH_SHORT)
							.show();
					return;
				}
				mProgressDialog.show();
				if (type == 1) {
					String msg = getPostMsg(true, (userType ? 2 : 1), id, text);
					postMessage(57461, msg);
				} else {
					String msg = getPostMsg(false, (userType ? 2 : 1), id, text);
					postMessage(57462, msg);
				}

				mInputDialog.dismiss();
			}

		});

		// The final true makes the popup focusable, so the EditText inside it can take keyboard
		// input.
		mInputDialog = new PopupWindow(v, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, true);

		ColorDrawable cd = new ColorDrawable(0xffffffff);
		mInputDialog.setBackgroundDrawable(cd);
		 mInputDialog.setOutsideTouchable(false);
		mInputDialog.setAnimationStyle(android.R.style.Animation_Dialog);

		// 让popwindow跟着软键盘弹起
		mInputDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		mInputDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		mInputDialog.showAtLocation(root, Gravity.BOTTOM, 0, 0);

		// Toggles the soft keyboard so that it opens together with the popup when it was hidden.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		et.setFocusable(true);
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
		
	}

	/**
	 * Action names are compared case-insensitively, but ErrorCode is matched as an exact string,
	 * so "0", "00" and "005" are different cases. Any exception, for example a missing Action,
	 * shows the no-data toast. The progress indicators are hidden after every reply.
	 */
	@Override
	public void doMessage(String msg) {
		try {
			JSONObject json = new JSONObject(msg);
			MyLog.log("mmmmmmmmmmm" + json.getString("Action"));
			MyLog.log("msgmsgmsgmsgmsgmsg" + msg);
			if (json.getString("Action").compareToIgnoreCase("addanswerlike") == 0) {
				Toast.makeText(this, json.getString("Msg"), Toast.LENGTH_SHORT)
						.show();
				// The like count lives in the adapter, so on success a redraw is enough.
				if (json.getString("ErrorCode").compareTo("0") == 0) {
					mAdapter.notifyDataSetChanged();
				}
			} else if (json.getString("Action").compareToIgnoreCase(
					"AddAnswer") == 0
					|| json.getString("Action").compareToIgnoreCase(
							"AddAnswerComment") == 0) {
				Toast.makeText(this, json.getString("Msg"), Toast.LENGTH_SHORT)
						.show();
				if (json.getString("ErrorCode").compareTo("0") == 0) {
					// A fresh adapter drops the old answers and comment map, and then the detail
					// is requested again to show the new entry.
					mAdapter.clear();
					mAdapter = null;
					mAdapter = new XQuestionAnswerAdapter(this);
					mAdapter.initQuestion(mQuestion);
					mListView.setAdapter(mAdapter);
					String msgs = getPostData(mQuestion.getId());
					postMessage(mMsg, msgs);
				}				
			} else if (json.getString("Action").compareToIgnoreCase("AddUserFavorite") == 0) {
				// "0" means the item was added: the count goes up by one and the icon and label
				// are updated. "00" undoes this, lowering the count by one. "005" only shows the
				// server message.
				if (json.getString("ErrorCode").compareTo("0") == 0) {
					mFavoriteStatis = true;
					mQuestion.setQuestionFavorite(mQuestion.getQuestionFavorite() + 1);
					Toast.makeText(this, json.optString("Msg"),
							Toast.LENGTH_SHORT).show();
					DL.log(TAG, "已收藏");
					mHeader.setRightButtonImage(R.drawable.favorite_check_white);
					mShareFavorite.setText("分享:" + mQuestion.getQuestionShareCount()
							+ " 收藏:" + mQuestion.getQuestionFavorite());
				} else if(json.getString("ErrorCode").compareTo("005") == 0) {
					Toast.makeText(this, json.optString("Msg"),
							Toast.LENGTH_SHORT).show();
				} else if(json.getString("ErrorCode").compareTo("00") == 0) {
					mFavoriteStatis = false;
					 mQuestion.setQuestionFavorite(mQuestion.getQuestionFavorite() - 1);
					 Toast.makeText(this, json.optString("Msg"),
					 Toast.LENGTH_SHORT).show();
					 DL.log(TAG, "取消收藏");
					 mHeader.setRightButtonImage(R.drawable.favorite);
					 mShareFavorite.setText("分享:" + mQuestion.getQuestionShareCount()
					 + " 收藏:" + mQuestion.getQuestionFavorite());
				} else {
					Toast.makeText(this, json.getString("Msg"),
							Toast.LENGTH_SHORT).show();
				}

			} else if (json.getString("Action").compareToIgnoreCase("updatequestionshareorfav") == 0) {

			} else if (json.getString("Action").compareToIgnoreCase("getquestiondetail") == 0) {
				if (json.getString("ErrorCode").compareTo("0") == 0) {
					// Only the first element of Data is read. Parsing runs on a separate thread,
					// and adapter updates are posted back with runOnUiThread.
					final JSONArray jarray = json.getJSONArray("Data");
					if (jarray.length() > 0) {
						clearData();
						new Thread("Volcano-#0013") {
							public void run() {
								try {
									final List<DataClass.QuestionAnswer> dataQA = new ArrayList<DataClass.QuestionAnswer>();
									JSONArray jAnswers = jarray.getJSONObject(0)
											.getJSONArray("AnswersList");
									for (int i = 0; i < jAnswers.length(); i++) {
										DataClass.QuestionAnswer qa = new DataClass.QuestionAnswer();
										XJASONParser.toJavaBean(qa,
												jAnswers.getJSONObject(i));
										if (isMyAnswer) {
											if (qa.getMemberId().equals(
													AppConstant.getUID())) {
												// add(0, …) puts each answer at the head, so answers
												// A, B, C come out as C, B, A.
												dataQA.add(0, qa);
											}
										} else {
											dataQA.add(0, qa);
										}

										// Comments are parsed for every answer, including those
										// the isMyAnswer filter dropped, and are stored in the
										// adapter's map under the answer id.
										JSONArray jAnswercomments = jAnswers
												.getJSONObject(i)
												.getJSONArray("AnswerCommentList");
										DL.log("QD",
												"jAnswercomments.length = "
														+ jAnswercomments
																.length());
										if (jAnswercomments.length() > 0) {
											qa.setHasComment(true);
											DL.log("QD", "seHasComment");
											List<DataClass.QuestionAnswerComment> teAnswercomment = new ArrayList<DataClass.QuestionAnswerComment>();
											for (int j = 0; j < jAnswercomments
													.length(); j++) {
												DataClass.QuestionAnswerComment comment = new DataClass.QuestionAnswerComment();
												XJASONParser
														.toJavaBean(
																comment,
																jAnswercomments
																		.getJSONObject(j));
												teAnswercomment.add(comment);
											}
											mAdapter.mListQAC.put(qa.getId(),
													teAnswercomment);
										}
									}

									// When no answer is kept, the adapter is left empty (it was
									// cleared above) and a no-data toast is shown.
									if (dataQA.size() > 0) {
										QuestionDetails.this
												.runOnUiThread(new Runnable() {
													public void run() {
														mAdapter.initQuestionAnswer(dataQA);
													}
												});
									} else {
										QuestionDetails.this
												.runOnUiThread(new Runnable() {
													public void run() {
														Toast.makeText(QuestionDetails.this,
																"亲,暂无相关数据!", Toast.LENGTH_SHORT)
																.show();
													}
												});
									}

								} catch (Exception e) {
									// A parse failure on this thread is only traced; no toast is
									// shown and the list stays cleared.
									X.trace("xtrace", e.getMessage());
								}
							}
						}.start();
					}
				}
			} else if (json.getString("Action").startsWith("getuserfavorites")) {

				// Sets only the header icon and the flag; "0" means favorited and "008" means not,
				// and any other code changes nothing.
				if (json.getString("ErrorCode").compareToIgnoreCase("0") == 0) {
					mFavoriteStatis = true;
					DL.log(TAG, "已收藏");
					mHeader.setRightButtonImage(R.drawable.favorite_check_white);
				} else if (json.getString("ErrorCode").compareToIgnoreCase(
						"008") == 0) {
					DL.log(TAG, "未收藏");
					mFavoriteStatis = false;
					mHeader.setRightButtonImage(R.drawable.favorite);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			X.trace("xtrace", e.getMessage());
			Toast.makeText(this, "亲,暂无相关数据!", Toast.LENGTH_SHORT).show();
		}
		// Runs even after an exception, so the spinner never stays up after a reply.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.hide();
		}
		QuestionDetails.this.findViewById(R.id.progressView).setVisibility(
				View.GONE);
	}

	@Override
	public void doError(String msg) {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.hide();
		}
		QuestionDetails.this.findViewById(R.id.progressView).setVisibility(
				View.GONE);
	}

	/**
	 * Needs mQuestion to be set already, since the share and favorite label and the answer button
	 * text are built from its counts.
	 */
	@Override
	public void initComponents() {
		mListView = (XListView) findViewById(R.id.listview);
		mHeader = (Header) findViewById(R.id.frame_header);
		mShareFavorite = (TextView) findViewById(R.id.shareandfavorite);
		mShareFavorite.setText("分享:" + mQuestion.getQuestionShareCount()
				+ " 收藏:" + mQuestion.getQuestionFavorite());
		final Button bntAnswer = (Button) findViewById(R.id.answer_write_button);
		bntAnswer.setText("回答此问题\t\t\t已有" + mQuestion.getQuestionAnswers() + "人回答");
		bntAnswer.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Type 1 with the question id, so the popup posts an answer to this question.
				initInputDialog(1, bntAnswer, mQuestion.getId());
			}
		});
	}

	@Override
	public void initListeners() {
		mHeader.setLeftButton(this);
		mHeader.setRightButton(new ITopRightButtonAction() {

			@Override
			public void doRightAction() {
				// For ordinary users the right button requests a favorite (itemType "1") only
				// while mFavoriteStatis is false. For the other user type it shares instead.
				if(!userType){
				if (!mFavoriteStatis) {
					String data = "{\"uid\":\"" + AppConstant.getUID()
							+ "\",\"itemId\":\"" + mQuestion.getId()
							+ "\",\"itemType\":\"1\"}";
					postMessage(60169, data);
				} else {
					AppConstant.toast("已添加至收藏夹");
				}
				}else {
					// Sends the current favorite count and the share count plus one, then opens
					// the share screen whatever the post's outcome.
					try {
						JSONObject json = new JSONObject();
						json.put("fav", mQuestion.getQuestionFavorite());
						json.put("share", mQuestion.getQuestionShareCount() + 1);
						json.put("qid", mQuestion.getId());
						postMessage(57465, json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					Intent i = new Intent(QuestionDetails.this, ShareToSocialActivity.class);
							startActivity(i);
					
				}
			}
		});

		// Only ordinary users get the second share button and the initial favorite-status request,
		// page 1 of 10 for type 1; its reply sets the icon in the getuserfavorites branch.
		if(!userType){
			mHeader.setRightButton2(new ITopRightButtonAction() {			
						@Override
						public void doRightAction() {
							try {
								JSONObject json = new JSONObject();
								json.put("fav", mQuestion.getQuestionFavorite());
								json.put("share", mQuestion.getQuestionShareCount() + 1);
								json.put("qid", mQuestion.getId());
								postMessage(57465, json.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							Intent i = new Intent(QuestionDetails.this, ShareToSocialActivity.class);
									startActivity(i);
						}
					});

		JSONObject json = new JSONObject();
		try {
			json.put("page", 1);
			json.put("pagesize", 10);
			json.put("uid", AppConstant.getUID());
			json.put("itemId", mQuestion.getId());
			json.put("type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postMessage(60176, json.toString());
		}
	}

	/**
	 * Result code 100 carries pos (or -1) and the favorite and share counts, which may have
	 * changed on this screen, so the caller can update its row.
	 */
	@Override
	public void doLeftAction() {
		Intent i = new Intent();
		i.putExtra("pos", mPos);
		i.putExtra("fav", mQuestion.getQuestionFavorite());
		i.putExtra("share", mQuestion.getQuestionShareCount());
		setResult(100, i);
		finish();
	}

	/**
	 * Back goes through doLeftAction so the result is set; returning true keeps the default finish
	 * from running without it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doLeftAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
