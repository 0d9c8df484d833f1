/*
 * Lays out a header row followed by lesson video rows, taken from a generic item list. A null item
 * is expected at position 0: it gets its own layout and is filled by the hosting activity, which
 * must implement IUpdateTeacherInviteInfo. RecordVideo items use one of two layouts, depending on
 * whether they carry a tag flag. Cover and category images come from ImageFunc: a cached bitmap is
 * used at once, and a later result is posted to the UI thread only if the view still waits for it.
 * The update methods change a single item's counter and refresh the list; the add methods do not
 * refresh it.
 */
package com.pelvitra.app.wenwen.data;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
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
import com.pelvitra.app.wenwen.util.DL;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;

import java.util.ArrayList;
import java.util.List;

public class XGroupAdapter<T> extends BaseAdapter {
    List<T> mData;
    Activity mActivity;
    /**
     * Static, so every instance of this adapter locks on the same object when adding items.
     */
    private static Object sLock = new Object();
    private int mSelected = -1;
    private final int INFO = 0;
    private final int LIST = 1;
    /**
     * The three constants are the view types returned by getItemViewType, and they match
     * getViewTypeCount's value of 3.
     */
    private final int LIST_TAGGED = 2;

    public XGroupAdapter(List<T> data, Activity activity) {
        // The list is copied, so the header's null entry must already be in the constructor's
        // list: addItem and addToFront reject null.
        mData = new ArrayList<>(data);
        mActivity = activity;
        notifyDataSetChanged();
    }

    public void setSelection(int selected) {
        mSelected = selected;
    }

