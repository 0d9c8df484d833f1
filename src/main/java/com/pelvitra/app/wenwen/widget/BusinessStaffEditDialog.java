/*
 * Builds a staff form in code and reuses one dialog for both adding and editing: setPositionList
 * fills the spinner, showAddStaffBean or showByStaffBean resets the fields and the editStaff mode,
 * and onSure checks the entries and reports them. positionList and the spinner's adapter hold the
 * same positions in the same order, so a spinner index is used directly as a positionList index.
 * The dialog is dismissed before the callback runs, and setCallBack returns this so it can be
 * chained after the constructor.
 */
package com.pelvitra.app.wenwen.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.bean.StaffBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for one staff member: name, phone and position. It adds a new member (showAddStaffBean) or
 * edits a listed one (showByStaffBean), and hands the entries to the CallBack when confirmed.
 */
public class BusinessStaffEditDialog extends Dialog {

    public interface CallBack {
        /**
         * A new member. position is the position code (StaffPosition.getPosition()), or "" when
         * no positions are known.
         */
        void onCallBack(String staffName, String staffPhone, String position);

        /**
         * The edited member: a copy of the bean given to showByStaffBean with the new name, phone
         * and position.
         */
        void onEdit(StaffBean staff);
    }

    private CallBack callBack;
    private TextView tvTitle;
    private EditText etName, etPhone;
    private Spinner spPosition;
    private ArrayAdapter<String> positionAdapter;
    /**
     * Starts empty, so the show methods work before setPositionList; the spinner then has no
     * selection and the reported position code is empty.
     */
    private List<StaffBean.StaffPosition> positionList = new ArrayList<StaffBean.StaffPosition>();
    /**
     * null while adding; the member being edited otherwise.
     */
    private StaffBean editStaff;

    public BusinessStaffEditDialog(@NonNull Context context) {
        super(context);
        initDialog(context);
    }

    public BusinessStaffEditDialog setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    private void initDialog(Context context) {
        // Padding in pixels for 16dp; at a density of 2 this is 32.
        int padding = dp(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        layout.addView(tvTitle);

        etName = new EditText(context);
        etName.setId(R.id.et_staff_name);
        etName.setHint("姓名");
        etName.setSingleLine(true);
        layout.addView(etName, matchWidth());

        etPhone = new EditText(context);
        etPhone.setId(R.id.et_staff_phone);
        etPhone.setHint("手机号");
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        layout.addView(etPhone, matchWidth());

        spPosition = new Spinner(context);
        spPosition.setId(R.id.sp_staff_position);
        // The adapter gets its own empty list of names, which setPositionList fills.
        positionAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, new ArrayList<String>());
        positionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPosition.setAdapter(positionAdapter);
        layout.addView(spPosition, matchWidth());

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button btnCancel = new Button(context);
        btnCancel.setText("取消");
        Button btnSure = new Button(context);
        btnSure.setText("确定");
        btnSure.setId(R.id.btn_staff_sure);
        // Zero width with weight 1 gives each button half of the row.
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnSure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons, matchWidth());

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure();
            }
        });

        setContentView(layout);
        // Set after setContentView so the dialog window spans the screen width and is as tall as
        // the form.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The choices of the position list, shown by name.
     */
    public void setPositionList(List<StaffBean.StaffPosition> list) {
        // The caller's list is kept as given, not copied; a change to it needs another call here
        // to keep the spinner names at the same indices.
        positionList = list;
        positionAdapter.clear();
        for (StaffBean.StaffPosition position : list) {
            positionAdapter.add(position.getPositionName());
        }
        positionAdapter.notifyDataSetChanged();
    }

    public void showAddStaffBean() {
        editStaff = null;
        tvTitle.setText("添加员工");
        etName.setText("");
        etPhone.setText("");
        // With no positions the spinner has no item to select, and confirming reports an empty
        // code.
        if (!positionList.isEmpty()) {
            spPosition.setSelection(0);
        }
        show();
    }

    public void showByStaffBean(StaffBean staffBean) {
        // Only read in onSure; the bean itself is never changed, and onEdit receives a new one.
        editStaff = staffBean;
        tvTitle.setText("编辑员工");
        etName.setText(staffBean.getStaffName());
        etPhone.setText(staffBean.getStaffPhone());
        // No choice while the member's position isn't listed, so confirming keeps his own.
        spPosition.setSelection(AdapterView.INVALID_POSITION);
        for (int i = 0; i < positionList.size(); i++) {
            String code = positionList.get(i).getPosition();
            // The first position whose code equals the member's wins; a member with no code
            // matches none.
            if (code != null && code.equals(staffBean.getStaffPosition())) {
                spPosition.setSelection(i);
                break;
            }
        }
        show();
    }

    /**
     * Name and phone must be filled in; otherwise a hint shows and the form stays open.
     */
    private void onSure() {
        // Trimming makes a name or phone made only of spaces count as empty.
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(getContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() == 0) {
            Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        StaffBean.StaffPosition position = null;
        // getSelectedItemPosition is -1 with no selection; the range check also drops an index
        // past the end of the list.
        int selected = spPosition.getSelectedItemPosition();
        if (selected >= 0 && selected < positionList.size()) {
            position = positionList.get(selected);
        }
        String code = position == null ? "" : position.getPosition();
        // The dialog closes before the callback runs; with no callback set the entries go nowhere.
        dismiss();
        if (callBack == null) {
            return;
        }
        if (editStaff == null) {
            callBack.onCallBack(name, phone, code);
        } else {
            // Only the three ids are copied from the edited bean; any other field stays as a new
            // StaffBean has it.
            StaffBean staff = new StaffBean();
            staff.setEnterpriseId(editStaff.getEnterpriseId());
            staff.setStoreId(editStaff.getStoreId());
            staff.setStaffId(editStaff.getStaffId());
            staff.setStaffName(name);
            staff.setStaffPhone(phone);
            // Code and name are taken from the same source, so an old code is never paired with a
            // new position name.
            staff.setStaffPosition(position == null ? editStaff.getStaffPosition() : code);
            staff.setStaffPositionName(position == null ? editStaff.getStaffPositionName() : position.getPositionName());
            callBack.onEdit(staff);
        }
    }

    private static LinearLayout.LayoutParams matchWidth() {
        // A new params object per call, since each child view needs its own.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static int dp(Context context, float dp) {
        // applyDimension scales dp by the display density and the cast drops the fraction, e.g.
        // 16dp at density 1.33 gives 21.28, so 21.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
