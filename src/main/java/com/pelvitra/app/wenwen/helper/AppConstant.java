/*
 * Wraps the app's SharedPreferences file and the table of server request indexes. The static block
 * runs when the class is first used: it parses each "index action" row into ACTIONS and into
 * INTERFACE_URL, whose URLs start from the server_url string resource. This needs
 * MainApp.getInstance() to be ready by then. Each getter reads the preferences again on every
 * call, with "", 0 or a given default when a key is absent. Each setter writes straight away with
 * a synchronous commit. validateData ties a reply back to its request index, and the coin and
 * score helpers do arithmetic on the stored values.
 */
package com.pelvitra.app.wenwen.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.widget.Toast;

import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The account and the settings, kept in the app's SharedPreferences, and the server's request
 * URLs by request index.
 */
public class AppConstant {
	/**
	 * The name of the preferences file that sp() opens; renaming it leaves the values saved under
	 * the old name unread.
	 */
	private static final String PREFS = "com.pelvitra.app.wenwen";

	/**
	 * The server action that each request index names. validateData checks a reply against it.
	 */
	public static final SparseArray<String> ACTIONS = new SparseArray<String>();
	/**
	 * The URL that each request index posts to: the server base (the setting R.string.server_url)
	 * and the index's action.
	 */
	public static final SparseArray<String> INTERFACE_URL = new SparseArray<String>();

	static {
		// Each entry is the request index and the action name, separated by one space; an entry
		// without a space or with a non-numeric index makes the class fail to load.
		String[] table = {
				"57345 GetCategorys", "57360 GetLastestLiveVideos", "57362 GetUserLives",
				"57364 getlivevideodetail", "57376 GetLastestActivities", "57377 GetUserActivities",
				"57392 GetVideoByKeyword", "57393 GetVideosByCategory", "57395 GetUserVideos",
				"57396 GetLatestVideos", "57397 GetHotVideos", "57398 AddJudgeMemberVideosTimes",
				"57399 getweivoice", "57400 GetUserRoleId", "57408 GetTeacherByKeyword",
				"57409 GetTeacherByCategory", "57410 inviteteacher", "57412 getteacherdetail",
				"57413 getteacherincome", "57414 getteacherincomedetail", "57415 changenick",
				"57416 changeavatar", "57417 teacherwithdrawal", "57424 GetHotWords", "57440 GetVideoComment",
				"57441 AddVideoComment", "57442 addpraise", "57443 GetVideoDetail", "57456 GetNewsByCategory",
				"57458 publishquestion", "57459 GetQuestions", "57460 getquestiondetail", "57461 AddAnswer",
				"57462 AddAnswerComment", "57463 addanswerlike", "57465 updatequestionshareorfav",
				"57472 UpdateUserLoginIp", "57473 GetAgreement", "57600 changepassword", "57601 GetTopics",
				"57602 gettopicdetail", "57603 getUserTopics", "59152 GetUserQuestions", "59528 orderprocess",
				"57604 getdmshistory", "57605 Addreply",
				"59649 GetGroups", "59650 getgroupvideos", "59651 getmembergroups", "59652 GetGroupMembers",
				"59653 joinGroup", "59654 JoinGroupAudit", "59655 EnterGroup", "59656 teacherapplication",
				"59657 AddGroupVideoViews", "59905 GetProductExam", "59906 getquestionsbyexamid",
				"59907 checkcanmemberattendexam", "59908 GetExamsByLevel", "59909 marking", "60161 Register",
				"60162 SendSMS", "60163 Login", "60164 GetUserInfo", "60165 UpdateUserInfo",
				"60166 ChangeAvatar", "60167 ResetPassword", "60169 AddUserFavorite", "60176 getuserfavorites",
				"60177 CleanUserLoginStatus", "60179 AddFeedBack", "60182 MemberSign", "60185 chargstart",
				"60192 ischargsuccess", "60193 vouchertopup", "60194 GetUserVipPackages",
				"60417 GetSliderPics", "60418 GetUserTips", "60419 getfaqlist", "60421 GetFeeRate",
				"60422 GetVipGoods", "60929 getenterprises", "60930 getenterprisedetail",
				"60931 getenterpriserecommandvideos", "60932 getstaffbyPhone", "60933 GetEnterprisePosition",
				"60934 getstafflist", "60935 addstaff", "60936 DeleteStaff", "60937 getStaffLearningHistory",
				"60944 getpositionvideos", "60945 AddStaffLearningHistory", "60946 GetStaffLearningTotal",
				"60947 updatestaff", "60948 CheckPositionVideoSeq", "60949 IsSupervisor",
				"60950 GetStoresByEnterpriseId",
		};
		// Read once from resources, so every URL is fixed when the class loads; the base must end
		// where "api?action=" can be added directly.
		String base = MainApp.getInstance().getString(R.string.server_url);
		for (String row : table) {
			String[] kv = row.split(" ");
			int index = Integer.parseInt(kv[0]);
			ACTIONS.put(index, kv[1]);
			// For example "60163 Login" gives ACTIONS 60163 = "Login" and the URL base +
			// "api?action=Login".
			INTERFACE_URL.put(index, base + "api?action=" + kv[1]);
		}
	}

