/*
 * Lets the user set a reward in coins for the question, either a fixed amount of 100, 200, 50 or 0
 * or a custom amount typed into a dialog. Each choice is checked against
 * AppConstant.getAllRemainCoins(): a larger amount only shows a toast, while an accepted one is
 * written to the host QuestionMain's mCoins, and the chosen option gets the yellow ring while the
 * others go grey. The fixed options share mCoinClickListener and carry their amount as the view
 * tag, so the listener reads the value from whichever view was tapped.
 */
package com.pelvitra.app.wenwen.question;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.renbetor.apps.xlibrary.widget.alertdialog.XAlertDialog;

public class QuestionFragment4 extends Fragment {
    View mDisplayView=null;
    TextView mMyCoins, mTCoin100, mTCoin200, mTCoin50, mTCoin0, mTCoin;
    EditText mETCoin;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only the instance at index 3 of mContentViews builds a view; others return null.
        if(((QuestionMain)getActivity()).mContentViews.get(3) != this) return null;
        if (mDisplayView == null) {
            mDisplayView = inflater.inflate(R.layout.ww_question_fragment_item4, null);
            mMyCoins = (TextView)mDisplayView.findViewById(R.id.textCoins);
            mTCoin100 = (TextView)mDisplayView.findViewById(R.id.tcoin100);
            // The tag holds the amount as an Integer; mCoinClickListener parses it back through
            // toString.
            mTCoin100.setTag(100);
            mTCoin100.setOnClickListener(mCoinClickListener);
            mTCoin200= (TextView)mDisplayView.findViewById(R.id.tcoin200);
            mTCoin200.setTag(200);
            mTCoin200.setOnClickListener(mCoinClickListener);
            mTCoin50 = (TextView)mDisplayView.findViewById(R.id.tcoin50);
            mTCoin50.setTag(50);
            mTCoin50.setOnClickListener(mCoinClickListener);
            mTCoin0 = (TextView)mDisplayView.findViewById(R.id.tcoin0);
            mTCoin0.setTag(0);
            mTCoin0.setOnClickListener(mCoinClickListener);
            mTCoin = (TextView)mDisplayView.findViewById(R.id.tcoin);
            // Keeps the field non-null until the custom option is first tapped; each tap then
            // replaces it with the dialog's own EditText.
            mETCoin = new EditText(getActivity());
            mTCoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh layout per tap, so each dialog starts with an empty field and
                    // mETCoin points at the one now shown.
                    View view = inflater.inflate(R.layout.edittext_number, null);
                    mETCoin = (EditText)view.findViewById(R.id.editText);
                    XAlertDialog.Builder builder = new XAlertDialog.Builder(getActivity()).setTitle("悬赏").setMessage("输入悬赏学币数")
                            .setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Empty input is ignored. Digits beyond the int range, above
                                    // 2147483647, exceed any balance and get the same toast.
                                    if(mETCoin.getEditableText().toString().length() > 0) {
                                        int ivalue;
                                        try {
                                            ivalue = Integer.parseInt(mETCoin.getEditableText().toString());
                                        } catch (NumberFormatException e) {
                                            Toast.makeText(getActivity(),"悬赏学币不能大于剩余学币",Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // An amount equal to the balance is allowed, e.g. with 120
                                        // remaining, 120 is accepted and 121 gets the toast.
                                        if(ivalue > AppConstant.getAllRemainCoins()) {
                                            Toast.makeText(getActivity(),"悬赏学币不能大于剩余学币",Toast.LENGTH_SHORT).show();
                                        }else {
                                            // The custom option shows the typed amount, e.g. "80",
                                            // and takes the yellow ring while all four fixed
                                            // options go grey.
                                            mTCoin.setText("" + ivalue);
                                            ((QuestionMain) getActivity()).mCoins = ivalue;
                                            mTCoin100.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ring_white_grey));
                                            mTCoin200.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ring_white_grey));
                                            mTCoin50.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ring_white_grey));
                                            mTCoin0.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ring_white_grey));
                                            mTCoin.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ring_white_yellow));
                                        }

                                    }
                                }
                            }).setNegativeButton("取消", null);
                    builder.create().show();
                }
            });
            // The balance is read once, when the view is first built; a reused view keeps the
            // number shown then.
            mMyCoins.setText(""+AppConstant.getAllRemainCoins());
        }else {
            // The cached view may still be attached to its old container; it is detached so it can
            // be returned and added again.
            ViewGroup parent = (ViewGroup) mDisplayView.getParent();
            if (parent != null) {
                parent.removeView(mDisplayView);
            }
        }
        return mDisplayView;
    }

    View.OnClickListener mCoinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // E.g. tag 200 gives 200; with 150 coins remaining the toast shows and the selection
            // and mCoins stay as they were.
            int ivalue = Integer.parseInt(v.getTag().toString());
            if(ivalue > AppConstant.getAllRemainCoins()) {
                Toast.makeText(getActivity(),"悬赏学币不能大于剩余学币",Toast.LENGTH_SHORT).show();
            }else {
                // All five rings go grey and the custom option gets its default label back before
                // the chosen one is lit, so only one option is highlighted at a time.
                mTCoin100.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ring_white_grey));
                mTCoin200.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ring_white_grey));
                mTCoin50.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ring_white_grey));
                mTCoin0.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ring_white_grey));
                mTCoin.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ring_white_grey));
                mTCoin.setText("自定义");
                ((QuestionMain) getActivity()).mCoins = ivalue;
                // These values match the four tags set in onCreateView; any other tag value would
                // update mCoins without lighting a ring.
                if (ivalue == 100) {
                    mTCoin100.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ring_white_yellow));
                } else if (ivalue == 200) {
                    mTCoin200.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ring_white_yellow));
                } else if (ivalue == 50) {
                    mTCoin50.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ring_white_yellow));
                } else if (ivalue == 0) {
                    mTCoin0.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ring_white_yellow));
                }
            }
        }
    };
}
