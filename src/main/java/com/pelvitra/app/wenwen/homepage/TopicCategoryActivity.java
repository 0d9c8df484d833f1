/*
 * Shows topic categories as swipeable tabs, one TopicCategoryListFragment for each category.
 * initListeners posts a request through the base class, and the reply arrives in doMessage. On
 * Action getcategorys with ErrorCode "0", doMessage parses Data with Gson into TopicCategoryBean
 * items and passes them to initTabs. initTabs fills the pager adapter and the tab titles, then
 * selects the tab that matches the "name" extra.
 */
package com.pelvitra.app.wenwen.homepage;

import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvitra.app.wenwen.BaseHttpActivity;
import com.pelvitra.app.wenwen.BaseHttpFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.bean.TopicCategoryBean;
import com.pelvitra.app.wenwen.business.adapter.BusinessPagerAdapter;
import com.pelvitra.app.wenwen.fragment.TopicCategoryListFragment;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopicCategoryActivity extends BaseHttpActivity {
    private ViewPager viewpager;
    private SlidingTabLayout slidingTabLayout;
    private ArrayList<BaseHttpFragment> mFragments = new ArrayList<>();

    @Override
    public int setLayoutViewId() {
        return R.layout.activity_topic_category_layout;
    }

    @Override
    public void initComponents() {
        Header mHeader = (Header) findViewById(R.id.frame_header);
        mHeader.setLeftButton(new ITopLeftButtonAction() {
            @Override
            public void doLeftAction() {
                finish();
            }
        });
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void initListeners() {
        getCategoryList();
    }
    private void getCategoryList() {
        // The body asks for type 5, and the reply is handled by doMessage rather than returned
        // here.
        postMessage(57345, "{\"type\":5}");

    }
    private void initTabs(List<TopicCategoryBean> topicList) {

        // A null or empty list leaves the pager with no adapter and no tabs.
        if(topicList == null ||  topicList.size() == 0 ) return;
        int tabRedirect  = 0;
        String targetTitle= getIntent().getStringExtra("name");
        List<String> tabTitles  = new ArrayList<>();
        int itemUp = 0;
        for(  TopicCategoryBean item : topicList){
            tabTitles.add(item.getName());
            mFragments.add(TopicCategoryListFragment.getInstance(item));
            // This is a substring match and later matches overwrite earlier ones. With tabs "All",
            // "Sleep", "Sleep Aids" and name "Sleep", tabRedirect ends at 2.
            if(targetTitle != null &&
                    item.getName().contains(targetTitle)){
                tabRedirect = itemUp;
            }
            itemUp ++;
        }

        BusinessPagerAdapter mAdapter = new BusinessPagerAdapter(getSupportFragmentManager(),mFragments);
        viewpager.setAdapter(mAdapter);

        String[] titles = new String[tabTitles.size()];
        titles = tabTitles.toArray(titles);
        slidingTabLayout.setViewPager(viewpager,titles);

        // With no name extra the layout's default tab stays selected. A name that matches nothing
        // selects tab 0.
        if(targetTitle != null)slidingTabLayout.setCurrentTab(tabRedirect);


    }
    @Override
    public void doMessage(String responseInfo) throws Exception {
        super.doMessage(responseInfo);
        try {
            JSONObject oJson 	= new JSONObject(responseInfo);
            String actionName 	= oJson.optString("Action");
            String sErrorCode 	= oJson.optString("ErrorCode");
            // Replies for other actions or with a nonzero error code are ignored. Parse errors are
            // caught and only logged through mylog.
            if(actionName.equalsIgnoreCase("getcategorys") && sErrorCode.equals("0")) {
                List<TopicCategoryBean> topicList = new Gson().fromJson(oJson.optString("Data"),
                        new TypeToken<List<TopicCategoryBean>>(){}.getType());
                initTabs(topicList);

            }
        } catch (Exception e) {
            mylog(e.toString());
        }

    }
}
