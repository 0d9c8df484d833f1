/*
 * Binds one list of mixed model objects (categories, questions, comments, videos, activities,
 * teachers, news, groups, goods, topics, plain strings) to the rows of an Android ListView or
 * GridView. getView picks a layout and a Holder shape from the item's runtime class, caches the
 * looked-up child views in the Holder stored as the row's tag, and then fills those views from the
 * item. Remote images are requested through ImageFunc; a bitmap returned at once is applied
 * directly, and a later callback is posted back to the UI thread. The host activity, the selection
 * index and the expand flag are shared state that change which rows are counted and how they are
 * coloured. The update* and set/add methods change mData in place, and the host must call them
 * with positions that hold the expected item class.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass.Category;
import com.pelvitra.app.wenwen.data.DataClass.Group;
import com.pelvitra.app.wenwen.data.DataClass.HomePageCategory;
import com.pelvitra.app.wenwen.data.DataClass.LiveVideo;
import com.pelvitra.app.wenwen.data.DataClass.MyLiveVideo;
import com.pelvitra.app.wenwen.data.DataClass.News;
import com.pelvitra.app.wenwen.data.DataClass.OffLineActivity;
import com.pelvitra.app.wenwen.data.DataClass.OnLinePrivateActivity;
import com.pelvitra.app.wenwen.data.DataClass.Question;
import com.pelvitra.app.wenwen.data.DataClass.QuestionAnswerComment;
import com.pelvitra.app.wenwen.data.DataClass.QuestionCategory;
import com.pelvitra.app.wenwen.data.DataClass.RecordVideo;
import com.pelvitra.app.wenwen.data.DataClass.Teacher;
import com.pelvitra.app.wenwen.data.DataClass.VipGood;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertLoginActivity;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.MyLoginOnClickListener;
import com.pelvitra.app.wenwen.person.group.GroupManagerActivity;
import com.pelvitra.app.wenwen.question.QuestionMain;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.ImageLoadUtil;
import com.pelvitra.app.wenwen.util.MyUtil;
import com.pelvitra.app.wenwen.video.recorder.VedioOneActivity;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.widget.XCircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Generic adapter whose row behaviour depends only on instanceof checks against each element, so
 * one instance can hold items of several classes.
 */
public class XAdapter<T> extends BaseAdapter {
	/**
	 * Backing list, created as a private copy in the constructor; every read and write in the
	 * adapter goes through it.
	 */
	public List<T> mData;
	/**
	 * Host activity, used for inflating rows, reading resources, posting image callbacks to the UI
	 * thread and starting follow-up activities; getCount also checks its class name.
	 */
	public Activity mActivity;
	/**
	 * Static lock, so addItem and addToFront on every XAdapter instance serialise against each
	 * other, not just calls on the same adapter.
	 */
	private static Object	   sLock	= new Object();
	
	/**
	 * Position highlighted in category lists; -1 means no row is selected, so no row matches it.
	 */
	private int                mSelected = -1;
	
	/**
	 * When the host is a QuestionDetails activity, false makes getCount report a single row and
	 * true reports the full list; updateExpandComnnent toggles it.
	 */
	boolean mExpandComnnent = false;
	
	public void setSelection(int pos)
	{
		mSelected = pos;
	}

	/**
	 * Lets the depth-1 category at position 0 take the highlight colour on its first bind only;
	 * getView clears it after that bind.
	 */
	boolean mFirstLoadCategory = true;

	/**
	 * Per-row cache of child views. The array sizes passed in must match the indices each getView
	 * branch writes, because a count of 0 leaves that array null.
	 */
	class Holder {
		ImageView[] mImages;
		TextView[]  mTextViews;
		Button[]    mButtons;

		/**
		 * Arrays are allocated only for positive counts, e.g. Holder(0, 1, 0) creates one TextView
		 * slot and leaves mImages and mButtons null.
		 */
		public Holder(int numberImages, int numberTextViews, int numberButtons) {
			if (numberImages > 0) {
				mImages = new ImageView[numberImages];
			}
			if (numberTextViews > 0) {
				mTextViews = new TextView[numberTextViews];
			}

			if (numberButtons > 0) {
				mButtons = new Button[numberButtons];
			}
		}
	}

