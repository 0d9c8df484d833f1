/*
 * Shows one topic's detail screen with a two-tab pager for the description and the chapter list,
 * an embedded video player and a buy button. On start it reads the topic passed in the intent and
 * posts a request with the topic id and user id. Every server reply arrives in doMessage and is
 * routed by its Action field. A topic-detail reply fills both tabs and sets the price and buy
 * button. A video-detail reply picks an id to play, then plays it, checks ownership, or offers a
 * purchase. Purchases and recharges move through the dialogs and onActivityResult, which share
 * tVideoBean, topicBean, playId, currentVideoCoins and isBuyTopic.
 */
package com.pelvitra.app.wenwen.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telvatia.videosdk.CustomPolyvVideoView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.pelvitra.app.wenwen.BaseHttpActivity;
import com.pelvitra.app.wenwen.BaseHttpFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.adapter.BusinessPagerAdapter;
import com.pelvitra.app.wenwen.data.ChapterBean;
import com.pelvitra.app.wenwen.data.TVideoBean;
import com.pelvitra.app.wenwen.data.TopicBean;
import com.pelvitra.app.wenwen.fragment.TopicDetailFragment;
import com.pelvitra.app.wenwen.fragment.TopicListFragment;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.more.share.ShareToSocialActivity;
import com.pelvitra.app.wenwen.person.recharge.RechargeActivity;
import com.pelvitra.app.wenwen.widget.Header;
import com.pelvitra.app.wenwen.widget.NewDialog;
import com.pelvitra.app.wenwen.widget.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Topic screen built on BaseHttpActivity, whose postMessage calls lead to replies in doMessage.
 */
public class TopicsDetailActivity extends BaseHttpActivity {

    private Header header;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewpager;
    private BusinessPagerAdapter mAdapter;
    /**
     * Titles for the two pager tabs, in the same order as the fragments added in initTabs.
     */
    private String[] tabTitles = {"专题简介", "课程列表"};

    CustomPolyvVideoView mVideoView;
    private TextView tvCoins;
    private TextView btnBuy;

    private ArrayList<BaseHttpFragment> mFragments;

    /**
     * Chapters, each holding its videos, rebuilt on every topic-detail reply and handed to the
     * list tab.
     */
    private List<MultiItemEntity> dataList = new ArrayList<>();

    /**
     * The selected video. The first video of the first topic-detail reply fills it, and later the
     * list fragment's broadcast replaces it. GetVideoDetail and GetUserVideos do nothing while it
     * is null.
     */
    private TVideoBean tVideoBean;

    /**
     * Starts as the intent's topic and is replaced by the parsed server topic on each successful
     * detail reply.
     */
    private TopicBean topicBean;

    /**
     * Tells the orderprocess handler whether the last order was for the whole topic (true) or a
     * single video (false). It decides which price is subtracted and what happens next.
     */
    private boolean isBuyTopic = true;

    /**
     * Id passed to the player, taken from the last video-detail reply. An empty value never
     * reaches play().
     */
    private String playId;

    /**
     * Price of the selected video from the last video-detail reply, compared against the user's
     * remaining coins.
     */
    private double currentVideoCoins;

    @Override
    public int setLayoutViewId() {
        return R.layout.activity_topic_list_layout;
    }

