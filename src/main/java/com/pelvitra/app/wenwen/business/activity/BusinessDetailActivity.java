/*
 * Shows one enterprise's learning screen for a staff member. It reads the enterprise, its video
 * list and the staff record from the launching intent, and fills the header with the enterprise
 * name, the logo and the app's stored phone. It then builds four pager tabs whose fragments share
 * the enterprise and staff ids. The staff management button shows only for managers. A supervisor
 * lookup by phone is posted last; a successful reply in doMessage reveals the supervisor button,
 * which opens BusinessListActivity with the returned supervisor and enterprise ids.
 */
package com.pelvitra.app.wenwen.business.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelvitra.app.wenwen.BaseHttpActivity;
import com.pelvitra.app.wenwen.BaseHttpFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.adapter.BusinessPagerAdapter;
import com.pelvitra.app.wenwen.business.bean.BusinessBean;
import com.pelvitra.app.wenwen.business.bean.StaffBean;
import com.pelvitra.app.wenwen.business.bean.VideoBean;
import com.pelvitra.app.wenwen.business.fragments.LearnDetailFragment;
import com.pelvitra.app.wenwen.business.fragments.MustLearnCourseFragment;
import com.pelvitra.app.wenwen.business.fragments.RecommandVideosFragment;
import com.pelvitra.app.wenwen.business.fragments.WathchRecordFragment;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BusinessDetailActivity extends BaseHttpActivity {
    private TextView tvBusinessName;
    private ImageView ivLogo;
    private TextView tvPhone;
    private ViewPager viewpager;
    private SlidingTabLayout slidingTabLayout;
    /**
     * Titles are matched to pages by position, so their order must stay the same as the order in
     * which initTabs adds the fragments.
     */
    private String[] tabTitles = {"必学课程", "推荐课程", "观看记录", "学习情况"};
    private View btnStaffManager;
    private List<VideoBean> videoLists;
    private BusinessBean enterprise;
    private StaffBean staff;


    /**
     * Filled only by initTabs, and the pager adapter is built from this list, so the pages are
     * exactly these four fragments in insertion order.
     */
    private ArrayList<BaseHttpFragment> mFragments = new ArrayList<BaseHttpFragment>();
    private BusinessPagerAdapter mAdapter;

    @Override
    public void initComponents() {
        // The "bean" and "staff" extras must be present, since enterprise and staff are
        // dereferenced below without checks.
        enterprise = (BusinessBean) getIntent().getSerializableExtra("bean");
        videoLists = getIntent().getParcelableArrayListExtra("videos");
        staff = (StaffBean) getIntent().getSerializableExtra("staff");

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout123);
        btnStaffManager = findViewById(R.id.btn_staff);
        tvBusinessName = (TextView) findViewById(R.id.tv_business_name);
        ivLogo = (ImageView) findViewById(R.id.iv_business_logo);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhone.setText(AppConstant.getPhone());

        tvBusinessName.setText(enterprise.getEnterprise().getName());
        ImageLoadUtil.loadImageView(mContext, ivLogo, enterprise.getEnterprise().getLogo(), R.drawable.business_default_logo);

        // Tabs are built only after enterprise and staff are read, because every fragment is
        // created with the enterprise id and with the staff id or the staff object.
        initTabs(staff.getStaffId());

        // Only an IsManager value of exactly 1 shows the staff management button; any other value
        // hides it with GONE, so it takes no layout space.
        if (staff.getIsManager() == 1) {
            btnStaffManager.setVisibility(View.VISIBLE);
        } else {
            btnStaffManager.setVisibility(View.GONE);
        }
        // Sends the lookup whose reply, handled in doMessage, decides whether the supervisor
        // button is shown and where it leads.
        IsSupervisor();
    }

    private void getstaffbyPhone() {
        String str = "{\"phone\":\"" + AppConstant.getPhone() + "\"}";
        mylog("getstaffbyPhone========" + str);
        postMessage(60932, str);
    }


    private void IsSupervisor() {
        String str = "{\"phone\":\"" + AppConstant.getPhone() + "\"}";
        mylog("getstaffbyPhone========" + str);
        postMessage(60949, str);
    }

    private int IsManager;

    @Override
    public void initListeners() {
        btnStaffManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//员工管理
                // The staff object this screen received is passed on under the same "staff" key.
                startActivity(new Intent(mContext, StaffManagerActivity.class).putExtra("staff", staff));
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private int currentIndex = 0;

    private void initTabs(String staffId) {
        String enterpriseId = enterprise.getEnterprise().getEnterpriseId();
        MustLearnCourseFragment mustLearnCourseFragment = MustLearnCourseFragment.getInstance(videoLists, staffId, enterpriseId);
        RecommandVideosFragment recommandVideosFragment = RecommandVideosFragment.getInstance(enterpriseId, staffId);
        WathchRecordFragment wathchRecordFragment = WathchRecordFragment.getInstance(enterpriseId, staffId);
        LearnDetailFragment learnDetailFragment = LearnDetailFragment.getInstance(enterpriseId, staff);

        mFragments.add(mustLearnCourseFragment);
        mFragments.add(recommandVideosFragment);
        mFragments.add(wathchRecordFragment);
        mFragments.add(learnDetailFragment);

        mAdapter = new BusinessPagerAdapter(getSupportFragmentManager(), mFragments);
        viewpager.setAdapter(mAdapter);

        slidingTabLayout.setViewPager(viewpager, tabTitles);
    }


    @Override
    public void doMessage(String msgObj) throws Exception {
        super.doMessage(msgObj);
        try {
            JSONObject json = new JSONObject(msgObj);
            // Action is not checked, so any reply with ErrorCode "0" shows the supervisor button;
            // in this class only IsSupervisor posts a request. A missing ErrorCode makes getString
            // throw, which the catch below logs, leaving the button unchanged.
            if (json.getString("ErrorCode").compareTo("0") == 0) {

                final View view = findViewById(R.id.btn_supervisor);//督导管理
                view.setVisibility(View.VISIBLE);

                JSONObject data = json.getJSONObject("Data");
                // A missing Id or EnterpriseId becomes an empty string instead of failing the
                // parse.
                final String supervisorId = data.optString("Id", "");
                final String eId = data.optString("EnterpriseId", "");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the supervisor and enterprise ids from the reply, plus this
                        // screen's staff id, under the keys BusinessListActivity reads.
                        Intent it = new Intent(mContext, BusinessListActivity.class);
                        it.putExtra("enterpriseId", eId);
                        it.putExtra("supervisorId", supervisorId);
                        it.putExtra("staffId", staff.getStaffId());
                        startActivity(it);
                    }
                });
            }
        } catch (Exception e) {
            mylog(e.toString());
        }

    }

    @Override
    public int setLayoutViewId() {
        return R.layout.activity_business_detail;
    }
}
