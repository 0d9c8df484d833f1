/*
 * Edits the message-notification settings kept in AppConstant: an on/off switch and a time window
 * stored as two four-character HHMM strings. initComponents loads the stored values into the views
 * before initListener attaches listeners, so the first setChecked and setState calls run no
 * listener code. The switch shows or hides the time section, and the all-day radio writes 0000 to
 * 2359. The custom radio opens a dialog with two 24-hour pickers; its confirm handler writes both
 * strings back and refreshes the labels.
 */
package com.pelvitra.app.wenwen.more.messagesetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.widget.SlideSwitch;

public class MessageSettingActivity extends Activity implements ITopLeftButtonAction {

	private SlideSwitch mMsgSwitch;
	private LinearLayout mTimeSectionLLY;
	private RadioButton mAllDayRB;
	private RadioButton mCustomRB;
	private TextView mStartTimeTV;
	private TextView mEndTimeTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message_setting);
		super.onCreate(savedInstanceState);
		
		initComponents();
		initListener();
		
		((Header) findViewById(R.id.frame_header)).setLeftButton(this);
	}

	private void initComponents() {
		mTimeSectionLLY = (LinearLayout) findViewById(R.id.mTimeSectionLLY);
		mMsgSwitch = (SlideSwitch) findViewById(R.id.msgSwitch);
		mStartTimeTV = (TextView) findViewById(R.id.startTimeTV);
		mEndTimeTV = (TextView) findViewById(R.id.endTimeTV);

		mAllDayRB = (RadioButton) findViewById(R.id.mAllDayRB);
		mCustomRB = (RadioButton) findViewById(R.id.mCustomRB);
		
		//显示push开关是否开启
		if(AppConstant.getMessageNotifyStatus()){
			// The time labels are filled only when notifications are on; otherwise they keep the
			// layout's text until the switch is opened.
			mMsgSwitch.setState(true);
			mTimeSectionLLY.setVisibility(View.VISIBLE);
			displayStartTimeAndEndTime();
		}else {
			mMsgSwitch.setState(false);
			mTimeSectionLLY.setVisibility(View.GONE);
		}
		//显示全天或者自定义
		if(AppConstant.getMessageStartTime().equals("0000") && AppConstant.getMessageEndTime().equals("2359")){
			mAllDayRB.setChecked(true);
		}else {
			mCustomRB.setChecked(true);
		}
		
	}

	private void displayStartTimeAndEndTime() {
		DL.log("MessageSettingActivity", "start = "+AppConstant.getMessageStartTime());
		DL.log("MessageSettingActivity", "end = "+AppConstant.getMessageEndTime());
		// A stored value that is not exactly four characters is replaced by its all-day default
		// before it is split, so substring cannot run past the end.
		if(AppConstant.getMessageStartTime().length() != 4){
			AppConstant.setMessageStartTime("0000");
		}
		if(AppConstant.getMessageEndTime().length() != 4){
			AppConstant.setMessageEndTime("2359");
		}
		mStartTimeTV.setText(AppConstant.getMessageStartTime().substring(0, 2)+":"+AppConstant.getMessageStartTime().substring(2, 4));
		// The end hour goes through parseInt and modulo 24, so an overnight value such as 3100
		// shows as 7:00; unlike the start hour, the end hour is therefore not zero-padded.
		mEndTimeTV.setText(Integer.parseInt(AppConstant.getMessageEndTime().substring(0, 2))%24+":"+AppConstant.getMessageEndTime().substring(2, 4));
		
	}

	private void initListener() {
		mMsgSwitch.setSlideListener(new SlideSwitch.SlideListener() {
			
			@Override
			public void open() {
				mTimeSectionLLY.setVisibility(View.VISIBLE);
				AppConstant.setMessageNotifyStatus(true);
				
				// Defaults replace a null or empty value before displayStartTimeAndEndTime runs,
				// because that method calls length() on the stored strings.
				if (AppConstant.getMessageStartTime() == null || AppConstant.getMessageStartTime().length() == 0) {
					AppConstant.setMessageStartTime("0000");
				}
				if (AppConstant.getMessageEndTime() == null || AppConstant.getMessageEndTime().length() == 0) {
					AppConstant.setMessageEndTime("2359");
				}
				displayStartTimeAndEndTime();
			}
			
			@Override
			public void close() {
				mTimeSectionLLY.setVisibility(View.GONE);
				AppConstant.setMessageNotifyStatus(false);
			}
		});
		
		mAllDayRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					AppConstant.setMessageStartTime("0000");
					AppConstant.setMessageEndTime("2359");
					displayStartTimeAndEndTime();
				}
			}
		});
		mCustomRB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Runs on every click, even when custom is already checked; cancelling the dialog
				// leaves the stored times unchanged.
				showTimePickerDialog();
			}
		});
		mCustomRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		
	}
	
	private void showTimePickerDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.dialog_picker_time, null);
		
		final TimePicker mStartTP = (TimePicker) view.findViewById(R.id.mStartTP);
		mStartTP.setIs24HourView(true);
		if (AppConstant.getMessageStartTime().length() != 4) {
			AppConstant.setMessageStartTime("0000");
		}
		if (AppConstant.getMessageEndTime().length() != 4) {
			AppConstant.setMessageEndTime("2359");
		}
		// Modulo 24 turns a stored overnight hour back into a clock hour; for example, 31 becomes
		// 7.
		mStartTP.setCurrentHour(Integer.parseInt(AppConstant.getMessageStartTime().substring(0, 2)) % 24);
		mStartTP.setCurrentMinute(Integer.parseInt(AppConstant.getMessageStartTime().substring(2, 4)));
		
		final TimePicker mEndTP = (TimePicker) view.findViewById(R.id.mEndTP);
		mEndTP.setIs24HourView(true);
		// an end time on the next day is stored with 24 added to the hour
		mEndTP.setCurrentHour(Integer.parseInt(AppConstant.getMessageEndTime().substring(0, 2)) % 24);
		mEndTP.setCurrentMinute(Integer.parseInt(AppConstant.getMessageEndTime().substring(2, 4)));
		
		builder.setView(view);
		builder.setTitle("自定义时间段");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clearing focus commits a value still being typed into either picker before it
				// is read.
				mStartTP.clearFocus();
				mEndTP.clearFocus();
				
				// Each part is zero-padded to two digits so the joined string is always four
				// characters; for example, 8 and 5 give 0805.
				String startHour = "" + mStartTP.getCurrentHour();
				if (startHour.length() < 2) {
					startHour = "0" + startHour;
				}
				String startMinute = "" + mStartTP.getCurrentMinute();
				if (startMinute.length() < 2) {
					startMinute = "0" + startMinute;
				}
				
				String endHour = "" + mEndTP.getCurrentHour();
				if (endHour.length() < 2) {
					endHour = "0" + endHour;
				}
				String endMinute = "" + mEndTP.getCurrentMinute();
				if (endMinute.length() < 2) {
					endMinute = "0" + endMinute;
				}
				
				// The joined strings compare as numbers. A start of 0830 (830) before an end of
				// 1730 stores both unchanged, while a start of 2200 after an end of 0700 (700) is
				// an overnight window.
				if (Integer.parseInt(startHour + startMinute) < Integer.parseInt(endHour + endMinute)) {
					AppConstant.setMessageStartTime(startHour + startMinute);
					AppConstant.setMessageEndTime(endHour + endMinute);
				} else if (Integer.parseInt(startHour + startMinute) > Integer.parseInt(endHour + endMinute)) {
					AppConstant.setMessageStartTime(startHour + startMinute);
					// The Integer plus int is added first, so 7 + 24 gives 31, and appending 00
					// stores 3100.
					AppConstant.setMessageEndTime(mEndTP.getCurrentHour() + 24 + endMinute);
				} else {
					// Equal start and end times store nothing, but the labels are still refreshed
					// and the dialog still closes.
					DL.toast(getApplication(), "时间不为相同");
				}
				
				DL.log("MessageSettingActivity", "start = "+AppConstant.getMessageStartTime());
				DL.log("MessageSettingActivity", "end = "+AppConstant.getMessageEndTime());
				displayStartTimeAndEndTime();
				
				dialog.cancel();
			}
		});
		android.app.AlertDialog mAlertDialog = builder.create();
		mAlertDialog.show();
		
	}
	
	@Override
	public void doLeftAction() {
		finish();
	}

}
