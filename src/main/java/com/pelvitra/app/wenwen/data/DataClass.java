/*
 * Holds plain data objects for VIP packages, exams, FAQs, videos, live classes, groups, questions,
 * categories, teachers, comments and activities. Each nested class keeps its values in fields
 * reached through getters and setters with no checks, so whatever a caller stores, null included,
 * comes straight back. Classes that implement Parcelable flatten themselves in writeToParcel and
 * are rebuilt by their CREATOR, which must read the same values, each with the same int or string
 * type, in the same order. Group uses Java serialization instead, and the remaining classes have
 * no flattening code here.
 */
package com.pelvitra.app.wenwen.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * DataClass has no state of its own and only groups the nested classes; every class declared
 * directly inside it is static, so each can be created without a DataClass instance.
 */
public class DataClass {
	
	/**
	 * Pairs a list of Records with an int total. Nothing here ties TotalAmount to the list's size
	 * or to the sum of the records' prices, so each holds whatever the caller last set.
	 */
	public static class UserVipPackages
	{
		/**
		 * The field shares its name with the inner class below; Java keeps field names and type
		 * names apart, so List<Records> still refers to the class.
		 */
		private List<Records> Records;
		private int TotalAmount;
		
		public void setTotalAmount(int amount)
		{
			TotalAmount = amount;
		}
		
		public int getTotalAmount()
		{
			return TotalAmount;
		}
		
		/**
		 * Stores the caller's list object itself, so later changes made through either reference
		 * show up in both; a null list is kept and getRecords then returns null.
		 */
		public void setRecords(List<Records> records)
		{
			Records = records;
		}
		
		public List<Records> getRecords()
		{
			return Records;
		}
		
		/**
		 * An inner class, not static, so every Records object holds a hidden reference to an
		 * enclosing UserVipPackages and can only be built from one, as in outer.new Records().
		 */
		public class Records
		{
			/**
			 * Dates are kept as plain strings with no parsing, so their format is whatever the
			 * caller supplies and no order among StartDate, EndDate and LastActiveDate is checked.
			 */
			private String CreateDate;
			private String EndDate;
			private String GoodCover;
			private int GoodId;
			private String GoodName;
			private int Id;
			private String LastActiveDate;
			private String MemberId;
			/**
			 * An int with no unit conversion or range check; zero and negative values are stored
			 * unchanged.
			 */
			private int Price;
			private String StartDate;
			private int Type;
			private String UpdateDate;
			
			public void setMemberId(String id)
			{
				MemberId = id;
			}
			
			public String getMemberId()
			{
				return MemberId;
			}
			
			public void setGoodId(int id)
			{
				GoodId = id;
			}
			
			public int getGoodId()
			{
				return GoodId;
			}
			
			public void setStartDate(String date)
			{
				StartDate = date;
			}
			
			public String getStartDate()
			{
				return StartDate;
			}
			
			public void setEndDate(String date)
			{
				EndDate = date;
			}
			
			public String getEndDate()
			{
				return EndDate;
			}
			
			public void setLastActiveDate(String date)
			{
				LastActiveDate = date;
			}
			
			public String getLastActiveDate()
			{
				return LastActiveDate;
			}
			
			public void setType(int type)
			{
				Type = type;
			}
			
			public int getType()
			{
				return Type;
			}
			
			public void setGoodName(String name)
			{
				GoodName = name;
			}
			
			public String getGoodName()
			{
				return GoodName;
			}
			
			public void setGoodCover(String cover)
			{
				GoodCover = cover;
			}
			
			public String getGoodCover()
			{
				return GoodCover;
			}
			
			public void setPrice(int price)
			{
				Price = price;
			}
			
			public int getPrice()
			{
				return Price;
			}
			
			public void setId(int id)
			{
				Id = id;
			}
			
			public int getId()
			{
				return Id;
			}
			
			public void setCreateDate(String date)
			{
				CreateDate = date;
			}
			
			public String getCreateDate()
			{
				return CreateDate;
			}
			
			public void setUpdateDate(String date)
			{
				UpdateDate = date;
			}
			
			public String getUpdateDate()
			{
				return UpdateDate;
			}
		}
	}
	
	/**
	 * Fields are public as well as reachable through accessors, so callers may bypass the setters.
	 * The parcel layout is eight values: Type, GoodName, Description, GoodCover, Code, Price,
	 * Status and Id.
	 */
	public static class VipGood implements Parcelable
	{
		public boolean IsSelect;
		public int Type;
		public String GoodName;
		public String Description;
		public String GoodCover;
		public String Code;
		public int Price;
		public int Status;
		public String Id;
		
		/**
		 * Rebuilds a VipGood from a parcel made by writeToParcel. Each read consumes the next
		 * value, so the sequence int, four strings, two ints, string must stay in step with the
		 * writer, or every later field is filled from bytes meant for another.
		 */
		protected VipGood(Parcel in)
		{
			Type = in.readInt();
			GoodName = in.readString();
			Description = in.readString();
			GoodCover = in.readString();
			Code = in.readString();
			Price = in.readInt();
			Status = in.readInt();
			Id = in.readString();
		}
		
		/**
		 * No-argument constructor for building an instance field by field; ints start at 0, the
		 * boolean at false and strings at null.
		 */
		public VipGood() {}
		
		public boolean isSelect()
		{
			return IsSelect;
		}
		
		public void setSelect(boolean select)
		{
			IsSelect = select;
		}
		
		public int getType()
		{
			return Type;
		}
		
		public void setType(int type)
		{
			Type = type;
		}
		
		public String getGoodName()
		{
			return GoodName;
		}
		
		public void setGoodName(String name)
		{
			GoodName = name;
		}
		
		public String getDescription()
		{
			return Description;
		}
		
		public void setDescription(String description)
		{
			Description = description;
		}
		
		public String getGoodCover()
		{
			return GoodCover;
		}
		
		public void setGoodCover(String cover)
		{
			GoodCover = cover;
		}
		
		public String getCode()
		{
			return Code;
		}
		
		public void setCode(String code)
		{
			Code = code;
		}
		
		public int getPrice()
		{
			return Price;
		}
		
		public void setPrice(int price)
		{
			Price = price;
		}
		
		public int getStatus()
		{
			return Status;
		}
		
		public void setStatus(int status)
		{
			Status = status;
		}
		
		public String getId()
		{
			return Id;
		}
		
		public void setId(String id)
		{
			Id = id;
		}
		
		/**
		 * Returns 0 because nothing written to the parcel is a file descriptor; the same holds for
		 * each Parcelable class in this file.
		 */
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The order in which you write to the parcel here must match the
			// order read from the parcel above.
			out.writeInt(Type);
			out.writeString(GoodName);
			out.writeString(Description);
			out.writeString(GoodCover);
			out.writeString(Code);
			out.writeInt(Price);
			out.writeInt(Status);
			out.writeString(Id);
		}
		