	/**
	 * Looked up on every call; commit() in the setters writes to disk before returning.
	 */
	private static SharedPreferences sp() {
		return MainApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String getString(String key) {
		return sp().getString(key, "");
	}

	private static void setString(String key, String value) {
		// A null value is stored as "", so getters return "" for null-set and for never-set keys
		// alike.
		sp().edit().putString(key, value == null ? "" : value).commit();
	}

	private static int getInt(String key) {
		return sp().getInt(key, 0);
	}

	private static void setInt(String key, int value) {
		sp().edit().putInt(key, value).commit();
	}

	private static boolean getBoolean(String key, boolean def) {
		return sp().getBoolean(key, def);
	}

	private static void setBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}

	/**
	 * True when the reply succeeded (ErrorCode "0") and is the reply of the request index.
	 */
	public static boolean validateData(String errorCode, int index, String action) {
		// An index missing from ACTIONS gives null, and equalsIgnoreCase(null) is false, so such a
		// reply never validates; the action's letter case does not matter.
		return "0".equals(errorCode) && action != null && action.equalsIgnoreCase(ACTIONS.get(index));
	}

	public static void toast(String msg) {
		Toast.makeText(MainApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 takes 2 bytes a pixel instead of 4 and has no alpha, so transparent areas of the
		// resource are lost.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			// The stream is closed whether or not decoding succeeds; a failed close is ignored,
			// since the bitmap is already decoded.
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The device's first IPv4 address that is not loopback, or "".
	 */
	public static String getAppIP(Context context) {
		try {
			// Interfaces and addresses are scanned in the order the platform lists them, and the
			// first match wins.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					// A 4-byte address is IPv4, so IPv6 addresses are skipped.
					if (!a.isLoopbackAddress() && a.getAddress().length == 4) {
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Forgets the signed-in user.
	 */
	public static void logoff() {
		// Only the account keys are removed; settings such as messagenotify, masktip, lastupdate
		// and the sign keys stay for the next user.
		sp().edit().remove("uid").remove("username").remove("phone").remove("portrait").remove("level")
				.remove("score").remove("remaincoins").remove("remainintegralcoins").remove("vipstatus")
				.remove("vipenddate").remove("usertype").remove("currentaccount").commit();
	}

	/**
	 * Forgets the signed-in expert.
	 */
	public static void expertlogoff() {
		// Experts and users are stored under the same keys, so signing out an expert clears the
		// same entries.
		logoff();
	}

	public static String getSPDataString(String key) {
		return getString(key);
	}

	public static void putSPDataString(String key, String value) {
		setString(key, value);
	}

	public static boolean getSPDataBoolean(String key) {
		return getBoolean(key, false);
	}

	public static void putSPDataBoolean(String key, boolean value) {
		setBoolean(key, value);
	}

	public static String getUID() { return getString("uid"); }
	public static void setUID(String v) { setString("uid", v); }
	/** true for an expert, false for a user. */
	public static boolean getUserType() { return getBoolean("usertype", false); }
	public static void setUserType(boolean v) { setBoolean("usertype", v); }
	public static String getCurrentAccount() { return getString("currentaccount"); }
	public static void setCurrentAccount(String v) { setString("currentaccount", v); }
	public static String getUserName() { return getString("username"); }
	public static void setUserName(String v) { setString("username", v); }
	public static String getPhone() { return getString("phone"); }
	public static void setPhone(String v) { setString("phone", v); }
	public static String getPortrait() { return getString("portrait"); }
	public static void setPortrait(String v) { setString("portrait", v); }
	public static String getLevel() { return getString("level"); }
	public static void setLevel(String v) { setString("level", v); }
	public static String getScore() { return getString("score"); }
	public static void setScore(String v) { setString("score", v); }

	public static void addScore(int score) {
		int old = 0;
		try {
			// An empty or non-numeric score counts as 0, e.g. "" plus 5 stores "5".
			old = Integer.parseInt(getScore());
		} catch (NumberFormatException e) {
		}
		setScore(String.valueOf(old + score));
	}

	public static int getRemainCoins() { return getInt("remaincoins"); }
	public static void setRemainCoins(int v) { setInt("remaincoins", v); }
	public static int getRemainIntegralCoins() { return getInt("remainintegralcoins"); }
	public static void setRemainIntegralCoins(int v) { setInt("remainintegralcoins", v); }

	public static int getAllRemainCoins() {
		// Bought and integral coins are added together, e.g. 20 + 30 gives 50 that can be spent.
		return getRemainCoins() + getRemainIntegralCoins();
	}

	/**
	 * Takes a price off the local balance: the integral coins first, then the bought ones.
	 */
	public static void substractCoins(int coins) {
		// A negative integral balance counts as 0 here, so the whole price then comes from the
		// bought coins.
		int fromIntegral = Math.min(coins, Math.max(getRemainIntegralCoins(), 0));
		setRemainIntegralCoins(getRemainIntegralCoins() - fromIntegral);
		// For example, 30 integral coins and a price of 50 leave 0 integral coins and take 20 from
		// the bought coins.
		setRemainCoins(getRemainCoins() - (coins - fromIntegral));
	}

	public static boolean getVipStatus() { return getBoolean("vipstatus", false); }
	public static void setVipStatus(boolean v) { setBoolean("vipstatus", v); }
	public static String getVipEndDate() { return getString("vipenddate"); }
	public static void setVipEndDate(String v) { setString("vipenddate", v); }
	public static String getLastUpdateOfXListView() { return getString("lastupdate"); }
	public static void setLastUpdateOfXListView(String v) { setString("lastupdate", v); }
	public static String getMessageStartTime() { return getString("messagestarttime"); }
	public static void setMessageStartTime(String v) { setString("messagestarttime", v); }
	public static String getMessageEndTime() { return getString("messageendtime"); }
	public static void setMessageEndTime(String v) { setString("messageendtime", v); }
	public static boolean getMessageNotifyStatus() { return getBoolean("messagenotify", true); }
	public static void setMessageNotifyStatus(boolean v) { setBoolean("messagenotify", v); }
	public static boolean getMaskTipStatus() { return getBoolean("masktip", false); }
	public static void setMaskTipStatus(boolean v) { setBoolean("masktip", v); }
	public static int getSignCoins() { return getInt("signcoins"); }
	public static void setSignCoins(int v) { setInt("signcoins", v); }
	public static int getSignDays() { return getInt("signdays"); }
	public static void setSignDays(int v) { setInt("signdays", v); }
	public static String getSignDate() { return getString("signdate"); }
	public static void setSignDate(String v) { setString("signdate", v); }
}