    public void clear() {
        if (mData!=null && mData.size()>0) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Ignored unless id is positive and pos is not negative. The item at pos must be an
     * OffLineActivity or the cast throws ClassCastException. Its join count is set to id in place,
     * and the list is refreshed.
     */
    public void updateOfflineAct(int id, int pos){
        if (id > 0 && pos > -1) {
            DataClass.OffLineActivity rv = (DataClass.OffLineActivity) mData.get(pos);
            rv.setJoinCount(id);
            mData.<T>set(pos, (T) rv);
            notifyDataSetChanged();
        }
    }

    /**
     * Same contract as updateOfflineAct, but for a LiveVideo item at pos.
     */
    public void updateLiveVideo(int id, int pos){
        if (id > 0 && pos > -1) {
            DataClass.LiveVideo rv = (DataClass.LiveVideo) mData.get(pos);
            rv.setJoinCount(id);
            mData.<T>set(pos, (T) rv);
            notifyDataSetChanged();
        }
    }

    /**
     * Same contract again, for a RecordVideo item, but the value is stored as its praise count.
     */
    public void updateRecoreVideo(int id, int pos){
        if (id > 0 && pos > -1) {
            DataClass.RecordVideo rv = (DataClass.RecordVideo) mData.get(pos);
            rv.setPraise(id);
            mData.<T>set(pos, (T) rv);
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Null is ignored. The view is not notified, so callers must call notifyDataSetChanged.
     */
    public void addItem(T pobj) {
        if (pobj == null) {
            return;
        }
        synchronized (sLock) {
            mData.add(pobj);
        }
    }

    public void addToFront(T pobj) {
        if (pobj == null) {
            return;
        }
        synchronized (sLock) {
            mData.add(0, pobj);
        }
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    class Holder {
        ImageView mImages[];
        TextView[] mTextViews;
        Button[] mButtons;

        /**
         * An array is allocated only for a positive count, so a zero count leaves that array null.
         */
        public Holder(int r, int t, int b) {
            if (r > 0) {
                mImages = new ImageView[r];
            }
            if (t > 0) {
                mTextViews = new TextView[t];
            }
            if (b > 0) {
                mButtons = new Button[b];
            }
        }
    }

    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Position 0 gets its own recycle pool, so the null header item belongs at position 0. Other
     * rows are pooled by layout: a RecordVideo with a tag flag apart from the rest.
     */
    public int getItemViewType(int position) {
        if (position == 0)
            return INFO;
        else if (mData.get(position) instanceof DataClass.RecordVideo
                && ((DataClass.RecordVideo) mData.get(position)).getTagFlag().length() > 0)
            return LIST_TAGGED;
        else return LIST;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        T pobj = mData.get(position);
        Holder r = null;
        // Rows are built only when convertView is null. A reused row always comes from the same
        // view-type pool, so the holder in its tag already matches the item's layout.
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            if (pobj instanceof DataClass.RecordVideo) {
                DataClass.RecordVideo subdata = (DataClass.RecordVideo) pobj;
                // Both branches create the same holder slots from the same view ids. Only the
                // layout differs, so the binding code below works for either one.
                if (subdata.getTagFlag().length() == 0) {
                    r = new Holder(2, 7, 0);

                    rowView = inflater.inflate(R.layout.ww_morewxtvoice_item, null);
                    r.mImages[0] = (ImageView) rowView.findViewById(R.id.lessonvideocover);
                    r.mTextViews[0] = (TextView) rowView.findViewById(R.id.lessonvideotitle);
                    r.mTextViews[1] = (TextView) rowView.findViewById(R.id.lessonvideocategory);
                    r.mTextViews[2] = (TextView) rowView.findViewById(R.id.lessonvideoscore);
                    r.mTextViews[3] = (TextView) rowView.findViewById(R.id.lessonvideofavorite);
                    r.mTextViews[4] = (TextView) rowView.findViewById(R.id.lessonvideoparise);
                    r.mTextViews[5] = (TextView) rowView.findViewById(R.id.lessonvideoviewcount);
                    r.mTextViews[6] = (TextView) rowView.findViewById(R.id.lessonvideocoins);
                    r.mImages[1] = (ImageView) rowView.findViewById(R.id.lessonvideoplay);
                } else {
                    r = new Holder(2, 7, 0);

                    rowView = inflater.inflate(R.layout.ww_morelessonvideo_item, null);
                    r.mImages[0] = (ImageView) rowView.findViewById(R.id.lessonvideocover);
                    r.mTextViews[0] = (TextView) rowView.findViewById(R.id.lessonvideotitle);
                    r.mTextViews[1] = (TextView) rowView.findViewById(R.id.lessonvideocategory);
                    r.mTextViews[2] = (TextView) rowView.findViewById(R.id.lessonvideoscore);
                    r.mTextViews[3] = (TextView) rowView.findViewById(R.id.lessonvideofavorite);
                    r.mTextViews[4] = (TextView) rowView.findViewById(R.id.lessonvideoparise);
                    r.mTextViews[5] = (TextView) rowView.findViewById(R.id.lessonvideoviewcount);
                    r.mTextViews[6] = (TextView) rowView.findViewById(R.id.lessonvideocoins);
                    r.mImages[1] = (ImageView) rowView.findViewById(R.id.lessonvideoplay);
                }
            } else if (pobj == null) {
                // The header row stores a null holder in its tag. The header is filled by the
                // activity, not through the holder.
                rowView = inflater.inflate(R.layout.ww_group_detail_top, null);
            }
            rowView.setTag(r);
        } else {
            r = (Holder) rowView.getTag();
        }

        if (pobj instanceof DataClass.RecordVideo) {
            final DataClass.RecordVideo subdata = (DataClass.RecordVideo) pobj;
            DL.log("XGA", "position = " + position+ " getCategoryNames"+subdata.getCategoryNames() + "id = " + subdata.getId());
            final Holder fholder = r;

            // The cover is requested at 240 by 120 dp: ww is 120 dp in pixels and the width is
            // doubled.
            int ww = X.Helper.DP2PX(120, mActivity);
            final Object cover = subdata.getFirstImage();
            // The view is tagged with the requested cover object and cleared. The callback then
            // checks tag identity, so a stale result for a recycled row is discarded.
            fholder.mImages[0].setTag(cover);
            fholder.mImages[0].setImageBitmap(null);
            Bitmap bm = ImageFunc.getBitmap(subdata.getFirstImage(),
                    new ImageFunc.IImageCallback() {
                        @Override
                        public void imageLoaded(final Bitmap imageDrawable) {
                            // The callback does not touch views directly; it posts the update to
                            // the UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (fholder.mImages[0].getTag() == cover) {
                                        fholder.mImages[0].setImageBitmap(imageDrawable);
                                    }
                                }
                            });
                        }
                    }, ww*2, ww, false);
            if (bm != null){
                r.mImages[0].setImageBitmap(bm);
            }

            r.mTextViews[0].setText(subdata.getTitle());
            // Tagged rows show all category names. Untagged rows show at most the first three
            // characters, so "abcdef" is shown as "abc" and "ab" is shown unchanged.
            if (subdata.getTagFlag().length() > 0){
                r.mTextViews[1].setText(subdata.getCategoryNames());
            }
            else {
                String names = subdata.getCategoryNames();
                r.mTextViews[1].setText(names.substring(0, Math.min(3, names.length())));
            }

            // Numeric fields are turned into text by string concatenation, because setText with an
            // int would look up a string resource.
            r.mTextViews[2].setText(""+subdata.getScore());
            r.mTextViews[3].setText(""+subdata.getFavCount());
            r.mTextViews[4].setText(""+subdata.getPraise());
            r.mTextViews[5].setText(""+subdata.getVideoViewTimes());
            r.mTextViews[6].setText(""+subdata.getCoins());

            if (subdata.getTagFlag().length() > 0) {
                // Only the first comma-separated category name is used. It is the key into the
                // application's lesson icon map.
                String str[] = subdata.getCategoryNames().split(",");
                if (str != null) {
                    String fStr = str[0];
                    // The row is searched for the icon view, and the code continues only when that
                    // view is present.
                    final ImageView fim = (ImageView) rowView.findViewById(R.id.lessoncategoryimage);
                    if (fim != null) {
                        final Object icon = MainApp.getInstance().mLessonVideoIcon.get(fStr);
                        fim.setTag(icon);
                        fim.setImageBitmap(null);
                        // With no icon for the key, the view stays cleared. Otherwise a 20 dp
                        // square is requested, using the same tag-and-post check as the cover.
                        if (MainApp.getInstance().mLessonVideoIcon.get(fStr) != null) {
                            int iw = X.Helper.DP2PX(20, mActivity);
                            Bitmap bm2 = ImageFunc.getBitmap(MainApp.getInstance().mLessonVideoIcon.get(fStr),
                                    new ImageFunc.IImageCallback() {
                                        @Override
                                        public void imageLoaded(final Bitmap imageDrawable) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (fim.getTag() == icon) {
                                                        fim.setImageBitmap(imageDrawable);
                                                    }
                                                }
                                            });
                                        }
                                    }, iw, iw, false);
                            if (bm2 != null) {
                                fim.setImageBitmap(bm2);
                            }
                        }
                    }
                }
            }
        } else if (pobj == null) {
            ((IUpdateTeacherInviteInfo) mActivity).initEnrollUI(rowView);
        }
        return rowView;
    }
}
