/*
 * Runs the question screen: a question list fragment in a fixed container, a four-page ViewPager
 * kept in step with a FragmentTabHost, and a submit button that posts a new question. The
 * category, text, image path and coin reward are public fields that are read only when submit is
 * tapped. Loading and publishing go out through postMessage, and replies come back through
 * doMessage or doError. A successful publish reloads the list fragment and clears the second and
 * third pager fragments. The pager's fragment list, the tab class array and the tab icon array all
 * use the same index for each tab.
 */
package com.pelvitra.app.wenwen.question;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseFragmentActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.person.personfavourite.QuestionFragment;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.misc.Base64;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuestionMain extends BaseFragmentActivity implements IRecvSocketData, IRecvSocketError, ITopLeftButtonAction, TabHost.OnTabChangeListener{

    XAdapter<DataClass.Question> mAdapter;

    ViewPager mVP;
    /**
     * Index of the page last selected in the pager; only onPageSelected updates it.
     */
    int mPosition = 0;
    List<Fragment> mContentViews = new ArrayList<Fragment>();
    int mDisplayItemCount = 0;
    /**
     * Reset together with mBackup and mDisplayItemCount in clearData.
     */
    boolean mHasAdapter = false;

    List<DataClass.Question> mBackup = new ArrayList<DataClass.Question>();

    int mPage = 1;
    final int PAGESIZE = 24;
    /**
     * One request asks for two pages' worth of items: 24 * 2 = 48.
     */
    final int ONELOADSIZE = PAGESIZE * 2;

    MyHandler<QuestionMain> mHandler;

    /**
     * Message id sent by loadQuestions; getPostData builds a body only while it still holds this
     * starting value.
     */
    int mMsg = 57459;

    String tid = null;

    /**
     * With mPage at 1 this yields {"page":1,"pagesize":48}; any other mMsg value gives an empty
     * body.
     */
    String getPostData(int category) {
        if (mMsg == 57459)
            return "{\"page\":" + mPage + ",\"pagesize\":" + ONELOADSIZE + "}";
        else {
            return "";
        }
    }

    /**
     * clearData resets mPage to 1, so every call empties the shown list and then requests the
     * first page again.
     */
    public void loadQuestions() {

        clearData();

        String data = getPostData(mCategory);

        postMessage (mMsg, data);

    }

    private QuestionFragment mFirstFragment;//第一个页面所需的fragment

    /**
     * Looks first for a fragment already attached to the container, as after recreation, and
     * builds a new one with msg 57459 in its arguments only when none is found; either way it
     * becomes the current fragment.
     */
    private void initTab() {
        if (mFirstFragment == null) {
            mFirstFragment = (QuestionFragment) getSupportFragmentManager().findFragmentById(R.id.LLYQuestion);
        }
        if (mFirstFragment == null) {
            mFirstFragment = new QuestionFragment();
            Bundle myBundle = new Bundle();
            myBundle.putInt("msg", 57459);
            mFirstFragment.setArguments(myBundle);
        }

        // The fragment is added at most once; one restored after recreation is reused.
        if (!mFirstFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.LLYQuestion, mFirstFragment);
            transaction.commit();
        }
        mCurrentFragment = mFirstFragment;
    }

    private QuestionFragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.ww_question_main);
        super.onCreate(savedInstanceState);
        initTab();

        Intent intent = getIntent();
        // When the tid extra is present and non-empty, it is added to each submitted question;
        // otherwise the payload has no tid.
        tid = intent.getStringExtra("tid");
    }

    /**
     * Only back is consumed here; other keys go to the default handling. Back leaves through
     * doLeftAction so the slide animation plays.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            doLeftAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void doLeftAction()
    {
        // finish comes first, then overridePendingTransition replaces the exit animation with the
        // slide pair.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * The page order (2, 1, 3, 4) must match mFragmentArray and mTabImageList, and doMessage casts
     * index 1 and 2 to QuestionFragment1 and QuestionFragment3.
     */
    void initPager()
    {
        mContentViews.add (new QuestionFragment2());
        mContentViews.add (new QuestionFragment1());
        mContentViews.add (new QuestionFragment3());
        mContentViews.add (new QuestionFragment4());

        mVP.setAdapter (new MyFragmentPagerAdapter(getSupportFragmentManager(), mContentViews) );
        mVP.setOnPageChangeListener (new ViewPager.OnPageChangeListener ()
        {

            @Override
            public void onPageSelected (int position)
            {
                // Descendant focus on the tab widget is blocked while the tab is switched, so a
                // tab view cannot take focus from the pager, then the old setting is restored. The
                // tab change calls onTabChanged, which sets the pager to the page it is already
                // on, so the round trip stops there.
                TabWidget widget = mTabHost.getTabWidget();
                int oldFocusability = widget.getDescendantFocusability();
                widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                mTabHost.setCurrentTab(position);
                widget.setDescendantFocusability(oldFocusability);
                mPosition = position;

            }

            @Override
            public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged (int state)
            {

            }
        });
    }

    protected void clearData()
    {
        // Resets paging and display counters and, when an adapter exists, empties it and notifies
        // it so the list redraws empty.
        mBackup.clear();
        mDisplayItemCount = 0;
        mHasAdapter = false;
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        mPage = 1;

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a result with both codes equal to 100 is used. Missing extras read as -1: pos 3
        // with fav 1 and no share extra calls updateQuestion(1, -1, 3), while pos -1, or share and
        // fav both at or below zero, changes nothing.
        if ( requestCode == 100 && resultCode == 100 && data != null && mAdapter != null )
        {
            int pos = data.getIntExtra("pos", -1);
            int share = data.getIntExtra("share", -1);
            int favour = data.getIntExtra("fav", -1);
            if ( pos >= 0 && ( share > 0 || favour > 0 ) )
                mAdapter.updateQuestion(favour, share, pos);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //报错的提示
    public void doError( String msg )
    {
        // Hides the progress dialog and shows a fixed error string resource; doMessage also lands
        // here when a reply cannot be parsed.
        mProgressDialog.hide();
        Resources res = getResources();
        Toast.makeText(QuestionMain.this, res.getString(R.string.error_tip2), Toast.LENGTH_SHORT).show();
    }

    //返回信息提示
    public void doMessage( String msg )
    {
        mProgressDialog.hide();
        try {
            JSONObject object = new JSONObject (msg);
            // Only publishquestion replies are acted on; other actions just close the dialog. A
            // reply that is not JSON or has no Action goes to the catch and shows the generic
            // error.
            if ( object.getString("Action").compareToIgnoreCase("publishquestion") == 0 ) {
                // On a failed result the server's Msg is shown only when non-empty, and the lists
                // are left as they are.
                if ( !MethodUtil.checkHttpResult(this, object) ) {
                    if ( object.optString("Msg").length() > 0 )
                        Toast.makeText(this, object.optString("Msg"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success the Msg is shown and the lists are reset; the casts below depend on
                // the page order set in initPager.
                Toast.makeText(this, object.getString("Msg"), Toast.LENGTH_SHORT).show();
                //发布问题后刷新列表
                mFirstFragment.onRefresh();
                ((QuestionFragment1)mContentViews.get(1)).clear();
                ((QuestionFragment3)mContentViews.get(2)).clear();
                return;
            }
        } catch (Exception e) {
            doError( "" );
        }


    }

    //初始化所有界面控件
    @Override
    public void initComponents()
    {

        // The dialog is created here and is used by submit, doMessage and doError; a touch outside
        // cannot close it while a submit is pending.
        mProgressDialog = X.Helper.createProgressDialog(this, "正在提交数据...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        ((Header)findViewById(R.id.frame_header)).setLeftButton(this);

        mVP = (ViewPager) findViewById(R.id.pager);

        initPager ();
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // The tab host uses the pager's id as its content container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.pager);
        mTabHost.setOnTabChangedListener(this);

        int count = mFragmentArray.length;
        // Each tab gets tag t0 to t3, its fragment class and the icon at the same index.
        for (int i = 0; i < count; i++)
        {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec("t" + i).
                    setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, mFragmentArray[i], null);
            mTabHost.setTag(i);
        }

        // Starts on tab 0, which matches the pager's first page.
        mTabHost.setCurrentTab(0);
    }

    private FragmentTabHost mTabHost;

    private Class mFragmentArray[] = {QuestionFragment2.class,QuestionFragment1.class
            ,QuestionFragment3.class,QuestionFragment4.class};

    private int[] mTabImageList =
            {R.drawable.questiontab2, R.drawable.questiontab1,
                    R.drawable.questiontab3,R.drawable.questiontab4};

    /**
     * Inflates a new tab view on each call, with the icon for that index as background; index must
     * be below the length of mTabImageList.
     */
    private View getTabItemView(int index) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.ww_question_tab_content, null);
        ImageView textImageView = (ImageView) view
                .findViewById(R.id.tab_imageview);
        textImageView.setBackgroundResource(mTabImageList[index]);
        return view;
    }

    /* 选择的问题分类 */
    public int mCategory = 0;

    /* 需要发布的问题描述 */
    public String mQuestion = "";

    /* 需要发布的问题图片路径 */
    public String mImagePath = "";

    /* 需要发布的问题悬赏积分 */
    public int mCoins = 0;
    //发布新问题的监听，发表后刷新问题列表
    @Override
    public void initListeners() {

        findViewById(R.id.submitQuestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏输入法
                InputMethodManager imm = ( InputMethodManager ) getApplicationContext().getSystemService( INPUT_METHOD_SERVICE );
                imm.toggleSoftInput( 0, InputMethodManager.HIDE_NOT_ALWAYS );

                // Category 0 means none was chosen, so it is checked first, then an empty
                // description; each failure returns before the progress dialog opens.
                if ( mCategory == 0 ) {
                    Toast.makeText(QuestionMain.this, "请选择问题类型!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ( mQuestion.length() == 0 ) {
                    Toast.makeText(QuestionMain.this, "请录入问题描述!", Toast.LENGTH_SHORT).show();
                    return;
                }

                mProgressDialog.show();

                // With an image, decoding and encoding run on a new thread; without one, the
                // payload is built and sent at once.
                if ( mImagePath.length() > 0 ) {
                    Thread t = new Thread ( ) {
                        @Override
                        public void run() {
                            int w = getResources().getDisplayMetrics().widthPixels;
                            int h = getResources().getDisplayMetrics().heightPixels;
                            // The bitmap is loaded at no more than screen size; if it cannot be
                            // decoded, base64 stays empty and the question is sent with an empty
                            // pics array.
                            Bitmap b = ImageFunc.getBitmap(mImagePath, null, w, h, false);

                            String base64 = "";
                            if ( b != null ) {

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality value of 100 does not change the
                                // output.
                                b.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                byte[] byteArray = baos.toByteArray();
                                base64 = Base64.encode(byteArray);


                            }
                            // Built by string concatenation: content and tid go through
                            // JSONObject.quote, while coins and cid are sent as strings. For
                            // category 2, 5 coins and no tid or image the body ends with
                            // "coins":"5","cid":"2","pics":[]}.
                            String data = "{\"uid\":\"" + AppConstant.getUID() + "\",\"title\":\"\",\"content\":" + JSONObject.quote(mQuestion) + ",\"coins\":\"" + mCoins + "\",\"cid\":\"" + mCategory + "\"";
                            if( tid!=null&&tid.length()>0)
                                data+=",\"tid\":"+JSONObject.quote(tid);
                            if ( base64.length() > 0 )
                                data += ",\"pics\":[{\"pic\":\"" + base64 + "\"}]}";
                            else
                                data += ",\"pics\":[]}";
                            // Posted from the worker thread once the image has been encoded.
                            postMessage ( 57458, data );
                        }
                    };
                    t.start();

                } else {
                    String data = "{\"uid\":\"" + AppConstant.getUID() + "\",\"title\":\"\",\"content\":" + JSONObject.quote(mQuestion) + ",\"coins\":\"" + mCoins + "\",\"cid\":\"" + mCategory + "\"";
                    if( tid!=null&&tid.length()>0)
                        data+=",\"tid\":"+JSONObject.quote(tid);
                    data += ",\"pics\":[]}";
                    postMessage ( 57458, data );
                }
            }
        });
    }

    //s为标签名
    //按标签控制viewpager切换，和onPageSelected方法里面的 “界面切换控制对应标签切换”
    public void onTabChanged(String s)
    {
        // Counterpart of onPageSelected: a tab tap moves the pager to the same index.
        int cp = mTabHost.getCurrentTab();
        mVP.setCurrentItem(cp);

    }

    /**
     * Serves the shared fragment list by position, and its count is the list size.
     */
    public final class MyFragmentPagerAdapter extends FragmentPagerAdapter
    {

        private List<Fragment> mViews = null;

        public MyFragmentPagerAdapter (FragmentManager fm, List<Fragment> views)
        {
            super (fm);
            mViews = views;
        }

        @Override
        public Fragment getItem (int position)
        {
            return mViews.get (position);
        }

        @Override
        public Object instantiateItem (ViewGroup container, int position)
        {
            // Only passes through to the base implementation.
            return super.instantiateItem (container, position);
        }

        @Override
        public int getCount ()
        {
            return mViews.size ();
        }

    }

}
