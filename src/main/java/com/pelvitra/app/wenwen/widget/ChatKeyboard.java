/*
 * Builds a chat input bar from a layout, with a text box, a send button and a face button that
 * toggles a panel holding a ViewPager of face categories under a tab strip. The constructors
 * inflate the layout and register the view with a helper that watches the Activity decor view, so
 * the panel is hidden whenever the soft keyboard opens. Pressing the face button either opens the
 * panel after asking the keyboard to close or, if that panel type is already showing, closes it
 * and raises the keyboard. The send button hands the typed text to the OnOperationListener, which
 * is also set on each adapter that is built. The hosting context must be a FragmentActivity, since
 * both the keyboard helper and the adapter cast it.
 */
package com.pelvitra.app.wenwen.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.adapter.FaceCategroyAdapter;
import com.pelvitra.app.wenwen.util.OnOperationListener;
import com.pelvitra.app.wenwen.util.SoftKeyboardStateHelper;

import java.util.List;

/**
 * @desc Description:face扩展
 */
public class ChatKeyboard extends RelativeLayout implements SoftKeyboardStateHelper.SoftKeyboardStateListener {

	private Context context;
	private Button mBtFace;
	private Button mBtMore;
	private Button mBtSend;
	private EditText mEditMsg;
	private SoftKeyboardStateHelper mKeyboardHelper;

	private RelativeLayout mRlFace;
	private ViewPager mPagerFaceCagetory;
	private PagerSlidingTabStrip mFaceTabs;
	/**
	 * Called after the panel becomes visible, not when it is hidden.
	 */
	private OnToolBoxListenr mFaceListener;
	private FaceCategroyAdapter adapter;
	/**
	 * Last list given to setFaceData, kept so that changeLayout can refill a newly built adapter.
	 */
	private List<String> mFaceData;

	public static final int LAYOUT_TYPE_HIDE = 0;
	public static final int LAYOUT_TYPE_FACE = 1;
	public static final int LAYOUT_TYPE_MORE = 2;
	/**
	 * Type of panel content currently loaded; it is compared with the pressed button's type to
	 * choose between toggling off and switching.
	 */
	private int layoutType = LAYOUT_TYPE_HIDE;

	private OnOperationListener listener;

	public ChatKeyboard(Context context) {
		super(context);
		init(context);
	}

	public ChatKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChatKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		addView(inflate(context, R.layout.layout_chat_box, null));
		// These run after the layout is attached, so findViewById can reach its children.
		InitData();
		InitWidget();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	private void InitData() {

		// 获取decorview
		mKeyboardHelper = new SoftKeyboardStateHelper(((Activity) getContext())
				.getWindow().getDecorView());
		mKeyboardHelper.addSoftKeyboardStateListener(this);
	}

	private void InitWidget() {

		mEditMsg = (EditText) findViewById(R.id.send_edit);
		mBtSend = (Button) findViewById(R.id.bt_send);
		mBtFace = (Button) findViewById(R.id.bt_face_sel);

		mRlFace = (RelativeLayout) findViewById(R.id.toolbox_layout_face);
		mPagerFaceCagetory = (ViewPager) findViewById(R.id.toolbox_pagers_face);
		mFaceTabs = (PagerSlidingTabStrip) findViewById(R.id.toolbox_tabs);

		adapter = new FaceCategroyAdapter(((FragmentActivity) context).getSupportFragmentManager(),LAYOUT_TYPE_FACE);

		mBtSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a listener the text stays in the box; with one, the text is handed over
				// even when empty, and the box is then cleared.
				if (listener != null) {
					String text = mEditMsg.getText().toString();
					listener.send(text);
					mEditMsg.setText(null);
				}
			}
		});

		mBtFace.setOnClickListener(getFunctionBtnListener(LAYOUT_TYPE_FACE));

		mEditMsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideLayout();
			}
		});
	}

	private OnClickListener getFunctionBtnListener(final int which) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the same button is pressed while its panel is open, the panel closes and
				// the keyboard comes back instead of the content being reloaded.
				if (isShow() && which == layoutType) {
					hideLayout();
					showKeyboard(context);
				} else {
					changeLayout(which);
					showLayout();
				}
			}
		};
	}

	private void changeLayout(int type) {
		// A fresh adapter is built for the new type, so the listener must be set on it again
		// before the data is reloaded.
		adapter = new FaceCategroyAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), type);
		adapter.setOnOperationListener(listener);
		layoutType = type;
		setFaceData(mFaceData);
	}

	public boolean isShow() {
		return mRlFace.getVisibility() == VISIBLE;
	}

	public void hideLayout() {
		this.mRlFace.setVisibility(View.GONE);
	}

	public void showLayout() {
		hideKeyboard(context);
		// The panel appears 200 ms after the keyboard is asked to hide; since onSoftKeyboardOpened
		// hides the panel, the keyboard and the panel are not shown together.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				mRlFace.setVisibility(View.VISIBLE);
				if (mFaceListener != null) {
					mFaceListener.onShowFace();
				}
			}
		}, 200);
	}

	@Override
	public void onSoftKeyboardOpened(int keyboardHeightInPx) {
		hideLayout();
	}

	@Override
	public void onSoftKeyboardClosed() {
	}

	public static void showKeyboard(Context context) {
		Activity activity = (Activity) context;
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInputFromInputMethod(activity.getCurrentFocus()
					.getWindowToken(), 0);
			// toggleSoftInput with HIDE_NOT_ALWAYS flips the input method's current shown or
			// hidden state.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void hideKeyboard(Context context) {
		Activity activity = (Activity) context;
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hiding needs a window token, which is taken from whichever view in the Activity has
			// focus.
			if (imm.isActive() && activity.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), 0);
			}
		}
	}

	public void setFaceData(List<String> faceData) {
		this.mFaceData = faceData;
		// The adapter is refilled and reattached, and the tabs are rebound, so an adapter newly
		// built by changeLayout shows the current data.
		adapter.refresh(faceData);
		mPagerFaceCagetory.setAdapter(adapter);
		mFaceTabs.setViewPager(mPagerFaceCagetory);
		if (layoutType == LAYOUT_TYPE_MORE) {
			mFaceTabs.setVisibility(View.GONE);
		} else {
			mFaceTabs.setVisibility(View.VISIBLE);
			// size + 1 < 2 holds only for an empty list, so the tabs hide when there are no
			// categories: size 0 gives 1 < 2, while size 1 gives 2 < 2, which is false.
			if (faceData.size() + 1 < 2) {
				mFaceTabs.setVisibility(View.GONE);
			} else {
				mFaceTabs.setVisibility(View.VISIBLE);
			}
		}
	}

	public EditText getEditTextBox() {
		return mEditMsg;
	}

	public Button getSendBtnBox() {
		return mBtSend;
	}

	public OnOperationListener getOnOperationListener() {
		return listener;
	}

	public void setOnOperationListener(OnOperationListener listener) {
		this.listener = listener;
		// Only the current adapter gets the listener here; changeLayout copies it onto each later
		// adapter.
		adapter.setOnOperationListener(listener);
	}

	public void setOnToolBoxListener(OnToolBoxListenr listener) {
		mFaceListener = listener;
	}

	public interface OnToolBoxListenr {
		void onShowFace();
	}

}
