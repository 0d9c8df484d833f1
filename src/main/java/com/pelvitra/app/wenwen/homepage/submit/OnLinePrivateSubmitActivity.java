/*
 * Runs a three-panel sign-up flow for one online session: a details panel (step 1), a contact form
 * (step 2) and a payment confirmation (step 3), switched by showing one of signup_lly1,
 * sumbit_lly1 and pay_lly1 and tracked in mStep. The audit path sends request 59528 with ptype 4
 * and the session's coins. The question path sends the same request with ptype 5, the question
 * coins and the question text. doMessage handles the reply. On success it sets the shared
 * MyActivity to status 2, deducts the coins and returns the list position with a join count one
 * higher. On a failed OrderProcess reply it passes the saved JSON and ptype to RechargeActivity,
 * and when that screen restarts this one with them, onCreate reopens the same form and re-sends
 * the request.
 */
package com.pelvitra.app.wenwen.homepage.submit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.ITopRightButtonAction;
import com.pelvitra.app.wenwen.more.share.ShareToSocialActivity;
import com.pelvitra.app.wenwen.person.recharge.RechargeActivity;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.ImageLoadUtil;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.widget.XCircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets socket replies through doMessage and doError, and handles the header's left button through
 * doLeftAction.
 */
public class OnLinePrivateSubmitActivity extends BaseActivity implements
        IRecvSocketData, IRecvSocketError, ITopLeftButtonAction {
    Button mBtnPutQuestion;
    Button mBtnFree;
    private EditText mETName;
    private EditText mETPhone;
    private EditText mETCompanyJob;
    private EditText mETCompanyName;
    /**
     * Coins passed to AppConstant.substractCoins after a successful order; set when payment is
     * confirmed, or read back from the saved JSON after a recharge.
     */
    private int mCostCoins;
    Button mSubmitFeeButtonYES;
    /**
     * Holds "RechargeActivity" only when this screen was restarted from there; doMessage clears it
     * after one failed reply, so a second failure stays here and a third opens recharge again.
     */
    private String mForm;
    /**
     * Last request body sent, kept so a failed order can be handed to RechargeActivity and re-sent
     * unchanged when it returns.
     */
    private String mPostJson;
    private EditText mETQuestionMsg;
    /**
     * 4 for the audit path and 5 for the question path; -1 if the recharge intent carried none,
     * which skips both branches in onCreate.
     */
    private int mPtype;
    private Header mHeader;
    DataClass.OnLinePrivateActivity mOnLineActivity;
    /**
     * List position of the session in the caller; -1 means none was given, and then no result is
     * set.
     */
    int mOnLineActivityPos = -1;
    DataClass.MyActivity mMyActivity;
    /**
     * Current panel: 1 details, 2 form, 3 confirmation; back navigation decrements it.
     */
    int mStep = 1;
    boolean mShowSecond = false;
    /**
     * Set on a successful order so that leaving with back still reports the new join count to the
     * caller.
     */
    boolean mDataChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The session and its MyActivity record are read before super.onCreate, because
        // initComponents and initEnrollUI use both of them.
        mOnLineActivity = getIntent().getExtras().getParcelable("onlineactivity");
        mOnLineActivityPos = getIntent().getIntExtra("pos", -1);
        mMyActivity = MainApp.getInstance().mMainAC.getActivity(mOnLineActivity);
        // The layout is set before super.onCreate, and the code below uses mETName and mETPhone,
        // which only initComponents binds, so those views must exist and be bound by the time
        // super.onCreate returns.
        setContentView(R.layout.ww_infosubmit_onlineact);
        super.onCreate(savedInstanceState);
        String from = getIntent().getStringExtra("from");
        // Only a restart from RechargeActivity resumes a pending order; any other caller gets the
        // details panel.
        if (getIntent().getStringExtra("from") != null) {
            if (from.equals("RechargeActivity")) {
                mForm = getIntent().getStringExtra("from");
                mPostJson = getIntent().getStringExtra("postJson");
                mPtype = getIntent().getIntExtra("ptype", -1);

                // Ptype 4 reopens the audit form. The name and phone prefilled from AppConstant
                // are then overwritten with the values from the saved JSON.
                if (mPtype == 4) {
                    mBtnFreeOnclick();
                    JSONObject object = null;

                    try {
                        object = new JSONObject(mPostJson);
                        mETName.setText(object.optString("contractor"));
                        mETPhone.setText(object.optString("phone"));
                        mCostCoins = object.optInt("coin");
                        // Re-sends the saved body as is, so the coin amount and ptype match the
                        // first attempt. mCostCoins is restored first so that a success deducts
                        // the right amount.
                        postMessage(59528, mPostJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (mPtype == 5) {
                    // Ptype 5 reopens the question form; the question text is sent inside
                    // mPostJson but is not put back into mETQuestionMsg.
                    mBtnPutQuestionOnclick();
                    JSONObject object = null;

                    try {
                        object = new JSONObject(mPostJson);
                        mETName.setText(object.optString("contractor"));
                        mETPhone.setText(object.optString("phone"));
                        mCostCoins = object.optInt("coin");
                        postMessage(59528, mPostJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back steps the panels back one at a time and only finishes at step 1, instead of
                // closing the screen at once.
                doLeftAction();

                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initListeners() {
        // The header's second right button opens the share screen; the left button was wired to
        // this activity in initComponents.
        mHeader.setRightButton2(new ITopRightButtonAction() {
            @Override
            public void doRightAction() {
                Intent intent = new Intent(getApplicationContext(), ShareToSocialActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void doMessage(String response) throws Exception {
        // Any parse or missing-key error is caught and dropped, so a malformed reply leaves the
        // screen and progress dialog as they are.
        try {
            JSONObject jObj = new JSONObject(response);
            DL.log("message", "私董会报名结果" + jObj);
            // ErrorCode "0" counts as success only when Action matches "OrderProcess" in any case;
            // other successful actions are ignored.
            if (jObj.getString("ErrorCode").compareTo("0") == 0) {
                if (jObj.getString("Action").compareToIgnoreCase("OrderProcess") == 0) {
                    // Status 2 marks the record as enrolled; mDataChanged lets back navigation
                    // report the change as well.
                    mMyActivity.setStatus(2);
                    mDataChanged = true;

                    {
                        DL.log(TAG, "mCostCoins = " + mCostCoins);
                        // 扣除学币并通知个人页面刷新
                        AppConstant.substractCoins(mCostCoins);
                        sendBroadcast(new Intent(
                                "ACTION_PersonActivity_UpdateUI"));
                        // Writes the changed record back through mMainAC so other screens see the
                        // new status.
                        MainApp.getInstance().mMainAC.updateActivity(mMyActivity);
                        Toast.makeText(MainApp.getInstance().mMainAC, "您已成功报名该私董会,请留意示例书院客服通知!", Toast.LENGTH_LONG).show();
                        mShowSecond = false;
                        // Result code 0x0066 (102) carries the list position and the join count
                        // plus one, e.g. a session showing 7 joined returns joincount 8.
                        if (mOnLineActivityPos > -1) {
                            Intent intent = new Intent();
                            intent.putExtra("pos", mOnLineActivityPos);
                            intent.putExtra("joincount", mOnLineActivity.getJoinCount() + 1);
                            setResult(0x0066, intent);
                        }
                        finish();

                        return;
                    }
                }
            } else if (jObj.getString("Action").compareTo("orderprocess") == 0) {
                AppConstant.toast("学币不足，请先充值！");


                DL.log(TAG, "mForm = " + mForm);

                // After a return from recharge, a second failure does not loop back into
                // RechargeActivity; the flag is only cleared and the user stays on the
                // confirmation panel.
                if (mForm != null && mForm.equals("RechargeActivity"))
                    mForm = "";
                else {
                    // Passes the session, the source tag, the failed request body and its ptype,
                    // so RechargeActivity can restart this screen and onCreate can resume the
                    // order.
                    Bundle b = new Bundle();
                    b.putParcelable("onlineactivity", mOnLineActivity);
                    Intent intent = new Intent(this, RechargeActivity.class);
                    intent.putExtras(b);
                    intent.putExtra("from", "OnLinePrivateSubmitActivity");
                    intent.putExtra("postJson", mPostJson);
                    intent.putExtra("ptype", mPtype);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void doError(String errMsg) {
        Toast.makeText(this,
                getResources().getString(R.string.error_tip2),
                Toast.LENGTH_SHORT).show();
        // Hides the dialog shown when the user confirmed payment.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.hide();
        }
    }

    @Override
    public void doLeftAction() {
        // At step 1 (or lower) this leaves the screen, setting the same 0x0066 result as a success
        // if an order went through.
        if (mStep <= 1) {
            if (mDataChanged && mOnLineActivityPos > -1) {
                Intent intent = new Intent();
                intent.putExtra("pos", mOnLineActivityPos);
                intent.putExtra("joincount", mOnLineActivity.getJoinCount() + 1);
                setResult(0x0066, intent);
            }

            finish();
        } else {
            findViewById(R.id.signup_lly1).setVisibility(View.VISIBLE);
            findViewById(R.id.sumbit_lly1).setVisibility(View.GONE);
            // mStep is decremented before backFromUI reads it, so its visibility settings replace
            // the two lines above. For example, 3 becomes 2 and the form is shown again.
            backFromUI(--mStep);
        }
    }

    /**
     * Shows exactly one panel for steps 1 to 3; any other value leaves visibility as the caller
     * set it.
     */
    private void backFromUI(int step) {
        if (step == 1) {
            findViewById(R.id.signup_lly1).setVisibility(View.VISIBLE);
            findViewById(R.id.sumbit_lly1).setVisibility(View.GONE);
            findViewById(R.id.pay_lly1).setVisibility(View.GONE);
        } else if (step == 2) {
            findViewById(R.id.signup_lly1).setVisibility(View.GONE);
            findViewById(R.id.sumbit_lly1).setVisibility(View.VISIBLE);
            findViewById(R.id.pay_lly1).setVisibility(View.GONE);
        } else if (step == 3) {
            findViewById(R.id.signup_lly1).setVisibility(View.GONE);
            findViewById(R.id.sumbit_lly1).setVisibility(View.GONE);
            findViewById(R.id.pay_lly1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the audit form at step 2 with the question field hidden, and sets up the next and
     * confirm handlers.
     */
    private void mBtnFreeOnclick() {
        findViewById(R.id.signup_lly1).setVisibility(View.GONE);
        findViewById(R.id.sumbit_lly1).setVisibility(View.VISIBLE);
        findViewById(R.id.onlineActQuestionMsg).setVisibility(View.GONE);


        mStep = 2;
        Button nextbutton = (Button) findViewById(R.id.SubmitFeeButtonNext);
        ((Button) findViewById(R.id.SubmitFeeButtonNext)).setText("确定参与");

        // Prefills name and phone only when AppConstant has a non-empty value, so any text already
        // typed is otherwise kept.
        if (AppConstant.getUserName().length() > 0)
            mETName.setText(AppConstant.getUserName());

        if (AppConstant.getPhone().length() > 0)
            mETPhone.setText(AppConstant.getPhone());

        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name must be non-empty; a failed check shakes the field and stays on step 2.
                if (mETName.getText().toString().equals("")) {
                    X.Helper.shakeEditText(OnLinePrivateSubmitActivity.this,
                            mETName, R.anim.shake);

                    return;
                }

                // The phone must have at least 11 characters, so an empty phone also fails the
                // length test.
                if (mETPhone.getText().toString().length() < 11
                        || mETPhone.getText().toString().equals("")) {
                    X.Helper.shakeEditText(OnLinePrivateSubmitActivity.this,
                            mETPhone, R.anim.shake);

                    return;
                }

                // Moves to step 3 and hides the question line, which the question path may have
                // made visible earlier.
                findViewById(R.id.sumbit_lly1).setVisibility(View.GONE)
                ;
                findViewById(R.id.pay_lly1).setVisibility(View.VISIBLE);
                findViewById(R.id.onlineActQuestionMsgSure).setVisibility(View.GONE);
                mStep = 3;
                ((TextView) findViewById(R.id.onlineActNameSure)).setText("您的姓名："
                        + mETName.getText());
                ((TextView) findViewById(R.id.onlineActPhoneSure)).setText("联系电话："
                        + mETPhone.getText());
                ((TextView) findViewById(R.id.onlineActCompanyJobSure)).setText("公司职位："
                        + mETCompanyJob.getText());
                ((TextView) findViewById(R.id.onlineActCompanyNameSure)).setText("公司名称："
                        + mETCompanyName.getText());
                ((TextView) findViewById(R.id.onlineActTVNeedMoney)).setText("参加此课程需花费"
                        + mOnLineActivity.getCoins() + "学币，是否确定支付？");

                // setOnClickListener replaces any earlier listener on the confirm button, so the
                // last path chosen decides what is sent.
                mSubmitFeeButtonYES.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProgressDialog.show();
                        try {
                            JSONObject jObj = new JSONObject();
                            jObj.put("uid", AppConstant.getUID());
                            jObj.put("coin", mOnLineActivity.getCoins());
                            // Saved so doMessage deducts this amount on success, e.g. a session
                            // costing 50 coins subtracts 50.
                            mCostCoins = mOnLineActivity.getCoins();
                            jObj.put("ptype", 4);
                            jObj.put("pid", mOnLineActivity.getId());
                            jObj.put("point", mOnLineActivity.getScore());
                            jObj.put("contractor", mETName.getText().toString());
                            jObj.put("phone", mETPhone.getText().toString());
                            // Kept together with mPtype so that a failed order can be forwarded to
                            // RechargeActivity.
                            mPostJson = jObj.toString();

                            mPtype = 4;
                            postMessage(
                                    59528, jObj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as the audit form, but with the question field shown and required, and using the
     * question price.
     */
    private void mBtnPutQuestionOnclick() {
        findViewById(R.id.signup_lly1).setVisibility(View.GONE);
        findViewById(R.id.sumbit_lly1).setVisibility(View.VISIBLE);
        findViewById(R.id.onlineActQuestionMsg).setVisibility(View.VISIBLE);

        mStep = 2;
        Button nextbutton = (Button) findViewById(R.id.SubmitFeeButtonNext);
        ((Button) findViewById(R.id.SubmitFeeButtonNext)).setText("提交问题");

        if (AppConstant.getUserName().length() > 0)
            mETName.setText(AppConstant.getUserName());

        if (AppConstant.getPhone().length() > 0)
            mETPhone.setText(AppConstant.getPhone());

        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mETName.getText().toString().equals("")) {
                    X.Helper.shakeEditText(OnLinePrivateSubmitActivity.this,
                            mETName, R.anim.shake);

                    return;
                }

                if (mETPhone.getText().toString().length() < 11
                        || mETPhone.getText().toString().equals("")) {
                    X.Helper.shakeEditText(OnLinePrivateSubmitActivity.this,
                            mETPhone, R.anim.shake);

                    return;
                }

                // The question text is the only extra required field on this path.
                if (mETQuestionMsg.getText().toString().equals("")) {
                    X.Helper.shakeEditText(OnLinePrivateSubmitActivity.this,
                            mETQuestionMsg, R.anim.shake);

                    return;
                }

                findViewById(R.id.sumbit_lly1).setVisibility(View.GONE);
                findViewById(R.id.pay_lly1).setVisibility(View.VISIBLE);
                // Shows the question line in the confirmation that the audit path hides.
                findViewById(R.id.onlineActQuestionMsgSure).setVisibility(View.VISIBLE);
                mStep = 3;
                ((TextView) findViewById(R.id.onlineActNameSure)).setText("您的姓名："
                        + mETName.getText());
                ((TextView) findViewById(R.id.onlineActPhoneSure)).setText("联系电话："
                        + mETPhone.getText());
                ((TextView) findViewById(R.id.onlineActCompanyJobSure)).setText("公司职位："
                        + mETCompanyJob.getText());
                ((TextView) findViewById(R.id.onlineActCompanyNameSure)).setText("公司名称："
                        + mETCompanyName.getText());
                ((TextView) findViewById(R.id.onlineActQuestionMsgSure)).setText("您的问题："
                        + mETQuestionMsg.getText());
                ((TextView) findViewById(R.id.onlineActTVNeedMoney)).setText("参加此课程需花费"
                        + mOnLineActivity.getQuestionCoins() + "学币，是否确定支付？");

                mSubmitFeeButtonYES.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProgressDialog.show();
                        try {
                            JSONObject jObj = new JSONObject();
                            jObj.put("uid", AppConstant.getUID());
                            jObj.put("coin", mOnLineActivity.getQuestionCoins());
                            mCostCoins = mOnLineActivity.getQuestionCoins();
                            // Ptype 5 tells the request it is a question order; pid and point come
                            // from the session as on the audit path.
                            jObj.put("ptype", 5);
                            jObj.put("pid", mOnLineActivity.getId());
                            jObj.put("point", mOnLineActivity.getScore());
                            jObj.put("contractor", mETName.getText().toString());
                            jObj.put("phone", mETPhone.getText().toString());
                            jObj.put("question", mETQuestionMsg.getText().toString());
                            mPostJson = jObj.toString();

                            mPtype = 5;
                            postMessage(59528,
                                    jObj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void initEnrollUI() {
        mBtnPutQuestion = (Button) findViewById(R.id.SubmitPutQuestionButton);
        mBtnFree = (Button) findViewById(R.id.SubmitFeeButton);
        XCircleImageView imageCircleView = (XCircleImageView) findViewById(R.id.onlineteacherimage);
        // The portrait is decoded at 90dp square; if getBitmap returns null, the bundled male
        // image is used instead.
        final int w = X.Helper.DP2PX(90.0F, this);

        {
            Bitmap b = ImageFunc.getBitmap(mOnLineActivity.getTeacherPortrait(), null, w, w, false);
            if (b != null)
                imageCircleView.setImageBitmap(b);
            else {
                imageCircleView.setImageBitmap(BitmapFactory.decodeResource(MainApp.getInstance().getResources(), R.drawable.male));
            }
        }

        ImageView videoImage = (ImageView) findViewById(R.id.videoimage);
        ((TextView) findViewById(R.id.onlineusersin)).setText("行业类型:" + mOnLineActivity.getTitle());
        ((TextView) findViewById(R.id.onlineteacherusername)).setText("主讲老师:" + mOnLineActivity.getTeacherName());
        ((TextView) findViewById(R.id.onlineteacherspec)).setText("擅长领域:" + mOnLineActivity.getTeacherSpecialty());
        ((TextView) findViewById(R.id.onlineactusers)).setText("适用人群:" + mOnLineActivity.getUsers());
        ((TextView) findViewById(R.id.onlineactaddress)).setText("授课地点:" + mOnLineActivity.getActivityAddress());
        ((TextView) findViewById(R.id.onlineacttimerange)).setText("课程时间:"
                + X.DateTimeHelper.datetime2monthday(mOnLineActivity.getStartDate(), mOnLineActivity.getEndDate()));
        ((TextView) findViewById(R.id.onlineactcount)).setText("班级容量:"
                + mOnLineActivity.getAllCount() + "人");
        ((TextView) findViewById(R.id.onlineactjoincount)).setText("已报名人数:"
                + mOnLineActivity.getJoinCount() + "人");
        ((TextView) findViewById(R.id.onlineactfee)).setText("课程花费:"
                + mOnLineActivity.getQuestionCoins() + "学币（上传问题）/" + mOnLineActivity.getCoins() + "学币（旁听）");
        ImageLoadUtil.loadImageView(this, videoImage, mOnLineActivity.getCover());
        // Status decides the bottom area: -100 wires the two sign-up buttons, -2 shows a disabled
        // grey "ended" button, and any other value shows a disabled "enrolled" button. Only status
        // -100 lets the user open a form.
        DL.log("OLPSA", "status = " + mMyActivity.getStatus());

        // -100: 未报名, -2: 已结束, 其他: 已报名
        if (mMyActivity.getStatus() == -100) {
            mBtnFree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBtnFreeOnclick();
                }
            });

            mBtnPutQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBtnPutQuestionOnclick();
                }
            });
        } else if (mMyActivity.getStatus() == -2) {
            // The action buttons are hidden and no listeners are set, so an ended session cannot
            // be joined from here.
            findViewById(R.id.ResultLL1).setVisibility(View.GONE);
            ((Button) findViewById(R.id.BTNstatus)).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.BTNstatus)).setText("已结束");
            ((Button) findViewById(R.id.BTNstatus)).setEnabled(false);
            ((Button) findViewById(R.id.BTNstatus)).setBackgroundResource(R.drawable.rounded_edittext_gray);
        } else {
            findViewById(R.id.ResultLL1).setVisibility(View.GONE);
            ((Button) findViewById(R.id.BTNstatus)).setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.BTNstatus)).setText("已报名");
            ((Button) findViewById(R.id.BTNstatus)).setEnabled(false);
        }
    }

    @Override
    public void initComponents() {
        // The dialog is shown by the confirm handlers and hidden in doError.
        mProgressDialog = X.Helper.createProgressDialog(this, "正在提交数据...");
        mETName = (EditText) findViewById(R.id.onlineActName);
        mETPhone = (EditText) findViewById(R.id.onlineActPhone);
        mETCompanyJob = (EditText) findViewById(R.id.onlineActCompanyJob);
        mETCompanyName = (EditText) findViewById(R.id.onlineActCompanyName);
        mETQuestionMsg = (EditText) findViewById(R.id.onlineActQuestionMsg);
        mSubmitFeeButtonYES = (Button) findViewById(R.id.SubmitFeeButtonYES);

        mHeader = (Header) findViewById(R.id.frame_header);
        // Routes the header's left button to doLeftAction, the same handler the back key uses.
        mHeader.setLeftButton(this);

        DL.log("OLPSA", "mOnLineActivity.getEndDate() = " + mOnLineActivity.getEndDate());
        DL.log("OLPSA", "X.DateTimeHelper.getDateTime() = " + X.DateTimeHelper.getDateTime());

        // A session whose end date is before now is set to -2 before initEnrollUI reads the
        // status, so it shows as ended even if it was not marked so before. The change is made
        // only on this screen's copy and is not written back.
        if (X.DateTimeHelper.isDateTimeBefore(mOnLineActivity.getEndDate(),
                X.DateTimeHelper.getDateTime())) {
            mMyActivity.setStatus(-2);
            DL.log("OLPSA", "mMyActivity.setStatus(-2);");
        }

        // Runs last because it reads the bound views and the status set above.
        initEnrollUI();
    }
}