		/**
		 * Android looks up this public static final field named CREATOR to rebuild a VipGood.
		 * createFromParcel hands the parcel to the protected constructor, and newArray returns an
		 * array of nulls of the requested size.
		 */
		public static final Parcelable.Creator<VipGood> CREATOR = new Parcelable.Creator<VipGood>() {
			@Override
			public VipGood createFromParcel(Parcel in) {
				return new VipGood(in);
			}
			
			@Override
			public VipGood[] newArray(int size) {
				return new VipGood[size];
			}
		};
	}
	
	/**
	 * An exam question with its answer options in mAnswerList. mQuestionSequance is a string, so
	 * if questions are sorted by it as text, "10" comes before "2".
	 */
	public static class ExamQuestion
	{
		public List<ExamAnswer> mAnswerList;
		public String mExamId;
		public int mId;
		public String mQuestionContent;
		public String mQuestionSequance;
		public String mQuestionTitle;
		
		public int getId()
		{
			return mId;
		}
		
		public void setId(int id)
		{
			mId = id;
		}
		
		public String getExamId()
		{
			return mExamId;
		}
		
		public void setExamId(String examId)
		{
			mExamId = examId;
		}
		
		public List<ExamAnswer> getAnswerList()
		{
			return mAnswerList;
		}
		
		/**
		 * Keeps the caller's list rather than a copy, so the question and the caller share one
		 * list object.
		 */
		public void setAnswerList(List<ExamAnswer> answerList)
		{
			mAnswerList = answerList;
		}
		
		public String getQuestionSequance()
		{
			return mQuestionSequance;
		}
		
		public void setQuestionSequance(String sequance)
		{
			mQuestionSequance = sequance;
		}
		
		public String getQuestionTitle()
		{
			return mQuestionTitle;
		}
		
		public void setQuestionTitle(String title)
		{
			mQuestionTitle = title;
		}
		
		public String getQuestionContent()
		{
			return mQuestionContent;
		}
		
		public void setQuestionContent(String content)
		{
			mQuestionContent = content;
		}
		
		/**
		 * One answer option held as two independent strings; nothing in this class marks which
		 * option is correct.
		 */
		public static class ExamAnswer
		{
			public String mDetail;
			public String mItem;
			
			public String getItem()
			{
				return mItem;
			}
			
			public void setItem(String item)
			{
				mItem = item;
			}
			
			public String getDetail()
			{
				return mDetail;
			}
			
			public void setDetail(String detail)
			{
				mDetail = detail;
			}
		}
	}
	
	/**
	 * An exam record whose public fields can also be written directly. Counts such as
	 * mExamQuestionCount and mExamPassCount are stored as given with no range checks, so negatives
	 * or a pass count above the question count are kept.
	 */
	public static class Exam
	{
		public String mCreateDate;
		public int mExamCategoryId;
		public String mExamCategoryName;
		public String mExamDescription;
		public String mExamExpireDate;
		public int mExamLevel;
		public String mExamName;
		public int mExamPassCount;
		public int mExamQuestionCount;
		public int mExamScore;
		public int mExamStatus;
		/**
		 * mExamTime and mExamExpireDate are strings, not parsed times, so comparing or formatting
		 * them is left to the caller.
		 */
		public String mExamTime;
		public int mExamType;
		public int mId;
		public String mItemId;
		public int mItemType;
		public int mNeedActivityCount;
		public int mNeedLiveCount;
		public String mUpdateDate;
		
		public String getExamName()
		{
			return mExamName;
		}
		
		public void setExamName(String name)
		{
			mExamName = name;
		}
		
		public int getExamLevel()
		{
			return mExamLevel;
		}
		
		public void setExamLevel(int level)
		{
			mExamLevel = level;
		}
		
		public int getExamScore()
		{
			return mExamScore;
		}
		
		public void setExamScore(int score)
		{
			mExamScore = score;
		}
		
		public String getExamDescription()
		{
			return mExamDescription;
		}
		
		public void setExamDescription(String description)
		{
			mExamDescription = description;
		}
		
		public int getExamQuestionCount()
		{
			return mExamQuestionCount;
		}
		
		public void setExamQuestionCount(int count)
		{
			mExamQuestionCount = count;
		}
		
		public String getExamTime()
		{
			return mExamTime;
		}
		
		public void setExamTime(String time)
		{
			mExamTime = time;
		}
		
		public int getExamPassCount()
		{
			return mExamPassCount;
		}
		
		public void setExamPassCount(int count)
		{
			mExamPassCount = count;
		}
		
		public int getExamStatus()
		{
			return mExamStatus;
		}
		
		public void setExamStatus(int status)
		{
			mExamStatus = status;
		}
		
		public int getNeedLiveCount()
		{
			return mNeedLiveCount;
		}
		
		public void setNeedLiveCount(int count)
		{
			mNeedLiveCount = count;
		}
		
		public int getNeedActivityCount()
		{
			return mNeedActivityCount;
		}
		
		public void setNeedActivityCount(int count)
		{
			mNeedActivityCount = count;
		}
		
		public int getExamType()
		{
			return mExamType;
		}
		
		public void setExamType(int type)
		{
			mExamType = type;
		}
		
		public int getExamCategoryId()
		{
			return mExamCategoryId;
		}
		
		public void setExamCategoryId(int id)
		{
			mExamCategoryId = id;
		}
		
		public String getExamCategoryName()
		{
			return mExamCategoryName;
		}
		
		public void setExamCategoryName(String name)
		{
			mExamCategoryName = name;
		}
		
		public int getItemType()
		{
			return mItemType;
		}
		
		public void setItemType(int type)
		{
			mItemType = type;
		}
		
		public String getItemId()
		{
			return mItemId;
		}
		
		public void setItemId(String id)
		{
			mItemId = id;
		}
		
		public String getExamExpireDate()
		{
			return mExamExpireDate;
		}
		
		public void setExamExpireDate(String date)
		{
			mExamExpireDate = date;
		}
		
		public int getId()
		{
			return mId;
		}
		
		public void setId(int id)
		{
			mId = id;
		}
		
		public String getCreateDate()
		{
			return mCreateDate;
		}
		
		public void setCreateDate(String date)
		{
			mCreateDate = date;
		}
		
		public String getUpdateDate()
		{
			return mUpdateDate;
		}
		
		public void setUpdateDate(String date)
		{
			mUpdateDate = date;
		}
	}
	
	/**
	 * Question and answer text with an id and two date strings; with no constructor declared,
	 * every field starts null.
	 */
	public static class Faq
	{
		private String mId;
		private String mQuestion;
		private String mAnswer;
		private String mCreateDate;
		private String mUpdateDate;
		
		public String getQuestion()
		{
			return mQuestion;
		}
		
		public void setQuestion(String question)
		{
			mQuestion = question;
		}
		
		public String getAnswer()
		{
			return mAnswer;
		}
		
		public void setAnswer(String answer)
		{
			mAnswer = answer;
		}
		
		public String getId()
		{
			return mId;
		}
		
		public void setId(String id)
		{
			mId = id;
		}
		
		public String getCreateDate()
		{
			return mCreateDate;
		}
		
		public void setCreateDate(String date)
		{
			mCreateDate = date;
		}
		
		public String getUpdateDate()
		{
			return mUpdateDate;
		}
		
		public void setUpdateDate(String date)
		{
			mUpdateDate = date;
		}
	}
	
	/**
	 * Two public fields and no accessors; both stay null until assigned directly.
	 */
	public static class PostMessage
	{
		public String mMessage;
		public String mTime;
		
	}
	
	/**
	 * A per-video record with three int counters and a title. The only constructor takes the video
	 * id, so an instance cannot be built without one.
	 */
	public static class MyVideo
	{
		private String mVideoId;
		private int mValidTime;
		private int mViewTimes;
		private int mPraise;
		private String mTitle;
		
		public String getTitle()
		{
			return mTitle;
		}
		
		public void setTitle(String title)
		{
			mTitle = title;
		}
		
		/**
		 * Counters start at 0 and the title at an empty string rather than null, so getTitle
		 * returns a non-null value until setTitle is given null.
		 */
		public MyVideo(String id)
		{
			mVideoId = id;
			mValidTime = 0;
			mViewTimes = 0;
			mPraise = 0;
			mTitle = "";
		}
		
		public String getVideoId()
		{
			return mVideoId;
		}
		
		public void setVideoId(String id)
		{
			mVideoId = id;
		}
		
		public int getValidTime()
		{
			return mValidTime;
		}
		
		public void setValidTime(int time)
		{
			mValidTime = time;
		}
		
		public int getViewTimes()
		{
			return mViewTimes;
		}
		
		public void setViewTimes(int times)
		{
			mViewTimes = times;
		}
		
		public int getPraise()
		{
			return mPraise;
		}
		
		public void setPraise(int times)
		{
			mPraise = times;
		}
	}
	
	/**
	 * Keyed by a string class id. The only constructor needs that id and gives every other field a
	 * starting value.
	 */
	public static class MyLiveVideo
	{
		private String mClassId;
		private int mStatus;
		private String mPaidDate;
		private String mContractor;
		private String mPhone;
		private String mPosition;
		private String mCompany;
		
		public MyLiveVideo(String id)
		{
			mClassId = id;
			// Status starts at -100 rather than the int default of 0, so an object never passed to
			// setStatus reports -100; the paid date and the four contact strings start empty, not
			// null.
			mStatus = -100;
			mPaidDate = "";
			mContractor="";
			mPhone="";
			mPosition="";
			mCompany="";
		}
		
		public String getContractor()
		{
			return mContractor;
		}
		
		public void setContractor(String contractor)
		{
			mContractor = contractor;
		}
		
		public String getPhone()
		{
			return mPhone;
		}
		
		public void setPhone(String phone)
		{
			mPhone = phone;
		}
		
		public String getPosition()
		{
			return mPosition;
		}
		
		public void setPosition(String position)
		{
			mPosition = position;
		}
		
		public String getCompany()
		{
			return mCompany;
		}
		
		public void setCompany(String company)
		{
			mCompany = company;
		}
		
		public String getPaidDate()
		{
			return mPaidDate;
		}
		
		public void setPaidDate(String paiddate)
		{
			mPaidDate = paiddate;
		}
		
		public String getClassId()
		{
			return mClassId;
		}
		
		public void setClassId(String id)
		{
			mClassId = id;
		}
		
		public int getStatus()
		{
			return mStatus;
		}
		
		public void setStatus(int status)
		{
			mStatus = status;
		}
	}
	
	/**
	 * Keyed by an int activity id, with the same contact fields as MyLiveVideo plus a uid and a
	 * title.
	 */
	public static class MyActivity
	{
		private int mActivityId;
		private int mStatus;
		
		private String mContractor;
		private String mPhone;
		private String mPosition;
		private String mCompany;
		private String mUid;
		private String mTitle;
		
		public String getTitle()
		{
			return mTitle;
		}
		
		public void setTitle(String title)
		{
			mTitle = title;
		}
		
		/**
		 * As in MyLiveVideo, status starts at -100 and every string starts empty, so all getters
		 * return non-null values until a setter stores null.
		 */
		public MyActivity(int activityId)
		{
			mActivityId = activityId;
			mStatus = -100;
			mContractor="";
			mPhone="";
			mPosition="";
			mCompany="";
			mUid="";
			mTitle = "";
		}
		
		public String getUid()
		{
			return mUid;
		}
		
		public void setUid(String uid)
		{
			mUid = uid;
		}
		
		public String getContractor()
		{
			return mContractor;
		}
		
		public void setContractor(String contractor)
		{
			mContractor = contractor;
		}
		
		public String getPhone()
		{
			return mPhone;
		}
		
		public void setPhone(String phone)
		{
			mPhone = phone;
		}
		
		public String getPosition()
		{
			return mPosition;
		}
		
		public void setPosition(String position)
		{
			mPosition = position;
		}
		
		public String getCompany()
		{
			return mCompany;
		}
		
		public void setCompany(String company)
		{
			mCompany = company;
		}
		
		public int getActivityId()
		{
			return mActivityId;
		}
		
		public void setActivityId(int id)
		{
			mActivityId = id;
		}
		
		public int getStatus()
		{
			return mStatus;
		}
		
		public void setStatus(int status)
		{
			mStatus = status;
		}
	}
	
	
	/**
	 * A Parcelable news item. Its parcel layout is eight values, seven strings and then the int
	 * link type, in an order that differs from the field declarations.
	 */
	public static class News  implements Parcelable
	{
		/**
		 * Holds this nested class's binary name, with '$' between DataClass and News, as a string
		 * constant.
		 */
		public static final String KEY = "com.pelvitra.app.wenwen.data.DataClass$News";
		private String mId;
		private String mPicUrl;
		private String mTitle;
		private String mContent;
		private String mCreateDate;
		private String mPost;
		private String mHot;
		/**
		 * Set to 0 both here and in the constructor, so any News not given a link type reports 0.
		 */
		private int mLinkType = 0;
		
		public int getLinkType()
		{
			return mLinkType;
		}
		
		public void setLinkType(int linkType)
		{
			mLinkType = linkType;
		}
		
		/**
		 * Setting each string to empty means getters never return null for a freshly built News; a
		 * News rebuilt from a parcel can still hold null, since readString gives back null for a
		 * string written as null.
		 */
		public News()
		{
			mId = "";
			mPicUrl = "";
			mTitle = "";
			mContent = "";
			mCreateDate = "";
			mPost = "";
			mHot = "";
			mLinkType = 0;
		}
		
		public String getId()
		{
			return mId;
		}
		
		public void setId(String id)
		{
			mId = id;
		}
		
		public String getTitle()
		{
			return mTitle;
		}
		
		public void setTitle(String title)
		{
			mTitle = title;
		}
		
		public String getHot()
		{
			return mHot;
		}
		
		public void setHot(String hot)
		{
			mHot = hot;
		}
		
		public String getContent()
		{
			return mContent;
		}
		
		public void setContent(String content)
		{
			mContent = content;
		}
		
		public void setPicUrl(String picUrl)
		{
			mPicUrl = picUrl;
		}
		
		
		public String getPicUrl()
		{
			return mPicUrl;
		}
		
		public void setCreateDate(String createDate)
		{
			mCreateDate = createDate;
		}
		
		
		public String getCreateDate()
		{
			return mCreateDate;
		}
		
		public void setPost(String post)
		{
			mPost = post;
		}
		
		public String getPost()
		{
			return mPost;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The order in which you write to the parcel here must match the
			// order read from the parcel below.
			out.writeString(mId);
			out.writeString(mTitle);
			out.writeString(mPicUrl);
			out.writeString(mContent);
			out.writeString(mPost);
			out.writeString(mHot);
			out.writeString(mCreateDate);
			// mLinkType is written last as an int and createFromParcel reads it last through
			// setLinkType, so a field added after it needs a matching read placed after that call.
			out.writeInt(mLinkType);
		}
		
		/**
		 * Builds through the no-argument constructor, so each field briefly holds an empty string,
		 * then overwrites it with the parcel value in write order. Being nested in News, the
		 * creator can assign the private fields directly.
		 */
		public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
			public News createFromParcel(Parcel in) {
				News p = new News();
				p.mId = in.readString();
				p.mTitle = in.readString();
				p.mPicUrl = in.readString();
				p.mContent = in.readString();
				p.mPost = in.readString();
				p.mHot = in.readString();
				p.mCreateDate = in.readString();
				// Uses the setter for the last value while the strings above are assigned
				// directly; both store the value unchanged, so the result is the same.
				p.setLinkType(in.readInt());
				
				return p;
			}
			
			public News[] newArray(int size) {
				return new News[size];
			}
		};
	}
	
	/**
	 * Implements Serializable, so default Java serialization writes all instance fields as they
	 * are; the static ExistFlag values are not part of an instance's serialized state.
	 */
	public static class Group implements Serializable
	{
		public int mId;
		public String mGroupName;
		public String mGroupDescription;
		public String mGroupCreator;
		/**
		 * mGroupAudit, mGroupMaxSize, mGroupCoins and mGroupJoin are plain ints with no range
		 * checks; a max size of 0 or below is stored as given.
		 */
		public int mGroupAudit;
		public int mGroupMaxSize;
		public int mGroupCoins;
		public int mGroupJoin;
		public String mGroupCode;

		/**
		 * Named values for mExistFlag. setExistFlag does not compare against them, so any int can
		 * be stored there.
		 */
		public static int ExistFlag_NOT_IN = 0;
		public static int ExistFlag_IN = 1;

		public int mExistFlag;
		public int mGroupVideos;

		public String mGroupCover;
		public String mGroupTime;

		public int mShowButton;

		public int getId()
		{
			return mId;
		}

		public void setId(int id)
		{
			mId = id;
		}

		public String getGroupName()
		{
			return mGroupName;
		}

		public void setGroupName(String groupName)
		{
			mGroupName = groupName;
		}

		public String getGroupDescription()
		{
			return mGroupDescription;
		}

		public void setGroupDescription(String description)
		{
			mGroupDescription = description;
		}

		public String getGroupCreator()
		{
			return mGroupCreator;
		}
		public void setGroupCreator(String creator)
		{
			mGroupCreator = creator;
		}

		public String getGroupCode()
		{
			return mGroupCode;
		}
		public void setGroupCode(String code)
		{
			mGroupCode = code;
		}

		public int getGroupAudit()
		{
			return mGroupAudit;
		}
		public void setGroupAudit(int audit)
		{
			mGroupAudit = audit;
		}

		public int getGroupMaxSize()
		{
			return mGroupMaxSize;
		}

		public void setGroupMaxSize(int max_size)
		{
			mGroupMaxSize = max_size;
		}

		public int getGroupCoins()
		{
			return mGroupCoins;
		}

		public void setGroupCoins(int coins)
		{
			mGroupCoins = coins;
		}

		public int getGroupJoin()
		{
			return mGroupJoin;
		}

		public void setGroupJoin(int join)
		{
			mGroupJoin = join;
		}

		public int getExistFlag()
		{
			return mExistFlag;
		}

		public void setExistFlag(int flag)
		{
			mExistFlag = flag;
		}

		public int getGroupVideos()
		{
			return mGroupVideos;
		}

		public void setGroupVideos(int videos)
		{
			mGroupVideos = videos;
		}

		public String getGroupCover()
		{
			return mGroupCover;
		}

		public void setGroupCover(String cover)
		{
			mGroupCover = cover;
		}

		public String getGroupTime()
		{
			return mGroupTime;
		}

		public void setGroupTime(String time)
		{
			mGroupTime = time;
		}

		public int getShowButton()
		{
			return mShowButton;
		}

		public void setShowButton(int button)
		{
			mShowButton = button;
		}

	}

	/**
	 * Links a member, identified by the string mMemberId, to a group identified by the int
	 * mGroupId; the fields are public and start at 0 or null.
	 */
	public static class GroupMember
	{
		public int mId;
		public int mGroupId;
		public String mMemberId;
		public String mUserName;
		public String mPortrait;
		public int mStatus;

		/**
		 * Kept as a string; no parsing or time check happens here.
		 */
		public String mEnterTime;
		
		public int getId()
		{
			return mId;
		}
		
		public void setId(int id)
		{
			mId = id;
		}
		
		public int getGroupId()
		{
			return mGroupId;
		}
		
		public void setGroupId(int group_id)
		{
			mGroupId = group_id;
		}
		
		public String getMemberId()
		{
			return mMemberId;
		}
		
		public void setMemberId(String Member)
		{
			mMemberId = Member;
		}
		
		public int getStatus()
		{
			return mStatus;
		}
		
		public void setStatus(int status)
		{
			mStatus = status;
		}
		
		public String getEnterTime()
		{
			return mEnterTime;
		}
		
		public void setEnterTime(String enter_time)
		{
			mEnterTime = enter_time;
		}
		
		public String getUserName()
		{
			return mUserName;
		}
		
		public void setUserName(String user_name)
		{
			mUserName = user_name;
		}
		
		public String getPortrait()
		{
			return mPortrait;
		}
		
		public void setPortrait(String portrait)
		{
			mPortrait = portrait;
		}

		
		
	}

	/**
	 * A Parcelable question with sixteen parcel values: four ints, eight strings, three ints, then
	 * one string. No constructor is declared, so CREATOR uses the implicit public one and fills
	 * every field through the setters.
	 */
	public static class Question implements Parcelable {
		private int mId;
		private int mQuestionCoins;
		private int mQuestionPraise;
		private int mLevel;
		private String mQuestion;
		private String mQuestionDescrtiption;
		private String mQuestionCategoryId;
		private String mQuestionCategory;
		private String mQuestionPicture;
		private String mQuestionStartTime;
		private String mUserName;
		private String mPortrait;
		private int mQuestionShareCount;
		private int mQuestionFavorite;
		private int mQuestionAnswers;
		private String mQuestionStatusText;
		
		public String getQuestionStatusText()
		{
			return mQuestionStatusText;
		}
		
		public void setQuestionStatusText(String text)
		{
			mQuestionStatusText = text;
		}
		
		public int getQuestionAnswers()
		{
			return mQuestionAnswers;
		}
		
		public void setQuestionAnswers(int answers)
		{
			mQuestionAnswers = answers;
		}
		
		public int getQuestionShareCount()
		{
			return mQuestionShareCount;
		}
		
		public void setQuestionShareCount(int count)
		{
			mQuestionShareCount = count;
		}
		
		public int getQuestionFavorite()
		{
			return mQuestionFavorite;
		}
		
		public void setQuestionFavorite(int favorite)
		{
			mQuestionFavorite = favorite;
		}
		
		public int getId()
		{
			return mId;
		}
		
		public void setId(int id)
		{
			mId = id;
		}
		
		public int getQuestionCoins()
		{
			return mQuestionCoins;
		}
		
		public void setQuestionCoins(int coins)
		{
			mQuestionCoins = coins;
		}
		
		public int getQuestionPraise()
		{
			return mQuestionPraise;
		}
		
		public void setQuestionPraise(int praise)
		{
			mQuestionPraise = praise;
		}
		
		public int getLevel()
		{
			return mLevel;
		}
		
		public void setLevel(int level)
		{
			mLevel = level;
		}


		public String getQuestion()
		{
			return mQuestion;
		}
		
		public void setQuestion(String q)
		{
			mQuestion = q;
		}
		
		public String getQuestionDescrtiption()
		{
			return mQuestionDescrtiption;
		}
		
		public void setQuestionDescrtiption(String description)
		{
			mQuestionDescrtiption = description;
		}
		
		
		public String getQuestionCategoryId()
		{
			return mQuestionCategoryId;
		}
		
		public void setQuestionCategoryId(String cid)
		{
			mQuestionCategoryId = cid;
		}
		
		public String getQuestionPicture()
		{
			return mQuestionPicture;
		}
		
		public void setQuestionPicture(String pic)
		{
			mQuestionPicture = pic;
		}
		
		public String getQuestionCategory()
		{
			return mQuestionCategory;
		}
		
		public void setQuestionCategory(String category)
		{
			mQuestionCategory = category;
		}
		
		public String getQuestionStartTime()
		{
			return mQuestionStartTime;
		}
		
		public void setQuestionStartTime(String s)
		{
			mQuestionStartTime = s;
		}
		
		public String getUserName()
		{
			return mUserName;
		}
		
		public void setUserName(String name)
		{
			mUserName = name;
		}
		
		public String getPortrait()
		{
			return mPortrait;
		}
		
		public void setPortrait(String portrait)
		{
			mPortrait = portrait;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The order in which you write to the parcel here must match the
			// order read from the parcel below.
			out.writeInt(mId);
			out.writeInt(mQuestionCoins);
			out.writeInt(mQuestionPraise);
			out.writeInt(mLevel);
			out.writeString(mQuestion);
			out.writeString(mQuestionDescrtiption);
			out.writeString(mQuestionCategoryId);
			// mQuestionPicture is written before mQuestionCategory although declared after it, and
			// createFromParcel mirrors this. Both are strings, so swapping only one side would
			// raise no error; each value would simply land in the other field.
			out.writeString(mQuestionPicture);
			out.writeString(mQuestionCategory);
			out.writeString(mQuestionStartTime);
			out.writeString(mUserName);
			out.writeString(mPortrait);
			out.writeInt(mQuestionShareCount);
			out.writeInt(mQuestionFavorite);
			out.writeInt(mQuestionAnswers);
			out.writeString(mQuestionStatusText);
		}
		
		/**
		 * Reads in the same order as writeToParcel. Each setter call consumes exactly one value,
		 * so the sequence of setters is the parcel layout.
		 */
		public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
			public Question createFromParcel(Parcel in) {
				Question p = new Question();
				p.setId(in.readInt());
				p.setQuestionCoins(in.readInt());
				p.setQuestionPraise(in.readInt());
				p.setLevel(in.readInt());
				p.setQuestion(in.readString());
				p.setQuestionDescrtiption(in.readString());
				p.setQuestionCategoryId(in.readString());
				p.setQuestionPicture(in.readString());
				p.setQuestionCategory(in.readString());
				p.setQuestionStartTime(in.readString());
				p.setUserName(in.readString());
				p.setPortrait(in.readString());
				p.setQuestionShareCount(in.readInt());
				p.setQuestionFavorite(in.readInt());
				p.setQuestionAnswers(in.readInt());
				p.setQuestionStatusText(in.readString());
				return p;
			}
			
			public Question[] newArray(int size) {
				return new Question[size];
			}
		};
	}
	
	/**
	 * Not Parcelable. The constructor sets mHasComment and mHasClick to false, the same as Java's
	 * default, and every other field starts at 0 or null.
	 */
	public static class QuestionAnswer {
		private String MemberId;
		private boolean mHasComment;
		private boolean mHasClick;
		private int mId;
		private int mQuestionId;
		private String mAnswerDescription;
		private int mAnswerPraise;
		private int mAnswerComments;
		private String mAnswerPicture;
		private String mAnswerMemberName;
		private String mAnswerMemberLevel;
		private String mAnswerMemberPortrait;
		private String mAnswerTime;

		public String getMemberId()
		{
			return MemberId;
		}
		
		public void setMemberId(String id)
		{
			MemberId = id;
		}
		
		public QuestionAnswer()
		{
			mHasComment = false;
			mHasClick = false;
		}
		
		public boolean hasComment()
		{
			return mHasComment;
		}
		
		public void setHasComment(boolean comment)
		{
			mHasComment = comment;
		}
		
		public boolean hasClick()
		{
			return mHasClick;
		}
		
		public void setHasClick(boolean click)
		{
			mHasClick = click;
		}
		
		public int getId()
		{
			return mId;
		}
		
		public void setId(int id)
		{
			mId = id;
		}
		
		public int getQuestionId()
		{
			return mQuestionId;
		}
		
		public void setQuestionId(int id)
		{
			mQuestionId = id;
		}
		
		public String getAnswerDescription()
		{
			return mAnswerDescription;
		}
		
		public void setAnswerDescription(String description)
		{
			mAnswerDescription = description;
		}
		
		public int getAnswerPraise()
		{
			return mAnswerPraise;
		}
		
		public void setAnswerPraise(int praise)
		{
			mAnswerPraise = praise;
		}
		
		public String getAnswerPicture()
		{
			return mAnswerPicture;
		}
		
		public void setAnswerPicture(String p)
		{
			mAnswerPicture = p;
		}
		
		public String getAnswerMemberName()
		{
			return mAnswerMemberName;
		}
		
		public void setAnswerMemberName(String name)
		{
			mAnswerMemberName = name;
		}
		
		public String getAnswerMemberLevel()
		{
			return mAnswerMemberLevel;
		}
		
		public void setAnswerMemberLevel(String level)
		{
			mAnswerMemberLevel = level;
		}
		
		public String getAnswerMemberPortrait()
		{
			return mAnswerMemberPortrait;
		}
		
		public void setAnswerMemberPortrait(String portrait)
		{
			mAnswerMemberPortrait = portrait;
		}
		
		public String getAnswerTime()
		{
			return mAnswerTime;
		}
		
		public void setAnswerTime(String time)
		{
			mAnswerTime = time;
		}
		
		public int getAnswerComments()
		{
			return mAnswerComments;
		}
		
		public void setAnswerComments(int comments)
		{
			mAnswerComments = comments;
		}
	}
	
	/**
	 * Ties a comment to an answer only through mAnswerId; nothing here checks that the id belongs
	 * to any QuestionAnswer.
	 */
	public static class QuestionAnswerComment {
		private int mId;
		private int mAnswerId;
		private String mComment;
		private String mCommentTime;
		private String mCommentMemberName;
		
		public int getId()
		{
			return mId;
		}
		
		public void setId(int id)
		{
			mId = id;
		}
		
		public int getAnswerId()
		{
			return mAnswerId;
		}
		
		public void setAnswerId(int id)
		{
			mAnswerId = id;
		}
		
		public String getComment()
		{
			return mComment;
		}
		
		public void setComment(String c)
		{
			mComment = c;
		}
		
		public String getCommentTime()
		{
			return mCommentTime;
		}
		
		public void setCommentTime(String time)
		{
			mCommentTime = time;
		}
		
		public String getCommentMemberName()
		{
			return mCommentMemberName;
		}
		
		public void setCommentMemberName(String name)
		{
			mCommentMemberName = name;
		}
	}
	
	/**
	 * Carried as id, depth, parent id and name. Depth and parent id are stored as given, with no
	 * check that they agree with each other.
	 */
	public static class QuestionCategory implements Parcelable {
		private int mId;
		private int mDepth;
		private int mParentId;
		private String mName;
		
		public int getId()
		{
			return mId;
		}
		
		public void setId(int id)
		{
			mId = id;
		}
		
		public int getDepth()
		{
			return mDepth;
		}
		
		public void setDepth(int d)
		{
			mDepth = d;
		}
		
		public int getParentId()
		{
			return mParentId;
		}
		
		public void setParentId(int id)
		{
			mParentId = id;
		}
		
		public String getName()
		{
			return mName;
		}
		
		public void setName(String name)
		{
			mName = name;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The order in which you write to the parcel here must match the
			// order read from the parcel below.
			out.writeInt(mId);
			out.writeInt(mDepth);
			out.writeInt(mParentId);
			out.writeString(mName);
		}
		
		/**
		 * Four values, three ints then the name string, read back in the order they were written.
		 */
		public static final Parcelable.Creator<QuestionCategory> CREATOR = new Parcelable.Creator<QuestionCategory>() {
			public QuestionCategory createFromParcel(Parcel in) {
				QuestionCategory p = new QuestionCategory();
				p.setId(in.readInt());
				p.setDepth(in.readInt());
				p.setParentId(in.readInt());
				p.setName(in.readString());			
				return p;
			}
			
			public QuestionCategory[] newArray(int size) {
				return new QuestionCategory[size];
			}
		};
	}
	
	/**
	 * Adds a root id and a url to the four values of QuestionCategory, giving six parcel values;
	 * mRootId is written last even though it is declared before the name.
	 */
	public static class Category implements Parcelable {
		private int mId;
		private int mDepth;
		private int mParentId;
		private int mRootId;
		private String mName;
		private String mUrl;
		
		public int getRootId()
		{
			return mRootId;
		}
		
		public void setRootId(int id)
		{
			mRootId = id;
		}
		
		public int getId()
		{
			return mId;
		}
		
		public void setId(int id)
		{
			mId = id;
		}
		
		public int getDepth()
		{
			return mDepth;
		}
		
		public void setDepth(int d)
		{
			mDepth = d;
		}
		
		public int getParentId()
		{
			return mParentId;
		}
		
		public void setParentId(int id)
		{
			mParentId = id;
		}
		
		public String getName()
		{
			return mName;
		}
		
		public void setName(String name)
		{
			mName = name;
		}
		
		public String getUrl()
		{
			return mUrl;
		}
		
		public void setUrl(String url)
		{
			mUrl = url;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The order in which you write to the parcel here must match the
			// order read from the parcel below.
			out.writeInt(mId);
			out.writeInt(mDepth);
			out.writeInt(mParentId);
			out.writeString(mName);
			out.writeString(mUrl);
			out.writeInt(mRootId);
		}
		
		public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
			public Category createFromParcel(Parcel in) {
				Category p = new Category();
				p.setId(in.readInt());
				p.setDepth(in.readInt());
				p.setParentId(in.readInt());
				p.setName(in.readString());
				p.setUrl(in.readString());	
				p.setRootId(in.readInt());
				return p;
			}
			
			public Category[] newArray(int size) {
				return new Category[size];
			}
		};
	}

	/**
	 * Same fields and parcel layout as Category, but a separate type with its own CREATOR, so code
	 * expecting a Category cannot take a HomePageCategory without converting it.
	 */
	public static class HomePageCategory implements Parcelable {
		private int mId;
		private int mDepth;
		private int mParentId;
		private int mRootId;
		private String mName;
		private String mUrl;

		public int getRootId()
		{
			return mRootId;
		}

		public void setRootId(int id)
		{
			mRootId = id;
		}

		public int getId()
		{
			return mId;
		}

		public void setId(int id)
		{
			mId = id;
		}

		public int getDepth()
		{
			return mDepth;
		}

		public void setDepth(int d)
		{
			mDepth = d;
		}

		public int getParentId()
		{
			return mParentId;
		}

		public void setParentId(int id)
		{
			mParentId = id;
		}

		public String getName()
		{
			return mName;
		}

		public void setName(String name)
		{
			mName = name;
		}

		public String getUrl()
		{
			return mUrl;
		}

		public void setUrl(String url)
		{
			mUrl = url;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The order in which you write to the parcel here must match the
			// order read from the parcel below.
			out.writeInt(mId);
			out.writeInt(mDepth);
			out.writeInt(mParentId);
			out.writeString(mName);
			out.writeString(mUrl);
			out.writeInt(mRootId);
		}

		public static final Parcelable.Creator<HomePageCategory> CREATOR = new Parcelable.Creator<HomePageCategory>() {
			public HomePageCategory createFromParcel(Parcel in) {
				HomePageCategory p = new HomePageCategory();
				p.setId(in.readInt());
				p.setDepth(in.readInt());
				p.setParentId(in.readInt());
				p.setName(in.readString());
				p.setUrl(in.readString());
				p.setRootId(in.readInt());
				return p;
			}

			public HomePageCategory[] newArray(int size) {
				return new HomePageCategory[size];
			}
		};
	}
	
	/**
	 * A recorded video with twenty parcel values. It keeps two separate id strings, mVedioId and
	 * mVideoId, each stored, written and read at its own position independently of the other.
	 */
	public static class RecordVideo implements Parcelable {
		private String mId;
		private String mTeacherName;
		private String mTeacherPortrait;
		private String mCategoryNames;
		private int mFavCount;
		private int mPraise;
		private String mTitle;
		private String mDescription;
		private int mCoins;
		private int mIsTone;
		/**
		 * The only field here given a starting value; every other string starts null and every int
		 * at 0.
		 */
		private String mTagFlag="";
		private String mFirstImage;
		private String mVedioId;
		private String mTeacherLevelName;
		private String mCreateDate;
		private int mScore;
		private String mDuration;
		private String mMp3Id;
		private int mClickCount;
		private String mVideoId;
		private int mVideoViewTimes;
		
		public int getVideoViewTimes()
		{
			return mVideoViewTimes;
		}
		
		public void setVideoViewTimes(int times)
		{
			mVideoViewTimes = times;
		}
		
		public int getClickCount()
		{
			return mClickCount;
		}
		
		public void setClickCount(int count)
		{
			mClickCount = count;
		}
		
		public String getVideoId()
		{
			return mVideoId;
		}
		
		public void setVideoId(String id)
		{
			mVideoId = id;
		}
		
		public String getMp3Id()
		{
			return mMp3Id;
		}
		
		public void setMp3Id(String id)
		{
			mMp3Id = id;
		}
		
		public String getTagFlag()
		{
			return mTagFlag;
		}
		
		public void setTagFlag(String flag)
		{
			mTagFlag = flag;
		}
		
		public String getTeacherPortrait()
		{
			return mTeacherPortrait;
		}
		
		public void setTeacherPortrait(String p)
		{
			mTeacherPortrait = p;
		}
		
		public String getCreateDate()
		{
			return mCreateDate;
		}
		
		public void setCreateDate(String date)
		{
			mCreateDate = date;
		}
		
		public int getScore()
		{
			return mScore;
		}
		
		public void setScore(int score)
		{
			mScore = score;
		}
		
		public String getDuration()
		{
			return mDuration;
		}
		
		public void setDuration(String Duration)
		{
			mDuration = Duration;
		}
		
		public String getTeacherLevelName()
		{
			return mTeacherLevelName;
		}
		
		public void setTeacherLevelName(String name)
		{
			mTeacherLevelName = name;
		}
		
		public String getId()
		{
			return mId;
		}
		
		public void setId(String id)
		{
			mId = id;
		}
		
		public String getTeacherName()
		{
			return mTeacherName;
		}
		
		public void setTeacherName(String name)
		{
			mTeacherName = name;
		}
		
		public String getCategoryNames()
		{
			return mCategoryNames;
		}
		
		public void setCategoryNames(String names)
		{
			mCategoryNames = names;
		}
		
		public int getFavCount()
		{
			return mFavCount;
		}
		
		public void setFavCount(int count)
		{
			mFavCount = count;
		}
		
		public int getPraise()
		{
			return mPraise;
		}
		
		public void setPraise(int praise)
		{
			mPraise = praise;
		}
		
		public String getTitle()
		{
			return mTitle;
		}
		
		public void setTitle(String title)
		{
			mTitle = title;
		}
		
		public String getDescription()
		{
			return mDescription;
		}
		
		public void setDescription(String des)
		{
			mDescription = des;
		}
		
		public int getCoins()
		{
			return mCoins;
		}
		
		public void setCoins(int coins)
		{
			mCoins = coins;
		}
		
		public int getIsTone()
		{
			return mIsTone;
		}
		
		public void setIsTone(int tone)
		{
			mIsTone = tone;
		}
		
		public String getFirstImage()
		{
			return mFirstImage;
		}
		
		public void setFirstImage(String name)
		{
			mFirstImage = name;
		}
		
		public String getVedioId()
		{
			return mVedioId;
		}
		
		public void setVedioId(String id)
		{
			mVedioId = id;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The order in which you write to the parcel here must match the
			// order read from the parcel below.
			out.writeString(mId);
			out.writeString(mTeacherName);
			out.writeString(mCategoryNames);
			out.writeInt(mFavCount);
			out.writeInt(mPraise);
			out.writeString(mTitle);
			out.writeString(mDescription);
			out.writeInt(mCoins);
			out.writeInt(mIsTone);
			out.writeString(mFirstImage);
			out.writeString(mVedioId);
			out.writeString(mTeacherLevelName);
			out.writeString(mTeacherPortrait);
			out.writeString(mCreateDate);
			out.writeString(mDuration);
			out.writeString(mMp3Id);
			out.writeInt(mClickCount);
			out.writeString(mVideoId);
			out.writeInt(mScore);
			// mVideoViewTimes is the last of the twenty values. Ints and strings are interleaved,
			// as with mCoins and mIsTone between string fields, so any reordering here must be
			// copied exactly into createFromParcel.
			out.writeInt(mVideoViewTimes);
		}
		
		/**
		 * Uses the implicit no-argument constructor, then the setters in write order; the blank
		 * lines only group the twenty reads.
		 */
		public static final Parcelable.Creator<RecordVideo> CREATOR = new Parcelable.Creator<RecordVideo>() {
			public RecordVideo createFromParcel(Parcel in) {
				RecordVideo p = new RecordVideo();
				p.setId(in.readString());
				p.setTeacherName(in.readString());
				p.setCategoryNames(in.readString());
				p.setFavCount(in.readInt());
				p.setPraise(in.readInt());

				p.setTitle(in.readString());
				p.setDescription(in.readString());
				p.setCoins(in.readInt());
				p.setIsTone(in.readInt());
				p.setFirstImage(in.readString());
				
				p.setVedioId(in.readString());
				p.setTeacherLevelName(in.readString());
				p.setTeacherPortrait(in.readString());
				p.setCreateDate(in.readString());
				p.setDuration(in.readString());
				
				p.setMp3Id(in.readString());
				p.setClickCount(in.readInt());
				p.setVideoId(in.readString());
				p.setScore(in.readInt());
				p.setVideoViewTimes(in.readInt());
				return p;
			}
			
			public RecordVideo[] newArray(int size) {
				return new RecordVideo[size];
			}
		};
	}
	
	/**
	 * Ten parcel values, nine strings and one int. mTeacherLevelName is declared before
	 * mDescription but is written and read last, after mFavoriteCount.
	 */
	public static class Teacher implements Parcelable {
		private String mId;
		private String mName;
		private String mNick;
		private String mPortrait;
		private String mPhone;
		private String mCategoryNames;
		private String mTeacherLevelName;
		private String mDescription;
		private String mSpecialty;
		private int mFavoriteCount;
		
		public String getId()
		{
			return mId;
		}
		
		public void setId(String id)
		{
			mId = id;
		}
		
		public String getName()
		{
			return mName;
		}
		
		public void setName(String name)
		{
			mName = name;
		}
		
		public String getNick()
		{
			return mNick;
		}
		
		public void setNick(String nick)
		{
			mNick = nick;
		}
		
		public String getPortrait()
		{
			return mPortrait;
		}
		
		public void setPortrait(String portrait)
		{
			mPortrait = portrait;
		}
		
		public String getPhone()
		{
			return mPhone;
		}
		
		public void setPhone(String phone)
		{
			mPhone = phone;
		}
		
		public String getCategoryNames()
		{
			return mCategoryNames;
		}
		
		public void setCategoryNames(String name)
		{
			mCategoryNames = name;
		}
		
		public String getTeacherLevelName()
		{
			return mTeacherLevelName;
		}
		
		public void setTeacherLevelName(String name)
		{
			mTeacherLevelName = name;
		}
		
		public String getDescription()
		{
			return mDescription;
		}
		
		public void setDescription(String des)
		{
			mDescription = des;
		}
		
		public String getSpecialty()
		{
			return mSpecialty;
		}
		
		public void setSpecialty(String specialty)
		{
			mSpecialty = specialty;
		}
		
		public int getFavoriteCount()
		{
			return mFavoriteCount;
		}
		
		public void setFavoriteCount(int count)
		{
			mFavoriteCount = count;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The order in which you write to the parcel here must match the
			// order read from the parcel below.
			out.writeString(mId);
			out.writeString(mName);
			out.writeString(mNick);
			out.writeString(mPortrait);
			out.writeString(mPhone);
			out.writeString(mCategoryNames);
			out.writeString(mDescription);
			out.writeString(mSpecialty);
			out.writeInt(mFavoriteCount);
			out.writeString(mTeacherLevelName);
		}
		
		public static final Parcelable.Creator<Teacher> CREATOR = new Parcelable.Creator<Teacher>() {
			public Teacher createFromParcel(Parcel in) {
				Teacher p = new Teacher();
				p.setId(in.readString());
				p.setName(in.readString());
				p.setNick(in.readString());
				p.setPortrait(in.readString());
				p.setPhone(in.readString());
				p.setCategoryNames(in.readString());
				p.setDescription(in.readString());
				p.setSpecialty(in.readString());
				p.setFavoriteCount(in.readInt());
				p.setTeacherLevelName(in.readString());

				return p;
			}
			
			public Teacher[] newArray(int size) {
				return new Teacher[size];
			}
		};
	}
	
	/**
	 * A live class record whose parcel carries all thirty-three fields in declaration order, with
	 * ints interleaved among the strings. Like VipGood and LiveVideo, it is rebuilt through a
	 * protected Parcel constructor that CREATOR calls.
	 */
	public static class LiveVideoDetail  implements Parcelable {
		/**
		 * Declared explicitly because adding the Parcel constructor removes Java's implicit
		 * no-argument one, and callers still need to build an empty instance.
		 */
		public LiveVideoDetail() {}
		
		private String Id;
		private String TeacherName;
		private String TeacherLevelName;
		private String CategoryNames;
		/**
		 * AllCount and JoinCount are independent ints; nothing keeps one at or below the other.
		 */
		private int AllCount;
		private int JoinCount;
		private String Title;
		private String Intro;
		private String Description;
		private int Coins;
		private String Cover;
		/**
		 * VideoUrl, StreamUrl and PushUrl are separate strings with no link kept between them
		 * here.
		 */
		private String VideoUrl;
		private String BeginTime;
		private String EndTime;
		private String JEndTime;
		private String TeachingForm;
		private int Score;
		private String Users;
		private int IsMime;
		private String TagFlag;
		private String ClassId;
		private String StreamUrl;
		private String AccessId;
		private String AccessKey;
		private String DmsPubKey;
		private String DmsSubKey;
		private String AuthKey;
		private String TisId;
		private String WisId;
		private String PullKey;
		private String TopicId;
		private String PushUrl;
		private String ClassRoomId;

		public String getClassRoomId() {
			return ClassRoomId;
		}

		public void setClassRoomId(String classRoomId) {
			ClassRoomId = classRoomId;
		}

		public String getPushUrl() {
			return PushUrl;
		}

		public void setPushUrl(String pushUrl) {
			PushUrl = pushUrl;
		}

		public String getTopicId() {
			return TopicId;
		}

		public void setTopicId(String topicId) {
			TopicId = topicId;
		}

		public String getId() {
			return Id;
		}

		public void setId(String id) {
			Id = id;
		}

		public String getTeacherName() {
			return TeacherName;
		}

		public void setTeacherName(String teacherName) {
			TeacherName = teacherName;
		}

		public String getTeacherLevelName() {
			return TeacherLevelName;
		}

		public void setTeacherLevelName(String teacherLevelName) {
			TeacherLevelName = teacherLevelName;
		}

		public String getCategoryNames() {
			return CategoryNames;
		}

		public void setCategoryNames(String categoryNames) {
			CategoryNames = categoryNames;
		}

		public int getAllCount() {
			return AllCount;
		}

		public void setAllCount(int allCount) {
			AllCount = allCount;
		}

		public int getJoinCount() {
			return JoinCount;
		}

		public void setJoinCount(int joinCount) {
			JoinCount = joinCount;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public String getIntro() {
			return Intro;
		}

		public void setIntro(String intro) {
			Intro = intro;
		}

		public String getDescription() {
			return Description;
		}

		public void setDescription(String description) {
			Description = description;
		}

		public int getCoins() {
			return Coins;
		}

		public void setCoins(int coins) {
			Coins = coins;
		}

		public String getCover() {
			return Cover;
		}

		public void setCover(String cover) {
			Cover = cover;
		}

		public String getVideoUrl() {
			return VideoUrl;
		}

		public void setVideoUrl(String videoUrl) {
			VideoUrl = videoUrl;
		}

		public String getBeginTime() {
			return BeginTime;
		}

		public void setBeginTime(String beginTime) {
			BeginTime = beginTime;
		}

		public String getEndTime() {
			return EndTime;
		}

		public void setEndTime(String endTime) {
			EndTime = endTime;
		}

		public String getJEndTime() {
			return JEndTime;
		}

		public void setJEndTime(String jEndTime) {
			JEndTime = jEndTime;
		}

		public String getTeachingForm() {
			return TeachingForm;
		}

		public void setTeachingForm(String teachingForm) {
			TeachingForm = teachingForm;
		}

		public int getScore() {
			return Score;
		}

		public void setScore(int score) {
			Score = score;
		}

		public String getUsers() {
			return Users;
		}

		public void setUsers(String users) {
			Users = users;
		}

		public int getIsMime() {
			return IsMime;
		}

		public void setIsMime(int isMime) {
			IsMime = isMime;
		}

		public String getTagFlag() {
			return TagFlag;
		}

		public void setTagFlag(String tagFlag) {
			TagFlag = tagFlag;
		}

		public String getClassId() {
			return ClassId;
		}

		public void setClassId(String classId) {
			ClassId = classId;
		}

		public String getStreamUrl() {
			return StreamUrl;
		}

		public void setStreamUrl(String streamUrl) {
			StreamUrl = streamUrl;
		}

		public String getAccessId() {
			return AccessId;
		}

		public void setAccessId(String accessId) {
			AccessId = accessId;
		}

		public String getAccessKey() {
			return AccessKey;
		}

		public void setAccessKey(String accessKey) {
			AccessKey = accessKey;
		}

		public String getDmsPubKey() {
			return DmsPubKey;
		}

		public void setDmsPubKey(String dmsPubKey) {
			DmsPubKey = dmsPubKey;
		}

		public String getDmsSubKey() {
			return DmsSubKey;
		}

		public void setDmsSubKey(String dmsSubKey) {
			DmsSubKey = dmsSubKey;
		}

		public String getAuthKey() {
			return AuthKey;
		}

		public void setAuthKey(String authKey) {
			AuthKey = authKey;
		}

		public String getTisId() {
			return TisId;
		}

		public void setTisId(String tisId) {
			TisId = tisId;
		}

		public String getWisId() {
			return WisId;
		}

		public void setWisId(String wisId) {
			WisId = wisId;
		}

		public String getPullKey() {
			return PullKey;
		}

		public void setPullKey(String pullKey) {
			PullKey = pullKey;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The order in which you write to the parcel here must match the
			// order read from the parcel below.
			out.writeString(Id);
			out.writeString(TeacherName);
			out.writeString(TeacherLevelName);
			out.writeString(CategoryNames);
			out.writeInt(AllCount);
			out.writeInt(JoinCount);
			out.writeString(Title);
			out.writeString(Intro);
			out.writeString(Description);
			out.writeInt(Coins);
			out.writeString(Cover);
			out.writeString(VideoUrl);
			out.writeString(BeginTime);
			out.writeString(EndTime);
			out.writeString(JEndTime);
			out.writeString(TeachingForm);
			out.writeInt(Score);
			out.writeString(Users);
			out.writeInt(IsMime);
			out.writeString(TagFlag);
			out.writeString(ClassId);
			out.writeString(StreamUrl);
			out.writeString(AccessId);
			out.writeString(AccessKey);
			out.writeString(DmsPubKey);
			out.writeString(DmsSubKey);
			out.writeString(AuthKey);
			out.writeString(TisId);
			out.writeString(WisId);
			out.writeString(PullKey);
			out.writeString(TopicId);
			out.writeString(PushUrl);
			out.writeString(ClassRoomId);
		}

		/**
		 * Reads the thirty-three values in exactly the order writeToParcel wrote them. The blank
		 * lines group the reads without effect, and one read of the wrong type would shift every
		 * field after it.
		 */
		protected LiveVideoDetail(Parcel in) {
			Id = in.readString();
			TeacherName = in.readString();
			TeacherLevelName = in.readString();
			CategoryNames = in.readString();
			AllCount = in.readInt();
			JoinCount = in.readInt();

			Title = in.readString();
			Intro = in.readString();
			Description = in.readString();
			Coins = in.readInt();
			Cover = in.readString();

			VideoUrl = in.readString();
			BeginTime = in.readString();
			EndTime = in.readString();
			JEndTime = in.readString();
			TeachingForm = in.readString();

			Score = in.readInt();
			Users = in.readString();
			IsMime = in.readInt();
			TagFlag = in.readString();
			ClassId = in.readString();

			StreamUrl = in.readString();
			AccessId = in.readString();
			AccessKey = in.readString();
			DmsPubKey = in.readString();
			DmsSubKey = in.readString();

			AuthKey = in.readString();
			TisId = in.readString();
			WisId = in.readString();
			PullKey = in.readString();
			TopicId = in.readString();

			PushUrl = in.readString();
			ClassRoomId = in.readString();
		}

		public static final Parcelable.Creator<LiveVideoDetail> CREATOR = new Parcelable.Creator<LiveVideoDetail>() {
			@Override
			public LiveVideoDetail createFromParcel(Parcel in) {
				return new LiveVideoDetail(in);
			}

			@Override
			public LiveVideoDetail[] newArray(int size) {
				return new LiveVideoDetail[size];
			}
		};
	}

	/**
	 * Shares its first twenty-two fields and parcel positions with LiveVideoDetail, then adds
	 * CloseDate as the twenty-third; the two are separate types with no common base class.
	 */
	public static class LiveVideo implements Parcelable {
		/**
		 * Needed for the same reason as in LiveVideoDetail: the Parcel constructor below would
		 * otherwise leave the class with no public way to build an empty instance.
		 */
		public LiveVideo()
		{}
		 
		
		private String Id;
		private String TeacherName;
		private String TeacherLevelName;
		private String CategoryNames;
		private int AllCount;
		private int JoinCount;
		private String Title;
		private String Intro;
		private String Description;
		private int Coins;
		private String Cover;
		private String VideoUrl;
		private String BeginTime;
		private String EndTime;
		private String JEndTime;
		private String TeachingForm;
		private int Score;
		private String Users;
		private int IsMime;
		private String TagFlag;
		private String ClassId;
		private String StreamUrl;
		private String CloseDate;
		
		public String getId()
		{
			return Id;
		}
		
		public void setId(String id)
		{
			Id = id;
		}
		
		public String getTeacherName()
		{
			return TeacherName;
		}
		
		public void setTeacherName(String name)
		{
			TeacherName = name;
		}
		
		public String getTeacherLevelName()
		{
			return TeacherLevelName;
		}
		
		public void setTeacherLevelName(String name)
		{
			TeacherLevelName = name;
		}
		
		public String getCategoryNames()
		{
			return CategoryNames;
		}
		
		public void setCategoryNames(String name)
		{
			CategoryNames = name;
		}
		
		public int getAllCount()
		{
			return AllCount;
		}
		
		public void setAllCount(int count)
		{
			AllCount = count;
		}
		
		public int getJoinCount()
		{
			return JoinCount;
		}
		
		public void setJoinCount(int count)
		{
			JoinCount = count;
		}
		
		public String getTitle()
		{
			return Title;
		}
		
		public void setTitle(String name)
		{
			Title = name;
		}
		
		public String getIntro()
		{
			return Intro;
		}
	
		public void setIntro(String intro)
		{
			Intro = intro;
		}
		
		public String getDescription()
		{
			return Description;
		}
		
		public void setDescription(String description)
		{
			Description = description;
		}
		
		public int getCoins()
		{
			return Coins;
		}
		
		public void setCoins(int coins)
		{
			Coins = coins;
		}
		
		public String getCover()
		{
			return Cover;
		}
		
		public void setCover(String cover)
		{
			Cover = cover;
		}
		
		public String getVideoUrl()
		{
			return VideoUrl;
		}
		
		public void setVideoUrl(String url)
		{
			VideoUrl = url;
		}
		
		public String getBeginTime()
		{
			return BeginTime;
		}
		
		public void setBeginTime(String time)
		{
			BeginTime = time;
		}
		
		public String getEndTime()
		{
			return EndTime;
		}
		
		public void setEndTime(String time)
		{
			EndTime = time;
		}
		
		public String getJEndTime()
		{
			return JEndTime;
		}
		
		public void setJEndTime(String time)
		{
			JEndTime = time;
		}
		
		public String getTeachingForm()
		{
			return TeachingForm;
		}
		
		public void setTeachingForm(String form)
		{
			TeachingForm = form;
		}
		
		public int getScore()
		{
			return Score;
		}
		
		public void setScore(int score)
		{
			Score = score;
		}
		
		public String getUsers()
		{
			return Users;
		}
		
		public void setUsers(String users)
		{
			Users = users;
		}
		
		public int getIsMime()
		{
			return IsMime;
		}
		
		public void setIsMime(int mime)
		{
			IsMime= mime;
		}
		
		public String getTagFlag()
		{
			return TagFlag;
		}
		
		public void setTagFlag(String flag)
		{
			TagFlag= flag;
		}
		
		public String getClassId()
		{
			return ClassId;
		}
		
		public void setClassId(String classId)
		{
			ClassId = classId;
		}
		
		public String getStreamUrl()
		{
			return StreamUrl;
		}
		
		public void setStreamUrl(String url)
		{
			StreamUrl = url;
		}
		
		public String getCloseDate()
		{
			return CloseDate;
		}
		
		public void setCloseDate(String date)
		{
			CloseDate = date;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The order in which you write to the parcel here must match the
			// order read from the parcel below.
			out.writeString(Id);
			out.writeString(TeacherName);
			out.writeString(TeacherLevelName);
			out.writeString(CategoryNames);
			out.writeInt(AllCount);
			out.writeInt(JoinCount);
			out.writeString(Title);
			out.writeString(Intro);
			out.writeString(Description);
			out.writeInt(Coins);
			out.writeString(Cover);
			out.writeString(VideoUrl);
			out.writeString(BeginTime);
			out.writeString(EndTime);
			out.writeString(JEndTime);
			out.writeString(TeachingForm);
			out.writeInt(Score);
			out.writeString(Users);
			out.writeInt(IsMime);
			out.writeString(TagFlag);
			out.writeString(ClassId);
			out.writeString(StreamUrl);
			out.writeString(CloseDate);
		}
		 
		/**
		 * Mirrors writeToParcel value for value, ending with CloseDate; the reads from Id to
		 * StreamUrl match LiveVideoDetail's constructor line for line.
		 */
		protected LiveVideo(Parcel in) {
			Id = in.readString();
			TeacherName = in.readString();
			TeacherLevelName = in.readString();
			CategoryNames = in.readString();
			AllCount = in.readInt();
			JoinCount = in.readInt();

			Title = in.readString();
			Intro = in.readString();
			Description = in.readString();
			Coins = in.readInt();
			Cover = in.readString();

			VideoUrl = in.readString();
			BeginTime = in.readString();
			EndTime = in.readString();
			JEndTime = in.readString();
			TeachingForm = in.readString();

			Score = in.readInt();
			Users = in.readString();
			IsMime = in.readInt();
			TagFlag = in.readString();
			ClassId = in.readString();

			StreamUrl = in.readString();
			CloseDate = in.readString();
		}
		
		public static final Parcelable.Creator<LiveVideo> CREATOR = new Parcelable.Creator<LiveVideo>() {
			@Override
			public LiveVideo createFromParcel(Parcel in) {
				return new LiveVideo(in);
			}
			
			@Override
			public LiveVideo[] newArray(int size) {
				return new LiveVideo[size];
			}
		};
	}

	/**
	 * Nine string fields with plain accessors and no Parcelable support. Every value, durations
	 * and times included, is a string, so any arithmetic on them needs parsing by the caller.
	 */
	public static class LiveVideoAgain
	{
		private String url;
		private String filemtime;
		private String app;
		private String start;
		private String end;
		private String duration;
		private String thumbnail;
		private String vodStatus;
		private String id;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getFilemtime() {
			return filemtime;
		}

		public void setFilemtime(String filemtime) {
			this.filemtime = filemtime;
		}

		public String getApp() {
			return app;
		}

		public void setApp(String app) {
			this.app = app;
		}

		public String getStart() {
			return start;
		}

		public void setStart(String start) {
			this.start = start;
		}

		public String getEnd() {
			return end;
		}

		public void setEnd(String end) {
			this.end = end;
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		public String getVodStatus() {
			return vodStatus;
		}

		public void setVodStatus(String vodStatus) {
			this.vodStatus = vodStatus;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}


	/**
	 * Slide data with an int action type and string url and content; which of url or content
	 * applies to a given action type is not decided in this class.
	 */
	public static class Slider
	{
		private String mImage;
		private String mTitle;
		private String mCreateDate;
		private int mActionType;
		private String mUrl;
		private String mContent;

		public String getImage()
		{
			return mImage;
		}
		
		public void setImage(String img)
		{
			mImage = img;
		}
		
		public String getTitle()
		{
			return mTitle;
		}
		
		public void setTitle(String title)
		{
			mTitle = title;
		}
		
		public String getCreateDate()
		{
			return mCreateDate;
		}
		
		public void setCreateDate(String date)
		{
			mCreateDate = date;
		}
		
		public int getActionType()
		{
			return mActionType;
		}
		
		public void setActionType(int type)
		{
			mActionType = type;
		}
		
		public String getUrl()
		{
			return mUrl;
		}
		
		public void setUrl(String url)
		{
			mUrl = url;
		}
		
		public String getContent()
		{
			return mContent;
		}
		
		public void setContent(String c)
		{
			mContent = c;
		}
		
	}

	/**
	 * A comment held as five strings, all starting null since no constructor is declared.
	 */
	public static class Comment
	{
		private String mUserName;
		private String mUserId;
		private String mContent;
		private String mCreateDate;
		private String mPortrait;
		
		public String getPortrait()
		{
			return mPortrait;
		}
		
		public void setPortrait(String portrait)
		{
			mPortrait = portrait;
		}
		
		public String getUserName()
		{
			return mUserName;
		}
		
		public void setUserName(String name)
		{
			mUserName = name;
		}
		
		public String getUserId()
		{
			return mUserId;
		}
		
		public void setUserId(String id)
		{
			mUserId = id;
		}
		
		public String getContent()
		{
			return mContent;
		}
		
		public void setContent(String c)
		{
			mContent = c;
		}
		
		public String getCreateDate()
		{
			return mCreateDate;
		}
		
		public void setCreateDate(String date)
		{
			mCreateDate = date;
		}
		
	}
	
	/**
	 * Wraps a single tag string that starts null.
	 */
	public static class HotTag
	{
		private String mTag;
		
		public void setTag(String tag)
		{
			mTag = tag;
		}

		public String getTag()
		{
			return mTag;
		}
	}
	
	/**
	 * Every field is supplied through the only constructor, which stores the three values as
	 * given; mPic is an int, while the other image fields in this file are strings.
	 */
	public static class AdapterData
	{
		private int mPic;
		private String mName;
		private int mType;
		
		public AdapterData(int pic, String name, int type)
		{
			mPic = pic;
			mName = name;
			mType = type;
		}
		
		public String getName()
		{
			return mName;
		}
		
		public void setName(String name)
		{
			mName = name;
		}
		
		public int getPic()
		{
			return mPic;
		}
		
		public void setPic(int pic)
		{
			mPic = pic;
		}
		
		public int getType()
		{
			return mType;
		}
		
		public void setType(int type)
		{
			mType = type;
		}
	}
	
	/**
	 * Title, message and int type; the message is read and written through getsg and setsg.
	 */
	public static class SysTips
	{
		private String mTitle;
		private String mMsg;
		private int mType;
		
		public String getTitle()
		{
			return mTitle;
		}
		
		public void setTitle(String title)
		{
			mTitle = title;
		}
		
		public String getsg()
		{
			return mMsg;
		}
		
		public void setsg(String msg)
		{
			mMsg = msg;
		}
		
		public int getType()
		{
			return mType;
		}
		
		public void setType(int type)
		{
			mType = type;
		}
	}
	
	/**
	 * Twenty parcel values in an order unlike the field declarations: it opens with five strings
	 * and puts mActivityId second to last and mType last. OnLinePrivateActivity and VipActivity
	 * write the same twenty values in the same order.
	 */
	public static class OffLineActivity  implements Parcelable {
		public OffLineActivity() {}
		
		private int mActivityId;
		private String mTeacherName;
		private String mTitle;
		private String mDescription;
		private String mCover;
		private String mTeacherCategory;
		private int mJoinCount;
		/**
		 * An int with no currency or unit attached here; zero and negative values pass through the
		 * parcel unchanged.
		 */
		private int mFee;
		private int mAllCount;
		private String mStartDate;
		private String mEndDate;  
		private String mSpecialty;
		private int mId;
		private int mScore;
		private int mPraise;
		private String mTeacherLevelName;
		private String mUsers;
		private String mActivityAddress;
		private int mIsMime;
		private int mType;
		
		public int getActivityId()
		{
			return mActivityId;
		}
		
		public void setActivityId(int id)
		{
			mActivityId = id;
		}
		
		public String getActivityAddress()
		{
			return mActivityAddress;
		}
		
		public void setActivityAddress(String address)
		{
			mActivityAddress = address;
		}
		
		public String getUsers()
		{
			return mUsers;
		}
		
		public void setUsers(String user)
		{
			mUsers = user;
		}
		
		public String getTeacherLevelName()
		{
			return mTeacherLevelName;
		}
		
		public void setTeacherLevelName(String name)
		{
			mTeacherLevelName = name;
		}
		
		public String getTeacherName()
		{
			return mTeacherName;
		}
		
		public void setTeacherName(String name)
		{
			mTeacherName = name;
		}
		
		public String getTitle()
		{
			return mTitle;
		}
		
		public void setTitle(String title)
		{
			mTitle = title;
		}
		
		public String getDescription()
		{
			return mDescription;
		}
		
		public void setDescription(String des)
		{
			mDescription = des;
		}
		
		public String getCover()
		{
			return mCover;
		}
		
		public void setCover(String cover)
		{
			mCover = cover;
		}
		
		public String getTeacherCategory()
		{
			return mTeacherCategory;
		}
		
		public void setTeacherCategory(String category)
		{
			mTeacherCategory = category;
		}
		
		public int getJoinCount()
		{
			return mJoinCount;
		}
		
		public void setJoinCount(int count)
		{
			mJoinCount = count;
		}
		
		public int getFee()
		{
			return mFee;
		}
		
		public void setFee(int fee)
		{
			mFee = fee;
		}
		
		public int getAllCount()
		{
			return mAllCount;
		}
		
		public void setAllCount(int count)
		{
			mAllCount = count;
		}
		
		public String getStartDate()
		{
			return mStartDate;
		}
		
		public void setStartDate(String date)
		{
			mStartDate = date;
		}
		
		public String getEndDate()
		{
			return mEndDate;
		}
		
		public void setEndDate(String date)
		{
			mEndDate = date;
		}
		
		public String getSpecialty()
		{
			return mSpecialty;
		}
		
		public void setSpecialty(String s)
		{
			mSpecialty = s;
		}
		
		public int getId()
		{
			return mId;
		}
		
		public void setId(int id)
		{
			mId = id;
		}
		
		public int getScore()
		{
			return mScore;
		}
		
		public void setScore(int score)
		{
			mScore = score;
		}
		
		public int getPraise()
		{
			return mPraise;
		}
		
		public void setPraise(int praise)
		{
			mPraise = praise;
		}

		public int getIsMime()
		{
			return mIsMime;
		}
		
		public void setIsMime(int ismime)
		{
			mIsMime = ismime;
		}
		
		public int getType()
		{
			return mType;
		}
		
		public void setType(int type)
		{
			mType = type;
		}

		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The order in which you write to the parcel here must match the
			// order read from the parcel below.
			out.writeString(mTeacherName);
			out.writeString(mTitle);
			out.writeString(mDescription);
			out.writeString(mCover);
			out.writeString(mTeacherCategory);
			out.writeInt(mJoinCount);
			out.writeString(mStartDate);
			out.writeString(mEndDate);
			out.writeString(mSpecialty);
			
			// The five ints run mId, mScore, mPraise, mAllCount, then mFee, although mFee is
			// declared before mAllCount. createFromParcel reads them in this order too; since both
			// are ints, swapping one side would silently exchange them, so a fee of 50 and an all
			// count of 30 would come back as 30 and 50.
			out.writeInt(mId);
			out.writeInt(mScore);
			out.writeInt(mPraise);
			out.writeInt(mAllCount); 
			out.writeInt(mFee);
			out.writeString(mTeacherLevelName);
			out.writeString(mUsers);
			out.writeString(mActivityAddress);
			out.writeInt(mIsMime);
			
			out.writeInt(mActivityId);
			out.writeInt(mType);
		}
		
		/**
		 * Builds through the public no-argument constructor and calls one setter per value; the
		 * blank lines mark the same groups as in the writer.
		 */
		public static final Parcelable.Creator<OffLineActivity> CREATOR = new Parcelable.Creator<OffLineActivity>() {
			public OffLineActivity createFromParcel(Parcel in) {
				OffLineActivity p = new OffLineActivity();
				p.setTeacherName(in.readString());
				p.setTitle(in.readString());
				p.setDescription(in.readString());
				p.setCover(in.readString());
				p.setTeacherCategory(in.readString());
				
				p.setJoinCount(in.readInt());
				p.setStartDate(in.readString());
				p.setEndDate(in.readString());
				p.setSpecialty(in.readString());
				
				p.setId(in.readInt());
				p.setScore(in.readInt());
				p.setPraise(in.readInt());
				p.setAllCount(in.readInt());
				p.setFee(in.readInt());
				
				p.setTeacherLevelName(in.readString());
				p.setUsers(in.readString());
				p.setActivityAddress(in.readString());
				p.setIsMime(in.readInt());
				
				p.setActivityId(in.readInt());
				p.setType(in.readInt());				

				return p;
			}
			
			public OffLineActivity[] newArray(int size) {
				return new OffLineActivity[size];
			}
		};
	}
	
	/**
	 * Writes the same twenty values as OffLineActivity, then appends Coins, QuestionCoins,
	 * TeacherSpecialty and TeacherPortrait as values twenty-one to twenty-four, so the earlier
	 * positions stay the same as in the other two activity classes.
	 */
	public static class OnLinePrivateActivity  implements Parcelable {
		public OnLinePrivateActivity() {}
		
		private int mActivityId;
		private String mTeacherName;
		private String mTitle;
		private String mDescription;
		private String mCover;
		private String mTeacherCategory;
		private int mJoinCount;
		private int mFee;
		private int mAllCount;
		private String mStartDate;
		private String mEndDate;  
		private String mSpecialty;
		private int mId;
		private int mScore;
		private int mPraise;
		private String mTeacherLevelName;
		private String mUsers;
		private String mActivityAddress;
		private int mIsMime;
		private int mType;
		/**
		 * These four fields drop the m prefix and their accessors come first in the class, but in
		 * the parcel they come last, after mType.
		 */
		private int Coins ;
		private int QuestionCoins ;
		private String TeacherSpecialty ;
		private String TeacherPortrait ;

		public String getTeacherPortrait() {
			return TeacherPortrait;
		}

		public void setTeacherPortrait(String teacherPortrait) {
			TeacherPortrait = teacherPortrait;
		}

		public String getTeacherSpecialty() {
			return TeacherSpecialty;
		}

		public void setTeacherSpecialty(String teacherSpecialty) {
			TeacherSpecialty = teacherSpecialty;
		}

		public int getCoins() {
			return Coins;
		}

		public void setCoins(int coins) {
			Coins = coins;
		}

		public int getQuestionCoins() {
			return QuestionCoins;
		}

		public void setQuestionCoins(int questionCoins) {
			QuestionCoins = questionCoins;
		}

		public int getActivityId()
		{
			return mActivityId;
		}
		
		public void setActivityId(int id)
		{
			mActivityId = id;
		}
		
		public String getActivityAddress()
		{
			return mActivityAddress;
		}
		
		public void setActivityAddress(String address)
		{
			mActivityAddress = address;
		}
		
		public String getUsers()
		{
			return mUsers;
		}
		
		public void setUsers(String user)
		{
			mUsers = user;
		}
		
		public String getTeacherLevelName()
		{
			return mTeacherLevelName;
		}
		
		public void setTeacherLevelName(String name)
		{
			mTeacherLevelName = name;
		}
		
		public String getTeacherName()
		{
			return mTeacherName;
		}
		
		public void setTeacherName(String name)
		{
			mTeacherName = name;
		}
		
		public String getTitle()
		{
			return mTitle;
		}
		
		public void setTitle(String title)
		{
			mTitle = title;
		}
		
		public String getDescription()
		{
			return mDescription;
		}
		
		public void setDescription(String des)
		{
			mDescription = des;
		}
		
		public String getCover()
		{
			return mCover;
		}
		
		public void setCover(String cover)
		{
			mCover = cover;
		}
		
		public String getTeacherCategory()
		{
			return mTeacherCategory;
		}
		
		public void setTeacherCategory(String category)
		{
			mTeacherCategory = category;
		}
		
		public int getJoinCount()
		{
			return mJoinCount;
		}
		
		public void setJoinCount(int count)
		{
			mJoinCount = count;
		}
		
		public int getFee()
		{
			return mFee;
		}
		
		public void setFee(int fee)
		{
			mFee = fee;
		}
		
		public int getAllCount()
		{
			return mAllCount;
		}
		
		public void setAllCount(int count)
		{
			mAllCount = count;
		}
		
		public String getStartDate()
		{
			return mStartDate;
		}
		
		public void setStartDate(String date)
		{
			mStartDate = date;
		}
		
		public String getEndDate()
		{
			return mEndDate;
		}
		
		public void setEndDate(String date)
		{
			mEndDate = date;
		}
		
		public String getSpecialty()
		{
			return mSpecialty;
		}
		
		public void setSpecialty(String s)
		{
			mSpecialty = s;
		}
		
		public int getId()
		{
			return mId;
		}
		
		public void setId(int id)
		{
			mId = id;
		}
		
		public int getScore()
		{
			return mScore;
		}
		
		public void setScore(int score)
		{
			mScore = score;
		}
		
		public int getPraise()
		{
			return mPraise;
		}
		
		public void setPraise(int praise)
		{
			mPraise = praise;
		}

		public int getIsMime()
		{
			return mIsMime;
		}
		
		public void setIsMime(int ismime)
		{
			mIsMime = ismime;
		}
		
		public int getType()
		{
			return mType;
		}
		
		public void setType(int type)
		{
			mType = type;
		}

		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The order in which you write to the parcel here must match the
			// order read from the parcel below.
			out.writeString(mTeacherName);
			out.writeString(mTitle);
			out.writeString(mDescription);
			out.writeString(mCover);
			out.writeString(mTeacherCategory);
			out.writeInt(mJoinCount);
			out.writeString(mStartDate);
			out.writeString(mEndDate);
			out.writeString(mSpecialty);
			
			out.writeInt(mId);
			out.writeInt(mScore);
			out.writeInt(mPraise);
			out.writeInt(mAllCount); 
			out.writeInt(mFee);
			out.writeString(mTeacherLevelName);
			out.writeString(mUsers);
			out.writeString(mActivityAddress);
			out.writeInt(mIsMime);
			
			out.writeInt(mActivityId);
			out.writeInt(mType);

			// The four extra values, two ints then two strings; createFromParcel reads them after
			// setType in the same order.
			out.writeInt(Coins);
			out.writeInt(QuestionCoins);
			out.writeString(TeacherSpecialty);
			out.writeString(TeacherPortrait);
		}
		 
		public static final Parcelable.Creator<OnLinePrivateActivity> CREATOR = new Parcelable.Creator<OnLinePrivateActivity>() {
			public OnLinePrivateActivity createFromParcel(Parcel in) {
				OnLinePrivateActivity p = new OnLinePrivateActivity();
				p.setTeacherName(in.readString());
				p.setTitle(in.readString());
				p.setDescription(in.readString());
				p.setCover(in.readString());
				p.setTeacherCategory(in.readString());
				
				p.setJoinCount(in.readInt());
				p.setStartDate(in.readString());
				p.setEndDate(in.readString());
				p.setSpecialty(in.readString());
				
				p.setId(in.readInt());
				p.setScore(in.readInt());
				p.setPraise(in.readInt());
				p.setAllCount(in.readInt());
				p.setFee(in.readInt());
				
				p.setTeacherLevelName(in.readString());
				p.setUsers(in.readString());
				p.setActivityAddress(in.readString());
				p.setIsMime(in.readInt());
				
				p.setActivityId(in.readInt());
				p.setType(in.readInt());

				p.setCoins(in.readInt());
				p.setQuestionCoins(in.readInt());
				p.setTeacherSpecialty(in.readString());
				p.setTeacherPortrait(in.readString());
				return p;
			}
			
			public OnLinePrivateActivity[] newArray(int size) {
				return new OnLinePrivateActivity[size];
			}
		};
	}
	
	/**
	 * Same fields, accessors and twenty-value parcel layout as OffLineActivity, as a separate
	 * class with its own CREATOR.
	 */
	public static class VipActivity  implements Parcelable {
		public VipActivity() {}
		
		private int mActivityId;
		private String mTeacherName;
		private String mTitle;
		private String mDescription;
		private String mCover;
		private String mTeacherCategory;
		private int mJoinCount;
		private int mFee;
		private int mAllCount;
		private String mStartDate;
		private String mEndDate;  
		private String mSpecialty;
		private int mId;
		private int mScore;
		private int mPraise;
		private String mTeacherLevelName;
		private String mUsers;
		private String mActivityAddress;
		private int mIsMime;
		private int mType;
		
		public int getActivityId()
		{
			return mActivityId;
		}
		
		public void setActivityId(int id)
		{
			mActivityId = id;
		}
		
		public String getActivityAddress()
		{
			return mActivityAddress;
		}
		
		public void setActivityAddress(String address)
		{
			mActivityAddress = address;
		}
		
		public String getUsers()
		{
			return mUsers;
		}
		
		public void setUsers(String user)
		{
			mUsers = user;
		}
		
		public String getTeacherLevelName()
		{
			return mTeacherLevelName;
		}
		
		public void setTeacherLevelName(String name)
		{
			mTeacherLevelName = name;
		}
		
		public String getTeacherName()
		{
			return mTeacherName;
		}
		
		public void setTeacherName(String name)
		{
			mTeacherName = name;
		}
		
		public String getTitle()
		{
			return mTitle;
		}
		
		public void setTitle(String title)
		{
			mTitle = title;
		}
		
		public String getDescription()
		{
			return mDescription;
		}
		
		public void setDescription(String des)
		{
			mDescription = des;
		}
		
		public String getCover()
		{
			return mCover;
		}
		
		public void setCover(String cover)
		{
			mCover = cover;
		}
		
		public String getTeacherCategory()
		{
			return mTeacherCategory;
		}
		
		public void setTeacherCategory(String category)
		{
			mTeacherCategory = category;
		}
		
		public int getJoinCount()
		{
			return mJoinCount;
		}
		
		public void setJoinCount(int count)
		{
			mJoinCount = count;
		}
		
		public int getFee()
		{
			return mFee;
		}
		
		public void setFee(int fee)
		{
			mFee = fee;
		}
		
		public int getAllCount()
		{
			return mAllCount;
		}
		
		public void setAllCount(int count)
		{
			mAllCount = count;
		}
		
		public String getStartDate()
		{
			return mStartDate;
		}
		
		public void setStartDate(String date)
		{
			mStartDate = date;
		}
		
		public String getEndDate()
		{
			return mEndDate;
		}
		
		public void setEndDate(String date)
		{
			mEndDate = date;
		}
		
		public String getSpecialty()
		{
			return mSpecialty;
		}
		
		public void setSpecialty(String s)
		{
			mSpecialty = s;
		}
		
		public int getId()
		{
			return mId;
		}
		
		public void setId(int id)
		{
			mId = id;
		}
		
		public int getScore()
		{
			return mScore;
		}
		
		public void setScore(int score)
		{
			mScore = score;
		}
		
		public int getPraise()
		{
			return mPraise;
		}
		
		public void setPraise(int praise)
		{
			mPraise = praise;
		}
		
		
		public int getIsMime()
		{
			return mIsMime;
		}
		
		public void setIsMime(int ismime)
		{
			mIsMime = ismime;
		}
		
		public int getType()
		{
			return mType;
		}
		
		public void setType(int type)
		{
			mType = type;
		}

		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The order in which you write to the parcel here must match the
			// order read from the parcel below.
			out.writeString(mTeacherName);
			out.writeString(mTitle);
			out.writeString(mDescription);
			out.writeString(mCover);
			out.writeString(mTeacherCategory);
			out.writeInt(mJoinCount);
			out.writeString(mStartDate);
			out.writeString(mEndDate);
			out.writeString(mSpecialty);
			
			out.writeInt(mId);
			out.writeInt(mScore);
			out.writeInt(mPraise);
			out.writeInt(mAllCount); 
			out.writeInt(mFee);
			out.writeString(mTeacherLevelName);
			out.writeString(mUsers);
			out.writeString(mActivityAddress);
			out.writeInt(mIsMime);
			
			out.writeInt(mActivityId);
			out.writeInt(mType);
		}
		 
		/**
		 * Reads back the twenty values with the same setter sequence as OffLineActivity's creator;
		 * any change to writeToParcel above needs the matching change here.
		 */
		public static final Parcelable.Creator<VipActivity> CREATOR = new Parcelable.Creator<VipActivity>() {
			public VipActivity createFromParcel(Parcel in) {
				VipActivity p = new VipActivity();
				p.setTeacherName(in.readString());
				p.setTitle(in.readString());
				p.setDescription(in.readString());
				p.setCover(in.readString());
				p.setTeacherCategory(in.readString());
				
				p.setJoinCount(in.readInt());
				p.setStartDate(in.readString());
				p.setEndDate(in.readString());
				p.setSpecialty(in.readString());
				
				p.setId(in.readInt());
				p.setScore(in.readInt());
				p.setPraise(in.readInt());
				p.setAllCount(in.readInt());
				p.setFee(in.readInt());
				
				p.setTeacherLevelName(in.readString());
				p.setUsers(in.readString());
				p.setActivityAddress(in.readString());
				p.setIsMime(in.readInt());
				
				p.setActivityId(in.readInt());
				p.setType(in.readInt());				

				return p;
			}
			
			public VipActivity[] newArray(int size) {
				return new VipActivity[size];
			}
		};
	}
	
}
