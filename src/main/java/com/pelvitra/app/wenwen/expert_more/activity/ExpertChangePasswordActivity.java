/*
 * Changes the account password from a form holding the current password and the new one typed
 * twice. The tap handler validates the fields locally, sends both passwords hashed as message
 * 57600, and shows a progress dialog. doMessage closes the dialog and, for a changepassword reply,
 * finishes the screen on ErrorCode "0" or shows the server's Msg. doError closes the dialog and
 * shows the error text.
 */
package com.pelvitra.app.wenwen.expert_more.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.util.DL;
import com.renbetor.apps.xlibrary.misc.X;

import org.json.JSONObject;

public class ExpertChangePasswordActivity extends BaseActivity implements IRecvSocketData, IRecvSocketError {
    private EditText et_expert_pw2;
    private EditText et_expert_pw3;
    private EditText et_expert_pw1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expert_change_password);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initComponents() {
        et_expert_pw1 = (EditText) findViewById(R.id.et_expert_pw1);
        et_expert_pw2 = (EditText) findViewById(R.id.et_expert_pw2);
        et_expert_pw3 = (EditText) findViewById(R.id.et_expert_pw3);
        mProgressDialog = X.Helper.createProgressDialog(this, "请稍候...");
    }

    @Override
    public void initListeners() {
        findViewById(R.id.btn_expert_changepw_finsh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: current password not empty,
                // new password at least 6 characters (so "12345" fails), confirmation equal to the
                // new one.
                if (et_expert_pw1.getText().toString().length() == 0) {
                    X.Helper.shakeEditText(ExpertChangePasswordActivity.this, et_expert_pw1, R.anim.shake);
                    return;
                }
                if (et_expert_pw2.getText().toString().length() < 6) {
                    X.Helper.shakeEditText(ExpertChangePasswordActivity.this, et_expert_pw2, R.anim.shake);
                    DL.toast(getApplicationContext(), "请输入6位以上密码");
                    return;
                }
                if (!et_expert_pw2.getText().toString().equals(et_expert_pw3.getText().toString())) {
                    X.Helper.shakeEditText(ExpertChangePasswordActivity.this, et_expert_pw3, R.anim.shake);
                    DL.toast(getApplicationContext(), "两次输入密码不一致");
                    return;
                }
                // Both passwords go through X.EncryptHelper.md5 and are lowercased. Only these
                // values, not the typed text, go into the body.
                String pwd = X.EncryptHelper.md5(et_expert_pw1.getText().toString()).toLowerCase();
                String pwd1 = X.EncryptHelper.md5(et_expert_pw2.getText().toString()).toLowerCase();
                // JSON is built by string concatenation, with tid, pwd and newpwd all as string
                // fields.
                String body = "{\"tid\":\"" + AppConstant.getUID()
                        + "\",\"pwd\":\"" + pwd + "\",\"newpwd\":\"" + pwd1 + "\"}";

                postMessage(57600, body);
                mProgressDialog.show();
            }
        });

        findViewById(R.id.iv_expert_exchangepw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void doMessage(String msg) throws Exception {
        MyLog.log("ddd" + msg);
        // Dismissed first so the dialog closes even if the parsing below throws.
        mProgressDialog.dismiss();

        JSONObject json = new JSONObject(msg);
        // getString throws when ErrorCode or Action is missing, and the exception leaves
        // doMessage; replies with any other action are ignored.
        String ec = json.getString("ErrorCode");
        String action = json.getString("Action");
        if (action.toLowerCase().equals("changepassword")) {
            if (ec.equals("0")) {
                DL.toast(getApplicationContext(), "修改密码成功!");
                finish();
            } else {
                DL.toast(getApplicationContext(), "" + json.getString("Msg"));
            }
        }
    }

    @Override
    public void doError(String msg) {
        MyLog.log("doError" + msg);
        mProgressDialog.dismiss();
        DL.toast(getApplicationContext(), msg);
    }
}
