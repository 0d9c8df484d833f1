/*
 * Manages the staff of the enterprise and store named by the StaffBean passed in the intent. It
 * lists them page by page in a refreshable ListView and lets the user add, edit and delete them.
 * initComponents requests the enterprise's positions for the add/edit dialog and starts a refresh,
 * and postByRefresh posts the request for the current page. Each server reply comes back through
 * doMessage and is dispatched on its Action: position and list replies fill the dialog and the
 * adapter, while a successful add, delete or update resets page to 1 and reloads. The adapter
 * reports edit and delete taps through OnClickCallBack, and the dialog reports confirmed input
 * through CallBack.
 */
package com.pelvitra.app.wenwen.business.activity;

import android.view.View;
import android.widget.ListView;

import com.pelvitra.app.wenwen.BaseRefreshActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.adapter.StaffManagerAdapter;
import com.pelvitra.app.wenwen.business.bean.StaffBean;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.BusinessStaffEditDialog;
import com.pelvitra.app.wenwen.widget.Header;
import com.pelvitra.app.wenwen.widget.NewDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店员管理
 *
 */
public class StaffManagerActivity extends BaseRefreshActivity implements StaffManagerAdapter.OnClickCallBack, BusinessStaffEditDialog.CallBack {
    private StaffManagerAdapter adapter;
    /**
     * Staff record from the intent; its enterprise, store and staff ids scope the position, list
     * and add requests.
     */
    private StaffBean staff;

    /**
     * Positions offered by the add/edit dialog; filled from the GetEnterprisePosition reply with
     * the store-manager position left out.
     */
    private List<StaffBean.StaffPosition> popsitionList = new ArrayList<>();

