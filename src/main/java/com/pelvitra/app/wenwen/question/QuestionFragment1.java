/*
 * Question-entry page of QuestionMain that copies the typed text into the activity's mQuestion
 * field after every edit. Its view is inflated once and reused, and onCreateView builds it only
 * while this instance is the entry at index 1 of the activity's mContentViews. clear() empties the
 * box, and the watcher then resets mQuestion too.
 */
package com.pelvitra.app.wenwen.question;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvitra.app.wenwen.R;

public class QuestionFragment1 extends Fragment {

	View mDisplayView = null;
	EditText mETQuestion;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The cast requires the host to be QuestionMain; any other instance at index 1 gets no
		// view.
		if (((QuestionMain) getActivity()).mContentViews.get(1) != this)
			return null;
		// A cached view may still be attached to an earlier container; it is detached first
		// because a view can have only one parent.
		if (mDisplayView == null) {
			mDisplayView = inflater.inflate(
					R.layout.ww_question_fragment_item1, null);
			mETQuestion = (EditText) mDisplayView
					.findViewById(R.id.textQuestion);
			mETQuestion.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					((QuestionMain) (getActivity())).mQuestion = s.toString();
				}
			});
		} else if (mDisplayView.getParent() != null) {
			((ViewGroup) mDisplayView.getParent()).removeView(mDisplayView);
		}
		return mDisplayView;
	}
	/**
	 * Needs onCreateView to have inflated the view first; setting "" also runs afterTextChanged,
	 * so QuestionMain.mQuestion becomes empty.
	 */
	public void clear(){
		((EditText) mDisplayView.findViewById(R.id.textQuestion)).setText("");
	}
}
