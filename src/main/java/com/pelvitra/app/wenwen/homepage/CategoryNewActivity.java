/*
 * Shows a two-pane category browser: a left list of top-level categories and a right list of
 * subcategory groups, with topView selecting among those groups. initListeners requests the top
 * level tagged with FIRSTLEVEL. doMessage tells that reply apart by the tag, filters it, selects
 * one entry and calls getRightDatas, whose untagged reply goes to doRV for grouping. Left clicks
 * load another root's subcategories. The isClicked flag keeps topView clicks and manual scrolling
 * of the right list from both setting the topView selection.
 */
package com.pelvitra.app.wenwen.homepage;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvitra.app.wenwen.BaseHttpActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.adapter.CategoryLeftAdapter;
import com.pelvitra.app.wenwen.adapter.CategoryRightAdapter2;
import com.pelvitra.app.wenwen.bean.CategoryBean;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.util.ScrollTopLayoutManager;
import com.pelvitra.app.wenwen.widget.CategoryTopItemView;
import com.pelvitra.app.wenwen.widget.CategoryTopView;
import com.pelvitra.app.wenwen.widget.Header;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

//分类页面
public class CategoryNewActivity extends BaseHttpActivity {
    private RecyclerView leftRV;
    private RecyclerView rightRV;
    private CategoryLeftAdapter leftAdapter;
    private CategoryRightAdapter2 rightAdapter;
    private CategoryTopView topView;
    /**
     * True from a topView click until the right list's scroll goes idle; while true, scrolling
     * does not move the topView selection.
     */
    private boolean isClicked;
    /**
     * Tag passed with the first-level request; its presence at the end of a reply marks that reply
     * as the first level.
     */
    private static final String FIRSTLEVEL = "first_level";
    /**
     * Root id from the intent, default 0, used to preselect a left item when the first-level list
     * arrives.
     */
    private int RootId;
    private int index;

    @Override
    public void initComponents() {
        RootId = getIntent().getIntExtra("RootId", 0);
        Header header = (Header) findViewById(R.id.frame_header);
        header.setTitle("分类");
        header.setLeftButton(new ITopLeftButtonAction() {
            @Override
            public void doLeftAction() {
                CategoryNewActivity.this.finish();
            }
        });


        leftRV = (RecyclerView) findViewById(R.id.leftRV);
        rightRV = (RecyclerView) findViewById(R.id.rightRV);
        topView = (CategoryTopView) findViewById(R.id.topView);

        //leftRV
        leftRV.setLayoutManager(new LinearLayoutManager(mContext));
        leftAdapter = new CategoryLeftAdapter();
        leftRV.setAdapter(leftAdapter);
        //rightRV
        rightRV.setLayoutManager(new ScrollTopLayoutManager(mContext));
        rightAdapter = new CategoryRightAdapter2();
        rightRV.setAdapter(rightAdapter);
    }

