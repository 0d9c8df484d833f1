/*
 * Drives a home-page fragment whose single XListView, backed by an XVideoAdapter, shows sliders,
 * categories, recorded and live videos, voice items, teachers, activities, news and topics. On
 * startup it replays responses cached in shared preferences through the same doMessage parser used
 * for network replies. doMessage dispatches on the response's "Action" field, hands parsed lists
 * to the adapter and, for most actions, re-caches the raw response only when at least one item
 * parsed. A handler runs the advertising pager as a chain of messages: load bitmaps, build the
 * dots and pager adapter once every image is present, then auto-advance every SWITCH_DELAY ms
 * unless a finger is down. Pull-to-refresh re-posts every request, and tab activity results patch
 * counts in adapter rows.
 */
package com.pelvitra.app.wenwen.homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.pelvitra.app.wenwen.BaseHttpFragment;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass.HomePageCategory;
import com.pelvitra.app.wenwen.data.DataClass.LiveVideo;
import com.pelvitra.app.wenwen.data.DataClass.News;
import com.pelvitra.app.wenwen.data.DataClass.OffLineActivity;
import com.pelvitra.app.wenwen.data.DataClass.OnLinePrivateActivity;
import com.pelvitra.app.wenwen.data.DataClass.RecordVideo;
import com.pelvitra.app.wenwen.data.DataClass.Slider;
import com.pelvitra.app.wenwen.data.DataClass.Teacher;
import com.pelvitra.app.wenwen.data.TopicBean;
import com.pelvitra.app.wenwen.data.XVideoAdapter;
import com.pelvitra.app.wenwen.database.Message;
import com.pelvitra.app.wenwen.database.MessageManager;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.IOnTabActivityResult;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.util.DL;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageMainActivity3 extends BaseHttpFragment implements IRecvSocketData,
                IRecvSocketError, IXListViewListener, IOnTabActivityResult {

    /**
     * Pull-to-refresh list that hosts every home section; this fragment is its refresh listener.
     */
    XListView mListView;
    /**
     * Single adapter holding all sections; its mVP pager is what the advertising code drives, and
     * it may be null until the adapter has built that row.
     */
    XVideoAdapter mVideoAdapter;

    /**
     * One ImageView per slider bitmap, appended as bitmaps become available, so the order follows
     * arrival rather than the order of mAdSlipList.
     */
    private List<View> mAdvImages = new ArrayList<View>();
    private View mDisplayView;
    /**
     * Index of the current advertising page, written both by the auto-advance message and by
     * AdvPageChangeListener when the user swipes.
     */
    private AtomicInteger mWhat = new AtomicInteger(0);
    /**
     * One indicator dot per advertising image, created in initPager; the dot at the current index
     * uses the white drawable, all others gray.
     */
    private ImageView[] mDots;

    /**
     * Message codes understood by mHandler; each case in handleMessage reschedules or chains to
     * the next code.
     */
    private static final int LOAD_ADV_IMAGES = 0x00E00001;
    private static final int SHOW_ADV_IMAGE = 0x00E00003;
    private static final int INIT_VIEWPAGER = 0x00E00002;
    private static final int LOAD_DATA = 0x00E00004;
    private static final int SHOW_FIRST_LOAD_IMAGE = 0x00E00005;

    /**
     * Milliseconds between automatic page changes of the advertising pager.
     */
    private static final int SWITCH_DELAY = 8000;
    /**
     * Cleared while a finger is down or moving on the pager, so the auto-advance tick leaves the
     * page alone during a drag.
     */
    private boolean mIsContinue = true;

    /**
     * Set once analogScroller has run, so neither the delayed runnable nor LOAD_DATA triggers it a
     * second time.
     */
    boolean mHasAnalog = false;

    private MyHandler<HomePageMainActivity3> mHandler;

    /**
     * Slider records from the latest GetSliderPics response; AdvAdapter indexes it by pager
     * position to find the link for a click.
     */
    private List<Slider> mAdSlipList = new ArrayList<Slider>();

    /**
     * True until the first GetSliderPics response arrives; onRefresh passes it to fetchData so the
     * request with code 60417 is only posted while it is still true.
     */
    boolean mFirst = true;

    /**
     * Posts one request per home section; every reply comes back asynchronously through doMessage,
     * and the pagesize in each body limits how many rows that section gets.
     */
    private void fetchData(boolean fisrt) {
        DL.log("HomePageMainActivity3", "fetchData()");

        // 请求首页各栏目数据
        postMessage(57345, "{\"type\":0}");
        postMessage(57396, "{\"page\":1,\"pagesize\":4}");

        postMessage(57360, "{\"page\":1,\"pagesize\":4}");

        postMessage(57399, "{\"page\":1,\"pagesize\":2}");

        DL.log("HomePageMainActivity3", "GetTeacherByKeyword");
        // The keyword is concatenated from an empty string, so the body sent is
        // {"keyword":"","page":1,"pagesize":4}, i.e. no keyword filter.
        postMessage(57408, "{\"keyword\":\""
                + "" + "\",\"page\":1,\"pagesize\":4}");

        DL.log("HomePageMainActivity3", "GetLastestActivities");
        postMessage(57376, "{\"keyword\":\""
                + "" + "\",\"page\":1,\"pagesize\":4,\"type\":1}");

        // Only posted while no slider response has been handled yet; later refreshes skip this
        // request.
        if (fisrt) {
            postMessage(60417, "{\"type\":1}");
        }
        postMessage(57456, "{\"category\":\"10015\",\"page\":1,\"pagesize\":6}");
        // The user id from AppConstant is embedded directly into the JSON text of this request.
        postMessage(57601, "{\"keyword\":\"" + "" +"\",\"uid\":\"" + AppConstant.getUID() + "\",\"page\":1,\"pagesize\":10}");
    }

    /**
     * Rebuilds the sections from cached raw responses before any network reply, so the list is
     * filled offline; the call order below fixes the order in which the adapter receives sections.
     */
    private void initFirstView() {
        AppConstant.getSPDataString("GetSliderPicsKey");
        String sData1 = AppConstant.getSPDataString("GetCategorysKey");
        String sData2 = AppConstant.getSPDataString("GetLatestVideosKey");
        String sData3 = AppConstant.getSPDataString("GetLastestLiveVideosKey");
        String sData4 = AppConstant.getSPDataString("GetWeiVoiceKey");
        String sData5 = AppConstant.getSPDataString("GetTeacherByKeywordKey");
        String sData6 = AppConstant.getSPDataString("GetLastestActivitiesKey");
        String sData7 = AppConstant.getSPDataString("GetNewsByCategoryKey");
        String sData8 = AppConstant.getSPDataString("GetTopicsKey");

        doMessage(sData1, "GetCategorysKey");
        doMessage(sData8, "GetTopicsKey");
        doMessage(sData2, "GetLatestVideosKey");
        doMessage(sData3, "GetLastestLiveVideosKey");
        doMessage(sData5, "GetTeacherByKeywordKey");
        doMessage(sData4, "GetWeiVoiceKey");
        doMessage(sData6, "GetLastestActivitiesKey");
        doMessage(sData7, "GetNewsByCategoryKey");
    }

    /**
     * Returns false, without touching anything, when the layout's dot container or the adapter's
     * pager does not exist yet; INIT_VIEWPAGER then retries after 3 s. On success it adds one dot
     * per image and attaches the pager adapter, page listener and touch listener.
     */
    boolean initPager(View view) {
        ViewGroup group = (ViewGroup) view.findViewById(R.id.viewGroup);
        if (group == null || mVideoAdapter.mVP == null) {
            return false;
        }

        mDots = new ImageView[mAdvImages.size()];
        for (int i = 0; i < mDots.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            // Dots are 12×12 pixels with a 5-pixel right margin; the values are pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
            params.setMargins(0, 0, 5, 0);
            imageView.setLayoutParams(params);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.dotwhite);
            } else {
                imageView.setBackgroundResource(R.drawable.dotgray);
            }
            mDots[i] = imageView;
            group.addView(imageView);
        }

        if (mVideoAdapter.mVP != null) {
            mVideoAdapter.mVP.setAdapter(new AdvAdapter(mAdvImages));
            mVideoAdapter.mVP.setOnPageChangeListener(new AdvPageChangeListener());
            // Returning false leaves the touch to the pager itself, so swiping still works; the
            // listener only toggles mIsContinue, and ACTION_CANCEL falls into the default branch
            // and resumes rotation.
            mVideoAdapter.mVP.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action = event.getAction();
                    switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        mIsContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                    default:
                        mIsContinue = true;
                        break;
                    }
                    return false;
                }
            });
        }

        return true;
    }

    /**
     * Parses a server envelope, ignores it unless ErrorCode is "0", then dispatches on Action
     * case-insensitively. Every exception is caught at the end and only logged, so a malformed
     * response leaves the adapter and cache unchanged apart from steps already done before the
     * failure.
     */
    @Override
    public void doMessage(String response) {
        MyLog.log("doMessage  ===" + response);
        int i;
        try {
            JSONObject jo = new JSONObject(response);

            // A non-zero error code returns silently; neither the adapter nor the cache is
            // touched.
            if (jo.getString("ErrorCode").compareTo("0") != 0) {
                return;
            }

            // getString is used here, so a response without Action throws and lands in the outer
            // catch; the later branches use optString.
            if (jo.getString("Action").equalsIgnoreCase("GetSliderPics")) {
                if (mFirst) {
                    mFirst = false;
                }
                JSONArray jarray = new JSONArray(jo.getString("Data"));

                // Cleared so that mAdSlipList mirrors only this response's items.
                mAdSlipList.clear();

                List<DefaultSliderView> result = new ArrayList<DefaultSliderView>();
                DL.log("GetSliderPics", "jarray.length() = " + jarray.length());
                // Each item has its own try, so one bad element is skipped while the rest are
                // still shown.
                for (i = 0; i < jarray.length(); i++) {
                    try {
                        final Slider ad = new Slider();
                        jarray.getJSONObject(i);
                        XJASONParser.toJavaBean(ad, jarray.getJSONObject(i));
                        mAdSlipList.add(ad);

                        DefaultSliderView item = new DefaultSliderView(getActivity());
                        // The click handler captures this item's Slider; an empty or null url only
                        // shows a toast saying no target address is configured yet, otherwise
                        // MyWebView opens with url and title extras.
                        item.description(ad.getTitle()).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                String url = ad.getUrl();
                                mylog("getUrl=======" + ad.getImage());
                                if(url== null || url.length() == 0){
                                    showToast("暂没配置跳转地址,敬请期待!");
                                }else{
                                    String title = ad.getTitle();
                                    Intent it = new Intent(getActivity(),MyWebView.class);
                                    it.putExtra("url", url);
                                    it.putExtra("title", title);
                                    startActivity(it);
                                }
                            }
                        }).setScaleType(BaseSliderView.ScaleType.CenterCrop).image(ad.getImage());

                        result.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // An empty result keeps whatever slider the adapter already shows and does not
                // overwrite the cached response.
                if (result.size() > 0) {
                    mVideoAdapter.initDefaultSliderView(result);
                    AppConstant.putSPDataString("GetSliderPicsKey", response);
                }

            } else if (jo.optString("Action").equalsIgnoreCase("GetCategorys")) {
                List<HomePageCategory> s = new ArrayList<HomePageCategory>();
                // The shared name-to-url map is emptied before parsing, so it stays empty if the
                // whole response is filtered out or fails.
                MainApp.mLessonVideoIcon.clear();
                JSONArray jar = new JSONArray(jo.getString("Data"));
                for (i = 0; i < jar.length(); i++) {
                    // Only entries whose Status is "1" are kept; this getString is outside the
                    // inner try, so a missing Status aborts the whole response via the outer
                    // catch.
                    if (jar.getJSONObject(i).getString("Status").equals("1")) {
                        try {
                            HomePageCategory cd = com.alibaba.fastjson.JSONObject.parseObject(jar.getJSONObject(i).toString(),
                                    HomePageCategory.class);
                            // The category named 微学堂 is left out of both the grid and the icon
                            // map.
                            if (!cd.getName().equals("微学堂")) {
                                s.add(cd);
                                MainApp.mLessonVideoIcon.put(cd.getName(), cd.getUrl());
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                if (s.size() > 0) {
                    mVideoAdapter.initGridViewData(s);
                    AppConstant.putSPDataString("GetCategorysKey", response);
                }

            } else if (jo.optString("Action").equalsIgnoreCase("GetLatestVideos")) {
                List<RecordVideo> s = new ArrayList<RecordVideo>();
                JSONArray jar = new JSONArray(jo.getString("Data"));
                for (i = 0; i < jar.length(); i++) {
                    try {
                        RecordVideo rv = new RecordVideo();
                        XJASONParser.toJavaBean(rv, jar.getJSONObject(i));
                        s.add(rv);
                    } catch (Exception e) {
                    }
                }
                if (s.size() > 0) {
                    mVideoAdapter.initRecordVideo(s);
                    AppConstant.putSPDataString("GetLatestVideosKey", response);
                }
            } else if (jo.optString("Action").equalsIgnoreCase("GetLastestLiveVideos")) {
                List<LiveVideo> s = new ArrayList<LiveVideo>();
                JSONArray jar = new JSONArray(jo.getString("Data"));
                for (i = 0; i < jar.length(); i++) {
                    try {
                        LiveVideo lv = new LiveVideo();
                        XJASONParser.toJavaBean(lv, jar.getJSONObject(i));
                        s.add(lv);
                    } catch (Exception e) {
                    }
                }
                if (s.size() > 0) {
                    mVideoAdapter.initLiveVideo(s);
                    AppConstant.putSPDataString("GetLastestLiveVideosKey", response);
                }
            } else if (jo.optString("Action").equalsIgnoreCase("getweivoice")) {
                List<RecordVideo> s = new ArrayList<RecordVideo>();
                JSONArray jar = new JSONArray(jo.getString("Data"));
                for (i = 0; i < jar.length(); i++) {
                    try {
                        RecordVideo rv = new RecordVideo();
                        XJASONParser.toJavaBean(rv, jar.getJSONObject(i));
                        s.add(rv);
                    } catch (Exception e) {
                    }
                }
                if (s.size() > 0) {
                    mVideoAdapter.initWXTVoiceo(s);
                    AppConstant.putSPDataString("GetWeiVoiceKey", response);
                }
            } else if (jo.optString("Action").equalsIgnoreCase("GetLastestActivities")) {
                List<OffLineActivity> s = new ArrayList<OffLineActivity>();
                List<OnLinePrivateActivity> s1 = new ArrayList<OnLinePrivateActivity>();
                JSONArray jar = new JSONArray(jo.getString("Data"));

                // The variant is chosen by searching the whole serialized response for "Type":2
                // first and then "Type":1; the index is compared with 0 because the text starts
                // with "{", so a match is always at 1 or later. A response containing both markers
                // is treated as offline activities.
                if (jo.toString().indexOf("\"Type\":2") > 0) {
                    // 线下活动
                    DL.log(TAG, "Type = 2");
                    for (i = 0; i < jar.length(); i++) {
                        try {
                            OffLineActivity oa = new OffLineActivity();
                            XJASONParser.toJavaBean(oa, jar.getJSONObject(i));
                            s.add(oa);
                        } catch (Exception e) {
                        }
                    }
                    if (s.size() > 0) {
                        mVideoAdapter.initOffLineActivity(s);
                        AppConstant.putSPDataString("GetLastestActivitiesKey", response);
                    }
                } else if (jo.toString().indexOf("\"Type\":1") > 0) {
                    // 在线活动
                    DL.log(TAG, "Type = 1");
                    for (i = 0; i < jar.length(); i++) {
                        try {
                            OnLinePrivateActivity opa = new OnLinePrivateActivity();
                            XJASONParser.toJavaBean(opa, jar.getJSONObject(i));
                            s1.add(opa);
                        } catch (Exception e) {
                        }
                    }
                    if (s1.size() > 0) {
                        mVideoAdapter.initOnlineActivity(s1);
                        AppConstant.putSPDataString("GetLastestActivitiesKey", response);
                    }
                }
            } else if (jo.optString("Action").equalsIgnoreCase("GetTeacherByKeyword")) {
                List<Teacher> s = new ArrayList<Teacher>();
                JSONArray jar = new JSONArray(jo.getString("Data"));
                // The app-wide teacher list is cleared first and refilled in step with the local
                // list, so both hold the same parsed teachers.
                MainApp.getInstance().mTeachers.clear();
                for (i = 0; i < jar.length(); i++) {
                    try {
                        Teacher t = new Teacher();
                        XJASONParser.toJavaBean(t, jar.getJSONObject(i));
                        s.add(t);
                        MainApp.getInstance().mTeachers.add(t);
                    } catch (Exception e) {
                    }
                }
                if (s.size() > 0) {
                    mVideoAdapter.initTeachers(s);
                    AppConstant.putSPDataString("GetTeacherByKeywordKey", response);
                }
            } else if (jo.optString("Action").equalsIgnoreCase("GetNewsByCategory")) {
                List<News> s = new ArrayList<News>();
                // Unlike the other branches, Data must be a real JSON array here and items have no
                // per-item try, so one bad news item discards the whole update.
                JSONArray jar = jo.getJSONArray("Data");
                for (i = 0; i < jar.length(); i++) {
                    News news = new News();
                    XJASONParser.toJavaBean(news, jar.getJSONObject(i));
                    s.add(news);
                }
                if (s.size() > 0) {
                    mVideoAdapter.initInformationList(s);
                    AppConstant.putSPDataString("GetNewsByCategoryKey", response);
                }
            } else if (jo.optString("Action").equalsIgnoreCase("GetUserTips")) {
                // Stores tips as local messages: each one is stamped with the current user id and
                // status "0", and it is inserted only when MessageManager.query finds no match.
                // count holds the number of inserts; this action is never cached.
                int count = 0;
                JSONArray jar = new JSONArray(jo.getString("Data"));
                for (i = 0; i < jar.length(); i++) {
                    Message m = new Message();
                    XJASONParser.toJavaBean(m, jar.getJSONObject(i));
                    m.setUserId(AppConstant.getUID());
                    m.setStatus("0");

                    if (MessageManager.query(mContext, m) == null) {
                        MessageManager.insert(mContext, m);
                        count++;
                    }
                }

                // Broadcast only when at least one new message was inserted; duplicates that
                // already existed do not trigger it.
                if (count > 0) {
                    // 发送有新消息的广播
                    Intent intent = new Intent("ACTION_PersonActivity_UpdateMsgCnt");
                    mContext.sendBroadcast(intent);
                }
            } else if (jo.optString("Action").equalsIgnoreCase("GetTopics")) {
                // Here Data is an object whose Records array holds the topics; at most the first
                // two are converted with Gson.
                JSONArray jsonArray = jo.getJSONObject("Data").getJSONArray("Records");
                List<TopicBean> topicBeans = new ArrayList<TopicBean>();
                i=0;
                while (i<jsonArray.length() && topicBeans.size()<2){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TopicBean topicBean = new Gson().fromJson(jsonObject.toString(), TopicBean.class);
                    topicBeans.add(topicBean);
                    i++;
                }
                // Unlike the other branches, the list is handed over and the response cached even
                // when it is empty.
                mVideoAdapter.initTopicsList(topicBeans);
                AppConstant.putSPDataString("GetTopicsKey", response);
            }
        } catch (Exception e) {
            MyLog.log("Exception==============" + response);
            MyLog.log("Exception====" + e.toString());
        }
    }

    /**
     * Wrapper used for cached responses; id names the preference key the data was read from, so a
     * failure can clear that key.
     */
    private void doMessage(final String sdata, final String id) {
        try {
            doMessage(sdata);
        } catch (Exception e) {
            mylog("doMessage==========" + id);
            mylog("doMessage==========" + e.toString());
            // 如果处理本地缓存数据的时候，崩溃了，就直接把他删除掉，让他从新获取
            AppConstant.putSPDataString(id, "");
        }
    }

    /**
     * Any failed request shows the same generic error toast; the action name is not used.
     */
    @Override
    public void doError(String action) {

        Toast.makeText(getActivity(), getResources().getString(R.string.error_tip2), Toast.LENGTH_SHORT).show();

    }

    @Override
    public int setLayoutViewId() {

        return R.layout.ww_homepage2;
    }

    /**
     * Order matters: the adapter must exist before the handler's cases read mVideoAdapter.mVP, and
     * the handler must exist before the delayed runnable and initFirstView run.
     */
    @Override
    public void initView(View mView) {

        mDisplayView = mView;

        mListView = (XListView) mDisplayView.findViewById(R.id.listview);
        
        mVideoAdapter = new XVideoAdapter(getActivity());
        mListView.setAdapter(mVideoAdapter);

        // Registers this fragment with the main activity so onTabActivityResult receives results
        // started from the home tab.
        MainApp.getInstance().mMainAC.mHomePageOnTabActivityResult = this;

        mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());
        mListView.setXListViewListener(this);

        mHandler = new MyHandler<HomePageMainActivity3>(
                HomePageMainActivity3.this) {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                // Builds mAdvImages from mAdSlipList, requesting each bitmap at 170 dp converted
                // to pixels for both sides. A non-null return is used at once; otherwise the
                // callback adds the view later on the UI thread. Whichever add makes the sizes
                // equal sends INIT_VIEWPAGER, e.g. with 3 sliders, 2 returned directly and 1 by
                // callback, the callback's add triggers it.
                case LOAD_ADV_IMAGES:
                    final int advScreenWidth = X.Helper.DP2PX(170.0f,
                            getActivity());
                    DL.log(BaseHttpFragment.TAG, "SliderPics size = " + mAdSlipList.size());
                    for (int i = 0; i < mAdSlipList.size(); i++) {
                        final int n = i;
                        Bitmap bmp = ImageFunc.getBitmap(mAdSlipList
                                .get(i).getImage(),
                                new ImageFunc.IImageCallback() {
                                    @Override
                                    public void imageLoaded(
                                            final Bitmap imageBitmap) {
                                        // The callback can arrive after the fragment has left its
                                        // activity, in which case the bitmap is dropped.
                                        Activity activity = getActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        activity.runOnUiThread(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        DL.log(BaseHttpFragment.TAG,
                                                                "SliderPics bitmap not in cache 00000 ;n = "
                                                                        + n);
                                                        ImageView imageView = new ImageView(
                                                                getActivity());
                                                        imageView
                                                                .setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                        imageView
                                                                .setImageBitmap(imageBitmap);
                                                        mAdvImages
                                                                .add(imageView);
                                                        if (mAdvImages.size() == mAdSlipList
                                                                .size()) {
                                                            mHandler.sendEmptyMessage(INIT_VIEWPAGER);
                                                        }
                                                    }
                                                });
                                    }
                                }, advScreenWidth, advScreenWidth, false);

                        if (bmp != null) {
                            DL.log(BaseHttpFragment.TAG,
                                    "SliderPics bitmap in cache 11111 ; n = "
                                            + i);
                            ImageView imageView = new ImageView(
                                    getActivity());
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setImageBitmap(bmp);
                            mAdvImages.add(imageView);
                            if (mAdvImages.size() == mAdSlipList.size()) {
                                mHandler.sendEmptyMessage(INIT_VIEWPAGER);
                            }
                        }
                    }
                    break;
                // Retries every 3000 ms until initPager finds the dot container and pager, then
                // starts the rotation chain.
                case INIT_VIEWPAGER:
                    if (!initPager(mDisplayView)) {
                        mHandler.sendEmptyMessageDelayed(INIT_VIEWPAGER, 3000);
                    } else {
                        mHandler.sendEmptyMessage(SHOW_ADV_IMAGE);
                    }
                    break;
                // Advances and wraps the page index: with 3 images, mWhat goes 2 → 3, exceeds 2,
                // and 3 − 3 gives 0. The message always reschedules itself, even while paused, so
                // rotation resumes on the next tick after the finger lifts.
                case SHOW_ADV_IMAGE:
                    if (mIsContinue) {
                        mWhat.incrementAndGet();
                        if (mWhat.get() > mAdvImages.size() - 1) {
                            mWhat.getAndAdd(-mAdvImages.size());
                        }
                        if (mVideoAdapter.mVP != null) {
                            mVideoAdapter.mVP.setCurrentItem(mWhat.get());
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(SHOW_ADV_IMAGE,
                            SWITCH_DELAY);
                    break;
                // Polls every 800 ms while the network is unavailable; once it is available and
                // analogScroller has not yet run, it runs it once and the polling stops.
                case LOAD_DATA:
                    if (!mHasAnalog && MainApp.getInstance().mMainAC.mNetworkAvailable) {
                        mListView.requestLayout();
                        mListView.analogScroller();

                        mHasAnalog = true;
                    } else if (!MainApp.getInstance().mMainAC.mNetworkAvailable) {
                        mHandler.sendEmptyMessageDelayed(LOAD_DATA, 800);
                    }
                    break;
                default:
                    break;
                }
                super.handleMessage(msg);
            }
        };
        
        // One-shot attempt one second after setup; if the network is down it gives up here, and
        // the LOAD_DATA poll sent below covers that case.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!mHasAnalog) {
                    if (MainApp.getInstance().mMainAC.mNetworkAvailable) {
                        mListView.requestLayout();
                        mListView.analogScroller();

                        mHasAnalog = true;
                    } 
                }
            }
        }, 1000);        

        initFirstView();

        // Only an offline start begins the LOAD_DATA poll.
        if (MainApp.getInstance().mMainAC.mNetworkAvailable == false) {
            mHandler.sendEmptyMessageDelayed(LOAD_DATA, 1000);
        }
    }

    /**
     * Waits 800 ms, then refreshes the header time, ends the refresh animation and refetches. The
     * new timestamp is stored immediately below, before the runnable reads it, so the header shows
     * this refresh's time.
     */
    @Override
    public void onRefresh() {

        DL.log("HomePageMainActivity3", "onRefresh");
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());
                mListView.stopRefresh();

                fetchData(mFirst);
            }
        }, 800);

        AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
    }

    /**
     * Each time the page becomes visible, posts the request with code 60418 carrying the current
     * user id.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        if (isVisibleToUser) {
            postMessage(60418, "{\"uid\":\"" + AppConstant.getUID() + "\"}");
        }
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Pager adapter over the mAdvImages list passed in; page position equals the list index, and
     * the same index is used to look up the slider's link in mAdSlipList. No state is saved or
     * restored.
     */
    public final class AdvAdapter extends PagerAdapter {
        private List<View> mViews = null;

        public AdvAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, final int position) {
            ((ViewPager) arg0).addView(mViews.get(position), 0);
            // The listener is reattached each time the page is instantiated and reads url and
            // title from mAdSlipList at this position when clicked.
            mViews.get(position).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = mAdSlipList.get(
                                    position).getUrl();
                            String title = mAdSlipList.get(
                                    position).getTitle();

                            Intent it = new Intent(
                                    getActivity(),
                                    MyWebView.class);
                            it.putExtra("url", url);
                            it.putExtra("title", title);
                            startActivity(it);
                        }
                    });

            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * Keeps mWhat and the dots in step with the page the pager actually shows, so auto-advance
     * continues from a page the user swiped to.
     */
    public final class AdvPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // mDots must already be built by initPager, which attaches this listener only after
            // creating them.
            mWhat.getAndSet(pos);
            for (int i = 0; i < mDots.length; i++) {
                if (pos == i) {
                    mDots[pos].setBackgroundResource(R.drawable.dotwhite);
                } else {
                    mDots[i].setBackgroundResource(R.drawable.dotgray);
                }
            }
        }
    }

    /**
     * Routes a tab result to the matching adapter row update: request 100 with result 100 updates
     * a recorded video's praise, 101 a live video's join count, 102 an offline activity's join
     * count; request 101 with result 100 updates a voice item's praise. Defaults of -1 for pos and
     * 0 for the count make a result with missing extras do nothing; e.g. pos 2 with praise 15
     * calls updateRecoreVideo(15, 2).
     */
    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (data != null) {
                int n, praise;
                if (resultCode == 100) {
                    n = data.getIntExtra("pos", -1);
                    praise = data.getIntExtra("praise", 0);
                    if (n > -1 && praise > 0) {
                        mVideoAdapter.updateRecoreVideo(praise, n);
                    }
                } else if (resultCode == 101) {
                    n = data.getIntExtra("pos", -1);
                    // The praise variable is reused here to carry the join count.
                    praise = data.getIntExtra("joincount", 0);
                    if (n > -1 && praise > 0) {
                        mVideoAdapter.updateLiveVideo(praise, n);
                    }
                } else if (resultCode == 102) {
                    n = data.getIntExtra("pos", -1);
                    praise = data.getIntExtra("joincount", 0);
                    if (n > -1 && praise > 0) {
                        mVideoAdapter.updateOfflineAct(praise, n);
                    }
                }
            }
        } else if (requestCode == 101) {
            if (data != null) {
                if (resultCode == 100) {
                    int n = data.getIntExtra("pos", -1);
                    int praise = data.getIntExtra("praise", 0);
                    if (n > -1 && praise > 0) {
                        mVideoAdapter.updateWXTVoice(praise, n);
                    }
                }
            }
        }

    }

}
