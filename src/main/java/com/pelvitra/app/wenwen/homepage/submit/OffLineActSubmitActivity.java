/*
 * Shows one offline activity and walks the user through signing up for it. onCreate reads the
 * activity and its list position before super.onCreate, which runs initComponents and then
 * initEnrollUI to fill the details panel and pick a button. mStep and backFromUI switch between
 * the three panels. The enroll click wires the form and confirm buttons, the confirm button posts
 * the order, and doMessage handles the reply. Both the header and the back key go through
 * doLeftAction, which steps back a panel or finishes with the result.
 */
package com.pelvitra.app.wenwen.homepage.submit;

import android.content.Intent;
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
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.ImageLoadUtil;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.widget.XCircleImageView;

import org.json.JSONObject;

/**
 * Sign-up screen for one offline activity, on the same three panels as the online one: details
 * (1), contact form (2) and confirmation (3). The fee is paid on site, so the order is posted
 * without coins. A successful sign-up returns result 102 with "pos" and the raised "joincount".
 */
public class OffLineActSubmitActivity extends BaseActivity implements
        IRecvSocketData, IRecvSocketError, ITopLeftButtonAction {
    private EditText mETName;
    private EditText mETPhone;
    private EditText mETCompanyJob;
    private EditText mETCompanyName;
    Button mSubmitFeeButtonYES;
    DataClass.OffLineActivity mOffLineActivity;
    /**
     * When the caller passes no "pos", this stays -1 and doLeftAction sets no result.
     */
    int mOffLineActivityPos = -1;
    /**
     * The user's own record for this activity. Its status decides what initEnrollUI offers, and
     * doMessage updates it after a successful sign-up.
     */
    DataClass.MyActivity mMyActivity;
    /**
     * Current step, 1 to 3; back steps down and leaves the screen at 1.
     */
    int mStep = 1;
    /**
     * Set only by a successful sign-up in doMessage. It is the condition for doLeftAction to
     * return result 102.
     */
    boolean mDataChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initComponents, run from super.onCreate, reads these.
        mOffLineActivity = getIntent().getExtras().getParcelable("offlineactivity");
        mOffLineActivityPos = getIntent().getIntExtra("pos", -1);
        mMyActivity = MainApp.getInstance().mMainAC.getActivity(mOffLineActivity);
        // The layout must be in place before super.onCreate, so that findViewById in
        // initComponents finds the views.
        setContentView(R.layout.ww_infosubmit_onlineact);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed like the header's left button, so back
        // steps through the panels before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doLeftAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void doMessage(String response) throws Exception {
        // The dialog is closed before parsing, so it also closes for replies to other actions.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        JSONObject jObj = new JSONObject(response);
        DL.log("message", "线下活动报名结果" + jObj);
        // Replies for any action other than OrderProcess are ignored, and the screen stays as it
        // is.
        if (jObj.getString("Action").compareToIgnoreCase("OrderProcess") != 0) {
            return;
        }
        // An ErrorCode of "0" means success. Any other code shows the server's Msg and leaves the
        // user on the confirmation panel, where they can try again.
        if (jObj.getString("ErrorCode").compareTo("0") == 0) {
            // Any status other than -100 and -2 reads as signed up in initEnrollUI.
            mMyActivity.setStatus(2);
            mDataChanged = true;
            AppConstant.addScore(mOffLineActivity.getScore());
            sendBroadcast(new Intent("ACTION_PersonActivity_UpdateUI"));
            // Stores the changed record back, so the new status outlives this screen.
            MainApp.getInstance().mMainAC.updateActivity(mMyActivity);
            Toast.makeText(this, "您已成功报名该活动,请留意客服通知!", Toast.LENGTH_LONG).show();
            // Back at step 1, doLeftAction hands the result to the caller and closes.
            mStep = 1;
            // Because mStep is 1 and mDataChanged is true, this sets result 102 (when pos was
            // given) and closes the screen.
            doLeftAction();
        } else {
            Toast.makeText(this, jObj.optString("Msg"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void doError(String errMsg) {
        Toast.makeText(this,
                getResources().getString(R.string.error_tip2),
                Toast.LENGTH_SHORT).show();
        if (mProgressDialog.isShowing()) {
            mProgressDialog.hide();
        }
    }

    @Override
    public void doLeftAction() {
        // At step 1 the screen closes; at higher steps it only goes back one panel.
        if (mStep <= 1) {
            if (mDataChanged && mOffLineActivityPos > -1) {
                Intent intent = new Intent();
                intent.putExtra("pos", mOffLineActivityPos);
                // The count is the old value plus one, computed here. For example, 7 joined gives
                // "joincount" 8, while the parcelled object itself is left unchanged.
                intent.putExtra("joincount", mOffLineActivity.getJoinCount() + 1);
                setResult(102, intent);
            }
            finish();
        } else {
            // The pre-decrement goes back one panel: step 3 shows the form (2), and step 2 shows
            // the details (1).
            backFromUI(--mStep);
        }
    }

    private void backFromUI(int step) {
        // Step values 1 to 3 each show exactly one of the three panels and hide the other two.
        findViewById(R.id.signup_lly1).setVisibility(step == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.sumbit_lly1).setVisibility(step == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.pay_lly1).setVisibility(step == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the contact form. Name and a phone of at least 11 characters are required.
     */
    private void mBtnEnrollOnclick() {
        mStep = 2;
        backFromUI(mStep);
        findViewById(R.id.onlineActQuestionMsg).setVisibility(View.GONE);
        // The shared Next button becomes the sign-up button for this flow and gets a new click
        // listener below.
        Button nextbutton = (Button) findViewById(R.id.SubmitFeeButtonNext);
        nextbutton.setText("确定报名");

        // The form is pre-filled from the account when a name or phone is stored, and the user can
        // still edit it.
        if (AppConstant.getUserName().length() > 0)
            mETName.setText(AppConstant.getUserName());

        if (AppConstant.getPhone().length() > 0)
            mETPhone.setText(AppConstant.getPhone());

        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shakes the field. Only the exact empty string is rejected, so
                // spaces pass.
                if (mETName.getText().toString().equals("")) {
                    X.Helper.shakeEditText(OffLineActSubmitActivity.this, mETName, R.anim.shake);
                    return;
                }
                // Only the length is checked. For example, a 10-character phone shakes, while 11
                // or more characters of any kind pass.
                if (mETPhone.getText().toString().length() < 11) {
                    X.Helper.shakeEditText(OffLineActSubmitActivity.this, mETPhone, R.anim.shake);
                    return;
                }

                // Step 3 copies the form values into the confirmation panel, together with the fee
                // that is paid on site.
                mStep = 3;
                backFromUI(mStep);
                findViewById(R.id.onlineActQuestionMsgSure).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.onlineActNameSure)).setText("您的姓名："
                        + mETName.getText());
                ((TextView) findViewById(R.id.onlineActPhoneSure)).setText("联系电话："
                        + mETPhone.getText());
                ((TextView) findViewById(R.id.onlineActCompanyJobSure)).setText("公司职位："
                        + mETCompanyJob.getText());
                ((TextView) findViewById(R.id.onlineActCompanyNameSure)).setText("公司名称："
                        + mETCompanyName.getText());
                ((TextView) findViewById(R.id.onlineActTVNeedMoney)).setText("此活动费用"
                        + mOffLineActivity.getFee() + "元/人，现场缴纳，是否确定报名？");
            }
        });

        // This listener is set each time the form opens; setting it again replaces the previous
        // one.
        mSubmitFeeButtonYES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until doMessage dismisses it or doError hides it.
                mProgressDialog.show();
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("uid", AppConstant.getUID());
                    // No coins are sent because the fee is paid at the venue. The activity's score
                    // goes in "point".
                    jObj.put("coin", 0);
                    jObj.put("ptype", 3);
                    jObj.put("pid", mOffLineActivity.getId());
                    jObj.put("point", mOffLineActivity.getScore());
                    jObj.put("contractor", mETName.getText().toString());
                    jObj.put("phone", mETPhone.getText().toString());
                    jObj.put("company", mETCompanyName.getText().toString());
                    jObj.put("position", mETCompanyJob.getText().toString());
                    postMessage(59528, jObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initEnrollUI() {
        Button btnEnroll = (Button) findViewById(R.id.SubmitFeeButton);
        // The question button is hidden because this flow has no question step.
        findViewById(R.id.SubmitPutQuestionButton).setVisibility(View.GONE);
        XCircleImageView imageCircleView = (XCircleImageView) findViewById(R.id.onlineteacherimage);
        // A fixed default picture is shown in place of the teacher's photo.
        imageCircleView.setImageResource(R.drawable.male);

        ImageView videoImage = (ImageView) findViewById(R.id.videoimage);
        ((TextView) findViewById(R.id.onlineusersin)).setText("活动名称:" + mOffLineActivity.getTitle());
        ((TextView) findViewById(R.id.onlineteacherusername)).setText("主讲老师:" + mOffLineActivity.getTeacherName());
        ((TextView) findViewById(R.id.onlineteacherspec)).setText("擅长领域:" + mOffLineActivity.getSpecialty());
        ((TextView) findViewById(R.id.onlineactusers)).setText("适用人群:" + mOffLineActivity.getUsers());
        ((TextView) findViewById(R.id.onlineactaddress)).setText("活动地点:" + mOffLineActivity.getActivityAddress());
        ((TextView) findViewById(R.id.onlineacttimerange)).setText("活动时间:"
                + X.DateTimeHelper.datetime2monthday(mOffLineActivity.getStartDate(), mOffLineActivity.getEndDate()));
        ((TextView) findViewById(R.id.onlineactcount)).setText("课程容量:"
                + mOffLineActivity.getAllCount() + "人");
        ((TextView) findViewById(R.id.onlineactjoincount)).setText("已报名人数:"
                + mOffLineActivity.getJoinCount() + "人");
        ((TextView) findViewById(R.id.onlineactfee)).setText("课程费用:"
                + mOffLineActivity.getFee() + "元/人");
        ImageLoadUtil.loadImageView(this, videoImage, mOffLineActivity.getCover());

        // A capacity of 0 is never full. For example, with capacity 30, a join count of 30 is full
        // and 29 is not.
        boolean full = mOffLineActivity.getAllCount() > 0
                && mOffLineActivity.getJoinCount() >= mOffLineActivity.getAllCount();
        // -100: 未报名, -2: 已结束, 其他: 已报名. A full activity takes no new sign-ups.
        if (mMyActivity.getStatus() == -100 && !full) {
            btnEnroll.setText("我要报名");
            btnEnroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBtnEnrollOnclick();
                }
            });
        } else {
            // The enroll area is hidden and a disabled status button shows why sign-up is closed.
            findViewById(R.id.ResultLL1).setVisibility(View.GONE);
            Button status = (Button) findViewById(R.id.BTNstatus);
            status.setVisibility(View.VISIBLE);
            status.setEnabled(false);
            if (mMyActivity.getStatus() == -2) {
                status.setText("已结束");
                status.setBackgroundResource(R.drawable.rounded_edittext_gray);
            } else if (mMyActivity.getStatus() == -100) {
                status.setText("已满员");
                status.setBackgroundResource(R.drawable.rounded_edittext_gray);
            } else {
                // Any other status means the user has already signed up; the button keeps its
                // default background.
                status.setText("已报名");
            }
        }
    }

    @Override
    public void initComponents() {
        mProgressDialog = X.Helper.createProgressDialog(this, "正在提交数据...");
        mETName = (EditText) findViewById(R.id.onlineActName);
        mETPhone = (EditText) findViewById(R.id.onlineActPhone);
        mETCompanyJob = (EditText) findViewById(R.id.onlineActCompanyJob);
        mETCompanyName = (EditText) findViewById(R.id.onlineActCompanyName);
        mSubmitFeeButtonYES = (Button) findViewById(R.id.SubmitFeeButtonYES);

        Header header = (Header) findViewById(R.id.frame_header);
        // The header's left button calls doLeftAction, like the back key.
        header.setLeftButton(this);

        // An activity past its end date shows as ended, whatever status was stored.
        if (X.DateTimeHelper.isDateTimeBefore(mOffLineActivity.getEndDate(),
                X.DateTimeHelper.getDateTime())) {
            mMyActivity.setStatus(-2);
        }

        initEnrollUI();
    }
}