	/**
	 * The list is copied into a new ArrayList, so later adds or removes on the caller's list do
	 * not change the rows shown here.
	 */
	public XAdapter(List<T> objects, Activity a) {
		mData = new ArrayList<T>(objects);
		mActivity = a;
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the list if it has any items and always notifies, so the view redraws even when the
	 * list was already empty.
	 */
	public void clear() {
		if (mData != null) {
			if (mData.size() > 0) {
				mData.clear();
			}
		}
		this.notifyDataSetChanged();
	}
	
	public List<T> getmData() {
		return mData;
	}
	
	/**
	 * Sets the join count on the OffLineActivity at pos and redraws. A count of zero or less, or a
	 * negative position, is ignored, so this cannot reset a count to 0. The item must be an
	 * OffLineActivity or the cast throws.
	 */
	public void updateOfflineAct(int count, int pos)
	{
		if(count <= 0 || pos <= -1)
		{
			return;
		}

		// The object is changed in place through its setter; the following set call stores the
		// same reference back at the same index.
		com.pelvitra.app.wenwen.data.DataClass.OffLineActivity f = (com.pelvitra.app.wenwen.data.DataClass.OffLineActivity)mData.get(pos);
		f.setJoinCount(count);;
		mData.set(pos, (T)f);

		this.notifyDataSetChanged();
	}
	
	/**
	 * Same contract as updateOfflineAct, but the element at pos must be an OnLinePrivateActivity.
	 */
	public void updateOnlineAct(int count, int pos)
	{
		if(count <= 0 || pos <= -1)
		{
			return;
		}
		com.pelvitra.app.wenwen.data.DataClass.OnLinePrivateActivity f = (com.pelvitra.app.wenwen.data.DataClass.OnLinePrivateActivity)mData.get(pos);
		f.setJoinCount(count);;
		mData.set(pos, (T)f);

		this.notifyDataSetChanged();
	}

	/**
	 * Appends items after the current rows, for example the next page of results. Null or empty
	 * input is ignored and triggers no redraw.
	 */
	@SuppressWarnings("unchecked")
	public void updateByDatas(List<T> items)
	{
		if(items != null && items.size() >0)
		{
			mData.addAll(items);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the whole list. The size test always passes for a non-null list, so passing an
	 * empty list clears the adapter and redraws; null is ignored.
	 */
	@SuppressWarnings("unchecked")
	public void setNewDatas(List<T> items)
	{
		if(items != null && items.size() >=0)
		{
			mData.clear();
			mData.addAll(items);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Updates a Question's favourite and share counts; a value of 0 or less leaves that field
	 * unchanged. Example: favorite=5, share=0 sets only the favourite count. If both values are 0
	 * or less, or pos is negative, the call returns without a redraw.
	 */
	public void updateQuestion(int favorite, int share, int pos)
	{
		if((favorite <=0 && share <=0) || pos <= -1)
		{
			return;
		}
		
		com.pelvitra.app.wenwen.data.DataClass.Question f = (com.pelvitra.app.wenwen.data.DataClass.Question)mData.get(pos);
		
		if(favorite > 0)
		{
			f.setQuestionFavorite(favorite);
		}
		
		if(share > 0)
		{
			f.setQuestionShareCount(share);
		}
		
		mData.set(pos, (T)f);

		this.notifyDataSetChanged();
	}
	
	/**
	 * Sets the join count of the LiveVideo at pos, skipping non-positive counts and negative
	 * positions like the other update methods.
	 */
	public void updateLiveVideo(int count, int pos)
	{
		if(count <= 0 || pos <= -1)
		{
			return;
		}
		com.pelvitra.app.wenwen.data.DataClass.LiveVideo f = (com.pelvitra.app.wenwen.data.DataClass.LiveVideo)mData.get(pos);
		f.setJoinCount(count);
		mData.set(pos, (T)f);

		this.notifyDataSetChanged();
	}
	
	/**
	 * For a RecordVideo, the count passed in is written as its praise value; the guards are the
	 * same as the other update methods.
	 */
	public void updateRecoreVideo(int count, int pos)
	{
		if(count <= 0 || pos <= -1)
		{
			return;
		}
		com.pelvitra.app.wenwen.data.DataClass.RecordVideo f = (com.pelvitra.app.wenwen.data.DataClass.RecordVideo)mData.get(pos);
		f.setPraise(count);;
		mData.set(pos, (T)f);

		this.notifyDataSetChanged();
	}
	
	/**
	 * Flips between one visible row and all rows for the QuestionDetails host (see getCount) and
	 * redraws.
	 */
	public void updateExpandComnnent()
	{
		mExpandComnnent = !mExpandComnnent;
		this.notifyDataSetChanged();
	}

	/**
	 * A null list reports 0 rows. Otherwise the full size is returned except in a QuestionDetails
	 * host while collapsed, where it is 1 even if the list is empty.
	 */
	@Override
	public int getCount() {
		if (mData != null)
		{
			// Row count depends on which activity hosts the adapter, matched by class name text.
			if(mActivity.getClass().toString().indexOf("TeacherInviteSubmitActivityP2") >= 0)
			{
				return mData.size();
			}
			else if(mActivity.getClass().toString().indexOf("QuestionDetails") >= 0)
			{
				if(!mExpandComnnent)
				{
					return 1;
				}
				else
				{
					return mData.size();
				}
			}
			else
			{
				return mData.size();
			}
		}
		else
			return 0;
	}

	/**
	 * Appends without calling notifyDataSetChanged, so the caller must notify for the new row to
	 * appear. Null items are dropped.
	 */
	public void addItem(T item) {
		if (item == null)
			return;
		synchronized (sLock) {
			mData.add(item);
		}
	}
	
	/**
	 * Inserts at index 0, shifting existing rows down by one. Like addItem it does not notify and
	 * ignores null.
	 */
	public void addToFront(T item) {
		if (item == null)
			return;
		
		synchronized (sLock) {
			mData.add(0, item);
		}
	}

	/**
	 * Every row reports id 0, so callers cannot tell rows apart by id and should use the position
	 * instead.
	 */
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Returns the element directly; a position outside the list throws from List.get.
	 */
	@Override
	public Object getItem(int pos) {
		return mData.get(pos);
	}

	/**
	 * Must stay in step with getItemViewType, which returns only 0 or 1.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A record video with a tag flag has its own layout, so its rows are recycled only among
		// themselves. Every other item uses type 0.
		T item = mData.get(position);
		if (item instanceof RecordVideo && ((RecordVideo) item).getTagFlag().length() > 0)
			return 1;
		return 0;
	}

	/**
	 * The JELLY_BEAN target covers View.setBackground, which the LiveVideo branch calls.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		View view = null;

		// The item's runtime class decides both the layout inflated below and the way its fields
		// are bound further down.
		final T item = mData.get(position);
		// New rows are inflated and their child views looked up once. A recycled row reuses the
		// Holder saved in its tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			if (item instanceof Category) {
				// Depth-1 categories get an icon and text layout; all deeper categories get a
				// text-only layout whose Holder has no image slots.
				if (((Category) mData.get(position)).getDepth() == 1) {
					view = inflater.inflate(R.layout.ww_listview_item_image_text, null);
					holder = new Holder(1, 1, 0);
					holder.mImages[0] = (ImageView) view.findViewById(R.id.imageview);
					holder.mTextViews[0] = (TextView) view.findViewById(R.id.textview);
				} else {
					view = inflater.inflate(R.layout.ww_listview_item_image_text_arrow_text, null);
					holder = new Holder(0, 1, 0);
					holder.mTextViews[0] = (TextView) view.findViewById(R.id.textview);
				}
			} else if (item instanceof QuestionCategory) {
				view = inflater.inflate(R.layout.ww_questioncategory_item, null);
				holder = new Holder(0, 1, 0);
				holder.mTextViews[0] = (TextView) view.findViewById(R.id.txtName);
			} else if (item instanceof QuestionAnswerComment) {
				view = inflater.inflate(R.layout.ww_questionanswercommentlist_item, null);
				holder = new Holder(0, 3, 0);
				holder.mTextViews[0] = (TextView) view.findViewById(R.id.commentusername);
				holder.mTextViews[1] = (TextView) view.findViewById(R.id.commentcontent);
				holder.mTextViews[2] = (TextView) view.findViewById(R.id.commenttime);
			} else if (item instanceof HomePageCategory) {
				view = inflater.inflate(R.layout.ww_gridview_item, null);
				holder = new Holder(1, 1, 0);
				holder.mTextViews[0] = (TextView) view.findViewById(R.id.grid_name);
				holder.mImages[0] = (ImageView) view.findViewById(R.id.grid_pic);
			} else if (item instanceof String) {
				// An image slot is allocated for plain strings, but only the text slot is filled.
				holder = new Holder(1, 1, 0);
				view = inflater.inflate(R.layout.ww_hottagsearch_item, null);
				holder.mTextViews[0] = (TextView) view.findViewById(R.id.txtName);
			} else if (item instanceof LiveVideo) {
				holder = new Holder(1, 7, 0);
				view = inflater.inflate(R.layout.ww_morelivevideo_item, null);
				holder.mImages[0] = (ImageView) view.findViewById(R.id.livevideoimage);
				holder.mTextViews[0] = (TextView) view.findViewById(R.id.livevideotime);
				holder.mTextViews[1] = (TextView) view.findViewById(R.id.livevideocategory);
				holder.mTextViews[2] = (TextView) view.findViewById(R.id.livevideoscore);
				holder.mTextViews[3] = (TextView) view.findViewById(R.id.livevideocoins);
				holder.mTextViews[4] = (TextView) view.findViewById(R.id.livevideoallcount);
				holder.mTextViews[5] = (TextView) view.findViewById(R.id.livevideojoincount);
				holder.mTextViews[6] = (TextView) view.findViewById(R.id.livevideoemroll);
			} else if (item instanceof RecordVideo) {
				// A RecordVideo without a tag flag uses one layout and a tagged one uses another;
				// getItemViewType gives them different types so their recycled rows are not mixed.
				// Both share the same Holder indices.
				if(((RecordVideo) item).getTagFlag().length() == 0)
				{
					holder = new Holder(2, 7, 0);
					view = inflater.inflate(R.layout.ww_morewxtvoice_item, null);
					holder.mImages[0] = (ImageView) view.findViewById(R.id.lessonvideocover);
					holder.mTextViews[0] = (TextView) view.findViewById(R.id.lessonvideotitle);
					holder.mTextViews[1] = (TextView) view.findViewById(R.id.lessonvideocategory);
					holder.mTextViews[2] = (TextView) view.findViewById(R.id.lessonvideoscore);
					holder.mTextViews[3] = (TextView) view.findViewById(R.id.lessonvideofavorite);
					holder.mTextViews[4] = (TextView) view.findViewById(R.id.lessonvideoparise);
					holder.mTextViews[5] = (TextView) view.findViewById(R.id.lessonvideoviewcount);
					holder.mTextViews[6] = (TextView) view.findViewById(R.id.lessonvideocoins);
					holder.mImages[1] = (ImageView) view.findViewById(R.id.lessonvideoplay);
				}
				else
				{
					holder = new Holder(2, 7, 0);
					view = inflater.inflate(R.layout.ww_morelessonvideo_item, null);
					holder.mImages[0] = (ImageView) view.findViewById(R.id.lessonvideocover);
					holder.mTextViews[0] = (TextView) view.findViewById(R.id.lessonvideotitle);
					holder.mTextViews[1] = (TextView) view.findViewById(R.id.lessonvideocategory);
					holder.mTextViews[2] = (TextView) view.findViewById(R.id.lessonvideoscore);
					holder.mTextViews[3] = (TextView) view.findViewById(R.id.lessonvideofavorite);
					holder.mTextViews[4] = (TextView) view.findViewById(R.id.lessonvideoparise);
					holder.mTextViews[5] = (TextView) view.findViewById(R.id.lessonvideoviewcount);
					holder.mTextViews[6] = (TextView) view.findViewById(R.id.lessonvideocoins);
					holder.mImages[1] = (ImageView) view.findViewById(R.id.lessonvideoplay);
				}
			} else if (item instanceof OffLineActivity) {
				holder = new Holder(0, 8, 0);
				view = inflater.inflate(R.layout.ww_moreofflineact_item, null);
				holder.mTextViews[0] = (TextView) view.findViewById(R.id.offlineacttitle);
				holder.mTextViews[1] = (TextView) view.findViewById(R.id.offlineacttimerange);
				holder.mTextViews[2] = (TextView) view.findViewById(R.id.offlineactcountday);
				holder.mTextViews[3] = (TextView) view.findViewById(R.id.offlineactcounthour);
				holder.mTextViews[4] = (TextView) view.findViewById(R.id.offlineactteacher);
				holder.mTextViews[5] = (TextView) view.findViewById(R.id.offlineactcount);
				holder.mTextViews[6] = (TextView) view.findViewById(R.id.offlineactjoincount);
				holder.mTextViews[7] = (TextView) view.findViewById(R.id.offlineactfee);
			} else if (item instanceof OnLinePrivateActivity) {
				holder = new Holder(0, 8, 0);
				view = inflater.inflate(R.layout.ww_moreonlineprivate_item, null);
				holder.mTextViews[0] = (TextView) view.findViewById(R.id.onlineprivatetitle);
				holder.mTextViews[1] = (TextView) view.findViewById(R.id.onlineprivatetimerange);
				holder.mTextViews[2] = (TextView) view.findViewById(R.id.onlineprivatecountday);
				holder.mTextViews[3] = (TextView) view.findViewById(R.id.onlineprivatecounthour);
				holder.mTextViews[4] = (TextView) view.findViewById(R.id.onlineprivateallcount);
				holder.mTextViews[5] = (TextView) view.findViewById(R.id.onlineprivatejoincount);
				holder.mTextViews[6] = (TextView) view.findViewById(R.id.onlineprivatequestioncoins);
				holder.mTextViews[7] = (TextView) view.findViewById(R.id.onlineprivatecoins);
			} else if (item instanceof Teacher) {
				// The teacher portrait is an XCircleImageView stored in the generic ImageView
				// slot.
				holder = new Holder(1, 4, 1);
				view = inflater.inflate(R.layout.ww_moreteachers_item, null);
				holder.mImages[0] = (XCircleImageView) view.findViewById(R.id.teacherimage);
				holder.mTextViews[0] = (TextView) view.findViewById(R.id.teachername);
				holder.mTextViews[1] = (TextView) view.findViewById(R.id.teacherlevelname);
				holder.mTextViews[2] = (TextView) view.findViewById(R.id.teacherspec);
				holder.mTextViews[3] = (TextView) view.findViewById(R.id.teachercategory);

				holder.mButtons[0] = (Button) view.findViewById(R.id.teacherask);

			} else if (item instanceof News) {
				holder = new Holder(2, 3, 0);
				view = inflater.inflate(R.layout.ww_inforlist_item, null);
				holder.mTextViews[0] = (TextView) view.findViewById(R.id.news_item_name);
				holder.mTextViews[1] = (TextView) view.findViewById(R.id.news_item_post);
				holder.mTextViews[2] = (TextView) view.findViewById(R.id.news_item_content);
				holder.mImages[0] = (ImageView) view.findViewById(R.id.news_item_image);
				holder.mImages[1] = (ImageView) view.findViewById(R.id.news_item_hot);
			} else if (item instanceof Question) {
				holder = new Holder(1, 7, 0);
				view = inflater.inflate(R.layout.ww_questionlist_item, null);
				holder.mImages[0] = (XCircleImageView) view.findViewById(R.id.askerimage);
				holder.mTextViews[0] = (TextView) view.findViewById(R.id.askerlevel);
				holder.mTextViews[1] = (TextView) view.findViewById(R.id.askername);
				holder.mTextViews[2] = (TextView) view.findViewById(R.id.questioncategory);
				holder.mTextViews[3] = (TextView) view.findViewById(R.id.questioncontent);
				holder.mTextViews[4] = (TextView) view.findViewById(R.id.questioncoin);
				holder.mTextViews[5] = (TextView) view.findViewById(R.id.praisecount);
				holder.mTextViews[6] = (TextView) view.findViewById(R.id.questiontime);
			} else if (item instanceof Group) {
				holder = new Holder(1, 3, 1);
				view = inflater.inflate(R.layout.ww_grouplist_item, null);
				holder.mImages[0] = (ImageView) view.findViewById(R.id.IVGroupCover);
				holder.mTextViews[0] = (TextView) view.findViewById(R.id.TVGroupName);
				holder.mTextViews[1] = (TextView) view.findViewById(R.id.TVGroupMaxSize);
				holder.mTextViews[2] = (TextView) view.findViewById(R.id.TVGroupJoin);
				holder.mButtons[0] = (Button) view.findViewById(R.id.BTNDetail);
			} else if (item instanceof VipGood) {
				holder = new Holder(2, 3, 0);
				view = inflater.inflate(R.layout.ww_vipgoodlist_item, null);
				holder.mImages[0] = (ImageView) view.findViewById(R.id.iv_GoodCover);
				holder.mImages[1] = (ImageView) view.findViewById(R.id.iv_select);
				holder.mTextViews[0] = (TextView) view.findViewById(R.id.tv_GoodName);
				holder.mTextViews[1] = (TextView) view.findViewById(R.id.tv_Price);
				holder.mTextViews[2] = (TextView) view.findViewById(R.id.tv_Description);
			} else if (item instanceof TopicBean) {
				holder = new Holder(1, 4, 0);
				view = inflater.inflate(R.layout.item_home_topic_layout, null);

				holder.mImages[0] = (ImageView) view.findViewById(R.id.ivIcon);

				// cover height is a third of the screen width minus the margins
				int h = (MyUtil.getScreenWidth(mActivity)-MyUtil.dip2px(mActivity,5*4))/3;
				ViewGroup.LayoutParams lp = holder.mImages[0].getLayoutParams();
				lp.height = h;
				holder.mImages[0].setLayoutParams(lp);

				holder.mTextViews[0] = (TextView) view.findViewById(R.id.tvTitle);
				holder.mTextViews[1] = (TextView) view.findViewById(R.id.tvMoney);
				holder.mTextViews[2] = (TextView) view.findViewById(R.id.tvMsg);
				holder.mTextViews[3] = (TextView) view.findViewById(R.id.tvCount);
			} else {
				// An item of any class not listed above gets no inflated layout and no Holder.
				view = convertView;
			}

			// Saving the Holder as the tag is what lets the recycled branch below recover it.
			view.setTag(holder);
		} else {
			// Assumes a recycled row was inflated for the same Holder shape that the current
			// item's branch expects.
			holder = (Holder) convertView.getTag();
			view = convertView;
		}

		// A final copy lets the anonymous image callbacks reach the row's views after getView has
		// returned.
		final Holder fholder = holder;
		
		if (item instanceof Question) {
			Question q = (Question) mData.get(position);
			final int iconSize = X.Helper.DP2PX(50, mActivity);
			final String portrait = q.getPortrait();
			// Tags the image view with the portrait URL it should show. A recycled row gets a new
			// tag, so a late callback for an older URL no longer matches.
			holder.mImages[0].setTag(R.id.askerimage, portrait);
			//Loading image from web site
			Bitmap bm = ImageFunc.getBitmap(
					portrait, 
					new ImageFunc.IImageCallback() {
						@Override
						public void imageLoaded(final Bitmap imageBitmap) {
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									// Applies the downloaded bitmap only if the view still expects
									// this URL; otherwise a slow download could overwrite the
									// portrait of another question.
									if (portrait != null && portrait.equals(fholder.mImages[0].getTag(R.id.askerimage)))
										fholder.mImages[0].setImageBitmap(imageBitmap);
								}
							});
						}
					}, 
					iconSize, iconSize, true);
			// A non-null return is applied at once; otherwise the image appears when the callback
			// runs.
			if (bm != null) {holder.mImages[0].setImageBitmap(bm);}

			// The numeric level is shown after an LV prefix, e.g. level 3 gives LV3.
			holder.mTextViews[0].setText("LV" + q.getLevel());
			holder.mTextViews[1].setText(q.getUserName());

			holder.mTextViews[2].setText("所属分类:" + q.getQuestionCategory());
			holder.mTextViews[3].setText(q.getQuestionDescrtiption());

			holder.mTextViews[4].setText("" + q.getQuestionCoins());
			holder.mTextViews[5].setText("" + q.getQuestionPraise());


			// Chooses the time text from traitDay. A value from 1 to 7 gives a days-ago label, 0
			// falls back to an hours-ago label, and anything else, including negatives or 8 and
			// above, shows the short formatted start time.
			int day = X.DateTimeHelper.traitDay(q.getQuestionStartTime(), false);

			if ((day >0) & (day <=7))
			{
				holder.mTextViews[6].setText("发布于:" + day + "天前");
			}
			else if(day == 0)
			{	
				// Same day, so the hour difference from traitHour is shown instead of 0 days.
				int hour = X.DateTimeHelper.traitHour(q.getQuestionStartTime(), false);
				holder.mTextViews[6].setText("发布于:" + hour + "小时前");
			}
			else
			{	
				holder.mTextViews[6].setText("发布于:" + X.DateTimeHelper.format2ShortStyle(q.getQuestionStartTime()));
			}
		} else if (item instanceof Category) {
			final Category c = (Category) mData.get(position);
			final int iconSize = X.Helper.DP2PX(30, mActivity);
			// Only depth-1 categories have an image slot, so the icon is loaded only for them.
			if (c.getDepth() == 1)
			{
				Bitmap bm = ImageFunc.getBitmap(
						c.getUrl(), 
						new ImageFunc.IImageCallback() {
							@Override
							public void imageLoaded(final Bitmap imageBitmap) {
								mActivity.runOnUiThread(new Runnable() {
									public void run() {
										fholder.mImages[0].setImageBitmap(imageBitmap);
									}
								});
							}
						}, 
						iconSize, iconSize, true);
				if (bm != null) {holder.mImages[0].setImageBitmap(bm);}
			}
			holder.mTextViews[0].setText(c.getName());
			
			if(c.getDepth() == 1)
			{
				// On the very first bind of position 0 the first category is highlighted, which
				// marks a default choice before setSelection has been called.
				if(mFirstLoadCategory && position == 0)
				{
					mFirstLoadCategory = false;
					holder.mTextViews[0].setTextColor(mActivity.getResources().getColor(R.color.ww_title_background));
				}
				else
				{
					// After that first bind, only the row equal to mSelected uses the highlight
					// colour and the others turn black. Deeper categories keep whatever colour
					// their layout gives them.
					if(mSelected != position)
					{
						holder.mTextViews[0].setTextColor(Color.BLACK);
					}
					else
					{
						holder.mTextViews[0].setTextColor(mActivity.getResources().getColor(R.color.ww_title_background));
					}
				}
			}
			
		} else if (item instanceof QuestionCategory) {
			QuestionCategory qc = (QuestionCategory) mData.get(position);
			
			// Highlights the selected question category and shows all others in dark gray. Both
			// colours are set every time, so recycled rows never keep a stale highlight.
			if(mSelected == position)
			{
				holder.mTextViews[0].setTextColor(mActivity.getResources().getColor(R.color.ww_title_background));
			}
			else
			{
				holder.mTextViews[0].setTextColor(mActivity.getResources().getColor(R.color.darkgray));
			}
			
			holder.mTextViews[0].setText(qc.getName());

		} else if (item instanceof QuestionAnswerComment) {
			QuestionAnswerComment qc = (QuestionAnswerComment) mData.get(position);

			if(qc.getCommentMemberName().toString() == "null")
			{
				holder.mTextViews[0].setText("");
			}
			else
			{
				holder.mTextViews[0].setText(qc.getCommentMemberName() + ":");
			}

			holder.mTextViews[1].setText(qc.getComment());

			// Uses the same day/hour/date rules as question times, but without the prefix; a value
			// of 3, for example, shows only the number with the days-ago suffix.
			int day = X.DateTimeHelper.traitDay(qc.getCommentTime(), false);

			if ((day >0) & (day <=7))
			{
				holder.mTextViews[2].setText(day + "天前");
			}
			else if(day == 0)
			{	
				int hour = X.DateTimeHelper.traitHour(qc.getCommentTime(), false);
				holder.mTextViews[2].setText(hour + "小时前");
			}
			else
			{	
				holder.mTextViews[2].setText(""+X.DateTimeHelper.format2ShortStyle(qc.getCommentTime()));
			}


		} else if (item instanceof LiveVideo) {
			LiveVideo lv = (LiveVideo) mData.get(position);
			// The cover is requested at twice the 100 dp height in width, giving a 2:1 image.
			final int iconHeight = X.Helper.DP2PX(100, mActivity);
			//Loading image from web site
			Bitmap bm = ImageFunc.getBitmap(
					lv.getCover(), 
					new ImageFunc.IImageCallback() {
						@Override
						public void imageLoaded(final Bitmap imageBitmap) {
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									fholder.mImages[0].setImageBitmap(imageBitmap);
								}
							});
						}
					}, 
					iconHeight * 2, iconHeight, false);
			if (bm != null) {holder.mImages[0].setImageBitmap(bm);}



			// Items with a tag flag show a schedule state: ended if the end time is before now,
			// not started if now is before the begin time, otherwise live.
			if (lv.getTagFlag().length() > 0)
			{
				if (X.DateTimeHelper.isDateTimeBefore(lv.getEndTime(), X.DateTimeHelper.getDateTime()))
				{
					holder.mTextViews[6].setText("已结束");
					holder.mTextViews[6].setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_edittext_gray));
				}
				else if (X.DateTimeHelper.isDateTimeBefore(X.DateTimeHelper.getDateTime(), lv.getBeginTime()))
				{
					holder.mTextViews[6].setText("未开始");
					holder.mTextViews[6].setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_edittext_green));
				}
				else
				{
					holder.mTextViews[6].setText("直播中");
					holder.mTextViews[6].setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_edittext_green));
				}
			}
			else
			{
				// Items without a tag flag use the user's own record for this video from the main
				// activity to decide whether it shows as purchased.
				MyLiveVideo myvf = MainApp.getInstance().mMainAC.getLiveVideo(lv.getId());
				
				// The ended check comes first, so a purchased video whose end time has passed
				// still shows as ended. Then a status other than -100 shows purchased, and then
				// full or enroll is chosen by comparing capacity with the join count.
				if(!X.DateTimeHelper.isDateTimeBefore(X.DateTimeHelper.getDateTime(), lv.getEndTime()))
				{
					holder.mTextViews[6].setText("已结束");
					holder.mTextViews[6].setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_edittext_gray));
				}
				else if (myvf.getStatus() != -100)
				{
					holder.mTextViews[6].setText("已购买");
					holder.mTextViews[6].setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_edittext_green));
				}
				else if(lv.getAllCount() == lv.getJoinCount())
				{
					holder.mTextViews[6].setText("已满员");
					holder.mTextViews[6].setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_edittext_green));
				}
				else if(lv.getAllCount() > lv.getJoinCount())
				{
					holder.mTextViews[6].setText("我要报名");
					holder.mTextViews[6].setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_edittext_green));
				}
			}

			// Replaces each T in the begin time with a space, so an ISO-style timestamp reads as a
			// date followed by a time.
			holder.mTextViews[0].setText(lv.getBeginTime().replace('T', ' '));
			// An empty category-name string is replaced by a fixed fallback label.
			holder.mTextViews[1].setText(lv.getCategoryNames().length() >0?lv.getCategoryNames():"全行业");
			holder.mTextViews[2].setText("" + lv.getScore());

			// Price goes through coinToRMB, so 25 coins display as 2.5 and 30 coins as 3 with the
			// currency suffix.
			holder.mTextViews[3].setText(coinToRMB(lv.getCoins()));

			holder.mTextViews[4].setText("课堂容量:" + lv.getAllCount());
			holder.mTextViews[5].setText("已报名:" + lv.getJoinCount());

		} else if (item instanceof HomePageCategory) {
			HomePageCategory c = (HomePageCategory) mData.get(position);
			final int iconSize = X.Helper.DP2PX(30, mActivity);
			Bitmap bm = ImageFunc.getBitmap(
					c.getUrl(), 
					new ImageFunc.IImageCallback() {
						@Override
						public void imageLoaded(final Bitmap imageBitmap) {
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									fholder.mImages[0].setImageBitmap(imageBitmap);
								}
							});
						}
					}, 
					iconSize, iconSize, false );
			if (bm != null) {holder.mImages[0].setImageBitmap(bm);}
			holder.mTextViews[0].setText(c.getName());
			holder.mTextViews[0].setTextColor(Color.BLACK);

		} else if (item instanceof String) {
			holder.mTextViews[0].setText(item.toString());
		} else if (item instanceof RecordVideo) {
			final RecordVideo rvideo = (RecordVideo) mData.get(position);
			// As with live videos, the cover is requested at a 2:1 ratio, here 240 dp by 120 dp
			// converted to pixels.
			final int iconHeight = X.Helper.DP2PX(120, mActivity);
			Bitmap bm = ImageFunc.getBitmap(
					rvideo.getFirstImage(), 
					new ImageFunc.IImageCallback() {
						@Override
						public void imageLoaded(final Bitmap imageBitmap) {
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									fholder.mImages[0].setImageBitmap(imageBitmap);
								}
							});
						}
					}, 
					iconHeight * 2, iconHeight, false);
			if (bm != null) {holder.mImages[0].setImageBitmap(bm);}

			holder.mTextViews[0].setText(rvideo.getTitle());
			holder.mTextViews[1].setText(rvideo.getCategoryNames() + "");
			holder.mTextViews[2].setText(rvideo.getScore() + "");
			holder.mTextViews[3].setText(rvideo.getFavCount() + "");
			holder.mTextViews[4].setText(rvideo.getPraise() + "");
			holder.mTextViews[5].setText(rvideo.getVideoViewTimes()+ "");

			holder.mTextViews[6].setText(coinToRMB(rvideo.getCoins()));

			// A new listener is set on every bind, so a recycled row always opens the video it
			// currently shows. Once past the login check, the RecordVideo is passed to the player
			// as a Parcelable extra.
			holder.mImages[1].setOnClickListener(new MyLoginOnClickListener() {
				@Override
				public void onClick(View v) {
					super.onClick(v);	
					// mLogin comes from MyLoginOnClickListener after super.onClick runs; when it
					// is false the click does nothing more here.
					if (!mLogin)
						return;

					Bundle bundle = new Bundle();
					bundle.putParcelable("video", rvideo);
					Intent intent = new Intent(mActivity, VedioOneActivity.class);   
					intent.putExtras(bundle); 
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			});		

			//load category icon
			if(rvideo.getTagFlag().length() > 0)
			{
				// Only the first comma-separated category name picks the small icon; "a,b" uses
				// "a".
				String [] str = rvideo.getCategoryNames().split(",");
							
				if(str != null)
				{
					String category = str[0];
					
					// Looked up on the row instead of through the Holder. It may be null when the
					// inflated layout has no such view, and the null check covers that case.
					final ImageView fim = (ImageView) view.findViewById(R.id.lessoncategoryimage);
					
					if(fim != null)
					{
						// The icon URL comes from the app-wide map keyed by category name; a
						// category missing from the map gets no icon request.
						if(MainApp.getInstance().mLessonVideoIcon.get(category) != null)
						{
							final int iconSize = X.Helper.DP2PX(20, mActivity);
							Bitmap bm2 = ImageFunc.getBitmap(
									MainApp.getInstance().mLessonVideoIcon.get(category), 
									new ImageFunc.IImageCallback() {
										@Override
										public void imageLoaded(final Bitmap imageBitmap) {
											mActivity.runOnUiThread(new Runnable() {
												public void run() {								
													fim.setImageBitmap(imageBitmap);
												}
											});
										}
									}, 
									iconSize, iconSize, false);
							if (bm2 != null) {fim.setImageBitmap(bm2);}
						}
					}
				}
			}

		} else if (item instanceof OffLineActivity) {
			OffLineActivity f = (OffLineActivity) mData.get(position);
			holder.mTextViews[0].setText(f.getTitle());
			
			// Ended activities and ones already in progress both show zeros in the day and hour
			// countdown fields. Only future ones show the date range and the remaining days and
			// hours from traitDay/traitHour with the true flag.
			if (X.DateTimeHelper.isDateTimeBefore(f.getEndDate(), X.DateTimeHelper.getDateTime()))
			{
				holder.mTextViews[1].setText("已结束");
				holder.mTextViews[2].setText("0");
				holder.mTextViews[3].setText("0");
			}
			else if (X.DateTimeHelper.isDateTimeBefore(f.getStartDate(), X.DateTimeHelper.getDateTime()))
			{
				// Reached when the end date is not yet past but the start date is, so the activity
				// is running now.
				holder.mTextViews[1].setText("进行中");
				holder.mTextViews[2].setText("0");
				holder.mTextViews[3].setText("0");
			}
			else
			{
				// Future activity: shows the month-day range plus days and hours until the start
				// date.
				holder.mTextViews[1].setText(X.DateTimeHelper.datetime2monthday(f.getStartDate(), f.getEndDate()));
				holder.mTextViews[2].setText("" + X.DateTimeHelper.traitDay(f.getStartDate(), true));
				holder.mTextViews[3].setText("" + X.DateTimeHelper.traitHour(f.getStartDate(), true));
			}

			holder.mTextViews[4].setText("主讲老师:" + f.getTeacherName());
			holder.mTextViews[5].setText("课程容量:" + f.getAllCount() + "人");
			holder.mTextViews[6].setText("已报名:" + f.getJoinCount() + "人");
			holder.mTextViews[7].setText("课程费用:" + f.getFee() + "元/人");

		} else if (item instanceof OnLinePrivateActivity) {
			OnLinePrivateActivity of = (OnLinePrivateActivity) mData.get(position);
			holder.mTextViews[0].setText(of.getTitle());
			
			// Same three-state schedule logic as offline activities, applied to the online private
			// activity's dates.
			if (X.DateTimeHelper.isDateTimeBefore(of.getEndDate(), X.DateTimeHelper.getDateTime()))
			{
				holder.mTextViews[1].setText("已结束");
				holder.mTextViews[2].setText("0");
				holder.mTextViews[3].setText("0");
			}
			else if (X.DateTimeHelper.isDateTimeBefore(of.getStartDate(), X.DateTimeHelper.getDateTime()))
			{
				holder.mTextViews[1].setText("进行中");
				holder.mTextViews[2].setText("0");
				holder.mTextViews[3].setText("0");
			}
			else
			{
				holder.mTextViews[1].setText(X.DateTimeHelper.datetime2monthday(of.getStartDate(), of.getEndDate()));
				holder.mTextViews[2].setText("" + X.DateTimeHelper.traitDay(of.getStartDate(), true));
				holder.mTextViews[3].setText("" + X.DateTimeHelper.traitHour(of.getStartDate(), true));
			}

			holder.mTextViews[4].setText("" + of.getAllCount());
			holder.mTextViews[5].setText("" + of.getJoinCount());
			// Both the question fee and the activity fee are coin amounts converted by coinToRMB.
			holder.mTextViews[6].setText(coinToRMB(of.getQuestionCoins()));
			holder.mTextViews[7].setText(coinToRMB(of.getCoins()));

		} else if (item instanceof Teacher) {
			Teacher t = (Teacher) mData.get(position);
			final int iconSize = X.Helper.DP2PX(90, mActivity);
			Bitmap bm = ImageFunc.getBitmap(
					t.getPortrait(), 
					new ImageFunc.IImageCallback() {

						@Override
						public void imageLoaded(final Bitmap imageBitmap) {
							mActivity.runOnUiThread(new Runnable() {
								
								public void run() {
									
									fholder.mImages[0].setImageBitmap(imageBitmap);
								}
							});
						}

					}, 
					iconSize, iconSize, false);
			
			// A null immediate result shows the bundled male drawable until the callback delivers
			// the portrait.
			if (bm != null)
				holder.mImages[0].setImageBitmap(bm);
			else
				holder.mImages[0].setImageBitmap(BitmapFactory.decodeResource(MainApp.getInstance().getResources(), R.drawable.male));

			holder.mTextViews[0].setText(t.getName());
			
			if(t.getTeacherLevelName().length()>0)
			{
				holder.mTextViews[1].setText("V" + t.getTeacherLevelName());
				holder.mTextViews[1].setVisibility(View.VISIBLE);
			}
			else
			{
				holder.mTextViews[1].setVisibility(View.INVISIBLE);	
			}
			
			holder.mTextViews[2].setText("擅长领域:" + t.getSpecialty());
			holder.mTextViews[3].setText("分类:" + t.getCategoryNames());

			// The id is copied to a final local so the click listener sends the teacher shown when
			// this row was bound.
			final String final_tid = t.getId();
			holder.mButtons[0].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					// A non-empty current account counts as logged in and opens the ask-question
					// screen with this teacher's id under the tid key.
					if(AppConstant.getCurrentAccount().length() > 0)
					{
						Intent in = new Intent(mActivity, QuestionMain.class);
						in.putExtra("tid", final_tid);
						mActivity.startActivity(in);
					}
					else
					{
						// Otherwise the login screen is launched from the app's main activity
						// rather than mActivity, with an action extra naming the login-button
						// update.
						Intent intent = new Intent(MainApp.getInstance().mMainAC, ExpertLoginActivity.class);
						intent.putExtra("action", "ACTION_Info_UpdateLoginBtn");
						MainApp.getInstance().mMainAC.startActivity(intent);
						MainApp.getInstance().mMainAC.overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_right_out);
					}
				}
			});
		} else if (item instanceof News) {
			News n = (News) mData.get(position);
			final int iconSize = X.Helper.DP2PX(56, mActivity);
			Bitmap bm = ImageFunc.getBitmap(
					n.getPicUrl(),
					new ImageFunc.IImageCallback() {
						public void imageLoaded(final Bitmap imageBitmap) {
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									fholder.mImages[0].setImageBitmap(imageBitmap);
								}
							});
						}
					}, 
					iconSize, iconSize, false);
			if (bm != null)
				holder.mImages[0].setImageBitmap(bm);

			holder.mTextViews[0].setText(n.getTitle());
			// An empty post count shows 0 followed by the post suffix instead of a bare suffix.
			holder.mTextViews[1].setText(n.getPost().length() == 0 ? "0跟贴" : n.getPost() + "跟贴");
			// Link type 1 repeats the title in the content field; any other type renders the
			// content as HTML through Html.fromHtml.
			if (n.getLinkType() == 1) { 
				holder.mTextViews[2].setText(n.getTitle());
			} else {
				holder.mTextViews[2].setText(Html.fromHtml(n.getContent()));
			}

			holder.mImages[1].setImageResource(R.drawable.icon_jing);
		} else if (item instanceof Group) {
			final Group group = (Group)mData.get(position);
			final int iconSize = X.Helper.DP2PX(100, mActivity);
			Bitmap bm = ImageFunc.getBitmap(
					group.getGroupCover(), 
					new ImageFunc.IImageCallback() {
						@Override
						public void imageLoaded(final Bitmap imageBitmap) {
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									fholder.mImages[0].setImageBitmap(imageBitmap);
								}
							});
						}
					}, 
					iconSize, iconSize, false);
			if (bm != null) {
				holder.mImages[0].setImageBitmap(bm);
			}

			holder.mTextViews[0].setText(group.getGroupName());
			holder.mTextViews[1].setText("" + group.getGroupMaxSize());
			holder.mTextViews[2].setText("" + group.getGroupJoin());

			DL.log("XAdapter", "group.getShowButton = " + group.getShowButton());
			// The button is hidden and its listener removed first, so a recycled row does not keep
			// a visible button or an old group's listener.
			holder.mButtons[0].setVisibility(View.GONE);
			holder.mButtons[0].setOnClickListener(null);

			if (group.getShowButton() != 0)
			{
				if (group.getShowButton() == 1)
				{
					// The manage button reappears only when showButton is 1 and the current user's
					// id equals the group creator; the group goes to GroupManagerActivity as a
					// Serializable extra.
					if(group.getGroupCreator().equals(AppConstant.getUID()))
					{
						holder.mButtons[0].setVisibility(View.VISIBLE);
						holder.mButtons[0].setFocusable(true);	
						holder.mButtons[0].setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
								Bundle bundle = new Bundle();
								bundle.putSerializable("group", group);						
								Intent intent = new Intent(mActivity, GroupManagerActivity.class);   
								intent.putExtras(bundle); 
								mActivity.startActivity(intent);
							}
							   
						});
					}
				}
			}
		} else if (item instanceof VipGood) {
			VipGood vip = (VipGood) mData.get(position);
			final int iconSize = X.Helper.DP2PX(100, mActivity);
			Bitmap bm = ImageFunc.getBitmap(
					vip.getGoodCover(), 
					new ImageFunc.IImageCallback() {

						@Override
						public void imageLoaded(final Bitmap imageBitmap) {
							mActivity.runOnUiThread(new Runnable() {
								
								public void run() {
									
									fholder.mImages[0].setImageBitmap(imageBitmap);
								}
							});
						}

					}, 
					iconSize, iconSize, false);
			
			if (bm != null)
				holder.mImages[0].setImageBitmap(bm);
		
			holder.mTextViews[0].setText(vip.getGoodName());
			holder.mTextViews[1].setText(vip.getPrice() + "学币");
			holder.mTextViews[2].setText("" + vip.getDescription());
			
			if(vip.isSelect())
			{
				holder.mImages[1].setImageResource(R.drawable.vipgood_select);
			}
			else
			{
				holder.mImages[1].setImageResource(R.drawable.vipgood_not_select);
			}
		}else if (item instanceof TopicBean) {
			TopicBean vip = (TopicBean) item;
			holder.mTextViews[0].setText("" + vip.getTitle());
			// Coins are divided by 10 and formatted with one decimal, e.g. 25 becomes ￥2.5 and 30
			// becomes ￥3.0, unlike coinToRMB, which drops a trailing .0.
			holder.mTextViews[1].setText(String.format("￥%.1f",vip.getCoins()/10.0));
			ImageLoadUtil.loadImageView(mActivity, holder.mImages[0],vip.getCover());

			// Bought topics, and all topics for a VIP account, show the studying label; the rest
			// show the enroll label.
			holder.mTextViews[2].setText(vip.getIsBuy() == 1||AppConstant.getVipStatus()?"学习中":"立即报名");
			// The selected state depends only on isBuy, so a VIP user sees the studying text on an
			// unbought topic while the view is still marked selected.
			holder.mTextViews[2].setSelected(vip.getIsBuy() == 1?false:true);

			holder.mTextViews[3].setText(vip.getCourseCount()+"讲");
		}

		return view;
	}
	
	//convert coins to RMB
    private String coinToRMB(int coins)
    {
		// Coins are turned into currency at 10 coins per unit, rounded half-up to one decimal
		// place.
		int ret_coins = coins;

		// Example: 25 gives 2.5 and 24 gives 2.4. The BigDecimal step rounds the result to one
		// decimal place, half-up.
		double res = new BigDecimal(((double)ret_coins)/10.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		int rmb = (int)res;
		// Whole amounts drop the decimal: 30 coins gives 3.0, whose fractional part is 0, so 3 is
		// printed; 25 keeps 2.5.
		if(res - rmb > 0.0)
		{
			return res + "元";
		}
		else
		{
			return rmb + "元";
		}
    }
	
}
