/*
 * Holds the app's plain data types as static nested classes of one outer class: a lookup array of
 * color names and hex codes, getter/setter beans, and Parcelable types that move between
 * components through a Parcel. Each Parcelable writes its fields in a fixed order in
 * writeToParcel, and its CREATOR reads them back in that same order into a fresh instance, so the
 * two sequences must always change together. Two pieces of state are shared beyond a single
 * object: the public COLORTABLE array and the static SORT counter in MyArticle. Exp's two derived
 * digg methods work only after setDigglist has been given a list.
 */
package com.pelvitra.app.wenwen.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance fields or methods of its own. Every nested class is static, so any of them can
 * be created without first creating a Data object.
 */
public class Data {

	/**
	 * Flat array of name and color pairs, with no separate key structure: index 2k holds a display
	 * name and index 2k+1 holds its "#RRGGBB" hex string. There are 65 pairs, so 130 elements. For
	 * example, element 0 is a name and element 1 is "#000000", the same string Article uses as its
	 * default title color. Two different names map to "#ED9121", so a search by color string does
	 * not give a unique name, while a search by name followed by reading the next element does.
	 * Any entry added or removed must include both halves, or every later pair shifts by one. The
	 * array is neither final nor copied, so a write through it changes what every reader sees.
	 */
	public static String[] COLORTABLE= {
		"黑色","#000000",
		"象牙黑","#292421",
		"灰色","#C0C0C0",
		"冷灰","#808A87",
		"石板灰","#708069",
		"暖灰色","#808069",
		"黄色","#FFFF00",
		"香蕉色","#E3CF57",
		"镉黄","#FF9912",
		"金黄色","#FFD700",
		"黄花色","#DAA569",
		"瓜色","#E3A869",
		"橙色","#FF6100",
		"镉橙","#ED9121",
		"胡萝卜色","#ED9121",
		"桔黄","#FF8000",
		"淡黄色","#F5DEB3",
		"浅灰蓝色","#B0E0E6",
		"品蓝","#4169E1",
		"石板蓝","#6A5ACD",
		"天蓝","#87CEEB",
		"青色","#00FFFF",
		"绿土","#385E0F",
		"靛青","#082E54",
		"碧绿色","#7FFFD4",
		"青绿色","#40E0D0",
		"绿色","#00FF00",
		"黄绿色","#7FFF00",
		"钴绿色","#3D9140",
		"翠绿色","#00C957",
		"花白","#FFFAF0",
		"蜜露橙","#F0FFF0",
		"象牙白","#FAFFF0",
		"亚麻色","#FAF0E6",
		"海贝壳色","#FFF5EE",
		"雪白","#FFFAFA",
		"棕色","#802A2A",
		"米色","#A39480",
		"锻浓黄土色","#8A360F",
		"锻棕土色","#873324",
		"巧克力色","#D2691E",
		"肉色","#FF7D40",
		"黄褐色","#F0E68C",
		"玫瑰红","#BC8F8F",
		"肖贡土色","#C76114",
		"标土棕","#734A12",
		"乌贼墨棕","#5E2612",
		"赫色","#A0522D",
		"马棕色","#8B4513",
		"沙棕色","#F4A460",
		"棕褐色","#D2B48C",
		"蓝色","#0000FF",
		"森林绿","#228B22",
		"草地绿","#7CFC00",
		"酸橙绿","#32CD32",
		"薄荷色","#BDFCC9",
		"草绿色","#6B8E23",
		"暗绿色","#308014",
		"海绿色","#2E8B57",
		"嫩绿色","#00FF7F",
		"紫色","#A020F0",
		"紫罗蓝色","#8A2BE2",
		"湖紫色","#9933FA",
		"淡紫色","#DA70D6",
		"梅红色","#DDA0DD"
	}; 
	
    /**
     * Uses public fields with no accessors. Both fields start as null, and any caller can write
     * them directly.
     */
    public static class PostMessage{
    	public String mTime;
    	public String mMessage;
    }
    
	public static class Group{
		
    }
    
    /**
     * Every field is a String, stored exactly as passed. Nothing is parsed, trimmed or checked,
     * setters accept null, and each getter returns null until its setter has run.
     */
    public static class YingXiao {
    	
    	private String clicks;
    	private String time;
    	private String thumb;
    	private String url;
    	private String title;
    	private String desc;
    	private String content;
    	