    @Override
    public void initComponents() {
        header = findViewById(R.id.frame_header);
        header.setLeftButton(new ITopLeftButtonAction() {
            @Override
            public void doLeftAction() {
                finish();
            }
        });

        slidingTabLayout = findViewById(R.id.slidingTabLayout);
        viewpager = findViewById(R.id.viewpager);
        initTabs();

        mVideoView = findViewById(R.id.videoview);
        mVideoView.setOtherViews(header);
        mVideoView.initSettings(false,false);
        // Each time the player starts, the current video's detail is requested again, so the
        // ownership and price checks run before playback.
        mVideoView.playIdOnCallBack(new CustomPolyvVideoView.OnCallBack() {
            @Override
            public void onPlay() {
                if (tVideoBean != null) {
                    GetVideoDetail();
                }
            }
        });

        tvCoins = findViewById(R.id.tvCoins);
        btnBuy = findViewById(R.id.btnBuy);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyTopicDialog();
            }
        });

        // VIP users never see the VIP prompt area.
        if (AppConstant.getVipStatus()) {
            findViewById(R.id.llVip).setVisibility(View.GONE);
        }
    }

    /**
     * Fragment order is fixed: index 0 is the description tab and index 1 the chapter list.
     * doMessage casts mFragments.get(0) and get(1) to these types, so reordering breaks those
     * casts.
     */
    private void initTabs() {
        mFragments = new ArrayList<>();
        mFragments.add(new TopicDetailFragment());
        mFragments.add(new TopicListFragment());

        mAdapter = new BusinessPagerAdapter(getSupportFragmentManager(), mFragments);
        viewpager.setAdapter(mAdapter);
        slidingTabLayout.setViewPager(viewpager, tabTitles);
    }

    @Override
    public void initListeners() {
        // The receiver stays registered until onDestroy unregisters it. It reacts only to
        // broadcasts marked as coming from the list fragment.
        registerReceiver(broadcastReceiver, new IntentFilter("play_topic_videos"));
        // The topic comes from the intent's "data" extra. The code below dereferences it without a
        // null check, so callers must supply it.
        topicBean = (TopicBean) getIntent().getSerializableExtra("data");

        // For a title containing this keyword, the right header label opens an in-app web page
        // with a fixed URL and title. If both keyword checks match, the second one's listener and
        // text win.
        if (topicBean.getTitle()!=null && topicBean.getTitle().contains("王森"))
        {
            findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TopicsDetailActivity.this, MyWebView.class);
                    intent.putExtra("url", "http://m.bakery-school.example/zt/newtuition/");
                    intent.putExtra("title", "王森烘培学院");
                    startActivity(intent);
                }
            });
        }

        if (topicBean.getTitle()!=null && topicBean.getTitle().contains("潮饮"))
        {
            findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_right)).setText("原料购买");
            findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TopicsDetailActivity.this, MyWebView.class);
                    intent.putExtra("url", "https://www.drinks-school.example");
                    intent.putExtra("title", "潮饮实训学院");
                    startActivity(intent);
                }
            });
        }

        // Request body is hand-built JSON holding the topic id and user id. The loading dialog is
        // shown before posting.
        String paraMsg = "{\"topicId\":\"" + topicBean.getId() + "\",\"uid\":\"" + AppConstant.getUID() + "\"}";
        showLoadingDialog();
        postMessage(57602, paraMsg);
    }

    /**
     * Handles the list fragment's broadcasts: a share request or a video selection.
     */
    private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent==null){
                return;
            }
            // Broadcasts that arrive before a topic exists are dropped, because both branches
            // below need it.
            if (topicBean==null)
                return;
            String from=intent.getStringExtra("from");
            if (from==null||!from.equalsIgnoreCase("TopicListFragment")){
                return;
            }
            // With share=true, a share screen opens with a URL built from the user id and topic
            // id, and no video is selected. The ""+ prefix turns a null title or summary into the
            // text "null" instead of passing null.
            boolean isshare=intent.getBooleanExtra("share",false);
            if (isshare)
            {
                Intent share_intent=new Intent(mContext, ShareToSocialActivity.class);
                share_intent.putExtra("url", String.format("http://h5.share.example/?uid=%s&topicid=%s", AppConstant.getUID(), topicBean.getId()));
                share_intent.putExtra("title", ""+topicBean.getTitle());
                share_intent.putExtra("msg", ""+topicBean.getSummary());
                startActivity(share_intent);
                return;
            }
            // Any other broadcast carries the tapped video, which becomes the current selection
            // before its detail is requested.
            tVideoBean = (TVideoBean) intent.getSerializableExtra("data");
            GetVideoDetail();
        }
    };

    @Override
    public void doMessage(String msg) throws Exception {
        // Exceptions thrown while parsing below are caught at the end and only logged, so a
        // malformed reply leaves the screen as it was.
        super.doMessage(msg);
        try {
            JSONObject response = new JSONObject(msg);
            String action = response.optString("Action");
            String ErrorCode = response.optString("ErrorCode");

            // Action names are compared case-insensitively.
            if (action.equalsIgnoreCase("gettopicdetail")) {
                if (ErrorCode.equals("0")) {

                    dataList.clear();
                    JSONObject result = response.getJSONObject("Data");

                    JSONArray chapters = result.getJSONArray("Chapter");
                    // The topic from the reply replaces the intent's copy, so later price and
                    // purchase checks use server values.
                    topicBean = new Gson().fromJson(result.getString("Topic"), TopicBean.class);

                    // Each chapter is rebuilt from JSON, and its Videos array is added as
                    // sub-items. Chapters that end up with no videos are not shown.
                    for (int i = 0; i < chapters.length(); i++) {
                        JSONObject chapter = chapters.getJSONObject(i);
                        ChapterBean chapterBean = new Gson().fromJson(chapter.toString(), ChapterBean.class);
                        JSONArray videos = chapter.getJSONArray("Videos");
                        for (int j = 0; j < videos.length(); j++) {
                            TVideoBean tVideoBean = new Gson().fromJson(videos.getJSONObject(j).toString(), TVideoBean.class);
                            // Position is the 1-based index within the chapter's Videos array,
                            // counting entries later skipped as duplicates. For example, the third
                            // video gets 3.
                            tVideoBean.setPosition(j + 1);
                            // Only the very first video seen fills the selection, so a later
                            // detail reply keeps the video the user picked.
                            if (this.tVideoBean == null) {
                                //默认加载第一个播放
                                this.tVideoBean = tVideoBean;
                            }
                            // A video whose id is already in this chapter is skipped, so a
                            // repeated id in Videos appears once.
                            List<TVideoBean> containsList = chapterBean.getSubItems();
                            if (null != containsList) {
                                boolean isExist = false;
                                for (TVideoBean exist : containsList) {
                                    if (exist.getVideoId().equals(tVideoBean.getVideoId())) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    chapterBean.addSubItem(tVideoBean);
                                }
                            } else {
                                chapterBean.addSubItem(tVideoBean);
                            }
                        }
                        if (chapterBean.getSubItems() != null && chapterBean.getSubItems().size() > 0) {
                            dataList.add(chapterBean);
                        }
                    }
                    if (topicBean !=null)
                    {
                        // Coins are shown divided by ten as yuan. For example, 199 coins displays
                        // "19.9元".
                        tvCoins.setText(topicBean.getCoins() / 10.0 + "元");
                        header.setTitle("" + topicBean.getTitle());

                        // Two checks set the button in order. For a bought topic with vipBuy 0,
                        // isWathchVideo is true, so "学习中" is replaced by the gray "VIP免购买".
                        if (topicBean.getIsBuy() == 1) {
                            btnBuy.setText("学习中");
                            btnBuy.setBackgroundColor(getResourceColor(R.color.ww_title_background));
                            btnBuy.setEnabled(false);
                        }

                        if (topicBean.getVipBuy() == 0) {
                            if (isWathchVideo()) {
                                btnBuy.setText("VIP免购买");
                                btnBuy.setBackgroundColor(getResourceColor(R.color.gray_d5));
                                btnBuy.setEnabled(false);
                            }
                            else {
                                btnBuy.setText("立即报名");
                                btnBuy.setBackgroundColor(getResourceColor(R.color.color_orange));
                                btnBuy.setEnabled(true);
                            }
                        }
                        ((TopicDetailFragment)mFragments.get(0)).initDatas(topicBean.getDescription());
                    }

                    // The list tab is filled only when at least one chapter has videos.
                    if (dataList.size()>0)
                    ((TopicListFragment)mFragments.get(1)).initDatas(dataList);
                }
            }
            else if (action.equalsIgnoreCase("GetVideoDetail")) {
                if (ErrorCode.equalsIgnoreCase("0")) {
                    // Only the first element of Data is read.
                    JSONArray array = response.optJSONArray("Data");
                    JSONObject object = array.optJSONObject(0);
                    // The video id is used first, falling back to the audio id. optString returns
                    // "" for a missing key, so the length checks catch both missing and empty
                    // values.
                    playId = object.optString("VedioId");
                    if (playId.length() == 0) {
                        playId = object.optString("Mp3Id");
                    }
                    if (playId.length() == 0) {
                        showToast("亲,视频还没上架!");
                        return;
                    }
                    // optDouble returns NaN when Coins is missing. NaN fails the "<= 0" test
                    // below, so such a video goes through the ownership check.
                    currentVideoCoins = object.optDouble("Coins");
                    mylog("====================="+currentVideoCoins);
                    // Playback starts at once when the topic is bought, free for this VIP, or the
                    // video costs nothing (for example Coins 0). Otherwise the user's own videos
                    // are queried.
                    if (isWathchVideo() || currentVideoCoins <= 0) {
                        play(playId);
                        return;
                    }
                    GetUserVideos();
                }
            }
            else if (action.equalsIgnoreCase("GetUserVideos")) {
                // A success code means the user may play the video. Any other code opens the
                // single-video purchase flow.
                if (ErrorCode.equalsIgnoreCase("0")) {
                    play(playId);
                    return;
                }
                showBuyVideo();
            }
            else if (action.equalsIgnoreCase("orderprocess")) {
                String txtMsg = response.optString("Msg");
                showToast(txtMsg);
                if (ErrorCode.equalsIgnoreCase("0")) {
                    // Only a topic order marks the topic as bought. This also makes isWathchVideo
                    // true for later video checks.
                    if (isBuyTopic) {
                        topicBean.setIsBuy(1);
                    }
                    // The local balance drops by the topic price or the video price, cast to int.
                    // For example, a video price of 12.9 subtracts 12.
                    AppConstant.substractCoins((int) (isBuyTopic ? topicBean.getCoins() : currentVideoCoins));
                    // After a video order the paid video plays directly. After a topic order the
                    // selected video's detail is fetched again, and it now passes the ownership
                    // check.
                    if (!isBuyTopic){
                        play(playId);
                    }else {
                        if (tVideoBean!=null){
                            GetVideoDetail();
                        }
                    }

                    // Any successful order disables the button and labels it bought.
                    btnBuy.setText("已购买");
                    btnBuy.setEnabled(false);
                    btnBuy.setBackgroundColor(getResourceColor(R.color.gray_d5));
                }
                else if (ErrorCode.equalsIgnoreCase("-1")){
                    gotoClass(RechargeActivity.class);
                }
            }
        } catch (Exception e) {
            // Both JSON errors and other exceptions from the handlers above end here.
            mylog("JSONException====" + e.toString());
        }
    }

    /**
     * True when the topic is free for VIPs and the user is a VIP, or when the topic is already
     * bought. With no topic yet it returns false.
     */
    private boolean isWathchVideo() {
        if (topicBean == null) {
            return false;
        }
        return (topicBean.getVipBuy() == 0 && AppConstant.getVipStatus()) || (topicBean.getIsBuy() == 1);
    }

    /**
     * Posts the user id and current video id with fixed paging (page 1, size 10). Its reply
     * decides between play and the purchase dialog.
     */
    private void GetUserVideos() {
        if (tVideoBean == null) {
            return;
        }
        String paraGetUserVideos = "{\"uid\":\"" + AppConstant.getUID() + "\",\"cid\":\"" + tVideoBean.getVideoId() + "\",\"page\":1,\"pagesize\":10}";
        mylog("GetUserVideos==" + paraGetUserVideos);
        postMessage(57395, paraGetUserVideos);
    }

    /**
     * Posts the selected video's id with a loading dialog. The reply sets playId and
     * currentVideoCoins.
     */
    private void GetVideoDetail() {
        if (tVideoBean == null) {
            return;
        }
        String paraGetVideoDetail = "{\"vid\":\"" + tVideoBean.getVideoId() + "\"}";
        mylog("GetVideoDetail==" + paraGetVideoDetail);
        // Loading dialogs are shown by the posting variant here, while the other requests call
        // showLoadingDialog themselves.
        postMessageShwoLoadingDialog(57443, paraGetVideoDetail);
    }

    private void play(String videoId) {
        mylog("videoId===============" + videoId);
        mVideoView.playVideoId(videoId);
    }

    /**
     * Offers the whole topic for purchase. If the balance is short, it offers a recharge instead.
     */
    private void showBuyTopicDialog() {
        if (topicBean==null){
            return;
        }
        // The balance and the topic price are compared in raw coin units, not divided by ten.
        if (AppConstant.getRemainCoins() < topicBean.getCoins()) {
            //余额不足
            NewDialog exitDialog = new NewDialog(this);
            exitDialog.setTitle("购买专题").setMessage("您当前的学币不足，是否前往充值？")
                    .setSureButton("取消", null).setButtonChange(true).setCancelButton("前往充值", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TopicsDetailActivity.this.mContext, RechargeActivity.class);
                    intent.putExtra("from","TopicsListActivity");
                    intent.putExtra("coin",topicBean.getCoins());
                    startActivityForResult(intent,10086);
                }
            }).show();
            return;
        }

        // The price is shown as coins divided by ten, matching the price label.
        String message = String.format("亲,是否花费￥%s购买该专题?", topicBean.getCoins() / 10.0);
        NewDialog exitDialog = new NewDialog(this);

        exitDialog.setTitle("购买专题").setMessage(message).setSureButton("购买", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marks the coming orderprocess reply as a topic order. The JSON carries ptype 12, the
            // topic id and the full coin price.
            isBuyTopic = true;
            String orderContent = "{\"uid\":\"" + AppConstant.getUID() + "\",\"ptype\":12,\"pid\":\"" + topicBean.getId() + "\",\"point\":0,\"coin\":" + topicBean.getCoins() + ",\"contractor\":\""
                    + AppConstant.getPhone() + "\",\"phone\":\"" + AppConstant.getPhone() + "\",\"company\":\"\"}";
            showLoadingDialog();
            postMessage(59528, orderContent);
        }
    }).setCancelButton("取消", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancelling restores the player's image when nothing is playing.
            if (!mVideoView.isPlay()) {
                mVideoView.showImage();
            }
        }
    }).show();
}

    /**
     * Offers the currently selected video for purchase at currentVideoCoins. If the balance is
     * short, it offers a recharge instead.
     */
    private void showBuyVideo() {
        // A short balance leads to recharge with request code 10087, which onActivityResult checks
        // again.
        if (AppConstant.getRemainCoins()<currentVideoCoins){
            //余额不足
            NewDialog exitDialog = new NewDialog(this);
            exitDialog.setTitle("购买课程").setMessage("您当前的学币不足，是否前往充值？")
                    .setSureButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!mVideoView.isPlay()) {
                                mVideoView.showImage();
                            }
                        }
                    }).setButtonChange(true).setCancelButton("前往充值", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This path marks the later order as a video purchase before leaving for
                    // recharge.
                    isBuyTopic = false;
                    if (!mVideoView.isPlay()) {
                        mVideoView.showImage();
                    }
                    Intent intent = new Intent(TopicsDetailActivity.this.mContext, RechargeActivity.class);
                    intent.putExtra("from","TopicsListActivity");
                    intent.putExtra("coin",currentVideoCoins);
                    startActivityForResult(intent,10087);
                }
            }).show();
            return;
        }
        // Without a selected video there is nothing to order, so no dialog appears.
        if (tVideoBean == null) {
            return;
        }
        // The price here is currentVideoCoins shown as is, with the video title.
        new TipsDialog(mContext).setTitle("购买课程").setMessage(String.format("亲,是否花费￥%s购买主题为:%s视频", currentVideoCoins, tVideoBean.getTitle()))
                .setSureButton("购买", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The video order JSON carries ptype 1, the video id and
                        // currentVideoCoins.
                        String orderContent = "{\"uid\":\"" + AppConstant.getUID() + "\",\"ptype\":1,\"pid\":\"" + tVideoBean.getVideoId() + "\",\"point\":0,\"coin\":" + currentVideoCoins + ",\"contractor\":\"wenwen\",\"phone\":\"" + AppConstant.getPhone() + "\"}";
                        mylog("continueOrderProcess==" + orderContent);
                        postMessage(59528, orderContent);
                    }
                }).setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mVideoView.isPlay()) {
                    mVideoView.showImage();
                }
            }
        }).show();
    }

    /**
     * The result code is ignored. After returning from recharge, the balance is checked again and
     * the matching purchase dialog reopens, or a toast shows if it is still too low.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10086 comes from the topic dialog and 10087 from the video dialog.
        if (requestCode==10086){
            if (topicBean!=null&& AppConstant.getRemainCoins()>=topicBean.getCoins()) {
                showBuyTopicDialog();
            }else {
                showToast("亲,不再考虑考虑吗?");
            }
        }
        else if (requestCode==10087){
            // Compares the balance with the stored video price, which was set before leaving for
            // recharge.
            if ( AppConstant.getRemainCoins()>=currentVideoCoins) {
                showBuyVideo();
            }else {
                showToast("亲,不再考虑考虑吗?");
            }
        }
    }

    /**
     * Unregisters the receiver registered in initListeners and releases the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver!=null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (null != mVideoView)
            mVideoView.onDestroy();
    }

    /**
     * Forwards pause to the player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != mVideoView)
            mVideoView.onPause();
    }

    /**
     * Forwards resume to the player.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != mVideoView)
            mVideoView.onResume();
    }
}
