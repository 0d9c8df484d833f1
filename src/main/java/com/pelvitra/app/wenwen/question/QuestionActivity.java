/*
 * Hosts one fragment in content_layout under a header whose left button closes the screen. initTab
 * runs once from onCreate and picks the fragment to show. mCurrentFragment records which fragment
 * is visible, so that addOrShowFragment can hide it before adding or showing another one in the
 * same container.
 */
package com.pelvitra.app.wenwen.question;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.pelvitra.app.wenwen.BaseFragmentActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.person.personfavourite.LessonVideoListFragment;
import com.pelvitra.app.wenwen.person.personfavourite.QuestionFragment;
import com.pelvitra.app.wenwen.widget.Header;

public class QuestionActivity extends BaseFragmentActivity {
	private int[] cidList;
	private String[] categoryList;
	/**
	 * The fragment now visible in content_layout; addOrShowFragment hides it, so it must be set
	 * before a different fragment is passed there.
	 */
	private Fragment mCurrentFragment;
	private Fragment mFirstFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_question);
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

	}

	@Override
	public void initListeners() {

	}

	/**
	 * Reuses a fragment the manager already holds in content_layout, for example after the
	 * activity is recreated, and creates a QuestionFragment only when none is found. It adds the
	 * fragment only if it is not added yet, which avoids adding it twice.
	 */
	private void initTab() {
		if (mFirstFragment == null) {
			mFirstFragment = getSupportFragmentManager().findFragmentById(R.id.content_layout);
		}
		if (mFirstFragment == null) {
			mFirstFragment = new QuestionFragment();
		}
		if (!mFirstFragment.isAdded()) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.add(R.id.content_layout, mFirstFragment);
			transaction.commit();			
		}
		mCurrentFragment = mFirstFragment;
	}

	private void clickedTab1() {
		if (mFirstFragment == null) {

			mFirstFragment = new LessonVideoListFragment();
		}

		addOrShowFragment(getSupportFragmentManager().beginTransaction(),
				mFirstFragment);
	}

	/**
	 * Calling this with the fragment that is already current does nothing; any other fragment must
	 * be non-null, and mCurrentFragment must be set.
	 */
	private void addOrShowFragment(FragmentTransaction transaction,
			Fragment fragment) {
		if (mCurrentFragment == fragment)
			return;
		if (!fragment.isAdded()) { // 如果fragment还没有added
			transaction.hide(mCurrentFragment)
					.add(R.id.content_layout, fragment).commit();
		} else {
			transaction.hide(mCurrentFragment).show(fragment).commit();
		}
		mCurrentFragment = fragment;// 将当前的current赋予新的值
	}
}
