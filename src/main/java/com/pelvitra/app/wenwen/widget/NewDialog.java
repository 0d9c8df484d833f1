/*
 * Full-screen confirm dialog with a title, a message and sure/cancel buttons, set up through
 * chained setters that each return the dialog. Both constructors build the views in initDialog
 * first, so every setter can be called right after construction. A button click dismisses the
 * dialog, then calls the matching CallBack method if one is set, then the listener given to
 * setSureButton or setCancelButton; when both are set, both run. showDialog chains title, message
 * and callback and shows the result.
 */
package com.pelvitra.app.wenwen.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;

public class NewDialog extends Dialog
{
	public interface CallBack
	{
		void onCancelClick();

		void onSureClick();
	}

	private Button btnSure, btnCancel;
	private TextView tvTitle, tvMessage;
	private Context mContext;
	private CallBack callBack;
	private View.OnClickListener sureListener, cancelListener;

	public NewDialog(@NonNull Context context, CallBack callBack)
	{
		super(context, R.style.NewDialogStyle);
		initDialog(context);
		this.callBack = callBack;
	}

	public NewDialog(@NonNull Context context)
	{
		super(context, R.style.NewDialogStyle);
		initDialog(context);
	}

	public NewDialog setCallBack(CallBack callBack)
	{
		this.callBack = callBack;
		return this;
	}

	/**
	 * Must run before any setter, since the setters use the views looked up here.
	 * setCancelable(false) stops the back key and outside touches from closing the dialog, which
	 * leaves the two buttons as its built-in way to close.
	 */
	private void initDialog(Context context)
	{
		mContext = context;
		setContentView(R.layout.dialog_new_dialog);
		setCancelable(false);

		// MATCH_PARENT for both sides makes the dialog window fill the screen instead of wrapping
		// its content.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvMessage = (TextView) findViewById(R.id.tv_message);
		btnSure = (Button) findViewById(R.id.btn_sure);
		btnCancel = (Button) findViewById(R.id.btn_cancel);

		btnSure.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
				if (callBack != null)
				{
					callBack.onSureClick();
				}
				if (sureListener != null)
				{
					sureListener.onClick(v);
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
				if (callBack != null)
				{
					callBack.onCancelClick();
				}
				if (cancelListener != null)
				{
					cancelListener.onClick(v);
				}
			}
		});
	}

	public NewDialog setTitle(String title)
	{
		// Concatenating with an empty string makes a null title show as the text "null" rather
		// than clearing it; setMessage and the button setters behave the same way.
		tvTitle.setText(title + "");
		tvTitle.setVisibility(View.VISIBLE);
		return this;
	}

	public NewDialog setMessage(String message)
	{
		tvMessage.setText(message + "");
		tvMessage.setVisibility(View.VISIBLE);
		return this;
	}

	public NewDialog setCancelButton(String text, View.OnClickListener click)
	{
		btnCancel.setText(text + "");
		cancelListener = click;
		return this;
	}

	public NewDialog setSureButton(String text, View.OnClickListener click)
	{
		btnSure.setText(text + "");
		sureListener = click;
		return this;
	}

	/**
	 * Only sets the selected state of both buttons; any visible change comes from the buttons' own
	 * resources.
	 */
	public NewDialog setButtonChange(boolean flag)
	{
		btnSure.setSelected(flag);
		btnCancel.setSelected(flag);
		return this;
	}

	public static void showDialog(Context context, String title, String message, CallBack call)
	{
		// No button listeners are set here, so the clicks reach only call, and the button labels
		// stay as the layout defines them.
		new NewDialog(context).setTitle(title).setMessage(message).setCallBack(call).show();
	}

	private void mylog(String msg)
	{
		MyLog.log(msg);
	}
}