    @Override
    public void initComponents() {
        super.initComponents();
        mListView = findViewById(R.id.listview);
        staff = (StaffBean) getIntent().getSerializableExtra("staff");

        adapter = new StaffManagerAdapter(mContext, this);
        // The dialog reports confirmed input back to this activity through onCallBack and onEdit.
        dialog = new BusinessStaffEditDialog(mContext).setCallBack(this);

        mListView.setAdapter(adapter);
        getEnterprisePosition();
        refreshLayout.startRefresh();

        // The empty view's retry click restarts the refresh the same way as the initial load.
        initEmptyView(R.id.ll_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.startRefresh();
            }
        });
    }

    @Override
    public int setLayoutViewId() {
        return R.layout.activity_saff_manager;
    }


    /**
     * 获取企业职位
     */
    private void getEnterprisePosition() {
        // Skipped when there is no staff record or enterprise id, and the dialog then gets no
        // positions.
        if (staff != null && staff.getEnterpriseId() != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("{\"enterpriseId\":\"");
            sb.append(staff.getEnterpriseId());
            sb.append("\"}");
            mylog("getEnterprisePosition========" + sb.toString());
            postMessage(60933, sb.toString());
        }
    }

    @Override
    public void postByRefresh() {
        // Sends the enterprise id, the staff id, the signed-in phone from AppConstant, and the
        // page and pageSize kept by the base class. page goes as a number and pagesize as a quoted
        // string; for example, page 2 with pageSize 10 ends in ,"page":2,"pagesize":"10"}.
        StringBuffer sb = new StringBuffer();
        sb.append("{\"enterpriseId\":\"");
        sb.append(staff.getEnterpriseId());
        sb.append("\",\"staffId\":\"");
        sb.append(staff.getStaffId());
        sb.append("\",\"phone\":\"");
        sb.append(AppConstant.getPhone());
        sb.append("\"");
        sb.append(",\"page\":");
        sb.append(page);
        sb.append(",\"pagesize\":\"");
        sb.append(pageSize);
        sb.append("\"}");

        mylog("postByRefresh========" + sb.toString());
        postMessage(60934, sb.toString());
    }


    @Override
    public void initListeners() {
        //添加员工
        findViewById(R.id.btn_staff_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared dialog for entering a new staff member.
                dialog.showAddStaffBean();
            }
        });


        Header header = findViewById(R.id.frame_header);
        header.setLeftButton(new ITopLeftButtonAction() {
            @Override
            public void doLeftAction() {
                finish();
            }
        });

    }

    /**
     * Add/edit dialog shared by the add button and onEditClick; it is created in initComponents.
     */
    private BusinessStaffEditDialog dialog;

    @Override
    public void doMessage(String result) throws Exception {
        super.doMessage(result);
        // Nothing here catches parse errors: a reply that is not JSON, or a success reply missing
        // Data, List or Records, throws out of doMessage.
        JSONObject object = new JSONObject(result);
        String errorCode = object.optString("ErrorCode");
        String action = object.optString("Action");
        // For any Action, a non-zero ErrorCode only shows the server's Msg text.
        if (errorCode.equals("0")) {
            if (action.equalsIgnoreCase("GetEnterprisePosition")) {
                JSONObject obj = object.optJSONObject("Data");
                JSONArray array = obj.optJSONObject("List").optJSONArray("Records");
                List<StaffBean.StaffPosition> datas = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {
                    StaffBean.StaffPosition entity = StaffBean.parseJsonForPosition(array.optJSONObject(i));
                    // Positions named 店长 (store manager) are left out, so the dialog never offers
                    // them.
                    if(!entity.getPositionName().equals("店长")) {
                        datas.add(entity);
                    }
                }
                // Appends rather than replaces, so each GetEnterprisePosition reply adds to the
                // list already held; initComponents requests it only once.
                popsitionList.addAll(datas);
                dialog.setPositionList(popsitionList);

            } else if (action.equalsIgnoreCase("getstafflist")) {
                JSONObject obj = object.optJSONObject("Data");
                JSONArray array = obj.optJSONObject("List").optJSONArray("Records");
                List<StaffBean> datas = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Drops any record whose JSON text contains the signed-in phone, which hides
                    // the user's own entry. The check is a substring match on the whole record
                    // text, not on one field.
                    if(!array.optJSONObject(i).toString().contains(AppConstant.getPhone())){
                        datas.add(StaffBean.parseJson(array.optJSONObject(i)));
                    }
                }

                setEmptyViewVisibility(false);
                // The first page replaces the adapter's list, or shows the empty view when nothing
                // is left after filtering; later pages are appended.
                if (page == 1) {
                    if (datas.size() != 0) {
                        adapter.updateByDatas(datas);
                    } else {
                        setEmptyViewVisibility(true);
                    }
                } else {
                    adapter.addByDatas(datas);
                }

                // The count is taken before filtering, so a full page that held the user's own
                // record still advances to the next page.
                if (array.length() < pageSize) {
                    // A short page marks the end, so load-more is turned off; a full page moves
                    // page on for the next load, and a longer page changes neither.
                    refreshLayout.setEnableLoadmore(false);
                } else if (array.length() == pageSize) {
                    page++;
                }

            } else if (action.equalsIgnoreCase("addstaff")) {
                // After a successful add, delete or update, the list is reloaded from page 1 so it
                // reflects the change.
                page = 1;
                postByRefresh();
                showToast("添加成功!");
            } else if (action.equalsIgnoreCase("DeleteStaff")) {
                showToast("删除成功!");
                page = 1;
                postByRefresh();
            } else if (action.equalsIgnoreCase("updatestaff")) {
                page = 1;
                postByRefresh();
                showToast("修改成功!");
            }
        } else {
            showToast(object.optString("Msg"));
        }
    }


    /**
     * 职员编辑
     * @param staffBean
     */
    @Override
    public void onEditClick(StaffBean staffBean) {
        // Fills the dialog with the tapped member; the confirmed result comes back through onEdit.
        dialog.showByStaffBean(staffBean);
    }

    /**
     * 职员删除
     * @param staff
     */
    @Override
    public void onDeleteClick(final StaffBean staff) {
        // The delete request is sent only when the user confirms; cancelling does nothing.
        NewDialog newDialog = new NewDialog(mContext)
                .setMessage(String.format("确定要删除成员[%s]吗?", staff.getStaffName()))
                .setCallBack(new NewDialog.CallBack() {
                    @Override
                    public void onSureClick() {
                        // Carries the signed-in phone and the member's staff id; the DeleteStaff
                        // reply then reloads page 1.
                        StringBuffer sb = new StringBuffer();
                        sb.append("{\"phone\":\"");
                        sb.append(AppConstant.getPhone());
                        sb.append("\",\"staffId\":\"");
                        sb.append(staff.getStaffId());
                        sb.append("\"}");
                        mylog("postByRefresh========" + sb.toString());
                        postMessage(60936, sb.toString());
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
        newDialog.show();
    }

    /**
     * 添加店员
     * @param staffName
     * @param staffPhone
     * @param position
     */
    @Override
    public void onCallBack(String staffName, String staffPhone, String position) {
        // New members go into the same enterprise and store as the staff record from the intent,
        // with whatever position value the dialog passes.
        StringBuffer sb = new StringBuffer();
        sb.append("{\"enterpriseId\":\"");
        sb.append(staff.getEnterpriseId());
        sb.append("\",\"storeId\":\"");
        sb.append(staff.getStoreId());
        sb.append("\",\"staffName\":\"");
        sb.append(staffName);
        sb.append("\",\"staffPhone\":\"");
        sb.append(staffPhone);
        sb.append("\",\"position\":\"");
        sb.append(position);
        sb.append("\"}");

        mylog("postByRefresh========" + sb.toString());
        postMessage(60935, sb.toString());
    }


    /**
     * 点击编辑的确定
     *
     * @param staff
     */
    @Override
    public void onEdit(StaffBean staff) {

        // Unlike adds, the enterprise and staff ids come from the edited bean itself, together
        // with the signed-in phone; the updatestaff reply reloads page 1.
        StringBuffer sb = new StringBuffer();
        sb.append("{\"enterpriseId\":\"");
        sb.append(staff.getEnterpriseId());
        sb.append("\",\"staffId\":\"");
        sb.append(staff.getStaffId());
        sb.append("\",\"staffName\":\"");
        sb.append(staff.getStaffName());
        sb.append("\",\"staffPhone\":\"");
        sb.append(staff.getStaffPhone());
        sb.append("\",\"phone\":\"");
        sb.append(AppConstant.getPhone());
        sb.append("\",\"position\":\"");
        sb.append(staff.getStaffPosition());
        sb.append("\"}");

        mylog("postByRefresh========" + sb.toString());
        postMessage(60947, sb.toString());
    }
}
