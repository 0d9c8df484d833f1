/*
 * Feeds a ListView from a private copy of a list of items, where position 0 is a header row and
 * later DataClass.RecordVideo items are shown as video cards. getView inflates the header or one
 * of two card layouts, chosen by whether the item's tag flag is empty, fills the card's cover,
 * counts and category, and hands the header view to the activity through IUpdateTeacherInviteInfo.
 * The update methods change one count on an item in place and redraw, while addItem and addToFront
 * only insert under a lock shared by all instances. Images load through ImageFunc with callbacks
 * posted to the UI thread.
 */
package com.pelvitra.app.wenwen.data;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.homepage.submit.IUpdateTeacherInviteInfo;
import com.pelvitra.app.wenwen.interfaces.MyLoginOnClickListener;
import com.pelvitra.app.wenwen.video.recorder.VedioOneActivity;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;

import java.util.ArrayList;
import java.util.List;

public class XAdapter2<T> extends BaseAdapter {
    /**
     * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
     * 1, which is 2 here, for ListView recycling to work.
     */
    final private int INFO = 0;
    final private int LIST = 1;

    List<T> mData;
    Activity mActivity;
    /**
     * Static, so one lock is shared by every XAdapter2 instance, whatever its item type; it guards
     * only the two add methods.
     */
    private static Object sLock = new Object();
    private int mSelected = -1;//最后一次选中的项

    /**
     * The list is copied, so the caller's list and this adapter's change independently afterwards;
     * data must not be null, since the ArrayList copy constructor throws on null.
     */
    public XAdapter2(List<T> data, Activity activity) {
        //对传入的List进行拷贝

        mData = new ArrayList<T>(data);
        mActivity = activity;
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        mSelected = position;
    }

    public void clear() {
        if ((mData != null) && (mData.size() > 0)) {
            mData.clear();
        }

        // Notifies even when the list was already empty, so the view redraws either way.
        notifyDataSetChanged();
    }

    /**
     * A count of zero or less, or a negative position, returns without change. The item at
     * position must be a DataClass.OffLineActivity or the cast throws ClassCastException; set
     * stores the same, now updated, object back before the redraw.
     */
    public void updateOfflineAct(int joinCount, int position) {
        if (joinCount <= 0 || position <= -1) {
            return;
        }
        DataClass.OffLineActivity offline = (DataClass.OffLineActivity)mData.get(position);
        offline.setJoinCount(joinCount);
        mData.set(position, (T)offline);
        notifyDataSetChanged();
    }

    /**
     * Same rules as updateOfflineAct, for a DataClass.LiveVideo: the online count is written
     * through setJoinCount.
     */
    public void updateLiveVideo(int onlineCount, int position) {
        if (onlineCount <= 0 || position <= -1) {
            return;
        }
        DataClass.LiveVideo liveVideo = (DataClass.LiveVideo) mData.get(position);
        liveVideo.setJoinCount(onlineCount);
        mData.set(position, (T)liveVideo);
        notifyDataSetChanged();
    }

    /**
     * Same rules again for a DataClass.RecordVideo, writing the praise count; e.g.
     * updateRecoreVideo(5, 3) sets item 3's praise to 5, while updateRecoreVideo(0, 3) does
     * nothing.
     */
    public void updateRecoreVideo(int parise, int position) {
        if (parise <= 0 || position <= -1) {
            return;
        }
        DataClass.RecordVideo recordVideo = (DataClass.RecordVideo) mData.get(position);
        recordVideo.setPraise(parise);
        mData.set(position, (T)recordVideo);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int n = 0;
        if (mData != null) {
            n = mData.size();
        } else {
            n = 0;
        }
        return n;
    }

    /**
     * Null items are ignored. Neither add method calls notifyDataSetChanged, so the list does not
     * redraw until the caller or another method here does.
     */
    public void addItem(T item) {
        if (item == null)
            return;

        synchronized (sLock) {
            mData.add(item);
        }
    }

