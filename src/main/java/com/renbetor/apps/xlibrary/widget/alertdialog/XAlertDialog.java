package com.renbetor.apps.xlibrary.widget.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain alert dialog: a title, a message or a custom view, and up to two buttons (negative on
 * the left, positive on the right). It is built through XAlertDialog.Builder, the same way as
 * android.app.AlertDialog. A button click first calls its listener, then closes the dialog.
 */
public class XAlertDialog extends Dialog {

	private XAlertDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private Context mContext;
		private CharSequence mTitle;
		private CharSequence mMessage;
		private View mView;
		private CharSequence mPositiveText;
		private DialogInterface.OnClickListener mPositiveListener;
		private CharSequence mNegativeText;
		private DialogInterface.OnClickListener mNegativeListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			mMessage = message;
			return this;
		}

		/**
		 * Shows view under the message, in place of a plain message or beside it.
		 */
		public Builder setView(View view) {
			mView = view;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			mPositiveText = text;
			mPositiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		/**
		 * Builds a new dialog from what was set so far, without showing it.
		 */
		public XAlertDialog create() {
			final XAlertDialog dialog = new XAlertDialog(mContext);

			LinearLayout root = new LinearLayout(mContext);
			root.setOrientation(LinearLayout.VERTICAL);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(dp(8));
			root.setBackgroundDrawable(bg);
			root.setMinimumWidth(dp(280));

			if (mTitle != null) {
				TextView title = new TextView(mContext);
				title.setText(mTitle);
				title.setTextColor(Color.BLACK);
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				title.setGravity(Gravity.CENTER);
				title.setPadding(dp(16), dp(16), dp(16), dp(8));
				root.addView(title, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			if (mMessage != null) {
				TextView message = new TextView(mContext);
				message.setText(mMessage);
				message.setTextColor(0xff555555);
				message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				message.setGravity(Gravity.CENTER);
				message.setPadding(dp(16), dp(8), dp(16), dp(16));
				root.addView(message, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			if (mView != null) {
				if (mView.getParent() instanceof ViewGroup) {
					((ViewGroup) mView.getParent()).removeView(mView);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(dp(16), 0, dp(16), dp(8));
				root.addView(mView, lp);
			}
			if (mPositiveText != null || mNegativeText != null) {
				View line = new View(mContext);
				line.setBackgroundColor(0xffdddddd);
				root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

				LinearLayout buttons = new LinearLayout(mContext);
				buttons.setOrientation(LinearLayout.HORIZONTAL);
				if (mNegativeText != null) {
					buttons.addView(makeButton(dialog, mNegativeText, mNegativeListener,
							DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, dp(48), 1));
				}
				if (mPositiveText != null && mNegativeText != null) {
					View divider = new View(mContext);
					divider.setBackgroundColor(0xffdddddd);
					buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				if (mPositiveText != null) {
					buttons.addView(makeButton(dialog, mPositiveText, mPositiveListener,
							DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, dp(48), 1));
				}
				root.addView(buttons, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			dialog.setContentView(root);
			if (dialog.getWindow() != null) {
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			return dialog;
		}

		/**
		 * Builds a new dialog, as create does, and shows it.
		 */
		public XAlertDialog show() {
			XAlertDialog dialog = create();
			dialog.show();
			return dialog;
		}

		private Button makeButton(final XAlertDialog dialog, CharSequence text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = new Button(mContext);
			button.setId(which == DialogInterface.BUTTON_POSITIVE ? android.R.id.button1 : android.R.id.button2);
			button.setText(text);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			button.setTextColor(which == DialogInterface.BUTTON_POSITIVE ? 0xff2196f3 : 0xff666666);
			button.setBackgroundColor(Color.TRANSPARENT);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
			return button;
		}

		private int dp(float dp) {
			return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
		}
	}
}
