/*
 * Backs the home page list with a fixed seven-row adapter in which each row's position is also its
 * view type. Row 0 is an image slider, row 1 a category grid, row 2 a topic list, rows 3 to 5 card
 * blocks for recorded lessons, live sessions and online private activities, and row 6 a news list.
 * The host pushes data through the init* methods, which replace adapter-owned lists, raise
 * per-section changed flags for card sections and call notifyDataSetChanged; getView later reads
 * those lists and flags to fill each row. Card clicks launch detail or sign-up screens carrying
 * the item and its list index as "pos", and the update* methods patch a count on the item at such
 * an index.
 */
package com.pelvitra.app.wenwen.data;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.findmore.information.InforDetail2;
import com.pelvitra.app.wenwen.findmore.information.InformationList;
import com.pelvitra.app.wenwen.homepage.CategoryNewActivity;
import com.pelvitra.app.wenwen.homepage.MoreLessonVideoList;
import com.pelvitra.app.wenwen.homepage.MoreLiveVedioList;
import com.pelvitra.app.wenwen.homepage.MoreOffLineActList;
import com.pelvitra.app.wenwen.homepage.MoreOnLinePrivateList;
import com.pelvitra.app.wenwen.homepage.MoreTeachersList;
import com.pelvitra.app.wenwen.homepage.MoreWXTVoiceList;
import com.pelvitra.app.wenwen.homepage.TopicCategoryActivity;
import com.pelvitra.app.wenwen.homepage.TopicsDetailActivity;
import com.pelvitra.app.wenwen.homepage.submit.LiveVideoSubmitActivity;
import com.pelvitra.app.wenwen.homepage.submit.OffLineActSubmitActivity;
import com.pelvitra.app.wenwen.homepage.submit.OnLinePrivateSubmitActivity;
import com.pelvitra.app.wenwen.homepage.submit.TeacherInviteSubmitActivityP2;
import com.pelvitra.app.wenwen.interfaces.MyLoginOnClickListener;
import com.pelvitra.app.wenwen.person.vipgood.VipGoodActivity;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MyUtil;
import com.pelvitra.app.wenwen.video.recorder.VedioOneActivity;
import com.pelvitra.app.wenwen.widget.MyListView;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.widget.XCircleImageView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows are not backed by item objects: getView switches on the position alone, and getItem and
 * getItemId return fixed values.
 */
public class XVideoAdapter extends BaseAdapter {
    /**
     * Row constants double as positions and view types: positions 0 through 6 select SLIDER,
     * CATEGORY, TOPICS, RECORD_VIDEO, LIVE_VIDEO, VIP_ACTIVITY and ByCategoryNews in that order,
     * because getItemViewType returns the position unchanged. Reordering rows therefore means
     * renumbering these values.
     */
    final static int SLIDER = 0;
    final static int CATEGORY = 1;
    final static int TOPICS = 2;
    final static int RECORD_VIDEO = 3;
    final static int LIVE_VIDEO = 4;
    final static int VIP_ACTIVITY = 5;
    final static int ByCategoryNews = 6;
    final static  int WXT_VOICE = 55;//微享堂声音
    final static  int TEACHER_RECOMMENDATION = 56;//权威辅导
    final static  int OFFLINE_ACTIVITY = 66;

    /**
     * Used for inflation, resources, starting screens and posting image callbacks to the UI
     * thread; held for the adapter's whole lifetime.
     */
    Activity mActivity;
    public ViewPager mVP = null;
    /**
     * Per-section lists owned by the adapter: the init* methods replace their contents and getView
     * reads them, card sections indexing them by slot 0 to 3.
     */
    List<DefaultSliderView> mDefaultSliderView = new ArrayList<>();
    List<DataClass.LiveVideo> mLiveVideo = new ArrayList<>();
    List<DataClass.RecordVideo> mRecordVideo = new ArrayList<>();
    List<DataClass.RecordVideo> mWXTVoice = new ArrayList<>();
    List<DataClass.OffLineActivity> mOffLineActivity = new ArrayList<>();
    List<DataClass.Teacher> mTeachers = new ArrayList<>();
    List<DataClass.OnLinePrivateActivity> mVipActivity = new ArrayList<>();
    private List<TopicBean> topicBeanList = new ArrayList<>();
    List<DataClass.News> informationList = new ArrayList<>();

    /**
     * Each flag is set by its init* method and cleared by getView while binding the last slot of
     * that section; while it is true, every slot reloads its cover even if it already shows one.
     */
    boolean mDefaultSliderViewDataChanged = false;
    boolean mLiveVideoDataChanged = false;
    boolean mRecordVideoDataChanged = false;
    boolean mOffLineActivityDataChanged = false;
    boolean mVipActivityDataChanged = false;
    boolean mTeachersDataChanged = false;
    boolean mWXTVoiceDataChanged = false;

    /**
     * True until the slider row has had at least one slide added, and set back to true whenever a
     * new slider row view is inflated, so a fresh SliderLayout always gets filled.
     */
    boolean sliderholder_need_init = true;
    
    /**
     * Fixed row count and also the view-type count, which keeps every getItemViewType result (0 to
     * 6) below getViewTypeCount as ListView requires.
     */
    private static final int COUNT  =  7;
    

    /**
     * Only stores the activity; every list starts empty, so each section shows no cards until its
     * init* method supplies data.
     */
    public XVideoAdapter(Activity activity) {
        mActivity = activity;
    }
    /**
     * Grid adapter over mGridViewData, rebuilt by each accepted initGridViewData call; it stays
     * null until then, and the category row hands whatever it holds to the GridView.
     */
    private XAdapter<DataClass.HomePageCategory> mAdapter;
    /**
     * Changed flag for the teacher section: initTeachers sets it and the teacher branch of getView
     * reads and clears it.
     */
    private boolean mTeacherDataChanged;

    /**
     * A null or empty list is ignored, so the grid keeps its previous items. notifyDataSetChanged
     * runs before mAdapter is replaced; the list rebinds on a later layout pass, by which time the
     * new XAdapter over mGridViewData is in place. mGridViewData is declared near the end of the
     * class but, being a field initializer, exists before the constructor body runs.
     */
    public void  initGridViewData(List<DataClass.HomePageCategory> list){
    	if(list==null ||list.size()==0){
    		return;
    	}
    	if(mGridViewData.size()>0){
    		mGridViewData.clear();
    	}
    	// The caller's list is copied rather than kept, so later changes to it are not seen here;
    	// the items themselves are shared.
    	mGridViewData.addAll(list);
    	notifyDataSetChanged();
    	mAdapter = new XAdapter<DataClass.HomePageCategory>(mGridViewData,mActivity);
    }

    /**
     * Null or empty input keeps the current slides. Otherwise the list is copied and the changed
     * flag tells getView to remove the slider's old slides before adding these, then the row is
     * rebound.
     */
    public void initDefaultSliderView(List<DefaultSliderView> list) {
    	DL.log("initDefaultSliderView", "size = "+(list == null ? 0 : list.size()));
        if (list == null || list.size() == 0) {
            return;
        }
        if (mDefaultSliderView.size() > 0) {
            mDefaultSliderView.clear();
        }
        for (DefaultSliderView item : list) {
        	mDefaultSliderView.add(item);
        }
        // Without this flag an already filled slider row would keep its old slides, since getView
        // adds slides only when this flag or sliderholder_need_init is set.
        mDefaultSliderViewDataChanged = true;
        notifyDataSetChanged();
        return;
    }

    /**
     * Replaces the live-session cards; the flag makes every slot's cover reload on the next bind
     * even where a drawable is already present.
     */
    public void initLiveVideo(List<DataClass.LiveVideo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (mLiveVideo.size() > 0) {
            mLiveVideo.clear();
        }
        for (DataClass.LiveVideo item : list) {
            mLiveVideo.add(item);
        }
        mLiveVideoDataChanged = true;
        notifyDataSetChanged();
    }

    /**
     * Replaces the recorded-lesson cards; the card holders have four slots, so the list is read by
     * index 0 to 3.
     */
    public void initRecordVideo(List<DataClass.RecordVideo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (mRecordVideo.size() > 0) {
            mRecordVideo.clear();
        }
        for (DataClass.RecordVideo item : list) {
            mRecordVideo.add(item);
        }
        mRecordVideoDataChanged = true;
        notifyDataSetChanged();
    }
    
    /**
     * Fills the audio-card section, whose items share the RecordVideo type with the lesson cards
     * and are bound by the WXT_VOICE branch of getView.
     */
    public void initWXTVoiceo(List<DataClass.RecordVideo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (mWXTVoice.size() > 0) {
        	mWXTVoice.clear();
        }
        for (DataClass.RecordVideo item : list) {
        	mWXTVoice.add(item);
        }
        mWXTVoiceDataChanged = true;
        notifyDataSetChanged();
    }

