/*
 * Backs a two-type list for one question's detail screen: row 0 shows the question and each later
 * row shows one answer, so answer data for row n is read from mListQA at n - 1. Callers set the
 * question with initQuestion, the answers with initQuestionAnswer, and fill mListQAC with each
 * answer's comments keyed by answer id. getView builds and binds rows, loads portraits through
 * ImageFunc, prints relative post times, and wires clicks. Praise and answer-image clicks cast the
 * hosting Activity to QuestionDetails, and question pictures open ImagePagerActivity.
 */
package com.pelvitra.app.wenwen.data;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.question.ImagePagerActivity;
import com.pelvitra.app.wenwen.question.NoScrollGridAdapter;
import com.pelvitra.app.wenwen.question.NoScrollGridView;
import com.pelvitra.app.wenwen.question.QuestionDetails;
import com.pelvitra.app.wenwen.util.DL;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.misc.XSparseArray;
import com.renbetor.apps.xlibrary.widget.XCircleImageView;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class XQuestionAnswerAdapter extends BaseAdapter {
	
	/**
	 * Answers in display order; the answer at index i is drawn at list position i + 1.
	 */
	List<DataClass.QuestionAnswer> mListQA = new ArrayList<DataClass.QuestionAnswer>();
	/**
	 * Comment lists keyed by answer id, filled from outside. Each answer whose hasComment() is
	 * true needs an entry here before its row is drawn, because getView calls size() on the
	 * looked-up list.
	 */
	public XSparseArray<List<DataClass.QuestionAnswerComment>> mListQAC = new XSparseArray<List<DataClass.QuestionAnswerComment>>();
	DataClass.Question mQuestion;
	/**
	 * View type codes returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
	 * 1.
	 */
	static final int QUESTION = 0;
	static final int QUESTIONANSWER = 1;
	boolean mQADataChanged = false;
	boolean mQACDataChanged = false;
	Activity mActivity;
	
	public XQuestionAnswerAdapter(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * Keeps mQuestion, so getCount still returns 1 afterwards and row 0 still shows the question.
	 */
	public void clear(){
		mListQA.clear();
		mListQAC.clear();
		notifyDataSetChanged();
	}
	
	public void initQuestion(DataClass.Question question){
		mQuestion = question;
		notifyDataSetChanged();
	}
	
	/**
	 * A null or empty list is ignored: the old answers stay and no refresh is sent. Otherwise the
	 * adapter's own list is emptied and refilled, so later adds or removals on the caller's list
	 * do not reach the adapter.
	 */
	public void initQuestionAnswer(List< DataClass.QuestionAnswer> listQA){
		if(listQA != null && listQA.size() != 0){
			if(mListQA.size() > 0){
				mListQA.clear();
			}
			
			for(DataClass.QuestionAnswer qa : listQA){
				mListQA.add(qa); 
			}
			
		mQADataChanged=true;
		notifyDataSetChanged();
		}
	}
	
	
	@Override
	public int getCount() {
		// The extra row is the question. With no answers the count is 1, so mQuestion must be set
		// before the list draws, since row 0 reads it directly.
		return mListQA.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Rows read their data straight from mListQA and mQuestion, so no item object or id is
		// exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		if(position == 0){
			return QUESTION;
		}

		return QUESTIONANSWER;
		
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	/**
	 * Fixes the nested comment list's height to fit all its rows, so it shows in full inside the
	 * outer row instead of scrolling. For example, three 40 px comments with a 2 px divider give
	 * 120 + 2 * 2 = 124 px.
	 */
	private void updateListViewHeight(XListView listView, XAdapter<DataClass.QuestionAnswerComment> listAdapter)   
	{  
		DL.log("XQAA", "updateListViewHeight");
	    int totalHeight = 0; // 总列高
	    for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
	        View listItem = listAdapter.getView(i, null, listView);  
	        // A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
	        // height.
	        listItem.measure(0, 0); // 计算子项View 的宽高
	        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度 
	    }   
	        ViewGroup.LayoutParams params = listView.getLayoutParams();  
	        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
	          
	        listView.setLayoutParams(params);  
	}  

	



	/**
	 * Caches the question row's child views so a reused row 0 skips the findViewById lookups.
	 */
	class QuestionHolder{
		ImageView mPortrait;
		TextView mLevel;
		TextView mUserName;
		TextView mQuestionDescrtiption;
		TextView mQuestionCategory;
		TextView mQuestionCoins;
		TextView mQuestionStartTime;
		TextView mQuestionPraise;
		TextView mQuestionStatusText;
		NoScrollGridView gridview;

	}
	
	
	class QuestionAnswerHolder{
		ImageView mAnswerTeacherPortrait;
		TextView mAnswerTeacherLevel;
		TextView mAnswerTeacherName;
		TextView mAnswerDescription;
		TextView mAnswerPraise;//赞数量
		TextView mAnswertime;
		TextView mAnswerComments;


	}
	
	class QuestionAnswerCommentHolder {
		TextView mCommentMemberName;
		TextView mCommentTime;
		TextView mComment;

	}

	@TargetApi(16)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// holder is set only for row 0 and qah only for answer rows. qah is final because the
		// portrait callback below captures it.
		QuestionHolder holder = null;
		final QuestionAnswerHolder qah;
		View view;
                
		// Answer rows are always inflated anew, because their listeners, comment section and
		// portrait callback are tied to the row's position when the view is set up.
		if(convertView == null || position != 0){
			LayoutInflater inflater = LayoutInflater.from(mActivity);

			if(position == 0){
				view = inflater.inflate(R.layout.ww_questionlist_item,null);
				holder = new QuestionHolder();
				holder.mPortrait = (XCircleImageView) view.findViewById(R.id.askerimage);
				holder.mLevel = (TextView) view.findViewById(R.id.askerlevel);
				holder.mUserName = (TextView) view.findViewById(R.id.askername);
				holder.mQuestionCategory = (TextView) view.findViewById(R.id.questioncategory);
				holder.mQuestionDescrtiption = (TextView) view.findViewById(R.id.questioncontent);
				holder.mQuestionCoins = (TextView) view.findViewById(R.id.questioncoin);
				holder.mQuestionStartTime = (TextView) view.findViewById(R.id.questiontime);
				holder.mQuestionPraise = (TextView) view.findViewById(R.id.praisecount);
				holder.mQuestionStatusText = (TextView) view.findViewById(R.id.TVQuestionStatusText);
				holder.gridview= (NoScrollGridView) view.findViewById(R.id.gridview);
				// Stored so the reuse branch can get the holder back from a recycled row 0.
				view.setTag(holder);
				qah = null;
			}else{
				
				view = inflater.inflate(R.layout.ww_questionanswerlist_item, null);
				
				qah = new QuestionAnswerHolder();
				qah.mAnswerTeacherLevel = (TextView)view.findViewById(R.id.answerTeacherLevel);
				qah.mAnswerTeacherName = (TextView)view.findViewById(R.id.answername);
				qah.mAnswerTeacherLevel = (TextView)view.findViewById(R.id.answerlevel);
				qah.mAnswerTeacherPortrait = (XCircleImageView)view.findViewById(R.id.answerimage);
				qah.mAnswerDescription = (TextView)view.findViewById(R.id.answercontent);
				qah.mAnswerPraise = (TextView)view.findViewById(R.id.praisecount);
				qah.mAnswerComments = (TextView)view.findViewById(R.id.commentcount);
				qah.mAnswertime = (TextView)view.findViewById(R.id.answertime);
				
				view.findViewById(R.id.praiseimg).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// hasClick limits each answer to one praise while this answer list is
						// held. The request body is JSON built by string concatenation from the
						// user id, utype 1 and the answer id. The local praise count goes up at
						// once, but the visible number changes only when the row is bound again.
						if(!mListQA.get(position - 1).hasClick()){
							Vibrator vib = (Vibrator) mActivity.getSystemService(mActivity.VIBRATOR_SERVICE);
							vib.vibrate(100);
							String data = "{\"uid\":\""+ AppConstant.getUID() +"\",\"utype\":\"1\",\"aid\":\""+mListQA.get(position - 1).getId()+"\"}";
							((QuestionDetails)mActivity).postILike(57463,data);
							DataClass.QuestionAnswer qai = mListQA.get(position - 1);
							qai.setAnswerPraise(qai.getAnswerPraise()+1);
							mListQA.set(position - 1, qai);
							mListQA.get(position - 1).setHasClick(true);
						}
						
			
					}
				});
				
				// Tapping the answer image opens the activity's input dialog in mode 2 for this
				// answer's id.
				final ImageView ivconntent=(ImageView)view.findViewById(R.id.answerimg);
				ivconntent.findViewById(R.id.answerimg).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((QuestionDetails)mActivity).initInputDialog(2, ivconntent, mListQA.get(position - 1).getId());
					}
				});
				
				
				DL.log("XQAA", mListQA.get(position - 1).getAnswerDescription() + " hasComment = " + mListQA.get(position - 1).hasComment());
				
				// Without comments, the comment layout keeps the visibility it has in the inflated
				// layout.
				if(mListQA.get(position - 1).hasComment()){
					
					view.findViewById(R.id.commentlayout).setVisibility(View.VISIBLE);
					int id = mListQA.get(position - 1).getId();
					// Comments are found by answer id, not by position, so they stay matched if
					// answers are reordered.
					final List<DataClass.QuestionAnswerComment> list = mListQAC.get(id);
					final XAdapter<DataClass.QuestionAnswerComment> adapter = new XAdapter<DataClass.QuestionAnswerComment>(list, mActivity);					
					final XListView listview = (XListView) view.findViewById(R.id.listview);
					listview.setAdapter(adapter);
					// Runs after setAdapter so the height is measured from this row's comments.
					updateListViewHeight(listview, adapter);
					final TextView tv = (TextView)view.findViewById(R.id.commentmore);
					// The tag records the toggle state: "expand" means collapsed and an empty
					// string means expanded.
					tv.setTag("expand");
					if(list.size() < 2){
						tv.setVisibility(View.GONE);
					}else{
						tv.setVisibility(View.VISIBLE);
						// The label counts all comments but one. For example, 4 comments give
						// "更多3条回复...".
						final int expandcount = list.size() - 1;
						tv.setText("更多"+expandcount+"条回复...");
						tv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// After the adapter changes its contents, the height is measured
								// again so the nested list fits the new row count.
								adapter.updateExpandComnnent();
								updateListViewHeight(listview, adapter);
								
								// A non-empty tag means the list was collapsed, so the label now
								// offers "<<收回" to collapse it again.
								if(tv.getTag().toString().length() > 0){
									tv.setTag("");
									tv.setText("<<收回");
									
								}else{
									tv.setTag("expand");
									tv.setText("更多"+expandcount+"条回复...");
								}
							}
						});
					}
				
				}
				
				view.setTag(qah);
			}
			
		}else{
			// Only row 0 reaches here, because answer rows always take the inflate branch.
			if(position == 0){
				view = convertView;
				holder = (QuestionHolder)view.getTag();
				qah = null;
			}else{
				view = convertView;
				qah = (QuestionAnswerHolder)view.getTag();
				
			}
		}

		if(position == 0){
			holder.mLevel.setText("LV"+mQuestion.getLevel());
			// Portraits are requested at 50 dp converted to pixels for this device.
			int resolution = X.Helper.DP2PX(50.0F, mActivity);
			// With no callback, the question portrait appears only if getBitmap returns it right
			// away.
			Bitmap b = ImageFunc.getBitmap(mQuestion.getPortrait(), null, resolution, resolution, false);
			if(b != null){
				holder.mPortrait.setImageBitmap(b);
			}
			holder.mQuestionCategory.setText("分类:"+mQuestion.getQuestionCategory());
			holder.mQuestionDescrtiption.setText(mQuestion.getQuestionDescrtiption());
			holder.mQuestionCoins.setText(mQuestion.getQuestionCoins()+"");
			holder.mUserName.setText(mQuestion.getUserName());

			holder.mQuestionPraise.setText(mQuestion.getQuestionPraise()+"");
			holder.mQuestionStatusText.setText(mQuestion.getQuestionStatusText()+"");
			// The list holds exactly one entry, the question picture. A null or empty value hides
			// the grid with INVISIBLE, which keeps its space in the layout.
			final ArrayList<String> imageUrls=new ArrayList<String>();
			imageUrls.add(mQuestion.getQuestionPicture());
			DL.log("message", "得到图片地址为"+mQuestion.getQuestionPicture());

			if(imageUrls.size()>0){
				if(imageUrls.get(0)==null||imageUrls.get(0).equals("")){
					holder.gridview.setVisibility(View.INVISIBLE);//隐藏gridview

				}else{
					holder.gridview.setVisibility(View.VISIBLE);//设置gridview为可见并占用空间
					holder.gridview.setAdapter(new NoScrollGridAdapter(mActivity, imageUrls));
				}
			}
			// A tapped picture opens the full-screen pager at the tapped index.
			holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parentView, View itemView,
						int itemPosition, long itemId) {
					imageBrower(itemPosition,imageUrls);
					DL.log("message", "你点击了第"+itemPosition+"项");
				}
			});
			
			// 1 to 7 days shows "N天前" (for example day 3 gives "发布于:3天前"), 0 shows hours, and any
			// other value shows a short formatted date.
			int day = X.DateTimeHelper.traitDay(mQuestion.getQuestionStartTime(),false);
			if(day > 0 && day <= 7){
				holder.mQuestionStartTime.setText("发布于:"+day + "天前");
			}else{
				if(day == 0){
					int hours = X.DateTimeHelper.traitHour(mQuestion.getQuestionStartTime(), false);
					holder.mQuestionStartTime.setText("发布于:"+hours + "小时前");
				}else{
					holder.mQuestionStartTime.setText("发布于:"+X.DateTimeHelper.format2ShortStyle(mQuestion.getQuestionStartTime()));
				}
			}
			
		}else{
			
			qah.mAnswerComments.setText(mListQA.get(position - 1).getAnswerComments()+"");
			qah.mAnswerDescription.setText(mListQA.get(position - 1).getAnswerDescription());
			qah.mAnswerPraise.setText(mListQA.get(position - 1).getAnswerPraise()+"");
			qah.mAnswerTeacherLevel.setText(mListQA.get(position - 1).getAnswerMemberLevel());
			qah.mAnswerTeacherName.setText(mListQA.get(position - 1).getAnswerMemberName());
			int resolution = X.Helper.DP2PX(50.0F, mActivity);
			// The portrait may come back at once or later through the callback. The callback goes
			// through runOnUiThread so the view is always changed on the main thread.
			Bitmap b = ImageFunc.getBitmap(mListQA.get(position - 1).getAnswerMemberPortrait(), new ImageFunc.IImageCallback() {
				
				@Override
				public void imageLoaded(final Bitmap bitmap) {
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							qah.mAnswerTeacherPortrait.setImageBitmap(bitmap);
						}
					});
				}
			}, resolution, resolution, false);
			if(b != null){
				qah.mAnswerTeacherPortrait.setImageBitmap(b);
			}
			
			// Same time rule as the question row, applied to the answer's time.
			int day = X.DateTimeHelper.traitDay(mListQA.get(position - 1).getAnswerTime(),false);
			if(day > 0 && day <= 7){
				qah.mAnswertime.setText("发布于:"+day + "天前");
			}else{
				if(day == 0){
					int hours = X.DateTimeHelper.traitHour(mListQA.get(position - 1).getAnswerTime(), false);
					qah.mAnswertime.setText("发布于:"+hours + "小时前");
				}else{
					qah.mAnswertime.setText("发布于:"+X.DateTimeHelper.format2ShortStyle(mListQA.get(position - 1).getAnswerTime()));
				}
			}
		}


		return view;
	}
	/**
	 * Opens ImagePagerActivity with the URL list under "image_urls" and the start index under
	 * "image_index".
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(mActivity, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		mActivity.startActivity(intent);
	}

}
