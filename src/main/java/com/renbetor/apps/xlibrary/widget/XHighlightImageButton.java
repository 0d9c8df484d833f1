/*
 * Image button with an extra highlighted drawable state, so a state list drawable can style it
 * through state_hightlighted.
 */
package com.renbetor.apps.xlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.renbetor.apps.xlibrary.R;

public class XHighlightImageButton extends ImageButton {
	private boolean mIsHightlighted = false;
	private static int[] HIGHTLIGHTED = new int[] { R.attr.state_hightlighted };

	public XHighlightImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isHightlighted() {
		return mIsHightlighted;
	}

	public void setHightlighted(boolean flag) {
		if (mIsHightlighted != flag) {
			mIsHightlighted = flag;
			// Only a real change rebuilds the drawable state, which calls onCreateDrawableState
			// below.
			refreshDrawableState();
		}
	}
	
	@Override
    public int[] onCreateDrawableState(int extraSpace) {
		if(mIsHightlighted){
			// One extra slot is reserved so that mergeDrawableStates has room for the added state.
			final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, HIGHTLIGHTED);
            return drawableState;
		}else{
			return super.onCreateDrawableState(extraSpace);
		}
    }
}
