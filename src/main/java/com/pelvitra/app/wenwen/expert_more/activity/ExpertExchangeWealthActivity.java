/*
 * Shows the remaining coin balance and lets the user cash out part of it. onCreate requests the
 * balance as message 57413 with page 1 and page size 10. The getteacherincome reply writes
 * RemainCoins into tv_coins_count, which the exchange button then uses as the upper limit before
 * posting a withdrawal as message 57417. doMessage tells the two replies apart by Action and
 * closes the progress dialog.
 */
package com.pelvitra.app.wenwen.expert_more.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.util.DL;
import com.renbetor.apps.xlibrary.misc.X;

import org.json.JSONObject;

public class ExpertExchangeWealthActivity extends BaseActivity implements IRecvSocketData, IRecvSocketError {
    private EditText et_input_nums;
    private TextView tv_coins_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expert_exchange_wealth);
        super.onCreate(savedInstanceState);

        String body = "{\"tid\":\"" + AppConstant.getUID()
                + "\",\"page\":1,\"pagesize\":10}";
        postMessage(57413, body);
        // mProgressDialog is created in initComponents, so this call relies on that having run
        // during super.onCreate.
        mProgressDialog.show();
    }

    @Override
    public void initComponents() {
        tv_coins_count = (TextView) findViewById(R.id.tv_coins_count);

        et_input_nums = (EditText) findViewById(R.id.et_input_nums);
        // The phone input type gives a digit keypad that still allows symbols such as +, * and #;
        // the pattern check on tap rejects them.
        et_input_nums.setInputType(InputType.TYPE_CLASS_PHONE);// 数字键盘
        mProgressDialog = X.Helper.createProgressDialog(this, "请稍候...");

    }

    @Override
    public void initListeners() {

        findViewById(R.id.iv_expert_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String str_num = et_input_nums.getText().toString();

                // Only one to nine digits pass. 999999999 is below Integer.MAX_VALUE (2147483647),
                // so parseInt below cannot overflow; an empty or 10-digit entry is refused.
                if (!str_num.matches("\\d{1,9}")) {
                    X.Helper.shakeEditText(ExpertExchangeWealthActivity.this, et_input_nums, R.anim.shake);
                    DL.toast(getApplicationContext(), "请输入兑换数字!");
                    return;
                }

                // The limit applies only once the balance reply has filled the text; before that,
                // any 1 to 9 digit amount is sent. Example: with a balance of 50, an input of 80
                // is refused and 50 is sent.
                if (tv_coins_count.getText().length() != 0) {
                    if (Integer.parseInt(str_num) > Integer.parseInt(tv_coins_count.getText().toString())) {
                        X.Helper.shakeEditText(ExpertExchangeWealthActivity.this, et_input_nums, R.anim.shake);
                        DL.toast(getApplicationContext(), "不可兑换超过范围的数量!");
                        return;
                    }
                }

                // coins is sent as a string field.
                String body = "{\"tid\":\"" + AppConstant.getUID()
                        + "\",\"coins\":\"" + str_num + "\"}";
                postMessage(57417, body);
                mProgressDialog.show();

            }
        });


    }


    @Override
    public void doMessage(String msg) throws Exception {
        MyLog.log("msg" + msg);

        JSONObject json = new JSONObject(msg);
        String ec = json.getString("ErrorCode");
        String action = json.getString("Action");
        if (action.toLowerCase().equals("teacherwithdrawal")) {
            if (ec.equals("0")) {
                // A successful withdrawal only shows the server Msg.
                Toast.makeText(ExpertExchangeWealthActivity.this, json.getString("Msg"), Toast.LENGTH_LONG).show();
            }
        } else if (action.toLowerCase().equals("getteacherincome")) {

            if (ec.equals("0")) {
                // Balance reply: Data.RemainCoins is read as an int and shown as plain digits, so
                // the exchange check can parse it back.
                json = json.getJSONObject("Data");
                int coins = json.getInt("RemainCoins");

                String remain = "" + coins;

                tv_coins_count.setText(remain);
            }

        }

        // Reached for every reply unless getString, getJSONObject or getInt threw first.
        mProgressDialog.dismiss();
    }

    @Override
    public void doError(String msg) {
        // Only closes the dialog; no message is shown.
        mProgressDialog.dismiss();
    }
}