    public void addToFront(T item) {
        if (item == null)
            return;

        synchronized (sLock) {
            mData.add(0, item);
        }
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //getViewTypeCount,getItemViewType为实现多种View类型做准备。

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Position 0 alone gets the INFO type, so ListView only hands a header view back as
     * convertView for position 0 and a card view for the other positions.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return INFO;
        } else {
            return LIST;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Holder holder = null;
        T t = mData.get(position);
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);

            // Only RecordVideo items get a built view; an empty tag flag picks
            // ww_morewxtvoice_item and a non-empty one ww_morelessonvideo_item, both filled
            // through the same holder slots.
            if (t instanceof DataClass.RecordVideo) {
                if (((DataClass.RecordVideo)t).getTagFlag().length() == 0) {
                    // The header row uses its own layout and no holder, so its tag stays null; it
                    // is filled later by initEnrollUI.
                    if (position == 0) {
                        view = inflater.inflate(R.layout.ww_infosubmit_teacherinvite_item, null);

                    } else {
                        // Two images (cover and play icon) and seven texts: title, category,
                        // score, favorites, praise, view count and coins, matching the indexes
                        // used when binding below.
                        holder = new Holder(2, 7, 0);
                        view = inflater.inflate(R.layout.ww_morewxtvoice_item, null);
                        holder.mImages[0] = (ImageView)view.findViewById(R.id.lessonvideocover);
                        holder.mTextViews[0] = (TextView)view.findViewById(R.id.lessonvideotitle);
                        holder.mTextViews[1] = (TextView)view.findViewById(R.id.lessonvideocategory);
                        holder.mTextViews[2] = (TextView)view.findViewById(R.id.lessonvideoscore);
                        holder.mTextViews[3] = (TextView)view.findViewById(R.id.lessonvideofavorite);
                        holder.mTextViews[4] = (TextView)view.findViewById(R.id.lessonvideoparise);
                        holder.mTextViews[5] = (TextView)view.findViewById(R.id.lessonvideoviewcount);
                        holder.mTextViews[6] = (TextView)view.findViewById(R.id.lessonvideocoins);

                        holder.mImages[1] = (ImageView)view.findViewById(R.id.lessonvideoplay);//播放图标
                    }
                } else {
                    if (position == 0) {
                        view = inflater.inflate(R.layout.ww_infosubmit_teacherinvite_item, null);

                    } else {
                        holder = new Holder(2, 7, 0);
                        view = inflater.inflate(R.layout.ww_morelessonvideo_item, null);
                        holder.mImages[0] = (ImageView)view.findViewById(R.id.lessonvideocover);
                        holder.mTextViews[0] = (TextView)view.findViewById(R.id.lessonvideotitle);
                        holder.mTextViews[1] = (TextView)view.findViewById(R.id.lessonvideocategory);
                        holder.mTextViews[2] = (TextView)view.findViewById(R.id.lessonvideoscore);
                        holder.mTextViews[3] = (TextView)view.findViewById(R.id.lessonvideofavorite);
                        holder.mTextViews[4] = (TextView)view.findViewById(R.id.lessonvideoparise);
                        holder.mTextViews[5] = (TextView)view.findViewById(R.id.lessonvideoviewcount);
                        holder.mTextViews[6] = (TextView)view.findViewById(R.id.lessonvideocoins);

                        holder.mImages[1] = (ImageView)view.findViewById(R.id.lessonvideoplay);//播放图标
                    }
                }
            } else {
                view = convertView;
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }

        if (t instanceof DataClass.RecordVideo) {
            // The header view is passed to the activity, which must implement
            // IUpdateTeacherInviteInfo or this cast throws ClassCastException.
            if (position == 0) { //教师，投递简历
                ((IUpdateTeacherInviteInfo)mActivity).initEnrollUI(view);
            } else {
                final DataClass.RecordVideo rvideo = (DataClass.RecordVideo)t;
                // The two size arguments given to getBitmap are width*2 and width, keeping a 2:1
                // ratio.
                final int width = X.Helper.DP2PX(120, mActivity);
                final Holder holderFinal = holder;
                // The cover's tag holds this exact RecordVideo; the callback compares by identity,
                // so a late bitmap for a row recycled to another item is dropped.
                holder.mImages[0].setTag(rvideo);
                Bitmap bmp = ImageFunc.getBitmap(rvideo.getFirstImage(), new ImageFunc.IImageCallback() {
                    @Override
                    public void imageLoaded(Bitmap bitmap) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (holderFinal.mImages[0].getTag() == rvideo) {
                                    holderFinal.mImages[0].setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                }, width*2, width, false);
                // A non-null return is shown at once; otherwise the cover is cleared so a recycled
                // row does not keep the previous item's image until the callback arrives.
                if (bmp != null) {
                    holder.mImages[0].setImageBitmap(bmp);
                } else {
                    holder.mImages[0].setImageBitmap(null);
                }
                holder.mTextViews[0].setText(rvideo.getTitle());
                // Lesson cards show the full category names; the other layout shows only their
                // first three characters, e.g. "ABCDEF" becomes "ABC".
                if (rvideo.getTagFlag().length() > 0) {
                    holder.mTextViews[1].setText(rvideo.getCategoryNames());
                } else {
                    holder.mTextViews[1].setText(rvideo.getCategoryNames().substring(0, 3));
                }

                // Numbers are turned into strings first, because TextView.setText(int) would treat
                // an int as a string resource id.
                holder.mTextViews[2].setText(rvideo.getScore() + "");
                holder.mTextViews[3].setText(rvideo.getFavCount() + "");
                holder.mTextViews[4].setText(rvideo.getPraise() + "");
                holder.mTextViews[5].setText(rvideo.getVideoViewTimes() + "");
                holder.mTextViews[6].setText(rvideo.getCoins() + "");

                //播放录像
                holder.mImages[1].setOnClickListener(new MyLoginOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // super.onClick runs first; when mLogin is still false after it, the click
                        // stops there and no player opens.
                        super.onClick(v);
                        if (!mLogin) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The RecordVideo is passed as a Parcelable extra keyed "video", then the
                        // custom slide animations replace the default transition.
                        bundle.putParcelable("video", rvideo);

                        Intent intent = new Intent(mActivity, VedioOneActivity.class);
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                });
                // For lesson cards, the first comma-separated category name picks an image source
                // from MainApp's mLessonVideoIcon; e.g. "A,B" uses "A". No icon is requested when
                // that name has no entry.
                if (rvideo.getTagFlag().length() > 0) {
                    //categoryNames
                    String cNameList[] = rvideo.getCategoryNames().split(",");
                    if (cNameList != null) {
                        String categoryName = cNameList[0];
                        // The icon view is looked up on the row directly rather than through the
                        // holder, and the null check skips layouts without it.
                        final ImageView imageView = (ImageView)view.findViewById(R.id.lessoncategoryimage);
                        if (imageView != null) {
                            if (MainApp.getInstance().mLessonVideoIcon.get(categoryName) != null) {
                                final int w =  X.Helper.DP2PX(20, mActivity);
                                Bitmap bmp2 = ImageFunc.getBitmap(
                                        MainApp.getInstance().mLessonVideoIcon.get(categoryName),
                                        new ImageFunc.IImageCallback() {
                                            @Override
                                            public void imageLoaded(Bitmap bitmap) {
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        imageView.setImageBitmap(bitmap);
                                                    }
                                                });
                                            }
                                        }, w, w, false);
                                if (bmp2 != null) {
                                    imageView.setImageBitmap(bmp2);
                                }
                            }
                        }
                    }
                }
            }
        }
        return view;
    }

    /**
     * Slot arrays sized by the constructor; a count of zero leaves that array null, so rows built
     * with Holder(2, 7, 0) have no mButtons array.
     */
    class Holder {
        ImageView[] mImages;
        TextView[] mTextViews;
        Button[] mButtons;

        public Holder(int imgCount, int textCount, int btnCount) {
            if (imgCount > 0) mImages = new ImageView[imgCount];
            if (textCount > 0) mTextViews = new TextView[textCount];
            if (btnCount > 0) mButtons = new Button[btnCount];
        }
    }
}
