/*
 * Builds the "more" tab as a fragment whose view is inflated once and kept in mDisplayView, with
 * each row opening its own screen: feedback, the privacy web page, sharing, message settings,
 * traffic statistics, FAQ and about, plus an update check through MainApp. The login button's text
 * doubles as its state: "登 录" opens ExpertLoginActivity, and any other text posts message 60177
 * with the current uid, logs off, opens the login screen and calls exit2 on the main activity. The
 * fragment stores itself in the main activity's mIUpdateLoginBtnTitle, so that activity can reset
 * the label through updateUI.
 */
package com.pelvitra.app.wenwen.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelvitra.app.wenwen.BaseFragment;
import com.pelvitra.app.wenwen.MainActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertLoginActivity;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.more.about.AboutActivity;
import com.pelvitra.app.wenwen.more.faq.FaqListActivity;
import com.pelvitra.app.wenwen.more.feedback.FeedBack;
import com.pelvitra.app.wenwen.more.messagesetting.MessageSettingActivity;
import com.pelvitra.app.wenwen.more.share.ShareToSocialActivity;
import com.pelvitra.app.wenwen.more.traffic.TrafficStatisticsActivity;
import com.pelvitra.app.wenwen.person.WebViewActivity;

/**更多界面
 *
 */
public class MoreActivity extends BaseFragment implements MainActivity.IUpdateUI {

    /**
     * Root view kept across onCreateView calls; once it is set, later calls hand it back
     * unchanged, so the listeners below are attached only on the first inflation.
     */
    View mDisplayView = null;
    /**
     * Login/logout button whose current text is read in its click handler to pick the action, so
     * the label must match the login state.
     */
    Button mLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (mDisplayView == null) {
            // Inflated with no parent; the fragment system attaches the returned view itself.
            mDisplayView = inflater.inflate(R.layout.activity_more, null);
        }else{
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup)mDisplayView.getParent();
            if(parent != null){
                parent.removeView(mDisplayView);
            }
            // Early return skips rebinding, so a reused view keeps the label it last had; only
            // updateUI changes it after this point.
            return mDisplayView;
        }
        LinearLayout feedbackLLY = (LinearLayout)mDisplayView.findViewById(R.id.feedbackLLY);
        feedbackLLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FeedBack.class));
            }
        });

        LinearLayout privacyLink = (LinearLayout)mDisplayView.findViewById(R.id.btn_privacy_protocol);
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Opens the privacy page in WebViewActivity, titled "隐私政策", at the URL held in
               // R.string.privacy_url.
               WebViewActivity.launch(getActivity(), "隐私政策", false, getString(R.string.privacy_url));
            }
        });
        LinearLayout shareLLY = (LinearLayout)mDisplayView.findViewById(R.id.shareLLY);
        shareLLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewIn) {
                startActivity(new Intent(MoreActivity.this.getActivity(), ShareToSocialActivity.class));
            }
        });

        View updateLLY = mDisplayView.findViewById(R.id.updateLLY);
        updateLLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() is cast to Activity for triggerUpdate, which holds while the
                // fragment is attached to an activity host.
                MainApp.getInstance().triggerUpdate((Activity)MoreActivity.this.getContext(), true);
            }
        });
        LinearLayout msgSettingLLY = (LinearLayout)mDisplayView.findViewById(R.id.msgSettingLLY);
        msgSettingLLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), MessageSettingActivity.class));
            }
        });


        LinearLayout trafficStatisticsLLY = (LinearLayout)mDisplayView.findViewById(R.id.trafficStatisticsLLY);
        trafficStatisticsLLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreActivity.this.getActivity(), TrafficStatisticsActivity.class));
            }
        });


        LinearLayout faqlistLLY = (LinearLayout)mDisplayView.findViewById(R.id.faqlistLLY);
        faqlistLLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), FaqListActivity.class));
            }
        });

        LinearLayout aboutLLY = (LinearLayout)mDisplayView.findViewById(R.id.aboutLLY);
        aboutLLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });

        // The view with id logoutIMG serves as both the login and the logout button.
        mLogin = (Button)mDisplayView.findViewById(R.id.logoutIMG);
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // compareTo returning 0 means the text matches the login label exactly, including
                // the space between its two characters.
                if (mLogin.getText().toString().compareTo("登 录") == 0) {
                    Intent intent = new Intent(MainApp.getInstance().mMainAC, ExpertLoginActivity.class);
                    intent.putExtra("action", "ACTION_Info_UpdateLoginBtn");
                    startActivity(intent);
                } else {
                    // The JSON body is built by concatenation, so a uid of "42" gives
                    // {"uid":"42"}; it is sent before logoff so the uid is still set.
                    postMessage(60177, "{\"uid\":\"" + AppConstant.getUID() + "\"}");
                    AppConstant.logoff();
                    Intent intent = new Intent(MainApp.getInstance().mMainAC, ExpertLoginActivity.class);
                    intent.putExtra("action", "ACTION_Info_UpdateLoginBtn");
                    startActivity(intent);
                    // The login screen is started before exit2 is called on the main activity.
                    MainApp.getInstance().mMainAC.exit2();
                }
            }
        });
        // An empty uid counts as logged out: "" shows "登 录", and any non-empty uid shows "注 销".
        if (AppConstant.getUID().length() > 0) {
            mLogin.setText("注 销");
        } else {
            mLogin.setText("登 录");
        }
        // Registers this fragment so the main activity can update the button label later.
        MainApp.getInstance().mMainAC.mIUpdateLoginBtnTitle = this;

        return mDisplayView;
    }

    @Override
    public void updateUI(boolean isLogin) {
        // mLogin is assigned in onCreateView, so this expects the view to have been created first.
        if (isLogin) {
            mLogin.setText("注 销");
        } else {
            mLogin.setText("登 录");
        }
    }
}
