/*
 * Shows the user's own enterprise in a header and a paged list of other enterprises, and opens a
 * detail screen for the user's enterprise. Becoming visible resets paging and calls postByRefresh,
 * which sends a JSON request; doMessage parses the getenterprises reply into the enterprise, staff
 * and video fields, filters the list rows and feeds them to the adapter. The button and the first
 * row read those same fields to build the detail Intent. The letter index jumps the list to a
 * letter. Two touch listeners share firstY, moveY and isToFirst to slide flContent in or out.
 */
package com.pelvitra.app.wenwen.business;

import android.content.Intent;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitra.app.wenwen.BaseRefreshFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.activity.BusinessDetailActivity;
import com.pelvitra.app.wenwen.business.adapter.BusinessAdapter;
import com.pelvitra.app.wenwen.business.bean.BusinessBean;
import com.pelvitra.app.wenwen.business.bean.StaffBean;
import com.pelvitra.app.wenwen.business.bean.VideoBean;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.util.ImageLoadUtil;
import com.pelvitra.app.wenwen.widget.LettersView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessFragment extends BaseRefreshFragment implements LettersView.OnLettersListViewListener{
    private List<BusinessBean> datas=new ArrayList<>();

    /**
     * Each reply that carries a Videos array replaces this list. It is declared as an ArrayList,
     * so the cast when it is passed as a parcelable extra holds.
     */
    private List<VideoBean> videoLists=new ArrayList<>();

    private LettersView lettersview;
    private BusinessAdapter businessAdapter;
    private Button btnEnter;
    /**
     * Set only while parsing a page-1 reply, so it stays null until the first successful response
     * arrives.
     */
    private BusinessBean enterpriseBean;
    /**
     * Assigned only when a reply contains Staff; otherwise it keeps its earlier value and may
     * still be null when it is put in the Intent.
     */
    private StaffBean staffBean;
    private RelativeLayout flContent;
    private String currentUID="";
    private TextView tvBusinessName;
    private ImageView ivLogo,iv_bg;
    private View rl_top;

    /**
     * Shown as a toast when there is no enterprise record or a row other than the first is tapped.
     */
    private String show_message_bussiness="您的信息还未被该企业录入，请联系企业管理员";

    private String[] strName = {"\u5f20\u4e09", "\u674e\u56db", "\u674e\u4e03", "\u5218\u67d0\u4eba", "\u738b\u4e94",
            "Android", "IOS", "\u738b\u5be1\u5987", "\u963f\u4e09", "\u7238\u7238", "\u5988\u5988", "CoCo",
            "\u5f1f\u5f1f", "\u5c14\u5eb7", "\u7d2b\u8587", "\u5c0f\u71d5\u5b50", "\u7687\u963f\u739b",
            "\u798f\u5c14\u5eb7", "\u54e5\u54e5", "Hi", "I", "\u6770\u514b", "\u514b\u661f", "\u4e50\u4e50",
            "\u4f60\u597d", "Oppo", "\u76ae\u7279", "\u66f2\u5947\u997c", "\u65e5\u554a", "\u601d\u601d",
            "\u7f07\u5a1c", "U", "V", "\u738b\u5927\u53d4", "\u563b\u563b", "\u4e00\u5c0f\u4f19\u5b50",
            "\u6492\u8d1d\u5b81", "\u5431\u5431", "\u8205\u8205", "\u8001\u603b", "\u9694\u58c1\u8001\u738b",
            "\u8bb8\u4ed9"};

    @Override
    public int setLayoutViewId() {
        return R.layout.fragment_business;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // mListView is not declared here, so it comes from BaseRefreshFragment.
        mListView = view.findViewById(R.id.listview);
        lettersview = view.findViewById(R.id.lettersview);
        businessAdapter = new BusinessAdapter(mContext);
        mListView.setAdapter(businessAdapter);
        lettersview.setOnLettersListViewListener(this);
        ivLogo = view.findViewById(R.id.ivLogo);
        btnEnter = view.findViewById(R.id.btnEnter);
        flContent = view.findViewById(R.id.flContent);
        tvBusinessName = view.findViewById(R.id.tvBusinessName);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getChildAt(0) is the first visible child, not item 0. isToFirst becomes true
                // whenever that child's top is exactly at y 0, and the list touch listener reads
                // it.
                View firstView=mListView.getChildAt(0);
                if (firstView!=null&&firstView.getY()==0){
                    isToFirst=true;
                }else {
                    isToFirst=false;
                }

            }
        });
        mListView.setDivider(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The check uses the adapter's first row, but the Intent carries the
                // enterpriseBean field. A click means at least one row exists, so get(0) has a row
                // to return.
                BusinessBean enterpriseBean1 = businessAdapter.getDatas().get(0);
                BusinessBean businessBean = businessAdapter.getDatas().get(i);
                if (i==0){
                    if (enterpriseBean1.getEnterprise()==null){
                        showToast(show_message_bussiness);
                    }else {
                        Intent intent=new Intent(mContext,BusinessDetailActivity.class);
                        intent.putExtra("bean",enterpriseBean);
                        intent.putExtra("staff",staffBean);
                        intent.putParcelableArrayListExtra("videos", (ArrayList<? extends Parcelable>) videoLists);
                        startActivity(intent);
                    }
                }else {
                    showToast(show_message_bussiness);
                }
            }
        });
        // Pull-to-refresh is off. Data arrives through visibility changes, the button and
        // load-more.
        refreshLayout.setEnableRefresh(false);
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no enterprise loaded yet, a tap requests the data again instead of opening
                // the detail screen.
                if (enterpriseBean==null){
                    postByRefresh();
                }else {
                    if (enterpriseBean.getEnterprise()==null){
                        showToast(show_message_bussiness);
                    }else {
                        Intent intent=new Intent(mContext,BusinessDetailActivity.class);
                        intent.putExtra("bean",enterpriseBean);
                        intent.putExtra("staff",staffBean);
                        intent.putParcelableArrayListExtra("videos", (ArrayList<? extends Parcelable>) videoLists);
                        startActivity(intent);
                    }
                }
            }
        });
        // The list starts hidden, so the header holds the visible content at first.
        mListView.setVisibility(View.GONE);

        rl_top = view.findViewById(R.id.rl_top);
        iv_bg = view.findViewById(R.id.iv_bg);
        iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding or showing rl_top also swaps the background image, so the image always
                // matches the header state.
                if (rl_top.getVisibility()==View.VISIBLE){
                    rl_top.setVisibility(View.GONE);
                    iv_bg.setImageResource(R.drawable.business_bg3);
                }else {
                    rl_top.setVisibility(View.VISIBLE);
                    iv_bg.setImageResource(R.drawable.business_bg2);
                }

            }
        });
    }

    /**
     * A swipe up on flContent slides it out, and a swipe down on the list while it is at its top
     * slides flContent back in. firstY is shared by both listeners, so whichever one last received
     * ACTION_DOWN sets the reference point.
     */
    private void setOnTouch(){

        flContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mylog("flContent===="+motionEvent.getY()+"==="+motionEvent.getAction());
                if (motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    // Returning true on ACTION_DOWN keeps the following MOVE events coming to this
                    // listener.
                    firstY=motionEvent.getY();
                    return true;
                }else if (motionEvent.getAction()==MotionEvent.ACTION_MOVE){
                    float nowY=motionEvent.getY();
                    boolean isContentShown=false;
                    // isContentShown is true here when flContent is GONE, so the hide animation
                    // runs only while flContent is visible. Example: down at 400, move to 380, 380
                    // < 400 while visible, so it hides once; later moves find it GONE and do
                    // nothing.
                    if (nowY<firstY){
                        if (flContent.getVisibility()==View.GONE){
                            isContentShown=true;
                        }
                        if (!isContentShown){
                            setAnimation(false);;
                        }
                    }

                    return true;
                }


                return false;
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                mylog(motionEvent.getAction()+"====mListView===="+motionEvent.getY());
                boolean isContentShown=false;
                if (flContent.getVisibility()==View.VISIBLE){
                    isContentShown=true;
                }
                // When the list is not at its top, returning false lets the ListView scroll
                // normally.
                if (!isToFirst){
                    return false;
                }else if (motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    firstY=motionEvent.getY();
                    return true;
                }
                else if (motionEvent.getAction()==MotionEvent.ACTION_MOVE){
                    moveY=motionEvent.getY();
                    // A downward drag, for example firstY 100 to moveY 150, shows flContent once.
                    // Later moves see it visible and skip the animation, and returning true keeps
                    // the list from scrolling.
                    if (moveY>firstY){
                        if (!isContentShown){
                            setAnimation(true);
                        }
                        return true;
                    }

                }else if (motionEvent.getAction()==MotionEvent.ACTION_POINTER_DOWN){
                    firstY=motionEvent.getY();
                    return true;
                }else if (motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
                    moveY=motionEvent.getY();
                    if (moveY>firstY){
                        if (!isContentShown){
                            setAnimation(true);
                        }
                        return true;
                    }

                }
                return false;
            }
        });
    }

    /**
     * RELATIVE_TO_SELF -1 means one full view height above its place. Showing slides from -1 to 0
     * and keeps the end position through fillAfter. Hiding slides from 0 to -1 without fillAfter.
     * Visibility changes right after each 500 ms animation starts.
     */
    private void setAnimation(boolean isShow){
        if (isShow){
            TranslateAnimation animation =new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,
                    Animation.RELATIVE_TO_SELF,-1,Animation.RELATIVE_TO_SELF,0);
            animation.setDuration(500);
            animation.setFillAfter(true);
            flContent.startAnimation(animation);
            flContent.setVisibility(View.VISIBLE);
        }else {
            TranslateAnimation animation =new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,
                    Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,-1);
            animation.setDuration(500);
            animation.setFillAfter(false);
            flContent.startAnimation(animation);
            flContent.setVisibility(View.GONE);
        }

    }

    /**
     * firstY and moveY are the touch reference points, and isToFirst is written by the scroll
     * listener; all three are shared by the touch listeners above.
     */
    private float firstY=0;
    private float moveY=0;
    private boolean isToFirst=false;


    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        String nowUid=AppConstant.getUID();
        if (isVisibleToUser){
            // Every time the fragment becomes visible it requests the first page again.
            page=1;
            // Load-more is turned back on because a short page may have turned it off.
            setRefreshLayoutEnableLoadMore(true);
            postByRefresh();
        }
    }

    @Override
    public void postByRefresh() {
        // The body is built by concatenation, with page as a JSON number and pagesize as a string.
        // For example, page 1 and pageSize 20 give "page":1,"pagesize":"20".
        String body="{\"uid\":\""+AppConstant.getUID()+"\",\"page\":"+page+",\"pagesize\":\""+pageSize+"\"}";
        mylog("postByRefresh========"+body);
        // doMessage below handles replies whose Action is getenterprises.
        postMessage(60929,body);
    }

    @Override
    public void onLettersListener(String s) {
        // Only the first character of the tapped letter is used. The adapter maps it to a row
        // index, and setSelection jumps there.
        int position = businessAdapter.getPositionForNmae(s.charAt(0));
        mListView.setSelection(position);
    }

    @Override
    public void doMessage(String s) throws Exception {
        super.doMessage(s);
        JSONObject jsonObject=new JSONObject(s);
        // optString returns "" for a missing key, so a reply without ErrorCode takes the error
        // branch.
        String ErrorCode=jsonObject.optString("ErrorCode");
        String Action=jsonObject.optString("Action");
        if (ErrorCode.equals("0")){
            if (Action.equalsIgnoreCase("getenterprises")){
                List<BusinessBean> temdata =new ArrayList<>();
                JSONObject JSONData=jsonObject.optJSONObject("Data");
                JSONArray JSONArrayVideo=JSONData.optJSONArray("Videos");
                JSONArray JSONArray=JSONData.optJSONArray("List");
                if (page==1){
                    // Only page 1 replaces the enterprise, so later pages filter against the same
                    // enterprise id.
                    enterpriseBean=BusinessBean.paseJsonForEnterprise(JSONData.optJSONObject("Enterprise"));
                }

                if (JSONArrayVideo!=null){
                    try {
                        // The list is cleared only when Videos is present. A parse failure partway
                        // through leaves the videos read so far, and the catch only logs the
                        // error.
                        videoLists.clear();
                        for (int i = 0; i < JSONArrayVideo.length(); i++) {
                            VideoBean videoBean = VideoBean.parseJson(JSONArrayVideo.getJSONObject(i));
                            videoLists.add(videoBean);
                            mylog("videoLists===="+JSONArrayVideo.getJSONObject(i).toString());
                        }
                        mylog("videoLists===="+videoLists.size());
                    }catch (Exception e){
                        mylog("videoLists===="+e.toString());
                    }

                }

                try {
                    // A missing List makes length() throw; the catch below logs it, and isInit and
                    // Staff are then skipped. An empty list leaves the header and adapter
                    // unchanged but still sets isInit and Staff.
                    if (JSONArray.length()>0){
                        for (int i = 0; i < JSONArray.length(); i++) {
                            BusinessBean businessBean = BusinessBean.paseJsonForBusiness(JSONArray.optJSONObject(i));
                            // skip the entry of the user's own enterprise
                            if (enterpriseBean!=null&&enterpriseBean.getEnterprise()!=null&&enterpriseBean.getEnterprise().getEnterpriseId().equalsIgnoreCase(businessBean.getEnterpriseId())){
                            }else {
                                temdata.add(businessBean);
                            }
                        }

                        if (enterpriseBean.getEnterprise()!=null){
                            tvBusinessName.setText(enterpriseBean.getEnterprise().getName());
                            tvBusinessName.setTextColor(getColor(R.color.black_79));
                        }else {
                            tvBusinessName.setText(getString(R.string.tab_business_no));
                            tvBusinessName.setTextColor(getColor(R.color.ww_title_background));
                        }
                        ImageLoadUtil.loadCornerImageView(mContext,ivLogo,enterpriseBean.getEnterprise()!=null?enterpriseBean.getEnterprise().getLogo():"",5,R.drawable.business_default_logo);
                        // page==1 tells the adapter whether this is the first page. page is
                        // increased only after this call.
                        businessAdapter.updateByDatas(temdata,page==1);

                        // With pageSize 20, a full page of 20 rows moves to page 2 and leaves
                        // load-more on, while 13 rows turns load-more off and leaves page
                        // unchanged.
                        if (JSONArray.length()<pageSize){
                            setRefreshLayoutEnableLoadMore(false);
                        }else if (JSONArray.length()==pageSize){
                            page++;
                        }
                    }
                    // isInit is inherited and marks that a reply has been processed.
                    isInit=true;

                    if (JSONData.has("Staff")){
                        mylog("aaa=============="+JSONData.optString("Staff"));
                        staffBean=StaffBean.parseJson(JSONData.optJSONObject("Staff"));
                    }
                }catch (Exception e){
                    mylog("videoLists===="+e.toString());
                }

            }
        }else {
            // For a failed getenterprises reply, the server's Msg text replaces the enterprise
            // name in the header.
            if (Action.equalsIgnoreCase("getenterprises")){
                tvBusinessName.setText(jsonObject.optString("Msg"));
            }
        }

    }


}
