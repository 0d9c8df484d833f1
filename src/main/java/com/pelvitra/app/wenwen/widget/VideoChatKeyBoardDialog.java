/*
 * Shows a full-screen input activity built around a ChatKeyboard that is inflated from a ViewStub.
 * On start, the boolean extra "isEmoji" decides whether the keyboard's panel is shown or the soft
 * keyboard is raised on its edit box. Sending returns the text to the launching activity as result
 * code 101 under the extra "content", then finishes. Tapping the rl_content area finishes without
 * setting a result. While the user types, a TextWatcher switches the send button between an active
 * style and an idle gray style.
 */
package com.pelvitra.app.wenwen.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.bean.Emojicon;
import com.pelvitra.app.wenwen.bean.Faceicon;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.util.DisplayRules;
import com.pelvitra.app.wenwen.util.OnOperationListener;

import java.util.ArrayList;
import java.util.List;

public class VideoChatKeyBoardDialog extends FragmentActivity {


    /**
     * Assigned once in initDialog when the ViewStub is inflated; every later method dereferences
     * it, so none of them may run before that step.
     */
    private ChatKeyboard box;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog(this);
    }

    private void initDialog(Context context) {
        mContext = context;
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_video_chat_keyboard,null));
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Both dimensions are MATCH_PARENT so the window covers the screen, which lets a tap on
        // rl_content, outside the keyboard, close the activity.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // ViewStub.inflate swaps the stub for its layout and returns the new root; the cast
        // requires that root to be a ChatKeyboard, and this must happen before
        // initMessageInputToolBox uses box.
        box = (ChatKeyboard) ((ViewStub) findViewById(R.id.chat_keyboard)).inflate();
        findViewById(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because setResult was never called on this path, the caller gets RESULT_CANCELED
                // with no data.
                finish();
            }
        });
        initMessageInputToolBox();
        // The extra defaults to false when absent, so the default path raises the soft keyboard.
        boolean isEmoji = getIntent().getBooleanExtra("isEmoji",false);
        if (isEmoji){
            box.showLayout();
        } else {
            box.hideLayout();
            // Keeps only the adjust bits of the current mode and puts STATE_VISIBLE in place of
            // the state bits; for example, ADJUST_RESIZE|STATE_HIDDEN becomes
            // ADJUST_RESIZE|STATE_VISIBLE.
            window.setSoftInputMode((window.getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The edit box takes focus first so that showSoftInput acts on a focused view.
                box.getEditTextBox().requestFocus();
                imm.showSoftInput(box.getEditTextBox(), 0);
            }
        }
    }

    private void initMessageInputToolBox() {
        box.setOnOperationListener(new OnOperationListener() {

            @Override
            public void send(String content) {
                MyLog.log("SendMessage"+content);
                RestoreSendBtnState();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("content",content);
                // The launching activity receives code 101, with the typed text under "content".
                setResult(101,returnIntent);
                finish();

            }

            @Override
            public void selectedFace(Faceicon content) {

            }

            @Override
            public void selectedEmoji(Emojicon emojicon) {
                // On an empty box, the button is made active here before the append; the
                // TextWatcher's afterTextChanged then sees length 1 or more and sets the same look
                // again.
                if (box.getEditTextBox().getText().length() ==0){
                    box.getSendBtnBox().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_button_send));
                }
                box.getEditTextBox().append(emojicon.getValue());
            }

            @Override
            public void selectedFunction(int index) {

            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(box.getEditTextBox());

            }
        });

        List<String> tmpFaces = new ArrayList<String>();
        box.setFaceData(tmpFaces);
        AddEditChangeListener();
    }

    protected void RestoreSendBtnState() {

        box.getSendBtnBox().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_button_normal));
        box.getSendBtnBox().setTextColor(Color.rgb(169, 169, 169));

    }

    protected void AddEditChangeListener() {
        // Without an edit box, no watcher is attached and the send button keeps whatever style it
        // has.
        if(box.getEditTextBox() == null)
            return;

        box.getEditTextBox().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                MyLog.log("afterTextChanged---------");
                int strlen = s.length();
                // Any single character, even a space, gives the active look, since the length is
                // not trimmed.
                if (strlen >= 1 ) {
                    UpdateSendBtnState();
                } else {
                    RestoreSendBtnState();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after)
            {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {

            }
        });

    }

    protected void UpdateSendBtnState() {

        box.getSendBtnBox().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_button_send));
        box.getSendBtnBox().setTextColor(Color.rgb(255, 255, 255));
    }

    public interface CallBack {
        void sendMessage(String message);
    }
}