    /**
     * Fills the offline-activity section, whose holder has only two slots, so this list is read by
     * index 0 and 1.
     */
    public void initOffLineActivity(List<DataClass.OffLineActivity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (mOffLineActivity.size() > 0) {
            mOffLineActivity.clear();
        }
        for (DataClass.OffLineActivity item : list) {
            mOffLineActivity.add(item);
        }
        mOffLineActivityDataChanged = true;
        notifyDataSetChanged();
    }

    /**
     * Fills mVipActivity, the list the VIP_ACTIVITY row at position 5 renders.
     */
    public void initOnlineActivity(List<DataClass.OnLinePrivateActivity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (mVipActivity.size() > 0) {
            mVipActivity.clear();
        }
        for (DataClass.OnLinePrivateActivity item : list) {
            mVipActivity.add(item);
        }
        mVipActivityDataChanged = true;
        notifyDataSetChanged();
    }

    /**
     * Raises mTeacherDataChanged, the flag the teacher branch of getView checks, so portraits
     * reload on the next bind.
     */
    public void initTeachers(List<DataClass.Teacher> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (mTeachers.size() > 0) {
        	mTeachers.clear();
        }
        for (DataClass.Teacher item : list) {
        	mTeachers.add(item);
        }
        mTeacherDataChanged = true;
        notifyDataSetChanged();
    }

	/**
	 * No changed flag is needed: the topics row builds a new XAdapter over topicBeanList on every
	 * bind, so notifyDataSetChanged alone refreshes it.
	 */
	public void initTopicsList(List<TopicBean> list){
		if (list == null || list.size() == 0) {
			return;
		} 
		if(topicBeanList.size()>0){
			topicBeanList.clear();
		}
		topicBeanList.addAll(list);
		MyLog.log("informationList===="+topicBeanList.size());
		notifyDataSetChanged();
	}
	
	/**
	 * Also flagless: the news row wraps informationList in a new XAdapter each time it is bound,
	 * and its item click reads this same list by the tapped position.
	 */
	public void initInformationList(List<DataClass.News> list){
		if (list == null || list.size() == 0) {
			return;
		} 
		if(informationList.size()>0){
			informationList.clear();
		}
		informationList.addAll(list);
		MyLog.log("informationList===="+informationList.size());
		notifyDataSetChanged();
	}

    /**
     * Resets a card block before its slots are filled. The header is removed, slots 1 and 2 become
     * INVISIBLE so they keep their space, and with count 4 slots 3 and 4 become GONE so an empty
     * second row takes no height. With count 2, slots 3 and 4 are left untouched.
     */
    private void hideFrameLayout(View v, int count) {
    	v.findViewById(R.id.label_relative).setVisibility(View.GONE);
        v.findViewById(R.id.framelayout1).setVisibility(View.INVISIBLE);
        v.findViewById(R.id.framelayout2).setVisibility(View.INVISIBLE);
        if (count == 4) {
            v.findViewById(R.id.framelayout3).setVisibility(View.GONE);
            v.findViewById(R.id.framelayout4).setVisibility(View.GONE);
        }
    }

