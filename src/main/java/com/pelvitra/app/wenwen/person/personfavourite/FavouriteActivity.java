/*
 * Shows a three-tab favourites screen whose radio buttons switch between a lesson video list, a
 * question fragment and a teacher fragment in one container. onCreate sets up the first tab
 * through initTab, and the group listener from initListeners recolours the tabs and calls the
 * matching clickedTab method. Each fragment is created on first use and kept; addOrShowFragment
 * hides the current one and adds or shows the target, with mCurrentFragment tracking which one is
 * visible.
 */
package com.pelvitra.app.wenwen.person.personfavourite;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelvitra.app.wenwen.BaseFragmentActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.widget.Header;

public class FavouriteActivity extends BaseFragmentActivity {

    private int[] cidList;
    private String[] categoryList;

    /**
     * Points at the fragment now visible in content_layout; addOrShowFragment hides it on every
     * switch.
     */
    private Fragment mCurrentFragment;
    private Fragment mFirstFragment;
    private Fragment mSecondFragment;
    private Fragment mThirdFragment;

    private RadioGroup mRadioGroup;
    private RadioButton mRBLeft;
    private RadioButton mRBMid;
    private RadioButton mRBRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_favourite);
        super.onCreate(savedInstanceState);
        Header header = (Header) findViewById(R.id.frame_header);
        header.setLeftButton(new ITopLeftButtonAction() {
            @Override
            public void doLeftAction() {
                finish();
            }
        });
        initTab();
    }

    @Override
    public void initComponents() {
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRBLeft = (RadioButton) findViewById(R.id.RBLeft);
        mRBMid = (RadioButton) findViewById(R.id.RBMid);
        mRBRight = (RadioButton) findViewById(R.id.RBRight);
    }

    /**
     * Adds the first fragment only when it is not yet attached, so the container does not get a
     * second, overlapping copy.
     */
    private void initTab() {
        if (mFirstFragment == null) {
            mFirstFragment = new LessonVideoListFragment();
        }

        // 判断Fragment是否添加,防止重影
        if (!mFirstFragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content_layout, mFirstFragment);
            ft.commit();
            mCurrentFragment = mFirstFragment;
        }
        // If the group listener is already registered, this check reaches clickedTab1, which stops
        // early because the first fragment is already current.
        mRBLeft.setChecked(true);
    }

    @Override
    public void initListeners() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                DL.log(TAG, "checkedId = " + checkedId);
                // The checked tab's text turns white and the other two take the shared green
                // colour.
                if (checkedId == mRBLeft.getId()) {
                    mRBLeft.setTextColor(Color.WHITE);
                    mRBMid.setTextColor(Color.parseColor("#1eb18b"));
                    mRBRight.setTextColor(Color.parseColor("#1eb18b"));
                    clickedTab1();
                } else if (checkedId == mRBMid.getId()) {
                    mRBMid.setTextColor(Color.WHITE);
                    mRBLeft.setTextColor(Color.parseColor("#1eb18b"));
                    mRBRight.setTextColor(Color.parseColor("#1eb18b"));
                    clickedTab2();
                } else if (checkedId == mRBRight.getId()) {
                    mRBRight.setTextColor(Color.WHITE);
                    mRBLeft.setTextColor(Color.parseColor("#1eb18b"));
                    mRBMid.setTextColor(Color.parseColor("#1eb18b"));
                    clickedTab3();
                }
            }
        });
    }

    private void clickedTab1() {
        if (mFirstFragment == null) {
            mFirstFragment = new LessonVideoListFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        addOrShowFragment(fragmentTransaction, mFirstFragment);
        mRBLeft.setChecked(true);
    }

    private void clickedTab2() {
        if (mSecondFragment == null) {
            mSecondFragment = new QuestionFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        addOrShowFragment(fragmentTransaction, mSecondFragment);
        mRBMid.setChecked(true);
    }

    private void clickedTab3() {
        if (mThirdFragment == null) {
            mThirdFragment = new TeacherFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        addOrShowFragment(fragmentTransaction, mThirdFragment);
        mRBRight.setChecked(true);
    }

    /**
     * Hiding rather than replacing keeps every visited fragment attached, so returning to a tab
     * shows the same instance.
     */
    private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
        // Reselecting the visible fragment returns at once, leaving the passed transaction
        // uncommitted.
        if (mCurrentFragment == fragment) {
            return;
        }

        if (!fragment.isAdded()) {
            transaction.hide(mCurrentFragment).add(R.id.content_layout, fragment).commit();
        } else {
            transaction.hide(mCurrentFragment).show(fragment).commit();
        }
        mCurrentFragment = fragment;
    }
}