    @Override
    public void initListeners() {
        //LeftItem-click
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryBean categoryBean = leftAdapter.getData().get(position);

                // Clicking the already-selected item does nothing, so the same root is not
                // requested twice.
                if(leftAdapter.getSelectPostion() == position)return;

                //选择左侧的
                leftAdapter.onClickItem(position);

                getRightDatas(categoryBean.getRootId());
            }
        });
        topView.setCallBack(new CategoryTopItemView.CallBack() {
            @Override
            public void onClickCallBack(CategoryBean categoryBean) {
                //标志位，true 说明点击滑动，否则认为是手动滑动
                isClicked = true;
                //RV直接滑动到对应位置
                rightRV.smoothScrollToPosition(categoryBean.getPosition());
                //选中topView
                topView.onClickItem(categoryBean.getPosition());
            }
        });


        rightRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //禁止冲突
                if (isClicked && newState == 0)
                    isClicked = false;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // During manual scrolling the topView selection follows the group at the top of
                // the right list.
                if (!isClicked) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //获取第一个可见的item索引
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    topView.onClickItem(firstVisibleItemPosition);
                }
            }
        });

        // Top-level request with pid 0, tagged FIRSTLEVEL so its reply can be recognised in
        // doMessage.
        String data = "{\"type\":0,\"pid\":0}";
        postMessage(57345, FIRSTLEVEL, data);
    }

    /**
     * Requests every category under the given root behind a loading dialog; the reply is untagged
     * and so is handled by doRV.
     */
    private void getRightDatas(int RootId) {
        showLoadingDialog();
        String data = "{\"type\":0,\"rid\":" + RootId + "}";
        postMessage(57345, data);
    }

    @Override
    public void doMessage(String data) throws Exception {
        super.doMessage(data);
        try {
            String firstLevel = "";
            // The tag is stripped before the text is parsed as JSON.
            if (data.endsWith(FIRSTLEVEL)) {
                data = data.replace(FIRSTLEVEL, "");
                firstLevel = FIRSTLEVEL;
            }
            JSONObject jsonObject = new JSONObject(data);
            String searchCode = jsonObject.optString("ErrorCode");
            String action = jsonObject.optString("Action");
            // Only a GetCategorys reply with ErrorCode 0 is used; anything else is ignored.
            if (action.equalsIgnoreCase("GetCategorys") && searchCode.equalsIgnoreCase("0")) {
                List<CategoryBean> list = (List<CategoryBean>) new Gson().fromJson(jsonObject.optString("Data"), new TypeToken<List<CategoryBean>>() {
                }.getType());
                if (list != null) {
                    if (!TextUtils.isEmpty(firstLevel)) { //第一层
                        if (firstLevel.equals(FIRSTLEVEL)) {
                            boolean isfind = false;
                            List<CategoryBean> listtemp = new ArrayList<>();
                            for (CategoryBean bean : list) {
                                // Items whose name contains 微学堂 are left out of the left list.
                                if (bean.getName() != null && bean.getName().contains("微学堂")) {
                                    continue;
                                }
                                // The item matching the intent's RootId is selected and its
                                // subcategories are requested.
                                if (bean.getRootId() == RootId) {
                                    bean.setSelected(true);
                                    getRightDatas(bean.getRootId());
                                    isfind = true;
                                }
                                listtemp.add(bean);
                            }
                            // With no RootId match, the first item of the filtered list is
                            // selected and loaded.
                            if (!isfind) {
                                if (listtemp.size() > 0) {
                                    listtemp.get(0).setSelected(true);
                                    getRightDatas(listtemp.get(0).getRootId());
                                }
                            }
                            // The left list is replaced with the filtered items, including the
                            // selection flag set above.
                            leftAdapter.setNewData(listtemp);
                        }
                    } else {
                        //第二层
                        doRV(list);
                    }

                }
            }
        }catch (Exception e){
            // Parsing failures are only logged, leaving both lists as they were.
            mylog("Exception=====" + e.toString());
        }
    }

    /**
     * Groups a flat list: each depth-1 item becomes a group holding every item whose parentId
     * equals its id, and its index in rootList becomes its position. Example: A (id 1) and B (id
     * 2) at depth 1, c and d under 1, e under 2 give [A at 0 with c, d; B at 1 with e].
     */
    private void doRV(List<CategoryBean> list) {
        List<CategoryBean> rootList = new ArrayList<>();
        int myposition = 0;
        for (CategoryBean bean : list) {
            if (bean.getDepth() == 1) {
                List<CategoryBean> tempData = new ArrayList<>();
                for (CategoryBean child : list) {
                    if(bean.getId() == child.getParentId()) {
                        tempData.add(child);
                    }
                }
                bean.setPosition(myposition);//记录index
                bean.setDatas(tempData);
                rootList.add(bean);
                myposition++;
            }
        }
        // A right list left scrolled from an earlier root is returned to the top before the new
        // groups are shown.
        if (topView.getSelectPosition() != 0) {
            rightRV.scrollToPosition(0);
        }
        rightAdapter.setNewData(rootList);
        // topView gets the same group list, so its positions match those of the right list.
        topView.init(rootList);
    }

    @Override
    public int setLayoutViewId() {
        return R.layout.activity_category_new_layout;
    }
}