    /**
     * Reveals slot i (0-based) and, for the first slot, the header. Showing slot index 2 also
     * marks slot 4 INVISIBLE so a lone third card keeps its place. With three items: header and
     * slots 1 to 3 visible, slot 4 invisible. With one item: header and slot 1 visible, slot 2
     * invisible, slots 3 and 4 gone. Indices above 3 change nothing.
     */
    private void showFrameLayout(View v, int i) {
        if (i == 0) {
        	v.findViewById(R.id.label_relative).setVisibility(View.VISIBLE);
            v.findViewById(R.id.framelayout1).setVisibility(View.VISIBLE);
        } else if (i == 1) {
            v.findViewById(R.id.framelayout2).setVisibility(View.VISIBLE);
        } else if (i == 2) {
            v.findViewById(R.id.framelayout3).setVisibility(View.VISIBLE);
            v.findViewById(R.id.framelayout4).setVisibility(View.INVISIBLE);
        } else if (i == 3) {
            v.findViewById(R.id.framelayout4).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Patches one card's join count in place and rebinds. A count of zero or less, or a negative
     * position, is ignored; a position at or beyond the list size makes List.get throw
     * IndexOutOfBoundsException. The position is the same index the offline click handler sends as
     * "pos".
     */
    public void updateOfflineAct(int joinCount, int position) {
        if (joinCount > 0 && position > -1) {
            DataClass.OffLineActivity now = mOffLineActivity.get(position);
            now.setJoinCount(joinCount);
            mOffLineActivity.set(position, now);
            notifyDataSetChanged();
        }
    }

    /**
     * Same guard and in-place update for mVipActivity, the list behind the VIP_ACTIVITY row, whose
     * click handler sends the matching "pos".
     */
    public void updateonlineAct(int joinCount,int position){
        if (joinCount > 0 && position > -1) {
            DataClass.OnLinePrivateActivity now = mVipActivity.get(position);
            now.setJoinCount(joinCount);
            mVipActivity.set(position, now);
            notifyDataSetChanged();
        }
    }

    /**
     * Updates the join count that the live card renders in its enrolled-count label; no image flag
     * is raised, so covers are not reloaded.
     */
    public void updateLiveVideo(int joinCount, int position) {
        if (joinCount > 0 && position > -1) {
            DataClass.LiveVideo now = mLiveVideo.get(position);
            now.setJoinCount(joinCount);
            mLiveVideo.set(position, now);
            notifyDataSetChanged();
        }
    }

    /**
     * Patches the praise count of an audio card. Like the other update* methods it rebinds the
     * whole list without touching the changed flags.
     */
    public void updateWXTVoice(int praise, int position){
    	if (praise > 0 && position > -1) {
    		DataClass.RecordVideo now = mWXTVoice.get(position);
    		now.setPraise(praise);
    		mWXTVoice.set(position, now);
    		notifyDataSetChanged();
    	}
    }

	/**
	 * Patches the praise count of a lesson card at the index the lesson click handler sends as
	 * "pos".
	 */
	public void updateRecoreVideo(int praise, int position) {
		if (praise > 0 && position > -1) {
			DataClass.RecordVideo now = mRecordVideo.get(position);
			now.setPraise(praise);
			mRecordVideo.set(position, now);
			notifyDataSetChanged();
		}
	}

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        // Only the holder for this row's type gets assigned below; the others stay null and are
        // never read by the branch that runs.
        View v = convertView;
        SliderHolder sliderHolder = null;
        GridViewHolder categoryHolder = null;
        RecordHolder recordHolder = null;
        LiveHolder liveHolder = null;
        LiveHolder vipHolder = null;
        VoiceHolder voiceHolder = null;
        TopicHolder topicHolder = null;
        InformationListHolder newsHolder = null;
        TeacherHolder teacherHolder = null;
        OfflineHolder offlineHolder = null;
        // The position is the view type, so the constants above select the branch.
        int type = position;

        final LayoutInflater inflater = LayoutInflater.from(mActivity);
        // A null convertView means this row has no view yet: inflate its layout and look up each
        // slot child once, so later binds read them from the holder instead of calling
        // findViewById.
        if (v == null) {

            switch (type) {
                case SLIDER:
                    // The toast appears only when DL.DEBUGVERSION is true; the log line below
                    // always runs.
                    if(DL.DEBUGVERSION)
                    	DL.toast(mActivity, "step1:初始化轮播图");
                    DL.log("XVideoAdapter", "step1:初始化轮播图");
                    v = inflater.inflate(R.layout.ww_homepage_slider_item,null);
                    sliderHolder = new SliderHolder();
                    sliderHolder.mSliderLayout = (SliderLayout) v.findViewById(R.id.slider);
                    // The slider's height is half the screen width in pixels, a 2:1 frame; a
                    // 1080-pixel-wide screen gives 540 pixels.
                    RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActivity.getResources().getDisplayMetrics().widthPixels/2);
                    sliderHolder.mSliderLayout.setLayoutParams(pm);

                    v.setTag(sliderHolder);
                    
                    // A newly inflated SliderLayout holds no slides, so the binding phase must
                    // fill it even when the data flag is clear.
                    sliderholder_need_init = true;
                    DL.log("XVideoAdapter", "step1 settrue sliderholder_need_init = "+sliderholder_need_init);

                    break;
                
                case CATEGORY:
                    v = inflater.inflate(R.layout.ww_homepage_gridview_item, null);
                    categoryHolder = new GridViewHolder();
                    categoryHolder.mGV = (GridView) v.findViewById(R.id.gridview);
                    v.setTag(categoryHolder);
                    break;
                	
                // Audio card layout: four slots addressed labove, lbelow, rabove, rbelow are
                // stored at indices 0 to 3, wrapped by framelayout1 to 4, the same ids
                // hideFrameLayout and showFrameLayout toggle.
                case WXT_VOICE:
                	v = inflater.inflate(R.layout.ww_homepage_wxtvoice_item, null);
                	voiceHolder = new VoiceHolder();

                	voiceHolder.mCoins[0] = (TextView) v.findViewById(R.id.labovecoin);
                	voiceHolder.mCoins[1] = (TextView) v.findViewById(R.id.lbelowcoin);
                	voiceHolder.mCoins[2] = (TextView) v.findViewById(R.id.rabovecoin);
                	voiceHolder.mCoins[3] = (TextView) v.findViewById(R.id.rbelowcoin);

                	voiceHolder.mPraise[0] = (TextView) v.findViewById(R.id.video_love_labove);
                	voiceHolder.mPraise[1] = (TextView) v.findViewById(R.id.video_love_lbelow);
                	voiceHolder.mPraise[2] = (TextView) v.findViewById(R.id.video_love_rabove);
                	voiceHolder.mPraise[3] = (TextView) v.findViewById(R.id.video_love_rbelow);

                	voiceHolder.mTitles[0] = (TextView) v.findViewById(R.id.t1name);
                	voiceHolder.mTitles[1] = (TextView) v.findViewById(R.id.t2name);
                	voiceHolder.mTitles[2] = (TextView) v.findViewById(R.id.t3name);
                	voiceHolder.mTitles[3] = (TextView) v.findViewById(R.id.t4name);


                	voiceHolder.mIVs[0] = (ImageView) v.findViewById(R.id.videoImage_labove);
                	voiceHolder.mIVs[1] = (ImageView) v.findViewById(R.id.videoImage_lbelow);
                	voiceHolder.mIVs[2] = (ImageView) v.findViewById(R.id.videoImage_rabove);
                	voiceHolder.mIVs[3] = (ImageView) v.findViewById(R.id.videoImage_rbelow);

                	voiceHolder.mPlay[0] = (FrameLayout) v.findViewById(R.id.framelayout1);
                	voiceHolder.mPlay[1] = (FrameLayout) v.findViewById(R.id.framelayout2);
                	voiceHolder.mPlay[2] = (FrameLayout) v.findViewById(R.id.framelayout3);
                	voiceHolder.mPlay[3] = (FrameLayout) v.findViewById(R.id.framelayout4);

                	v.setTag(voiceHolder);
                	
                	break;
                	
                // Lesson cards add favourite counts and the video and audio marker icons to the
                // same four-slot pattern.
                case  RECORD_VIDEO:
                    v = inflater.inflate(R.layout.ww_homepage_lessonvideo_item, null);
                    recordHolder = new RecordHolder();

                    recordHolder.mCoins[0] = (TextView) v.findViewById(R.id.labovecoin);
                    recordHolder.mCoins[1] = (TextView) v.findViewById(R.id.lbelowcoin);
                    recordHolder.mCoins[2] = (TextView) v.findViewById(R.id.rabovecoin);
                    recordHolder.mCoins[3] = (TextView) v.findViewById(R.id.rbelowcoin);

                    recordHolder.mFavorite[0] = (TextView) v.findViewById(R.id.video_favorite_labove);
                    recordHolder.mFavorite[1] = (TextView) v.findViewById(R.id.video_favorite_lbelow);
                    recordHolder.mFavorite[2] = (TextView) v.findViewById(R.id.video_favorite_rabove);
                    recordHolder.mFavorite[3] = (TextView) v.findViewById(R.id.video_favorite_rbelow);

                    recordHolder.mPraise[0] = (TextView) v.findViewById(R.id.video_love_labove);
                    recordHolder.mPraise[1] = (TextView) v.findViewById(R.id.video_love_lbelow);
                    recordHolder.mPraise[2] = (TextView) v.findViewById(R.id.video_love_rabove);
                    recordHolder.mPraise[3] = (TextView) v.findViewById(R.id.video_love_rbelow);

                    recordHolder.mIVs[0] = (ImageView) v.findViewById(R.id.videoImage_labove);
                    recordHolder.mIVs[1] = (ImageView) v.findViewById(R.id.videoImage_lbelow);
                    recordHolder.mIVs[2] = (ImageView) v.findViewById(R.id.videoImage_rabove);
                    recordHolder.mIVs[3] = (ImageView) v.findViewById(R.id.videoImage_rbelow);

                    recordHolder.mVideo[0] = (ImageView) v.findViewById(R.id.t1video);
                    recordHolder.mVideo[1] = (ImageView) v.findViewById(R.id.t2video);
                    recordHolder.mVideo[2] = (ImageView) v.findViewById(R.id.t3video);
                    recordHolder.mVideo[3] = (ImageView) v.findViewById(R.id.t4video);

                    recordHolder.mTone[0] = (ImageView) v.findViewById(R.id.t1tone);
                    recordHolder.mTone[1] = (ImageView) v.findViewById(R.id.t2tone);
                    recordHolder.mTone[2] = (ImageView) v.findViewById(R.id.t3tone);
                    recordHolder.mTone[3] = (ImageView) v.findViewById(R.id.t4tone);

                    recordHolder.mPlay[0] = (FrameLayout) v.findViewById(R.id.framelayout1);
                    recordHolder.mPlay[1] = (FrameLayout) v.findViewById(R.id.framelayout2);
                    recordHolder.mPlay[2] = (FrameLayout) v.findViewById(R.id.framelayout3);
                    recordHolder.mPlay[3] = (FrameLayout) v.findViewById(R.id.framelayout4);

                    v.setTag(recordHolder);

                    break;

                // Live cards hold price, enrolled count, status text, cover and sign-up label per
                // slot; mFrameLayout holds the slot containers that take the click.
                case LIVE_VIDEO:
                    v = inflater.inflate(R.layout.ww_homepage_livevideo_item, null);
                    liveHolder = new LiveHolder();

                    liveHolder.mCoins[0] = (TextView) v.findViewById(R.id.labovecoin);
                    liveHolder.mCoins[1] = (TextView) v.findViewById(R.id.lbelowcoin);
                    liveHolder.mCoins[2] = (TextView) v.findViewById(R.id.rabovecoin);
                    liveHolder.mCoins[3] = (TextView) v.findViewById(R.id.rbelowcoin);

                    liveHolder.mEnrollCount[0] = (TextView) v.findViewById(R.id.livecount_labove);
                    liveHolder.mEnrollCount[1] = (TextView) v.findViewById(R.id.livecount_lbelow);
                    liveHolder.mEnrollCount[2] = (TextView) v.findViewById(R.id.livecount_rabove);
                    liveHolder.mEnrollCount[3] = (TextView) v.findViewById(R.id.livecount_rbelow);

                    liveHolder.mPlayType[0] = (TextView) v.findViewById(R.id.livestatus_labove);
                    liveHolder.mPlayType[1] = (TextView) v.findViewById(R.id.livestatus_lbelow);
                    liveHolder.mPlayType[2] = (TextView) v.findViewById(R.id.livestatus_rabove);
                    liveHolder.mPlayType[3] = (TextView) v.findViewById(R.id.livestatus_rbelow);

                    liveHolder.mIVs[0] = (ImageView) v.findViewById(R.id.videoImage_labove);
                    liveHolder.mIVs[1] = (ImageView) v.findViewById(R.id.videoImage_lbelow);
                    liveHolder.mIVs[2] = (ImageView) v.findViewById(R.id.videoImage_rabove);
                    liveHolder.mIVs[3] = (ImageView) v.findViewById(R.id.videoImage_rbelow);

                    liveHolder.mEnroll[0] = (TextView) v.findViewById(R.id.live_enroll_labove);
                    liveHolder.mEnroll[1] = (TextView) v.findViewById(R.id.live_enroll_lbelow);
                    liveHolder.mEnroll[2] = (TextView) v.findViewById(R.id.live_enroll_rabove);
                    liveHolder.mEnroll[3] = (TextView) v.findViewById(R.id.live_enroll_rbelow);

                    liveHolder.mFrameLayout[0] = (FrameLayout) v.findViewById(R.id.framelayout1);
                    liveHolder.mFrameLayout[1] = (FrameLayout) v.findViewById(R.id.framelayout2);
                    liveHolder.mFrameLayout[2] = (FrameLayout) v.findViewById(R.id.framelayout3);
                    liveHolder.mFrameLayout[3] = (FrameLayout) v.findViewById(R.id.framelayout4);

                    v.setTag(liveHolder);

                    break;
                // Offline cards have only two slots, and their clickable containers are
                // LinearLayouts even though their ids are framelayout1 and framelayout2.
                case OFFLINE_ACTIVITY:
                	
                	v=inflater.inflate(R.layout.ww_homepage_offlineclass_item, null);
                	offlineHolder = new OfflineHolder();
                	
                	offlineHolder.mEnrollCount[0] = (TextView) v.findViewById(R.id.offlinecount_labove);
                	offlineHolder.mEnrollCount[1] = (TextView) v.findViewById(R.id.offlinecount_lbelow);
                	
                	offlineHolder.mIVs[0] = (ImageView) v.findViewById(R.id.videoImage_labove);
                	offlineHolder.mIVs[1] = (ImageView) v.findViewById(R.id.videoImage_lbelow);
                	
                	offlineHolder.mEnroll[0] = (LinearLayout) v.findViewById(R.id.framelayout1);
                	offlineHolder.mEnroll[1] = (LinearLayout) v.findViewById(R.id.framelayout2);
                	
                	offlineHolder.mEnrollTime[0] = (TextView) v.findViewById(R.id.offlinestatus_labove);
                	offlineHolder.mEnrollTime[1] = (TextView) v.findViewById(R.id.offlinestatus_lbelow);
                	
                	offlineHolder.mEnrollText[0] = (TextView) v.findViewById(R.id.offline_enroll_labove);
                	offlineHolder.mEnrollText[1] = (TextView) v.findViewById(R.id.offline_enroll_lbelow);
                	
                	v.setTag(offlineHolder);
                	break;
                	
                // Teacher cards use circular portrait views plus name, level and category text per
                // slot.
                case TEACHER_RECOMMENDATION:
                	v = inflater.inflate(R.layout.ww_homepage_teacher_item, null);
                	teacherHolder = new TeacherHolder();

                	teacherHolder.mClass[0] = (TextView) v.findViewById(R.id.class_labove);
                	teacherHolder.mClass[1] = (TextView) v.findViewById(R.id.class_lbelow);
                	teacherHolder.mClass[2] = (TextView) v.findViewById(R.id.class_rabove);
                	teacherHolder.mClass[3] = (TextView) v.findViewById(R.id.class_rbelow);

                	teacherHolder.mIVs[0] = (XCircleImageView) v.findViewById(R.id.videoImage_labove);
                	teacherHolder.mIVs[1] = (XCircleImageView) v.findViewById(R.id.videoImage_lbelow);
                	teacherHolder.mIVs[2] = (XCircleImageView) v.findViewById(R.id.videoImage_rabove);
                	teacherHolder.mIVs[3] = (XCircleImageView) v.findViewById(R.id.videoImage_rbelow);

                	teacherHolder.mFansCount[0] = (TextView) v.findViewById(R.id.fanscount_labove);
                	teacherHolder.mFansCount[1] = (TextView) v.findViewById(R.id.fanscount_lbelow);
                	teacherHolder.mFansCount[2] = (TextView) v.findViewById(R.id.fanscount_rabove);
                	teacherHolder.mFansCount[3] = (TextView) v.findViewById(R.id.fanscount_rbelow);

                	teacherHolder.mTeacher[0] = (TextView) v.findViewById(R.id.teachername_labove);
                	teacherHolder.mTeacher[1] = (TextView) v.findViewById(R.id.teachername_lbelow);
                	teacherHolder.mTeacher[2] = (TextView) v.findViewById(R.id.teachername_rabove);
                	teacherHolder.mTeacher[3] = (TextView) v.findViewById(R.id.teachername_rbelow);
                	v.setTag(teacherHolder);
                	break;
                	
                // The VIP row reuses LiveHolder with its own layout; its binding puts the title in
                // mPlayType and the start time in mEnrollCount, and leaves mEnroll unset.
                case VIP_ACTIVITY:
                	
                	v = inflater.inflate(R.layout.ww_homepage_vip2_item, null);
                	vipHolder = new LiveHolder();
                	
                    vipHolder.mCoins[0] = (TextView) v.findViewById(R.id.labovecoin);
                    vipHolder.mCoins[1] = (TextView) v.findViewById(R.id.lbelowcoin);
                    vipHolder.mCoins[2] = (TextView) v.findViewById(R.id.rabovecoin);
                    vipHolder.mCoins[3] = (TextView) v.findViewById(R.id.rbelowcoin);
                    
                    vipHolder.mEnrollCount[0] = (TextView) v.findViewById(R.id.livecount_labove);
                    vipHolder.mEnrollCount[1] = (TextView) v.findViewById(R.id.livecount_lbelow);
                    vipHolder.mEnrollCount[2] = (TextView) v.findViewById(R.id.livecount_rabove);
                    vipHolder.mEnrollCount[3] = (TextView) v.findViewById(R.id.livecount_rbelow);
                    
                    vipHolder.mPlayType[0] = (TextView) v.findViewById(R.id.livestatus_labove);
                    vipHolder.mPlayType[1] = (TextView) v.findViewById(R.id.livestatus_lbelow);
                    vipHolder.mPlayType[2] = (TextView) v.findViewById(R.id.livestatus_rabove);
                    vipHolder.mPlayType[3] = (TextView) v.findViewById(R.id.livestatus_rbelow);
                    
                    vipHolder.mIVs[0] = (ImageView) v.findViewById(R.id.videoImage_labove);
                    vipHolder.mIVs[1] = (ImageView) v.findViewById(R.id.videoImage_lbelow);
                    vipHolder.mIVs[2] = (ImageView) v.findViewById(R.id.videoImage_rabove);
                    vipHolder.mIVs[3] = (ImageView) v.findViewById(R.id.videoImage_rbelow);
                    
                    vipHolder.mFrameLayout[0] = (FrameLayout) v.findViewById(R.id.framelayout1);
                    vipHolder.mFrameLayout[1] = (FrameLayout) v.findViewById(R.id.framelayout2);
                    vipHolder.mFrameLayout[2] = (FrameLayout) v.findViewById(R.id.framelayout3);
                    vipHolder.mFrameLayout[3] = (FrameLayout) v.findViewById(R.id.framelayout4);
                    
                    v.setTag(vipHolder);                	
                	
                	break;
                // News row: an embedded list, a button and a header view; the button and the
                // header both open the full information list.
                case ByCategoryNews:
                	v = inflater.inflate(R.layout.view_informationlist_layout, null);
                	newsHolder = new InformationListHolder();
                	newsHolder.listView = (MyListView) v.findViewById(R.id.information_listview);
                	newsHolder.btn = (Button) v.findViewById(R.id.btn_informationlist);
                	newsHolder.moreView = v.findViewById(R.id.rl_information);
                	v.setTag(newsHolder);
                	break;
                	
                // Topic row: an embedded list plus the rl_content2 header that opens the topic
                // category screen.
                case TOPICS:
                	v = inflater.inflate(R.layout.view_home_topic_layout, null);
                	topicHolder=new TopicHolder();
                	topicHolder.lvTopic = (MyListView) v.findViewById(R.id.lvTopic);
                	topicHolder.label_relative =  v.findViewById(R.id.rl_content2);
                	v.setTag(topicHolder);
                	break;
                	

            }
        } else {            

            // Recycled view: recover the holder this row stored with setTag when it was inflated.
            switch (type) {
                case SLIDER:

                    sliderHolder = (SliderHolder) v.getTag();
                    break;

                case CATEGORY:

                	categoryHolder = (GridViewHolder) v.getTag();
                    break;

                case TOPICS:
                    topicHolder = (TopicHolder) v.getTag();
                    break;

                case RECORD_VIDEO:

                    recordHolder = (RecordHolder) v.getTag();
                    break;

                case LIVE_VIDEO:

                    liveHolder = (LiveHolder) v.getTag();
                    break;
                case VIP_ACTIVITY:
                	
                	vipHolder= (LiveHolder) v.getTag();
                	break;
                case WXT_VOICE:
                	
                	voiceHolder = (VoiceHolder) v.getTag();
                	
                	break;
                case OFFLINE_ACTIVITY:
                	offlineHolder= (OfflineHolder) v.getTag();
                	break;
                case TEACHER_RECOMMENDATION:
                	teacherHolder= (TeacherHolder) v.getTag();
                	break;
                case ByCategoryNews:
                	newsHolder = (InformationListHolder) v.getTag();
                	break;
            }
        }

        // Slides are added only when the view is new or the data changed; an already filled,
        // recycled slider is left alone so its slides are not appended a second time.
        if (type == SLIDER) {
        	DL.log("XVideoAdapter", "582 sliderholder_need_init = "+sliderholder_need_init);
        	
        	if(sliderholder_need_init || mDefaultSliderViewDataChanged){
        		// Old slides are removed before the new list is added, or the slider would show
        		// both sets; clearing the flag makes later binds skip this step.
        		if(mDefaultSliderViewDataChanged){
        			sliderHolder.mSliderLayout.removeAllSliders();
        			mDefaultSliderViewDataChanged = false;
        		}

        		DL.log("XVideoAdapter", "step2:加载图片");
	        	// sliderholder_need_init is cleared inside the loop, so with an empty slide list
	        	// it stays true and the next bind tries again.
	        	for(int iii=0;iii<mDefaultSliderView.size();iii++){
	        		sliderholder_need_init = false;
	                if(DL.DEBUGVERSION)
	                	DL.toast(mActivity, "step2:加载图片-"+iii);
	        		DL.log("XVideoAdapter", "setfalse sliderholder_need_init = "+sliderholder_need_init);

		    		DL.log("XVideoAdapter", "addSlider:"+iii);
	            	sliderHolder.mSliderLayout.addSlider(mDefaultSliderView.get(iii));
			            
	        	}
        	}
        } else if (type == CATEGORY) {
        	// The grid gets an explicit height of rows × 55dp plus 24dp, with rows being size/4
        	// rounded up. For 6 items, 1.5 > 1 gives 2 rows; for 8 items, 2.0 is not above 2, so
        	// also 2 rows.
        	int size = mGridViewData.size();
        	// With no categories the grid is made INVISIBLE, keeping whatever height it had.
        	if(size==0){
        		v.findViewById(R.id.gridview).setVisibility(View.INVISIBLE);
        	}else{
        		v.findViewById(R.id.gridview).setVisibility(View.VISIBLE);
        		ViewGroup.LayoutParams params=categoryHolder.mGV.getLayoutParams();
        		int num=(size/4.0f)>(size/4)?(size/4)+1:(size/4);
        		int h = MyUtil.dip2px(mActivity,55)*num;
        		h =h+ MyUtil.dip2px(mActivity, 24);
        		params.height=h;
        		categoryHolder.mGV.setLayoutParams(params);
        	}
        	// The adapter and click listener are set again on each bind; mAdapter is null until
        	// initGridViewData has accepted a list.
        	categoryHolder.mGV.setAdapter(mAdapter);

        	categoryHolder.mGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The grid position indexes mGridViewData, the same list mAdapter wraps.
					DataClass.HomePageCategory item = mGridViewData.get(position);
					// The category name picks the destination: one set of fixed substrings opens
					// VipGoodActivity, a second set opens TopicCategoryActivity with the name as
					// extra, and any other category opens CategoryNewActivity with its root id.
					if(item.getName().contains("通用学院")||item.getName().equalsIgnoreCase("VIP会员")){
						Intent intent  = new Intent(mActivity, VipGoodActivity.class);
						mActivity.startActivity(intent);
					}else if(item.getName().contains("周林")||item.getName().contains("粤菜")||item.getName().contains("潮饮")
							||item.getName().contains("位店长")
							||item.getName().contains("农科")
							||item.getName().contains("专题课程")){
						Intent intent=new Intent(mActivity,TopicCategoryActivity.class);
						intent.putExtra("name",item.getName());
						mActivity.startActivity(intent);
						mActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
					}else{
						int rootId=item.getRootId();
						Intent intent=new Intent(mActivity,CategoryNewActivity.class);
						intent.putExtra("RootId",rootId);
						mActivity.startActivity(intent);
						mActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
					}

				}
        	});

        } else if (type == RECORD_VIDEO) {
            // Card blocks share one pattern: hide the switch layout when the list is empty, reset
            // the slots with hideFrameLayout, then reveal and fill one slot per item.
            if (mRecordVideo.size() == 0) {
                v.findViewById(R.id.switch_layout).setVisibility(View.INVISIBLE);
            } else {
                v.findViewById(R.id.switch_layout).setVisibility(View.VISIBLE);
            }
            hideFrameLayout(v, 4);
            // The holder arrays have four entries, one per slot, so the index i must stay below 4.
            for (int i = 0; i < mRecordVideo.size(); i++) {
                showFrameLayout(v, i);
                final DataClass.RecordVideo rvideo = mRecordVideo.get(i);

                // The app-level record for this video is looked up and handed to updateVideo on
                // every bind, before the card is filled.
                DataClass.MyVideo now = MainApp.getInstance().mMainAC.getVideo(rvideo);
                MainApp.getInstance().mMainAC.updateVideo(now);

                recordHolder.mCoins[i].setText(coinToRMB(rvideo.getCoins()));
                recordHolder.mFavorite[i].setText(String.format("%d", rvideo.getFavCount()));
                recordHolder.mPraise[i].setText(String.format("%d", rvideo.getPraise()));
                // Marker icons depend only on ID length: a video ID longer than five characters
                // shows the video icon, otherwise INVISIBLE; an audio ID longer than five shows
                // the tone icon, otherwise GONE.
                if (rvideo.getVedioId().length() > 5) {
                    recordHolder.mVideo[i].setVisibility(View.VISIBLE);
                } else {
                    recordHolder.mVideo[i].setVisibility(View.INVISIBLE);
                }

                if (rvideo.getMp3Id().length() > 5) {
                    recordHolder.mTone[i].setVisibility(View.VISIBLE);
                } else {
                    recordHolder.mTone[i].setVisibility(View.GONE);
                }

                // The title and small icon views are found by id per slot rather than through the
                // holder.
                TextView t = null;
                ImageView imageView = null;
                if (i == 0) {
                    t = (TextView) v.findViewById(R.id.t1name);
                    imageView=(ImageView)v.findViewById(R.id.t1);
                } else if (i == 1) {
                    t = (TextView) v.findViewById(R.id.t2name);
                    imageView=(ImageView)v.findViewById(R.id.t2);
                } else if (i == 2) {
                    t = (TextView) v.findViewById(R.id.t3name);
                    imageView=(ImageView)v.findViewById(R.id.t3);
                } else if (i == 3) {
                    t = (TextView) v.findViewById(R.id.t4name);
                    imageView=(ImageView)v.findViewById(R.id.t4);
                }

                // Concatenating with "" turns a null title into the text "null", which then also
                // serves as the key for the icon lookup below.
                String strTitle = "" + rvideo.getTitle();
                if(t != null)
                	t.setText(strTitle);
                // The small icon loads only when MainApp.mLessonVideoIcon has an entry for this
                // exact title, at 20dp square.
                if(imageView!=null &&MainApp.mLessonVideoIcon.get(strTitle)!=null){
    				int a = X.Helper.DP2PX(20f, mActivity);
                    
    				final ImageView finalImageView = imageView;
    				// getBitmap may return a bitmap at once, applied below; otherwise the callback
    				// sets the image later, and runOnUiThread keeps that view update on the UI
    				// thread. The final copy lets the anonymous class capture this slot's view.
    				Bitmap bitmap = ImageFunc.getBitmap(MainApp.mLessonVideoIcon.get(strTitle), new ImageFunc.IImageCallback() {
                        @Override
                        public void imageLoaded(final Bitmap imageDrawable) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finalImageView.setImageBitmap(imageDrawable);
                                }
                            });

                        }
                    }, a, a, false);
    				if(bitmap!=null){
    					imageView.setImageBitmap(bitmap);
    				}
                }
                // Copy i into a final local so each click handler keeps its own slot index.
                final int iii = i;
                // The base onClick runs first and mLogin is read afterwards; when it is false
                // nothing opens. Request code 100 is shared with the live, offline and VIP cards.
                recordHolder.mPlay[i].setOnClickListener(new MyLoginOnClickListener() {
        			@Override
        			public void onClick(View v) {
        				super.onClick(v);
        				if(!mLogin){
        					return;
        				}
        				Intent intent = new Intent(mActivity, VedioOneActivity.class);
        				Bundle bundle = new Bundle();
        				bundle.putParcelable("video", rvideo);
        				intent.putExtra("pos", iii);
        				intent.putExtras(bundle);
        				mActivity.startActivityForResult(intent, 100);
        				mActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
        			}
        		});
                Bitmap bitmap = null;

                // The cover reloads when the slot has none yet or the section's data changed. The
                // flag is cleared while handling the last slot, after that slot's condition was
                // already evaluated, so it still reloads. With three items, slots 0, 1 and 2
                // reload and the flag drops during slot 2.
                if (recordHolder.mIVs[i].getDrawable() == null || mRecordVideoDataChanged) {
                	if(i==mRecordVideo.size()-1){
                		mRecordVideoDataChanged = false;
                	}
    				final ImageView IV = recordHolder.mIVs[i];
    				int a = X.Helper.DP2PX(100f, mActivity);
                    
    				bitmap = ImageFunc.getBitmap(rvideo.getFirstImage(), new ImageFunc.IImageCallback() {
                        @Override
                        public void imageLoaded(final Bitmap imageDrawable) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    IV.setImageBitmap(imageDrawable);
                                }
                            });

                        }
                    }, a, a, false);
    				if(bitmap!=null){
    					recordHolder.mIVs[i].setImageBitmap(bitmap);
    				}
                } else {
                    // A cover is already present and the data is unchanged: keep it and only
                    // request a layout pass.
                    recordHolder.mIVs[i].requestLayout();
                }
            }
            // The section header opens the full lesson list.
            RelativeLayout bs = (RelativeLayout) v.findViewById(R.id.label_relative);
            bs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, MoreLessonVideoList.class);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
                }
            });
        } else if (type == LIVE_VIDEO) {

            // An empty list hides the block with INVISIBLE, so the row keeps its height.
            if (mLiveVideo.size() == 0) {
                v.findViewById(R.id.switch_layout).setVisibility(View.INVISIBLE);
            } else {
                v.findViewById(R.id.switch_layout).setVisibility(View.VISIBLE);
            }
            hideFrameLayout(v, 4);
            for (int i = 0; i < mLiveVideo.size(); i++) {
                showFrameLayout(v, i);
                final DataClass.LiveVideo lvideo = mLiveVideo.get(i);
                // The enrolled label wraps the join count in fixed text; 12 gives "已报名12人".
                liveHolder.mEnrollCount[i].setText("已报名"
                        + String.format("%d", lvideo.getJoinCount()) + "人");
                liveHolder.mCoins[i].setText(coinToRMB(lvideo.getCoins()));
                // Status text: when isDateTimeBefore(endTime, now) holds, the begin time is shown
                // in black; else when isDateTimeBefore(beginTime, now) holds, "直播中" is shown in
                // the title colour; otherwise the begin time is shown in black.
                if (X.DateTimeHelper.isDateTimeBefore(lvideo.getEndTime(), X.DateTimeHelper.getDateTime())) {
                    liveHolder.mPlayType[i].setTextColor(Color.BLACK);
                    liveHolder.mPlayType[i].setText(X.DateTimeHelper.datetime2monthdayhourminute(lvideo.getBeginTime()));
                }else
                if (X.DateTimeHelper.isDateTimeBefore(lvideo.getBeginTime(), X.DateTimeHelper.getDateTime())) {
                    liveHolder.mPlayType[i].setTextColor(mActivity.getResources().getColor(R.color.ww_title_background));
                    liveHolder.mPlayType[i].setText("直播中");
                } else {
                    liveHolder.mPlayType[i].setTextColor(Color.BLACK);
                    liveHolder.mPlayType[i].setText(X.DateTimeHelper.datetime2monthdayhourminute(lvideo.getBeginTime()));
                }
                // The app-level record for this session; its status decides the sign-up label
                // below.
                DataClass.MyLiveVideo myLiveVideo = MainApp.getInstance().mMainAC.getLiveVideo(lvideo.getId());
                // Label precedence: when isDateTimeBefore(now, endTime) is false, "回放" on grey;
                // else a status other than -100 gives "已购买"; else capacity decides. With capacity
                // 50: 50 joined gives "已满员", 30 gives "我要报名" (or "免费观看" at 0 coins), and more than
                // 50 gives "敬请期待".
                if(!X.DateTimeHelper.isDateTimeBefore(X.DateTimeHelper.getDateTime(), lvideo.getEndTime())){
                    liveHolder.mEnroll[i].setText("回放");
                    liveHolder.mEnroll[i].setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_edittext_gray));
                }
                else if (myLiveVideo.getStatus() != -100) {
                    liveHolder.mEnroll[i].setText("已购买");
                    liveHolder.mEnroll[i].setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_edittext_green));
                } else {
                    if (lvideo.getAllCount() == lvideo.getJoinCount()) {
                        liveHolder.mEnroll[i].setText("已满员");
                        liveHolder.mEnroll[i].setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_edittext_green));
                    } else if (lvideo.getAllCount() > lvideo.getJoinCount()) {
                        liveHolder.mEnroll[i].setText("我要报名");
                        if(lvideo.getCoins()==0){
                            liveHolder.mEnroll[i].setText("免费观看");
                        }
                        liveHolder.mEnroll[i].setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_edittext_green));
                    } else {
                        liveHolder.mEnroll[i].setText("敬请期待");
                        liveHolder.mEnroll[i].setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_edittext_green));
                    }
                }


                final int iii = i;

                // Opens the live sign-up screen with the session and its slot index as "pos", the
                // index updateLiveVideo takes.
                liveHolder.mFrameLayout[i].setOnClickListener(new MyLoginOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        if (!mLogin) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("livevideo", lvideo);
                        Intent intent = new Intent(mActivity, LiveVideoSubmitActivity.class);
                        intent.putExtra("pos", iii);
                        intent.putExtras(bundle);
                        mActivity.startActivityForResult(intent, 100);
                        mActivity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
                    }
                });

               Bitmap bitmap = null;

                // Same reload rule as the lesson covers, applied to the session cover.
                if (liveHolder.mIVs[i].getDrawable() == null || mLiveVideoDataChanged) {

                    if (i == mLiveVideo.size() - 1) {
                        mLiveVideoDataChanged = false;
                    }
    				final ImageView IV = liveHolder.mIVs[i];
    				int a = X.Helper.DP2PX(100f, mActivity);
                    
    				bitmap = ImageFunc.getBitmap(lvideo.getCover(), new ImageFunc.IImageCallback() {
                        @Override
                        public void imageLoaded(final Bitmap imageDrawable) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                	IV.setImageBitmap(imageDrawable);
                                }
                            });

                        }
                    }, a, a, false);
    				if(bitmap!=null){
    					liveHolder.mIVs[i].setImageBitmap(bitmap);
    				}
                } else {
                    liveHolder.mIVs[i].requestLayout();
                }
            }
            // The header opens the full live-session list.
            RelativeLayout bs = (RelativeLayout) v.findViewById(R.id.label_relative);
            bs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,MoreLiveVedioList.class);
	                mActivity.startActivity(intent);
	                mActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				}
			});
        }else if( type ==WXT_VOICE){
           
            // Audio cards follow the same hide, reset and fill pattern as the lesson cards.
            if (mWXTVoice.size() == 0) {
                v.findViewById(R.id.switch_layout).setVisibility(View.INVISIBLE);
            } else {
                v.findViewById(R.id.switch_layout).setVisibility(View.VISIBLE);
            }
            hideFrameLayout(v, 4);
            
            for(int i=0;i<mWXTVoice.size();i++){
            	
            	showFrameLayout(v, i);
            	final DataClass.RecordVideo voice =mWXTVoice.get(i);
            	
            	// Each audio card shows its price, praise count and title; the title uses the same
            	// "" concatenation as the lesson cards.
            	voiceHolder.mCoins[i].setText(coinToRMB(voice.getCoins()));
                voiceHolder.mPraise[i].setText(String.format("%d", voice.getPraise()));
                voiceHolder.mTitles[i].setText(""+voice.getTitle());
                
                final int iii = i;
                
                voiceHolder.mPlay[i].setOnClickListener(new MyLoginOnClickListener() {
        			@Override
        			public void onClick(View v) {
        				super.onClick(v);
        				if(!mLogin){
        					return;
        				}
        				Intent intent = new Intent(mActivity, VedioOneActivity.class);
        				Bundle bundle = new Bundle();
        				bundle.putParcelable("video", voice);
        				intent.putExtra("pos", iii);
        				intent.putExtras(bundle);
        				// These cards use request code 101, which sets them apart from lesson
        				// cards that open the same VedioOneActivity with 100.
        				mActivity.startActivityForResult(intent, 101);
        				mActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
        			}
        		});
             
                
                Bitmap bitmap = null;
                if(voiceHolder.mIVs[i].getDrawable()==null || mWXTVoiceDataChanged){
                
                	if(i==mWXTVoice.size()-1){
                		mWXTVoiceDataChanged = false;
                	}
                	
    				final ImageView IV = voiceHolder.mIVs[i];
    				int a = X.Helper.DP2PX(100f, mActivity);
                    
    				bitmap = ImageFunc.getBitmap(voice.getFirstImage(), new ImageFunc.IImageCallback() {
                        @Override
                        public void imageLoaded(final Bitmap imageDrawable) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    IV.setImageBitmap(imageDrawable);
                                }
                            });

                        }
                    }, a, a, false);
    				if(bitmap!=null){
    					voiceHolder.mIVs[i].setImageBitmap(bitmap);
    				}
                } else {
                    voiceHolder.mIVs[i].requestLayout();
                }
                
            }
            
            RelativeLayout bs = (RelativeLayout) v.findViewById(R.id.label_relative);
            bs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, MoreWXTVoiceList.class);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
                }
            });
            
        }else if(type == OFFLINE_ACTIVITY){
        	
        	// Unlike the four-slot blocks, an empty offline block is set GONE and takes no height,
        	// and hideFrameLayout gets 2, so only the two existing slots are reset.
        	if(mOffLineActivity.size()==0){
        		v.findViewById(R.id.switch_layout).setVisibility(View.GONE);
        	}else{
        		v.findViewById(R.id.switch_layout).setVisibility(View.VISIBLE);
        	}
         	hideFrameLayout(v, 2);

            
        	for(int i= 0;i<mOffLineActivity.size();i++){
        		
        		showFrameLayout(v, i);
        		final DataClass.OffLineActivity oactivity = mOffLineActivity.get(i);
        		final int iii=i;
        		
        		// Opens the offline sign-up screen with the activity and its slot index, the index
        		// updateOfflineAct takes.
        		offlineHolder.mEnroll[i].setOnClickListener(new MyLoginOnClickListener() {
					@Override
					public void onClick(View v) {
						super.onClick(v);
						if(!mLogin){
							return;
						}
						Bundle bundle = new Bundle();
						bundle.putParcelable("offlineactivity", oactivity);
						Intent intent = new Intent(mActivity, OffLineActSubmitActivity.class);
						intent.putExtra("pos", iii);
						intent.putExtras(bundle);
						mActivity.startActivityForResult(intent, 100);
						mActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);

					}
				});
        		// The app-level record decides the label: status -100 shows "报名入口" on green,
        		// status 1 or 2 shows "已报名" with the background unchanged.
        		DataClass.MyActivity now = MainApp.getInstance().mMainAC.getActivity(oactivity);
        		DL.log("OLPSA", "offline mMyActivity.getStatus = " + now.getStatus());
        		if (now.getStatus() == -100) {
        			offlineHolder.mEnrollText[i].setText("报名入口");
        			offlineHolder.mEnrollText[i].setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_edittext_green));
        		} else if(now.getStatus() == 2 || now.getStatus() == 1){
        			offlineHolder.mEnrollText[i].setText("已报名");
        		}
        		// When isDateTimeBefore(endDate, now) holds, "已结束" on grey replaces either label,
        		// so this check must stay after the status check.
        		if(X.DateTimeHelper.isDateTimeBefore(oactivity.getEndDate(), X.DateTimeHelper.getDateTime())){
        			offlineHolder.mEnrollText[i].setText("已结束");
        			offlineHolder.mEnrollText[i].setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_edittext_gray));
        		}
        		// The join count uses the same fixed-text format as the live cards; the time line
        		// is built from the start and end dates by X.DateTimeHelper.
        		offlineHolder.mEnrollCount[i].setText("已报名"+String.format("%d", oactivity.getJoinCount())+"人");
        		offlineHolder.mEnrollTime[i].setText(X.DateTimeHelper.datetime2monthday(oactivity.getStartDate(),oactivity.getEndDate()));
        		
        		Bitmap bitmap = null;
                if(offlineHolder.mIVs[i].getDrawable()==null || mOffLineActivityDataChanged){
                
                	if(i==mOffLineActivity.size()-1){
                		mOffLineActivityDataChanged = false;
                	}
                	
    				final ImageView IV = offlineHolder.mIVs[i];
    				int a = X.Helper.DP2PX(100f, mActivity);
                    
    				bitmap = ImageFunc.getBitmap(oactivity.getCover(), new ImageFunc.IImageCallback() {
                        @Override
                        public void imageLoaded(final Bitmap imageDrawable) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    IV.setImageBitmap(imageDrawable);
                                }
                            });

                        }
                    }, a, a, false);
    				if(bitmap!=null){
    					offlineHolder.mIVs[i].setImageBitmap(bitmap);
    				}
                } else {
                    offlineHolder.mIVs[i].requestLayout();
                }
        	}
        	
        	
        	RelativeLayout bs = (RelativeLayout) v.findViewById(R.id.label_relative);
            bs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,MoreOffLineActList.class);
	                mActivity.startActivity(intent);
	                mActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				}
			});
        	
        }else if(type == TEACHER_RECOMMENDATION){
        	// Teacher cards follow the four-slot pattern; the switch layout turns INVISIBLE when
        	// the list is empty.
        	if(mTeachers.size()==0){
        		v.findViewById(R.id.switch_layout).setVisibility(View.INVISIBLE);
        	}else{
        		v.findViewById(R.id.switch_layout).setVisibility(View.VISIBLE);
        	}
        	
        	hideFrameLayout(v, 4);
        	for(int i=0;i<mTeachers.size();i++){
        		showFrameLayout(v, i);
        		final DataClass.Teacher teacher = mTeachers.get(i);
        		final int pos = i;
        		// Slot containers relativelayout1 to 4 are picked by index and take the click; the
        		// teacher and index go to TeacherInviteSubmitActivityP2, started without expecting
        		// a result.
        		v.findViewById(i==0?R.id.relativelayout1:i==1?R.id.relativelayout2:i==2?R.id.relativelayout3:i==3?R.id.relativelayout4:0).setOnClickListener(new MyLoginOnClickListener() {
         					@Override
					public void onClick(View v) {
						super.onClick(v);
						if(!mLogin){
							return;
						}
						Intent intent = new Intent(mActivity,TeacherInviteSubmitActivityP2.class);

						Bundle bundle = new Bundle();
						bundle.putParcelable("teacher", teacher);
						intent.putExtras(bundle);

						intent.putExtra("pos", pos);

    					mActivity.startActivity(intent);
    					mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

					}
				});
        		
        		
        		teacherHolder.mTeacher[i].setText(teacher.getName());
        		// The mFansCount view shows the teacher's level name, and mClass shows the
        		// category names.
        		teacherHolder.mFansCount[i].setText(teacher.getTeacherLevelName());
        		teacherHolder.mClass[i].setText(teacher.getCategoryNames());
        		
        		Bitmap bitmap = null;
                if(teacherHolder.mIVs[i].getDrawable()==null || mTeacherDataChanged){
                
                	if(i==mTeachers.size()-1){
                		mTeacherDataChanged = false;
                	}
                	
    				final ImageView IV = teacherHolder.mIVs[i];
    				int a = 0;
                    
    				bitmap = ImageFunc.getBitmap(teacher.getPortrait(), new ImageFunc.IImageCallback() {
                        @Override
                        public void imageLoaded(final Bitmap imageDrawable) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    IV.setImageBitmap(imageDrawable);
                                }
                            });

                        }
                    }, a, a, false);
    				// If no bitmap comes back at once, the slot shows the bundled male drawable
    				// until the callback replaces it; any exception here is discarded so binding
    				// continues.
    				try {
        				if(bitmap!=null){
    					teacherHolder.mIVs[i].setImageBitmap(bitmap);
        				}else{
        					teacherHolder.mIVs[i].setImageBitmap(BitmapFactory.decodeResource(MainApp.getInstance().getResources(), R.drawable.male));
        				}
				} catch (Exception e) {
				}

                } else {
                    teacherHolder.mIVs[i].requestLayout();
                }
        	}
        	// The header opens the full teacher list.
        	RelativeLayout bs = (RelativeLayout) v.findViewById(R.id.label_relative);
            bs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,MoreTeachersList.class);
	                mActivity.startActivity(intent);
	                mActivity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
				}
			});
        	
        }else if(type==VIP_ACTIVITY){
        	// VIP cards follow the four-slot pattern using LiveHolder views.
        	if(mVipActivity.size()==0){
        		v.findViewById(R.id.switch_layout).setVisibility(View.INVISIBLE);
        	}else{
        		v.findViewById(R.id.switch_layout).setVisibility(View.VISIBLE);
        	}
        	
        	hideFrameLayout(v, 4);
        	for(int i=0;i<mVipActivity.size();i++){
        		
        		showFrameLayout(v, i);
        		final DataClass.OnLinePrivateActivity onLinePrivateAct = mVipActivity.get(i);
                // The VIP row repurposes live-card views: the status view shows the title and the
                // count view shows the start time.
                vipHolder.mPlayType[i].setText(onLinePrivateAct.getTitle());
                // The start time is formatted by replacing 'T' with a space and keeping the first
                // 16 characters, so a value shaped YYYY-MM-DDThh:mm:ss becomes YYYY-MM-DD hh:mm;
                // shorter strings are kept whole.
                String time = onLinePrivateAct.getStartDate().replace('T',' ');
                if(time.length()>16){
                	time = time.substring(0,16);
                }
                vipHolder.mEnrollCount[i].setText(time);

                vipHolder.mCoins[i].setText(coinToRMB(onLinePrivateAct.getCoins()));

                Bitmap bitmap = null;
                // Same cover reload rule as the other card sections, driven by
                // mVipActivityDataChanged.
                if (vipHolder.mIVs[i].getDrawable() == null || mVipActivityDataChanged) {

                    if (i == mVipActivity.size() - 1) {
                        mVipActivityDataChanged = false;
                    }
                    final ImageView IV = vipHolder.mIVs[i];
                    int a = X.Helper.DP2PX(100f, mActivity);

                    bitmap = ImageFunc.getBitmap(onLinePrivateAct.getCover(), new ImageFunc.IImageCallback() {
                        @Override
                        public void imageLoaded(final Bitmap imageDrawable) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    IV.setImageBitmap(imageDrawable);
                                }
                            });

                        }
                    }, a, a, false);
                    if(bitmap!=null){
                        vipHolder.mIVs[i].setImageBitmap(bitmap);
                    }
                } else {
                    vipHolder.mIVs[i].requestLayout();
                }
                final int iii = i;
                // Opens OnLinePrivateSubmitActivity with the activity and its slot index, the
                // index updateonlineAct takes.
                vipHolder.mFrameLayout[i].setOnClickListener(new MyLoginOnClickListener() {
        			@Override
        			public void onClick(View v) {
        				super.onClick(v);
        				if(!mLogin){
        					return;
        				}
        				Bundle bundle = new Bundle();
        				bundle.putParcelable("onlineactivity", onLinePrivateAct);
        				Intent intent = new Intent(mActivity, OnLinePrivateSubmitActivity.class);
        				intent.putExtra("pos", iii);
        				intent.putExtras(bundle);
        				mActivity.startActivityForResult(intent, 100);
        				mActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
        			}
        		});
        	}
        	// The header opens the full online private activity list.
        	RelativeLayout bs = (RelativeLayout) v.findViewById(R.id.label_relative);
            bs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,MoreOnLinePrivateList.class);
	                mActivity.startActivity(intent);
	                mActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				}
			});
        	
        }else if (type==ByCategoryNews) {
			// The header view and the button open InformationList with the same category extra.
			newsHolder.moreView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,InformationList.class);
					intent.putExtra("category", "10015");
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
					
				}
			});
			newsHolder.btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,InformationList.class);
					intent.putExtra("category", "10015");
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
					
				}
			});
			// A new XAdapter over informationList is built on every bind, so the embedded list
			// shows the latest initInformationList data.
			XAdapter<DataClass.News> adapter = new XAdapter<DataClass.News>(informationList, mActivity);
			newsHolder.listView.setAdapter(adapter);
			newsHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The bundle is empty; position, category and the tapped News item, read from
					// informationList by position, travel as extras.
					Bundle bundle = new Bundle();
					Intent intent = new Intent(mActivity,InforDetail2.class);
					intent.putExtra("position", position);
					intent.putExtra("category","10015");
					intent.putExtra("info", informationList.get(position));   
					intent.putExtras(bundle);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				}
			});
			
			
		}else if (type == TOPICS) {
			// Rebuilt on every bind, like the news list, so no changed flag is kept for topics.
			XAdapter<TopicBean> adapter = new XAdapter<TopicBean>(topicBeanList, mActivity);
			topicHolder.lvTopic.setAdapter(adapter);
			topicHolder.lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Intent intent = new Intent(mActivity,TopicsDetailActivity.class);
					// The cast requires TopicBean to implement Serializable; if it did not, the
					// tap would throw ClassCastException.
					intent.putExtra("data", (Serializable)topicBeanList.get(position));
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
					
				}
			});
			// The header opens TopicCategoryActivity without the "name" extra that the category
			// grid passes.
			topicHolder.label_relative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,TopicCategoryActivity.class);
	                mActivity.startActivity(intent);
	                mActivity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
					
				}
			});
		}
        return v;
    }

    /**
     * Converts coins to yuan at ten coins per yuan, rounds half-up to one decimal and drops a zero
     * decimal. 125 gives 12.5, so "12.5元"; 120 gives 12.0, so "12元"; 7 gives "0.7元"; 0 gives "0元".
     */
    private String coinToRMB(int coins) {

        // new BigDecimal(double) takes the exact binary value of the quotient, and setScale rounds
        // that value.
        BigDecimal bd = new BigDecimal((double) coins / 10.0);
        double dd = (bd.setScale(1, BigDecimal.ROUND_HALF_UP)).doubleValue();
        int ff = (int) dd;

        if (dd - (double) ff > 0) {
            return dd + "元";
        } else {
            return ff + "元";
        }
    }

    /**
     * Seven rows whatever the lists hold; empty sections keep their row and hide their content.
     */
    @Override
    public int getCount() {
        return COUNT;
    }
    
    /**
     * One type per row, so ListView keeps a separate recycle pool per row and returns each row
     * only its own earlier view.
     */
    @Override
    public int getViewTypeCount() {
    	return COUNT;
    }
    
    /**
     * The type is the position for rows 0 to 6; anything beyond gets -1, the value ListView treats
     * as a type it does not recycle.
     */
    @Override
    public int getItemViewType(int position) {
    	return position>=COUNT?-1:position;
    }

    /**
     * Rows are not backed by data items, so this returns null and getItemId returns 0 for every
     * row.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Category grid data. As a field initializer it is created before the constructor body runs,
     * so initGridViewData and getView can use it at once.
     */
    private List<DataClass.HomePageCategory> mGridViewData = new ArrayList<DataClass.HomePageCategory>();
    
    /**
     * Views of the two-slot offline block: index 0 holds the labove views, index 1 the lbelow
     * views.
     */
    class OfflineHolder{
    	ImageView[] mIVs = new ImageView[2];
    	TextView [] mEnrollCount = new TextView[2];
    	TextView [] mEnrollTime = new TextView[2];
    	LinearLayout[] mEnroll = new LinearLayout[2];
    	TextView [] mEnrollText = new TextView[2];
    }
    
    /**
     * Four teacher slots in the order labove, lbelow, rabove, rbelow.
     */
    class TeacherHolder {
        XCircleImageView[] mIVs = new XCircleImageView[4];
        TextView[] mClass = new TextView[4];
        TextView[] mFansCount = new TextView[4];
        TextView[] mTeacher= new TextView[4];
    }
    
    /**
     * Keeps the SliderLayout, so a recycled slider row retains its slides between binds.
     */
    class SliderHolder{
    	SliderLayout mSliderLayout;
    }
    
    /**
     * Holds the category GridView, whose adapter and click listener are set on each bind.
     */
    class GridViewHolder {
    	GridView mGV;
    }

    /**
     * Per-slot views of the lesson block; mPlay holds the slot containers whose click opens the
     * player.
     */
    class RecordHolder {
        ImageView[] mIVs = new ImageView[4];
        ImageView[] mVideo = new ImageView[4];
        ImageView[] mTone = new ImageView[4];

        TextView[] mFavorite = new TextView[4];
        TextView[] mCoins = new TextView[4];
        TextView[] mPraise = new TextView[4];
        FrameLayout[] mPlay = new FrameLayout[4];
    }

    /**
     * Per-slot views of the audio block, in the same slot order as the lesson block.
     */
    class VoiceHolder{
    	ImageView[] mIVs = new ImageView[4];
    	
    	TextView []mCoins = new TextView[4];
    	TextView []mPraise = new TextView[4];
    	TextView[] mTitles = new TextView[4];
    	
    	FrameLayout[] mPlay = new FrameLayout[4];
    	
    }

    /**
     * Shared by the live and VIP rows; the VIP binding repurposes mPlayType and mEnrollCount, and
     * only live cards fill mEnroll.
     */
    class LiveHolder {
        ImageView[] mIVs = new ImageView[4];
        TextView[] mEnrollCount = new TextView[4];
        TextView[] mCoins = new TextView[4];
        TextView[] mPlayType = new TextView[4];
        TextView[] mEnroll = new TextView[4];
        FrameLayout[] mFrameLayout = new FrameLayout[4];
    }

    class VipHolder {
        TextView[] mTitle = new TextView[4];
        TextView[] mEnrollTime = new TextView[4];
        TextView[] mCountDown = new TextView[4];
        Button[] mBTNJoin = new Button[4];
        Button[] mBTNListen = new Button[4];
        RelativeLayout[] mRelativeLayout = new RelativeLayout[4];
    }
    
    /**
     * Views of the news row: the embedded list, the button and the header view.
     */
    class InformationListHolder{
    	MyListView listView;
    	Button btn;
    	View moreView;
    }
    
    /**
     * Here label_relative holds the rl_content2 view, not the label_relative id the card blocks
     * use.
     */
    class TopicHolder{
    	MyListView lvTopic;
    	View label_relative;

    }
}