		public String getThumb() {
			return thumb;
		}
		public void setThumb(String thumb) {
			this.thumb = thumb;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getClicks() {
			return clicks;
		}
		public void setClicks(String clicks) {
			this.clicks = clicks;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
    }
   
   /**
    * A product record made of text fields plus a list of SKU entries. All values stay strings, so
    * any prices or amounts in them need parsing by the caller.
    */
   public static class Product {
    	
    	private String thumb;
    	private String title;
    	/**
    	 * setSku stores the caller's list reference without copying it, and getSku returns that
    	 * same reference. Adding to or removing from the list through either side changes the list
    	 * this Product holds. It is null until setSku is called.
    	 */
    	private List<SKU> sku;
    	private String desc;
    	private String star;
    	private String url;
    	private String semdesc;
    	private String semjg;
    	private String semfc;
    	/**
    	 * These three fields start with a capital letter. Their setters assign them without
    	 * "this.", which works because each parameter name differs from its field in case, so
    	 * nothing is shadowed.
    	 */
    	private String Orderurl;
    	private String Copyurl;
    	private String CopyTitle;
    	
		public String getSemjg() {
			return semjg;
		}
		public void setSemjg(String semjg) {
			this.semjg = semjg;
		}
		public String getSemfc() {
			return semfc;
		}
		public void setSemfc(String semfc) {
			this.semfc = semfc;
		}
		public String getSemdesc() {
			return semdesc;
		}
		public void setSemdesc(String semdesc) {
			this.semdesc = semdesc;
		}
		public String getThumb() {
			return thumb;
		}
		public void setThumb(String thumb) {
			this.thumb = thumb;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public List<SKU> getSku() {
			return sku;
		}
		public void setSku(List<SKU> sku) {
			this.sku = sku;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public String getStar() {
			return star;
		}
		public void setStar(String star) {
			this.star = star;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getOrderurl() {
			return Orderurl;
		}
		public void setOrderurl(String orderurl) {
			Orderurl = orderurl;
		}
		public String getCopyurl() {
			return Copyurl;
		}
		public void setCopyurl(String copyurl) {
			Copyurl = copyurl;
		}
		public String getCopyTitle() {
			return CopyTitle;
		}
		public void setCopyTitle(String copyTitle) {
			CopyTitle = copyTitle;
		}
    }
    
    /**
     * One variant entry inside Product's sku list. Its three strings are set independently, with
     * no link or check between them.
     */
    public static class SKU {
    	
    	private String name;
    	private String jg;
    	private String fc;
    	
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getJg() {
			return jg;
		}
		public void setJg(String jg) {
			this.jg = jg;
		}
		public String getFc() {
			return fc;
		}
		public void setFc(String fc) {
			this.fc = fc;
		}
    }
    
    /**
     * A report row of five string values. Numeric-looking values such as counts are kept as text,
     * so sorting or summing them needs explicit parsing.
     */
    public static class OrderReport {
    	
    	private String name;
    	private String clicks;
    	private String orders;
    	private String qsl;
    	private String fc;
    	public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getClicks() {
			return clicks;
		}
		public void setClicks(String clicks) {
			this.clicks = clicks;
		}
		public String getOrders() {
			return orders;
		}
		public void setOrders(String orders) {
			this.orders = orders;
		}
		public String getQsl() {
			return qsl;
		}
		public void setQsl(String qsl) {
			this.qsl = qsl;
		}
		public String getFc() {
			return fc;
		}
		public void setFc(String fc) {
			this.fc = fc;
		}
    }
    /**
     * An order record. status and statusid are separate fields set by separate setters, and
     * nothing here keeps them consistent with each other. A caller that changes one must update
     * the other itself.
     */
    public static class Order {
    	
    	private String buyer;
    	private String sku;
    	private String status;
    	private String statusid;
    	private String ordernum;
    	private String jg;
    	private String fc;
    	private String time;
        private String title;
        private String thumb;
    	private String y3ordernum;
    	private String remark;
    	
		public String getThumb() {
			return thumb;
		}
		public void setThumb(String thumb) {
			this.thumb = thumb;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getJg() {
			return jg;
		}
		public void setJg(String jg) {
			this.jg = jg;
		}
		public String getFc() {
			return fc;
		}
		public void setFc(String fc) {
			this.fc = fc;
		}
		public String getBuyer() {
			return buyer;
		}
		public void setBuyer(String buyer) {
			this.buyer = buyer;
		}
		public String getOrdernum() {
			return ordernum;
		}
		public void setOrdernum(String ordernum) {
			this.ordernum = ordernum;
		}
		public String getSku() {
			return sku;
		}
		public void setSku(String sku) {
			this.sku = sku;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getStatusid() {
			return statusid;
		}
		public void setStatusid(String statusid) {
			this.statusid = statusid;
		}
		public String getY3ordernum() {
			return y3ordernum;
		}
		public void setY3ordernum(String y3ordernum) {
			this.y3ordernum = y3ordernum;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
    }

    /**
     * A record of one income entry tied to a uid, with display name, avatar, time and amount. The
     * amount is kept as an unparsed String.
     */
    public static class FriendIncome {
    	
    	private String uid;
    	private String nickname;
    	private String avatar;
    	private String time;
    	private String money;
    	
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public String getAvatar() {
			return avatar;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public String getMoney() {
			return money;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
    }
    
    /**
     * The fields are declared at the end of the class, after the accessors. A Java field is in
     * scope throughout its class, so the accessors above still compile against them.
     */
    public static class withdraw {
    	
    	public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getMoney() {
			return money;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getThumb() {
			return thumb;
		}
		public void setThumb(String thumb) {
			this.thumb = thumb;
		}
		public String getStatustext() {
			return statustext;
		}
		public void setStatustext(String statustext) {
			this.statustext = statustext;
		}
		public String getOrdernum() {
			return ordernum;
		}
		public void setOrdernum(String ordernum) {
			this.ordernum = ordernum;
		}
		private String time;
    	private String money;
    	private String status;
    	private String thumb;
    	private String statustext;
    	private String ordernum;
    }
    
    
    /**
     * A post-like record that carries a list of Digg entries. Two derived methods build views of
     * that list on demand.
     */
    public static class Exp{
    	
    	private String uid;
    	private String username;
		private String avatar;
		private String title;
		private String pic;
		private String intro;
		private String url;
		private String time;
		private String id;
		/**
		 * Stays null until setDigglist is called. getDigglistStr and getDiggUidlist both call
		 * size() on it, so calling either one earlier throws NullPointerException. The stored list
		 * is the caller's own reference, not a copy.
		 */
		private List<Digg> digglist;
		/**
		 * A new instance starts clickable. Only setClickAble changes this flag.
		 */
		private boolean clickAble=true;

		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public String getAvatar() {
			return avatar;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getPic() {
			return pic;
		}
		public void setPic(String pic) {
			this.pic = pic;
		}
		public String getIntro() {
			return intro;
		}
		public void setIntro(String intro) {
			this.intro = intro;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public List<Digg> getDigglist() {
			return digglist;
		}
		public void setDigglist(List<Digg> digglist) {
			this.digglist = digglist;
		}
		public boolean isClickAble() {
			return clickAble;
		}
		public void setClickAble(boolean clickAble) {
			this.clickAble = clickAble;
		}
		/**
		 * Appends each Digg's username followed by a comma, in list order, and rebuilds the result
		 * on every call with nothing cached. With usernames "a" and "b" the result is "a,b,",
		 * including the trailing comma, and an empty list gives "". A null username is appended as
		 * the text "null," because the + concatenation converts null to a string.
		 */
		public String getDigglistStr(){

			StringBuffer strbuf=new StringBuffer();
			for(int i=0;i<digglist.size();i++){
				strbuf.append(digglist.get(i).getUsername()+",");
			}
			return strbuf.toString();
		}
		/**
		 * Returns a new ArrayList on every call, holding each Digg's uid in list order with
		 * duplicates kept. Changing the returned list does not change digglist. The same null
		 * precondition on digglist applies here.
		 */
		public List<String> getDiggUidlist(){

			List<String> uidlist=new ArrayList<String>();
			for(int i=0;i<digglist.size();i++){
				uidlist.add(digglist.get(i).getUid());
			}
			return uidlist;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}
    }
    
    /**
     * One entry of Exp's digglist. Exp reads username and uid from it, and time is only stored.
     */
    public static class Digg{
    	
    	private String uid;
    	private String username;
    	private String time;
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
    }

	/**
	 * Field names start with a capital letter, and types are mixed. The int fields (the coin
	 * counts, Status, Hot, OperatorId, IsFav) read 0 until set, while every String field reads
	 * null until set.
	 */
	public static class ExpertInfo {
	    private String Id;
	    private String UserName;
	    private String Nick;
	    private String Phone;
	    private String Level;
	    private String LevelName;
	    private String Description;
	    private String CreateDate;
	    private String Specialty;
	    private String CategoryIds;
	    private String CategoryNames;
	    private String Portrait;
	    private String Name;
	    private String Certificate;
	    private String IDCard;
	    private int TotalCoins;
	    private int RemainCoins;
	    private int Status;
	    private String Score;
	    private int Hot;
	    private String LastLoginIP;
	    private String LastLoginTime;
	    private String UpdateDate;
	    private int OperatorId;
	    private String IsSpecially;
	    private String Memo;
	    private String Tag;
	    private String FollowingCount;
	    private String VerifyDate;
	    
	    /**
	     * An int rather than a boolean, so any value is accepted. It reads 0 on a new instance.
	     */
	    private int IsFav;
	    
		public int getIsFav() {
			return IsFav;
		}
		public void setIsFav(int isFav) {
			IsFav = isFav;
		}
		public String getId() {
			return Id;
		}
		public void setId(String id) {
			Id = id;
		}
		public String getUserName() {
			return UserName;
		}
		public void setUserName(String userName) {
			UserName = userName;
		}
		public String getNick() {
			return Nick;
		}
		public void setNick(String nick) {
			Nick = nick;
		}
		public String getPhone() {
			return Phone;
		}
		public void setPhone(String phone) {
			Phone = phone;
		}
		public String getLevel() {
			return Level;
		}
		public void setLevel(String level) {
			Level = level;
		}
		public String getLevelName() {
			return LevelName;
		}
		public void setLevelName(String levelName) {
			LevelName = levelName;
		}
		public String getDescription() {
			return Description;
		}
		public void setDescription(String description) {
			Description = description;
		}
		public String getCreateDate() {
			return CreateDate;
		}
		public void setCreateDate(String createDate) {
			CreateDate = createDate;
		}
		public String getSpecialty() {
			return Specialty;
		}
		public void setSpecialty(String specialty) {
			Specialty = specialty;
		}
		public String getCategoryIds() {
			return CategoryIds;
		}
		public void setCategoryIds(String categoryIds) {
			CategoryIds = categoryIds;
		}
		public String getCategoryNames() {
			return CategoryNames;
		}
		public void setCategoryNames(String categoryNames) {
			CategoryNames = categoryNames;
		}
		public String getPortrait() {
			return Portrait;
		}
		public void setPortrait(String portrait) {
			Portrait = portrait;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public String getCertificate() {
			return Certificate;
		}
		public void setCertificate(String certificate) {
			Certificate = certificate;
		}
		public String getIDCard() {
			return IDCard;
		}
		public void setIDCard(String iDCard) {
			IDCard = iDCard;
		}
		public int getTotalCoins() {
			return TotalCoins;
		}
		public void setTotalCoins(int totalCoins) {
			TotalCoins = totalCoins;
		}
		public int getRemainCoins() {
			return RemainCoins;
		}
		public void setRemainCoins(int remainCoins) {
			RemainCoins = remainCoins;
		}
		public int getStatus() {
			return Status;
		}
		public void setStatus(int status) {
			Status = status;
		}
		public String getScore() {
			return Score;
		}
		public void setScore(String score) {
			Score = score;
		}
		public int getHot() {
			return Hot;
		}
		public void setHot(int hot) {
			Hot = hot;
		}
		public String getLastLoginIP() {
			return LastLoginIP;
		}
		public void setLastLoginIP(String lastLoginIP) {
			LastLoginIP = lastLoginIP;
		}
		public String getLastLoginTime() {
			return LastLoginTime;
		}
		public void setLastLoginTime(String lastLoginTime) {
			LastLoginTime = lastLoginTime;
		}
		public String getUpdateDate() {
			return UpdateDate;
		}
		public void setUpdateDate(String updateDate) {
			UpdateDate = updateDate;
		}
		public int getOperatorId() {
			return OperatorId;
		}
		public void setOperatorId(int operatorId) {
			OperatorId = operatorId;
		}
		public String getIsSpecially() {
			return IsSpecially;
		}
		public void setIsSpecially(String isSpecially) {
			IsSpecially = isSpecially;
		}
		public String getMemo() {
			return Memo;
		}
		public void setMemo(String memo) {
			Memo = memo;
		}
		public String getTag() {
			return Tag;
		}
		public void setTag(String tag) {
			Tag = tag;
		}
		public String getFollowingCount() {
			return FollowingCount;
		}
		public void setFollowingCount(String followingCount) {
			FollowingCount = followingCount;
		}
		public String getVerifyDate() {
			return VerifyDate;
		}
		public void setVerifyDate(String verifyDate) {
			VerifyDate = verifyDate;
		}
	    
	}
	public static class ArticleComment {
		
	}
	
	/**
	 * An article entry that also carries a sort value. That sort value can come from a counter
	 * shared by the whole process, from setSort, or from a parcel.
	 */
	public static class MyArticle implements Parcelable {

		/**
		 * Rebuilds the fields in exactly the order writeToParcel wrote them: ID, content, images,
		 * type, time, sort. It assigns the fields directly instead of calling setArticleID, so
		 * SORT is not advanced and the mSort value read from the parcel survives unchanged.
		 */
		public static final Parcelable.Creator<MyArticle> CREATOR = new Parcelable.Creator<MyArticle>() {
			public MyArticle createFromParcel(Parcel in) {
				MyArticle item = new MyArticle();
				item.mArticleID = in.readString();
				item.mArticleContent = in.readString();
				item.mArticleImages = in.readString();
				item.mArticleType = in.readInt();
				item.mArticleTime = in.readString();
				item.mSort = in.readInt();
				return item;
			}

			// Returns an array whose slots are all null. Parcel code fills it by calling
			// createFromParcel once per element.
			public MyArticle[] newArray(int size) {
				return new MyArticle[size];
			}
		};
		
		/**
		 * A static counter shared by every MyArticle in the process. It starts at 0, and only
		 * setArticleID advances it, never the parcel path or setSort.
		 */
		private static int SORT;
		/**
		 * Reads 0 until setArticleID, setSort or the parcel path assigns it.
		 */
		private int mSort;
		private String mArticleID = "";
		private String mArticleImages = "";
		private String mArticleContent = "";
		private int mArticleType = 0;
		private String mArticleTime = "";
		/**
		 * Holds the binary name of this nested class as a string literal, not one derived from the
		 * class. Renaming or moving the class leaves this value unchanged.
		 */
		public static final String KEY = "com.pelvitra.app.wenwen.data.Data$MyArticle";

		public int getSort() {
			return mSort;
		}

		public void setSort(int sort) {
			this.mSort = sort;
		}

		public String getArticleID() {
			return mArticleID;
		}

		/**
		 * Besides storing the id, this stamps mSort with the current SORT and then increments
		 * SORT, because of the post-increment. For example, the first call in a process gives
		 * mSort 0 and leaves SORT at 1, and the next call on any instance gives 1. Calling it
		 * again on the same object gives that object a new, higher sort value. If a specific sort
		 * is wanted, call setSort after setArticleID, because the opposite order overwrites it.
		 */
		public void setArticleID(String id) {
			this.mArticleID = id;
			mSort = SORT++; 
		}

		public String getArticleContent() {
			return mArticleContent;
		}

		public void setArticleContent(String content) {
			this.mArticleContent = content;
		}

		public void setArticleType(int type) {
			this.mArticleType = type;
		}

		public int getArticleType() {
			return mArticleType;
		}

		public void setArticleImages(String images) {
			this.mArticleImages = images;
		}

		public String getArticleImages() {
			return mArticleImages;
		}

		public void setArticleTime(String time) {
			this.mArticleTime = time;
		}

		public String getArticleTime() {
			return mArticleTime;
		}

		/**
		 * Returning 0 declares that the written contents include no file descriptors, per the
		 * Parcelable contract. The other Parcelable classes here return 0 for the same reason.
		 */
		public int describeContents() {
			return 0;
		}

		/**
		 * Must stay in step with CREATOR. Inserting, removing or reordering one write without the
		 * matching read shifts every later value, so a string would be read where an int was
		 * written.
		 */
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mArticleID);
			dest.writeString(mArticleContent);
			dest.writeString(mArticleImages);
			dest.writeInt(mArticleType);
			dest.writeString(mArticleTime);
			dest.writeInt(mSort);
		}

	}

	/**
	 * A list-item article with author info, title styling, counters and two click flags. Only the
	 * content fields travel through a Parcel.
	 */
	public static class Article implements Parcelable {

		/**
		 * Reads ten strings (portrait, user name, id, title, title hot, title color, content,
		 * images, type, time), then three ints (post, praise, read). This matches writeToParcel
		 * one for one.
		 */
		public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
			public Article createFromParcel(Parcel in) {
				Article item = new Article();
				item.mUserProtrait = in.readString();
				item.mUserName = in.readString();
				item.mArticleID = in.readString();
				item.mArticleTitle = in.readString();
				item.mArticleTitleHot = in.readString();
				item.mArticleTitleColor = in.readString();
				item.mArticleContent = in.readString();
				item.mArticleImages = in.readString();
				item.mArticleType = in.readString();
				item.mArticleTime = in.readString();
				item.mArticlePost = in.readInt();
				item.mArticlePraise = in.readInt();
				item.mArticleRead = in.readInt();
				return item;
			}

			public Article[] newArray(int size) {
				return new Article[size];
			}
		};
		
		/**
		 * Neither click flag is written to the parcel. An Article rebuilt by CREATOR therefore
		 * always has both flags false, whatever the sender held.
		 */
		private boolean mBtnSupportClicked = false;
		private boolean mBtnUnSupportClicked = false;
		private String mArticleID = "";
		private String mUserProtrait = "";
		private String mUserName = "";
		private String mArticleImages = "";
		private String mArticleTitle = "";
		private String mArticleContent = "";
		private String mArticleType = "";
		private String mArticleTime = "";
		private int mArticlePost = 0;
		private int mArticlePraise = 0;
		private int mArticleRead = 0;
		private String mArticleTitleHot = "";
		/**
		 * Defaults to "#000000", the same value as COLORTABLE[1]. The other String fields default
		 * to "" and the counters to 0, so a new Article returns no nulls until a setter is given
		 * one.
		 */
		private String mArticleTitleColor = "#000000";
		public static final String KEY = "com.pelvitra.app.wenwen.data.Data$Article";

		public void setSupportClicked(boolean status) {
			this.mBtnSupportClicked = status;
		}

		public boolean getSupportClicked() {
			return mBtnSupportClicked;
		}
		
		public void setUnSupportClicked(boolean status) {
			this.mBtnUnSupportClicked = status;
		}

		public boolean getUnSupportClicked() {
			return mBtnUnSupportClicked;
		}

		public String getArticleID() {
			return mArticleID;
		}

		public void setArticleID(String id) {
			this.mArticleID = id;
		}
		
		public String getUserName() {
			return mUserName;
		}

		public void setUserName(String name) {
			this.mUserName = name;
		}

		public String getArticleTitle() {
			return mArticleTitle;
		}

		public void setArticleTitle(String title) {
			this.mArticleTitle = title;
		}

		public String getUserProtrait() {
			return mUserProtrait;
		}

		public void setUserProtrait(String link) {
			this.mUserProtrait = link;
		}
		
		public String getArticleTitleColor() {
			return mArticleTitleColor;
		}

		public void setArticleTitleColor(String color) {
			this.mArticleTitleColor= color;
		}
		
		public String getArticleTitleHot() {
			return mArticleTitleHot;
		}

		public void setArticleTitleHot(String hot) {
			this.mArticleTitleHot= hot;
		}

		public String getArticleContent() {
			return mArticleContent;
		}

		public void setArticleContent(String content) {
			this.mArticleContent = content;
		}

		public void setArticleType(String type) {
			this.mArticleType = type;
		}

		public String getArticleType() {
			return mArticleType;
		}

		public void setArticleImages(String images) {
			this.mArticleImages = images;
		}

		public String getArticleImages() {
			return mArticleImages;
		}

		public void setArticleTime(String time) {
			this.mArticleTime = time;
		}

		public String getArticleTime() {
			return mArticleTime;
		}

		public void setArticlePost(int post) {
			this.mArticlePost = post;
		}

		public int getArticlePost() {
			return mArticlePost;
		}

		public void setArticlePraise(int praise) {
			this.mArticlePraise = praise;
		}
		
		public int getArticleRead() {
			return mArticleRead;
		}

		public void setArticleRead(int read) {
			this.mArticleRead = read;
		}
		
		public int getArticlePraise() {
			return mArticlePraise;
		}

		public int describeContents() {
			return 0;
		}

		/**
		 * Writes 13 values in total: ten strings in field-group order, then the three int counters
		 * last.
		 */
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mUserProtrait);
			dest.writeString(mUserName);
			dest.writeString(mArticleID);
			dest.writeString(mArticleTitle);
			dest.writeString(mArticleTitleHot);
			dest.writeString(mArticleTitleColor);
			dest.writeString(mArticleContent);
			dest.writeString(mArticleImages);
			dest.writeString(mArticleType);
			dest.writeString(mArticleTime);
			dest.writeInt(mArticlePost);
			dest.writeInt(mArticlePraise);
			dest.writeInt(mArticleRead);
		}

	}

	/**
	 * A record of a goods name, image, time and state that can travel through a Parcel.
	 */
	public static class MyLuckyInfo implements Parcelable {

		/**
		 * The parcel order is image, name, time, state, which is not the declaration order, where
		 * mState comes before mTime. Only the writeToParcel order matters, and this read sequence
		 * must follow it.
		 */
		public static final Parcelable.Creator<MyLuckyInfo> CREATOR = new Parcelable.Creator<MyLuckyInfo>() {
			public MyLuckyInfo createFromParcel(Parcel in) {
				MyLuckyInfo item = new MyLuckyInfo();
				item.mGoodImage = in.readString();
				item.mGoodName = in.readString();
				item.mTime = in.readString();
				item.mState = in.readInt();
				return item;
			}

			public MyLuckyInfo[] newArray(int size) {
				return new MyLuckyInfo[size];
			}
		};

		private String mGoodImage = "";
		private String mGoodName = "";
		/**
		 * Starts at -1, so a reading of -1 means no setState call and no parcel read has assigned
		 * it yet.
		 */
		private int mState = -1;
		private String mTime = "";
		public static final String KEY = "com.pelvitra.app.wenwen.data.Data$MyLuckyInfo";

		public String getGoodImage() {
			return mGoodImage;
		}

		public void setGoodImage(String image) {
			this.mGoodImage = image;
		}

		public String getGoodName() {
			return mGoodName;
		}

		public void setGoodName(String name) {
			this.mGoodName = name;
		}

		public void setState(int state) {
			this.mState = state;
		}

		public int getState() {
			return mState;
		}

		public void setTime(String time) {
			this.mTime = time;
		}

		public String getTime() {
			return mTime;
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mGoodImage);
			dest.writeString(mGoodName);
			dest.writeString(mTime);
			dest.writeInt(mState);
		}

	}

	/**
	 * Six string fields, all defaulting to "". They are written and read in the same order: id,
	 * logo, name, content, url, time.
	 */
	public static class NotificationOne implements Parcelable {

		public static final Parcelable.Creator<NotificationOne> CREATOR = new Parcelable.Creator<NotificationOne>() {
			public NotificationOne createFromParcel(Parcel in) {
				NotificationOne item = new NotificationOne();
				item.mID = in.readString();
				item.mLogo = in.readString();
				item.mName = in.readString();
				item.mContent = in.readString();
				item.mUrl = in.readString();
				item.mTime = in.readString();
				return item;
			}

			public NotificationOne[] newArray(int size) {
				return new NotificationOne[size];
			}
		};

		private String mID = "";
		private String mLogo = "";
		private String mName = "";
		private String mContent = "";
		private String mUrl = "";
		private String mTime = "";
		
		public static final String KEY = "com.pelvitra.app.wenwen.data.Data$NotificationOne";

		public String getUrl() {
			return mUrl;
		}

		public void setUrl(String url) {
			this.mUrl = url;
		}

		public String getId() {
			return mID;
		}

		public void setId(String id) {
			this.mID = id;
		}
		
		public String getTime() {
			return mTime;
		}

		public void setTime(String time) {
			this.mTime = time;
		}
		
		public String getName() {
			return mName;
		}

		public void setName(String name) {
			this.mName= name;
		}
		
		public String getContent() {
			return mContent;
		}

		public void setContent(String content) {
			this.mContent= content;
		}

		public void setLogo(String logo) {
			this.mLogo = logo;
		}

		public String getLogo() {
			return mLogo;
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mID);
			dest.writeString(mLogo);
			dest.writeString(mName);
			dest.writeString(mContent);
			dest.writeString(mUrl);
			dest.writeString(mTime);
		}
	}

	public static class Goods implements Parcelable {

		/**
		 * Interleaves types in the parcel: four strings, the ints count and flag, three more
		 * strings, and the int score last. Each read must use the same type as its matching write,
		 * or the stream is misread from that point on.
		 */
		public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {
			public Goods createFromParcel(Parcel in) {
				Goods item = new Goods();
				item.mID = in.readString();
				item.mImage = in.readString();
				item.mName = in.readString();
				item.mDesc = in.readString();
				item.mCount = in.readInt();
				item.mFlag = in.readInt();
				item.mTime = in.readString();
				item.mMerchant = in.readString();
				item.mMerchantAddress = in.readString();
				item.mScore = in.readInt();
				return item;
			}

			public Goods[] newArray(int size) {
				return new Goods[size];
			}
		};

		private String mID = "";
		private String mImage = "";
		private String mName = "";
		private String mDesc = "";
		/**
		 * These two fields have no initializer, so they are null on a new Goods, unlike the other
		 * String fields, which start as "". Parcel's writeString and readString carry a null
		 * through, so they can still be null after a round trip.
		 */
		private String mMerchant;
		private String mMerchantAddress;
		private int mFlag = 0;
		private int mCount = 0;
		private int mScore = 0;
		private String mTime = "";

		public String getMerchantAddress() {
			return mMerchantAddress;
		}

		public void setMerchantAddress(String address) {
			this.mMerchantAddress = address;
		}

		public String getMerchant() {
			return mMerchant;
		}

		public void setMerchant(String merchant) {
			this.mMerchant = merchant;
		}

		public String getTime() {
			return mTime;
		}

		public void setTime(String time) {
			this.mTime = time;
		}

		public String getID() {
			return mID;
		}

		public void setID(String id) {
			this.mID = id;
		}

		public String getImage() {
			return mImage;
		}

		public void setImage(String image) {
			this.mImage = image;
		}

		public String getName() {
			return mName;
		}

		public void setName(String name) {
			this.mName = name;
		}

		public String getDesc() {
			return mDesc;
		}

		public void setDesc(String desc) {
			this.mDesc = desc;
		}

		public void setCount(int count) {
			this.mCount = count;
		}

		public int getCount() {
			return mCount;
		}
		
		public void setScore(int score) {
			this.mScore = score;
		}

		public int getScore() {
			return mScore;
		}

		public void setFlag(int flag) {
			this.mFlag = flag;
		}

		public int getFlag() {
			return mFlag;
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mID);
			dest.writeString(mImage);
			dest.writeString(mName);
			dest.writeString(mDesc);
			dest.writeInt(mCount);
			dest.writeInt(mFlag);
			dest.writeString(mTime);
			dest.writeString(mMerchant);
			dest.writeString(mMerchantAddress);
			dest.writeInt(mScore);
		}
	}

    /**
     * A user profile with text fields and two separate coin counters. Values are set one by one,
     * with no check between them.
     */
    public static class UserInfo{

		private String UserName;
		private String Nick;
		private String Phone;
		private String Level;
		private String CreateDate;
		private String Portrait;
		private int TotalCoins;
		private int mRemainCoins;
		private int mRemainIntegralCoins;
		private String Id;
		private int RemainCoins;
		
		private String Gender;
		private String UpdateDate;
		private String Password;
		private String Province;
		private String City;
		private String RegisterIP;
		private String LastLoginIP;
		private String Score;
		private String LastRequestTime;

		public int getRemainCoins() {
			return mRemainCoins;
		}

		/**
		 * Writes mRemainCoins, the same field that getRemainCoins reads. The parameter name
		 * shadows that field, which is why "this." is needed.
		 */
		public void setRemainCoins(int mRemainCoins) {
			this.mRemainCoins = mRemainCoins;
		}

		public int getRemainIntegralCoins() {
			return mRemainIntegralCoins;
		}

		/**
		 * The parameter shadows the field of the same name, so "this." is what makes the
		 * assignment reach the field and not the parameter.
		 */
		public void setRemainIntegralCoins(int mRemainIntegralCoins) {
			this.mRemainIntegralCoins = mRemainIntegralCoins;
		}

		public String getGender() {
			return Gender;
		}
		public void setGender(String gender) {
			Gender = gender;
		}
		public String getUpdateDate() {
			return UpdateDate;
		}
		public void setUpdateDate(String updateDate) {
			UpdateDate = updateDate;
		}
		public String getUserName() {
			return UserName;
		}
		public void setUserName(String userName) {
			UserName = userName;
		}
		public String getPassword() {
			return Password;
		}
		public void setPassword(String password) {
			Password = password;
		}
		public String getPhone() {
			return Phone;
		}
		public void setPhone(String phone) {
			Phone = phone;
		}
		public String getLevel() {
			return Level;
		}
		public void setLevel(String level) {
			Level = level;
		}
		public String getScore() {
			return Score;
		}
		public void setScore(String score) {
			Score = score;
		}
		public String getCity() {
			return City;
		}
		public void setCity(String city) {
			City = city;
		}
		public String getProvince() {
			return Province;
		}
		public void setProvince(String province) {
			Province = province;
		}
		public String getRegisterIP() {
			return RegisterIP;
		}
		public void setRegisterIP(String registerIP) {
			RegisterIP = registerIP;
		}
		public String getLastLoginIP() {
			return LastLoginIP;
		}
		public void setLastLoginIP(String lastLoginIP) {
			LastLoginIP = lastLoginIP;
		}
		public String getLastRequestTime() {
			return LastRequestTime;
		}
		public void setLastRequestTime(String lastRequestTime) {
			LastRequestTime = lastRequestTime;
		}
		public String getPortrait() {
			return Portrait;
		}
		public void setPortrait(String portrait) {
			Portrait = portrait;
		}
		public String getNick() {
			return Nick;
		}
		public void setNick(String nick) {
			Nick = nick;
		}
		public int getTotalCoins() {
			return TotalCoins;
		}
		public void setTotalCoins(int totalCoins) {
			TotalCoins = totalCoins;
		}
		public String getId() {
			return Id;
		}
		public void setId(String id) {
			Id = id;
		}
		public String getCreateDate() {
			return CreateDate;
		}
		public void setCreateDate(String createDate) {
			CreateDate = createDate;
		}
    	
    }
}
