/*
 * Shows the learning progress of staff: a pie chart and counts for the entry that matches the
 * logged-in phone, and a list of all returned staff sorted by progress. getInstance stores an
 * enterprise id and a StaffBean in the arguments; initView reads them back and wires up the list
 * adapter; and each time the fragment becomes visible, a refresh is started. postByRefresh sends
 * the staff id to the server, and doMessage parses the GetStaffLearningTotal reply, updates the
 * header and chart, sorts the list and toggles the empty view.
 */
package com.pelvitra.app.wenwen.business.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.BaseRefreshFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.activity.StaffLearningDetailActivity;
import com.pelvitra.app.wenwen.business.adapter.LearnDetailAdapter;
import com.pelvitra.app.wenwen.business.bean.StaffBean;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.util.ImageLoadUtil;
import com.pelvitra.app.wenwen.widget.PieChatView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LearnDetailFragment extends BaseRefreshFragment {
    private PieChatView pieChatView;
    private TextView tvHas, tvWait, tvName;
    private StaffBean staff;
    private String enterpriseId;
    private ImageView ivLogo;

    /**
     * 饼状图
     */
    private LinkedHashMap kindsMap = new LinkedHashMap();
    /**
     * initPieChatView appends gray then red on each call, in the same order as the two map entries
     * it puts.
     */
    private ArrayList<Integer> colors = new ArrayList<>();
    private LearnDetailAdapter adapter;

    /**
     * Arguments travel in a Bundle so they survive fragment recreation. The keys "enterpriseId"
     * and "staff" must match the reads in initView, and putSerializable works here only because
     * StaffBean is Serializable.
     */
    public static LearnDetailFragment getInstance(String enterpriseId,StaffBean bean) {
        LearnDetailFragment fragment = new LearnDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("enterpriseId", enterpriseId);
        bundle.putSerializable("staff", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Both pull gestures are off, so loading is started from onVisibleToUserChanged and from
        // the empty view's click listener instead.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        mListView = view.findViewById(R.id.listview);
        adapter = new LearnDetailAdapter(mContext);
        mListView.setAdapter(adapter);
        staff = (StaffBean) getArguments().getSerializable("staff");
        enterpriseId = getArguments().getString("enterpriseId");
        pieChatView = (PieChatView) view.findViewById(R.id.piechatview);
        tvHas = view.findViewById(R.id.tv_has);
        tvWait = view.findViewById(R.id.tv_wait);
        tvName = view.findViewById(R.id.tv_name);
        ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
        adapter.setListener(new LearnDetailAdapter.OnClickCallBack() {
            @Override
            public void onClickCallBack(StaffBean staffBean) {
                //查看学习报表
                Intent intent = new Intent(mContext, StaffLearningDetailActivity.class);
                // Passes the clicked row's bean, not the fragment's own staff argument, to the
                // report screen.
                intent.putExtra("staff", staffBean);
                startActivity(intent);
            }
        });
        ImageLoadUtil.loadImageView(mContext,ivLogo, AppConstant.getPortrait(),R.drawable.male);
        // Concatenating with "" turns the value into a String, so a null name shows as the text
        // "null".
        tvName.setText(staff.getStaffName() + "");
        initEmptyView(R.id.ll_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postByRefresh();
            }
        });
    }


    /**
     * 加载mPieChat内容
     */
    private void initPieChatView(int num, int neednum) {
        // Receives the learned count and the total; the total serves as the chart's capacity.
        int CAPACITY = neednum;// 数据的总容量
        // 饼状图的区域划分颜色
        colors.add(getColor(R.color.gray_wait_learn));
        colors.add(getColor(R.color.red_has_learn));

        // Key "1" holds what is left to learn and key "2" what has been learned; with num 3 and
        // neednum 4, the map holds 1 and 3.
        kindsMap.put("1", CAPACITY - num);
        kindsMap.put("2", num);

        pieChatView.setDataMap(kindsMap);
        pieChatView.setmRadius(pieChatView.getWidth() - 20);
        pieChatView.setColors(colors);
        // Float division gives the learned share: 3 of 4 gives 0.75 and the title "75%". Values
        // above 1, such as 5 of 4, are clamped to "100%". With a total of 0, the division gives
        // Infinity, clamped to "100%", or NaN when num is also 0; NaN compares false and casts to
        // 0, giving "0%".
        float centerT = (float) num / CAPACITY;
        centerT = centerT > 1 ? 1 : centerT;
        String centerTitle = (int) (centerT * 100) + "%";
        pieChatView.setCenterTitle(centerTitle);

        pieChatView.startDraw();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        // The refresh restarts every time the fragment becomes visible, so switching back to it
        // reloads the data.
        if (isVisibleToUser) {
            refreshLayout.startRefresh();
        }
    }

    private int postCount=0;
    @Override
    public void postByRefresh() {
        // The request body is built by string concatenation; for example, staff id abc gives
        // {"staffId":"abc"}.
        String postStr = "{\"staffId\":\"" + staff.getStaffId() + "\"}";
        mylog("postByRefresh========"+postStr);
        postMessage(60946, postStr);
        postCount++;
    }


    @Override
    public void doMessage(String result) throws Exception {
        super.doMessage(result);
        try {
            JSONObject resultObj = new JSONObject(result);
            String errorCode = resultObj.optString("ErrorCode");
            String action = resultObj.optString("Action");
            // Replies for any other action are ignored here and leave the view unchanged. The
            // action name is compared without regard to case, while ErrorCode must be exactly "0".
            if (action.equalsIgnoreCase("GetStaffLearningTotal")) {
                if (errorCode.equals("0")) {
                    JSONArray dataArray = resultObj.optJSONArray("Data");
                    ArrayList<StaffBean> datas = new ArrayList<>();
                    if (dataArray!=null){
                        for (int i = 0; i < dataArray.length(); i++) {
                            StaffBean staffBean = StaffBean.parseJson(dataArray.optJSONObject(i));
                            // Only the entry whose phone matches the logged-in phone updates the
                            // header and chart, and a missing StaffPhone key parses to "", which
                            // fails the match. Every entry, matching or not, still goes into the
                            // list.
                            if (staffBean.getStaffPhone().equals(AppConstant.getPhone())) {
                                tvHas.setText(String.format("已学习:%d", staffBean.getLearningCount()));
                                int waitCount = staffBean.getTotalCount() - staffBean.getLearningCount();
                                // The waiting count is clamped at zero: total 5 and learned 3
                                // shows 2, while total 5 and learned 6 shows 0.
                                tvWait.setText(String.format("待学习:%d", waitCount > 0 ? waitCount : 0));
                                initPieChatView(staffBean.getLearningCount(), staffBean.getTotalCount());
                            }
                            datas.add(staffBean);
                        }

                        // Sorts by learned divided by total, highest first, and treats a total of
                        // 0 as ratio 0 so it never divides by zero. For example, 3 of 4 (0.75)
                        // comes before 1 of 2 (0.5), and equal ratios compare as 0.
                        Collections.sort(datas, new Comparator<StaffBean>() {// 对数据集合按学习进度进行排序
                            @Override
                            public int compare(StaffBean o1, StaffBean o2) {
                                float a = o1.getTotalCount(), b = o2.getTotalCount();
                                float a1 = o1.getLearningCount(), b1 = o2.getLearningCount();
                                float f1, f2;
                                if (a != 0) {
                                    f1 = a1 / a;
                                } else {
                                    f1 = 0;
                                }
                                if (b != 0) {
                                    f2 = b1 / b;
                                } else {
                                    f2 = 0;
                                }
                                // 按降序排序即可
                                return f1 >= f2 ? (f1 == f2 ? 0 : -1) : 1;
                            }
                        });
                        adapter.updateByDatas(datas);
                        mylog("datas==="+datas.size());

                        // isInit is inherited, and it is set here only after a successful reply
                        // that contains a Data array.
                        isInit=true;
                        setEmptyViewVisibility(datas.size() == 0);

                    }else {
                        setEmptyViewVisibility(true);
                    }

                } else {
                    setEmptyViewVisibility(true);
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or updating views shows the empty view and is logged
            // rather than rethrown.
            setEmptyViewVisibility(true);
            mylog("==================================="+e.toString());
        }

    }

    @Override
    public int setLayoutViewId() {
        return R.layout.fragment_learn_detail;
    }


}
