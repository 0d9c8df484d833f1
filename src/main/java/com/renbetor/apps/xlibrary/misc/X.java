/*
 * Static helpers grouped into nested classes: debug logging and an interval timer, regex checks of
 * user input, identity-number validation, parsing of an update description from XML, a reversible
 * word-scrambling codec with an MD5 helper, parsing and reformatting of "yyyy-MM-dd HH:mm:ss"
 * timestamps, and Android dialog, animation, toast and device-info helpers. The nested classes
 * keep no per-instance state. The only mutable shared state is static: the debug flag read by
 * trace and DebugTestRuntime, and the timer's last tick. Many methods catch exceptions and return
 * an empty string, zero, false or null instead of throwing.
 */
package com.renbetor.apps.xlibrary.misc;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Debug;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class X {
	/**
	 * Gates both trace and DebugTestRuntime.doit; when false both do nothing. It is
	 * package-visible, so other classes in this package can switch it.
	 */
	static boolean sDebug = true;

	/**
	 * Writes at debug level under the caller's tag, and only while sDebug is true.
	 */
	static public void trace(String TAG, String message) {
		if (sDebug) {
			Log.d(TAG, message);
		}
	}

	/**
	 * Logs the time that passes between successive doit calls, sharing one static tick across all
	 * callers.
	 */
	static public class DebugTestRuntime {
		/**
		 * Wall-clock milliseconds of the previous doit call; zero means no start has been recorded
		 * yet.
		 */
		static long sTicks = 0;

		/**
		 * The first call only records the start time. Each later call logs the message followed by
		 * the whole seconds since the previous call. For example, calls 2500 ms apart log "... 2 s
		 * passed", because the integer division truncates.
		 */
		static public void doit(String message) {
			if (!X.sDebug)
				return;

			if (sTicks == 0) {
				sTicks = new Date().getTime();
			} else {
				long end = new Date().getTime();
				X.trace("ooxx", message + String.format("%d s passed", (end - sTicks) / 1000));
				// Restarting the tick here makes each logged interval run from the previous call,
				// not from the first one.
				sTicks = new Date().getTime();
			}
		}
	}

	static public class AndroidOS {
		/**
		 * Counts the entries under /sys/devices/system/cpu whose whole name is "cpu" plus one
		 * digit, so entries such as cpufreq or cpuidle are not counted. If listFiles returns null
		 * because the directory can't be read, the length access throws, and the catch turns that
		 * into 0.
		 */
		public static int getCoreCount() {
			try {

				class CpuFilter implements FileFilter {
					public boolean accept(File pathname) {
						return (Pattern.matches("cpu[0-9]", pathname.getName()) );
					}
				}

				File dir = new File("/sys/devices/system/cpu/");
				File[] files = dir.listFiles(new CpuFilter());

				return files.length;
			} catch (Exception e) {
				return 0;
			}

		}

	}

	static public class XRegx {
		public static boolean regEmail(String text) {
			if (text.length() == 0)
				return false;

			Pattern p = Pattern.compile("[\\w.%+-]+@([\\w-]+\\.)+[a-zA-Z]{2,}");
			Matcher m = p.matcher(text);
			return m.matches();
		}

		public static boolean regPhone(String text) {
			if (text.length() == 0)
				return false;

			// Accepts exactly 11 digits whose first two are 13, 15, 17, 18 or 19. "13812345678"
			// passes; a number starting with 14 fails.
			Pattern p = Pattern.compile("^(13\\d{9})$|^(15\\d{9})$|^(17\\d{9})$|^(18\\d{9})$|^(19\\d{9})$");
			Matcher m = p.matcher(text);
			return m.matches();
		}

		/**
		 * # 字母开头 # 允许字母数字下划线 # 字符长度5-20
		 */
		public static boolean validAccount(String text) {
			if (text.length() == 0)
				return false;
			// A letter followed by 4 to 19 letters, digits, dots or underscores, so the total
			// length is 5 to 20. The dot is allowed here as well as the underscore.
			Pattern p = Pattern.compile("^[a-zA-Z]{1}([a-zA-Z0-9]|[._]){4,19}$");
			Matcher m = p.matcher(text);
			return m.matches();
		}

		public static boolean isFileUrl(String url) {
			// Uses find with an end anchor, so the URL only has to end with one of the listed
			// extensions. The match is case-sensitive, so ".PDF" is rejected, and so is any URL
			// with a query string after the extension.
			String r = "(\\.apk|\\.zip|\\.txt|\\.doc|\\.pdf|\\.rar|\\.xls|\\.ppt)$";
			Pattern pattern = Pattern.compile(r);
			Matcher matcher = pattern.matcher(url);
			if (matcher.find()) {
				return true;
			}

			return false;
		}

		/*
		 * 只允许由字母组成
		 */
		public static boolean isWord(char charAt) {
			// Turns the single char into a one-character string, so this is true only for one
			// ASCII letter.
			String r = "^[A-Za-z]+$";
			return Pattern.compile(r).matcher(String.valueOf(charAt)).matches();
		}

	}

	static public class IDCard {
		/**
		 * Maps two-digit region prefixes to region names, filled once when the class loads.
		 * checkCardId only tests whether a prefix has an entry; the names are never read there.
		 */
		static XSparseArray<String> mCityCode = new XSparseArray<String>();
		static {

			mCityCode.append(11, "北京");
			mCityCode.append(12, "天津");
			mCityCode.append(13, "河北");
			mCityCode.append(14, "山西");
			mCityCode.append(15, "内蒙古");
			mCityCode.append(21, "辽宁");
			mCityCode.append(22, "吉林");
			mCityCode.append(23, "黑龙江");
			mCityCode.append(31, "上海");
			mCityCode.append(32, "江苏");
			mCityCode.append(33, "浙江");
			mCityCode.append(34, "安徽");
			mCityCode.append(35, "福建");
			mCityCode.append(36, "江西");
			mCityCode.append(37, "山东");
			mCityCode.append(41, "河南");
			mCityCode.append(42, "湖北");
			mCityCode.append(43, "湖南");
			mCityCode.append(44, "广东");
			mCityCode.append(45, "广西");
			mCityCode.append(46, "海南");
			mCityCode.append(50, "重庆");
			mCityCode.append(51, "四川");
			mCityCode.append(52, "贵州");
			mCityCode.append(53, "云南");
			mCityCode.append(54, "西藏");
			mCityCode.append(61, "陕西");
			mCityCode.append(62, "甘肃");
			mCityCode.append(63, "青海");
			mCityCode.append(64, "宁夏");
			mCityCode.append(65, "新疆");
			mCityCode.append(71, "台湾");
			mCityCode.append(81, "香港");
			mCityCode.append(82, "澳门");
			mCityCode.append(91, "国外");
		}

		/**
		 * Accepts only lengths 15 and 18, and the first two characters must be digits that have a
		 * region entry. A 15-digit id is checked for a plausible birth date at positions 6-11
		 * (two-digit year read as 19xx, then month and day) and an age of 1-100. An 18-digit id is
		 * checked only by its weighted checksum. Null input throws on the length call.
		 */
		public static boolean checkCardId(String id) {

			if (id.length() == 0)
				return false;

			if (id.length() != 15 && id.length() != 18)
				return false;

			// This digit check comes before parseInt, so a prefix that isn't a number returns
			// false instead of throwing NumberFormatException.
			if (!id.substring(0, 2).matches("^\\d{2}$"))
				return false;
			int province = Integer.parseInt(id.substring(0, 2));
			// A prefix whose lookup yields null, such as 10 or 99, is rejected.
			if (mCityCode.get(province) == null)
				return false;

			if (id.length() == 15) {
				if (!id.matches("^\\d{15}$"))
					return false;
				// The two-digit year is put after "19": digits "85" become 1985. That full year
				// then drives the leap-year test for February.
				int year = Integer.parseInt("19" + id.substring(6, 8));
				int month = Integer.parseInt(id.substring(8, 10));
				int day = Integer.parseInt(id.substring(10, 12));

				// Any month outside 1-12 falls through to the default branch and is rejected. Days
				// are only checked against the month's upper bound.
				switch (month) {
				case 2:
					if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
						if (day > 29)
							return false;
					} else {
						if (day > 28)
							return false;
					}
					break;
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12:
					if (day > 31)
						return false;
					break;
				case 4:
				case 6:
				case 9:
				case 11:
					if (day > 30)
						return false;
					break;
				default:
					return false;
				}

				// Date.getYear counts years since 1900, so adding 1900 gives the current calendar
				// year. Age is the year difference only, and the birth month is ignored.
				int age = new Date().getYear() + 1900 - year;
				if (age < 1 || age > 100)
					return false;
			} else {

				// There is one weight per position; the last weight, 1, applies to the check
				// character. The first 17 characters must be digits.
				int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };
				int sigma = 0;

				for (int i = 0; i < 17; i++) {
					if (id.charAt(i) < '0' || id.charAt(i) > '9')
						return false;
					sigma += ((int) id.charAt(i) - (int) '0') * weight[i];
				}

				// A check character of X or x counts as the value 10; any other non-digit is
				// rejected.
				if (id.charAt(17) == 'X' || id.charAt(17) == 'x') {
					sigma += weight[17] * 10;
				} else if (id.charAt(17) >= '0' && id.charAt(17) <= '9') {
					sigma += ((int) id.charAt(17) - (int) '0') * weight[17];
				} else
					return false;

				// The weighted sum, check character included, must leave remainder 1 mod 11. For
				// "110000000000000007" the sum is 1*7 + 1*9 + 7*1 = 23, and 23 % 11 = 1, so it
				// passes.
				if (sigma % 11 != 1)
					return false;

			}

			return true;
		}
	}

	static public class XmlHelper {
		/**
		 * Looks only at the direct children of the root element and keeps the text of those named
		 * version, name, url and msg. Nested descendants are not searched, a key is missing when
		 * its element is absent, and a later duplicate overwrites an earlier one. Parse and I/O
		 * errors go to the caller.
		 */
		public static HashMap<String, String> parseUpdateXML(InputStream inStream) throws Exception {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// 实例化一个文档构建器工厂
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 禁止 DOCTYPE，防止外部实体注入
			try {
				// When the parser rejects this feature, the exception is swallowed and parsing
				// goes on with the factory defaults.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// 解析器不支持该特性
			}
			// 通过文档构建器工厂获取一个文档构建器
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 通过文档通过文档构建器构建一个文档实例
			Document document = builder.parse(inStream);
			// 获取XML文件根节点
			Element root = document.getDocumentElement();
			// 获得所有子节点
			NodeList childNodes = root.getChildNodes();
			for (int j = 0; j < childNodes.getLength(); j++) {
				// 遍历子节点
				Node childNode = childNodes.item(j);
				// Whitespace text nodes and comments between child elements fail this test and are
				// skipped.
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					Element childElement = (Element) childNode;
					if ("version".equals(childElement.getNodeName())) {
						hashMap.put("version", childElement.getTextContent());
					} else if ("name".equals(childElement.getNodeName())) {
						hashMap.put("name", childElement.getTextContent());
					} else if ("url".equals(childElement.getNodeName())) {
						hashMap.put("url", childElement.getTextContent());
					} else if ("msg".equals(childElement.getNodeName())) {
						hashMap.put("msg", childElement.getTextContent());
					}
				}
			}
			return hashMap;
		}
	}

	/**
	 * A reversible codec over big-endian 32-bit words. Encode turns each group of three input
	 * words into four output words, and Decode rebuilds the three from those four. Both work on
	 * whole words only, which is why Code pads its input first.
	 */
	static public class EncryptHelper {
		// 加密因子

		private static final int ENCODEKEY = 0x3C3C3C3C;

		// 三种编码模式时,应该对应的掩码
		private static final int FRONTMASKD[] = { 0, 0x30303030, 0x3C3C3C3C };
		/**
		 * These mask arrays are indexed by a word's position (0, 1 or 2) within its group of
		 * three. Encode and Decode must use the same position for the same word.
		 */
		private static final int FRONTMASK[] = { 0, 0xC0C0C0C0, 0xF0F0F0F0 };
		private static final int BehindMasks[] = { 0x3F3F3F3F, 0xF0F0F0F, 0x3030303 };
		private static final int ComplexMasks[] = { 0xC0C0C0C0, 0x30303030, 0xC0C0C0C };

		/**
		 * Encodes the string as GB2312 bytes and pads them with zero bytes to a multiple of four.
		 * It then runs Encode when bFlag is true, otherwise Decode, and turns the result back into
		 * a GB2312 string. "abcde" is 5 bytes, gets 3 zero bytes and becomes two words. Any
		 * failure, including Decode returning null for input shorter than two words, yields "".
		 */
		public static String Code(String str, boolean bFlag) {
			String cTmpString = "";

			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(byteOutputStream);
			try {

				// 如果长度不是4的倍数用0x00补齐
				dataOutputStream.write(str.getBytes("GB2312"));
				dataOutputStream.flush();

				// The flush just above makes every written byte visible to toByteArray, so this
				// remainder is the real byte count mod 4.
				int nRemain = byteOutputStream.toByteArray().length % 4;
				if (nRemain > 0) {
					for (int i = 0; i < 4 - nRemain; i++) {
						dataOutputStream.writeByte(0x0000);
					}
					dataOutputStream.flush();
				}

				byte[] bt = null;
				if (bFlag) {
					bt = Encode(byteOutputStream.toByteArray());

				} else {
					bt = Decode(byteOutputStream.toByteArray());
				}

				cTmpString = new String(bt, "GB2312");

			} catch (Exception e) {
				cTmpString = "";
			} finally {
				try {
					byteOutputStream.close();
					dataOutputStream.close();
				} catch (Exception ex) {/* 不做任何事情 */
				}

			}

			if (bFlag) {
				return cTmpString;
			} else {
				// Only decoded text is trimmed. String.trim removes characters up to U+0020, which
				// includes the NUL padding added before encoding.
				return cTmpString.trim();
			}

		}

		/**
		 * nCount is the number of whole words, and any trailing bytes are ignored. Each full group
		 * of three words gives four output words. A final partial group of one or two words gives
		 * one word each plus a mark word. So 3 words become 4, 4 words become 6, 5 words become 7,
		 * and empty input gives empty output.
		 */
		public static byte[] Encode(byte[] bytBuf) {
			byte[] bytEncode = null;
			int nCount = bytBuf.length >>> 2;

			ByteArrayInputStream byteInputStream = new ByteArrayInputStream(bytBuf);
			DataInputStream dataInputStream = new DataInputStream(byteInputStream);

			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(byteOutputStream);

			int nTmp = 0;
			int nFront = 0;
			int nBehind = 0;
			int nMark = 0;
			int index = 0;
			int ntmpMark = 0;

			try {
				while (nCount > 0) {
					nTmp = dataInputStream.readInt();
					nFront = nTmp & FRONTMASK[index];
					nBehind = nTmp & BehindMasks[index];
					nMark = nTmp & ComplexMasks[index];

					// FRONTMASK[0] is 0, so the first word of a group writes only its BehindMasks
					// bits. Its ComplexMasks bits are saved in ntmpMark until the group's mark
					// word is written.
					if (0 == index) {
						dataOutputStream.writeInt(nBehind + ENCODEKEY);
						ntmpMark = nMark;
						index = 1;

					} else if (1 == index) {
						// For the second and third words, the front bits move down two places and
						// merge with the behind bits. The mark bits keep collecting in ntmpMark.
						dataOutputStream.writeInt((nFront >>> 2 | nBehind) + ENCODEKEY);
						ntmpMark = ntmpMark | nMark;
						index = 2;

					} else if (2 == index) {
						dataOutputStream.writeInt((nFront >>> 2 | nBehind) + ENCODEKEY);
						// After the third word, the collected mark bits of all three words,
						// shifted down two, go out as the group's fourth word.
						dataOutputStream.writeInt(((ntmpMark | nMark) >>> 2) + ENCODEKEY);
						index = 0;
					}

					nCount--;
				}

				// 写出尚未输出的高位
				if (index > 0) {
					// A partial final group still gets its mark word, so that Decode can find and
					// restore those bits.
					dataOutputStream.writeInt(((ntmpMark | nMark) >>> 2) + ENCODEKEY);
				}

			} catch (Exception e) {
				// bytEncode is never assigned, so any read or write failure returns null.
				return bytEncode;
			} finally {
				try {
					byteInputStream.close();
					dataInputStream.close();

					byteOutputStream.close();
					dataOutputStream.close();
				} catch (Exception e) {/* 不做任何事情 */
				}
			}

			return byteOutputStream.toByteArray();
		}

		/**
		 * Reverses Encode. For the first word of each group it looks ahead for the group's mark
		 * word, shifts it back up two and takes that position's ComplexMasks bits from it. The
		 * second and third words also get their front bits shifted back up. Input shorter than two
		 * words, or input that ends early, returns null.
		 */
		public static byte[] Decode(byte[] bytBuf) {
			byte[] bytDecode = null;
			// 不足8字节的不可能是密码
			int nCount = bytBuf.length >>> 2;
			if (nCount < 2)
				return bytDecode;

			ByteArrayInputStream byteInputStream = new ByteArrayInputStream(bytBuf);
			DataInputStream dataInputStream = new DataInputStream(byteInputStream);

			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(byteOutputStream);

			int nTmp = 0;
			int nFrontTmp = 0;
			int nMark = 0;
			int index = 0;

			try {
				while (nCount > 0) {
					nTmp = dataInputStream.readInt();
					nTmp = nTmp - ENCODEKEY;

					if (0 == index) {
						int nFilled = 0;
						// nCount still includes the current word. With more than 3 words left the
						// group is full, and the mark lies 8 bytes past the next word. With
						// exactly 3 left (word, word, mark) it lies 4 bytes past. With 2 left
						// (word, mark) it is the very next word.
						if (nCount > 3) {
							nFilled = 8;
						} else if (nCount > 2) {
							nFilled = 4;
						}
						// This extra decrement counts the group's mark word ahead of time. A full
						// group of four words then reaches zero after its third data word, and the
						// mark is consumed by the readInt at the end of position 2.
						nCount--;
						if (nFilled > 0) {
							// Mark and reset return the stream to the word right after the current
							// one, so the look-ahead doesn't use up the group's data words.
							dataInputStream.mark(nFilled + 4);
							dataInputStream.skipBytes(nFilled);
							nMark = dataInputStream.readInt();
							dataInputStream.reset();
						} else {
							nMark = dataInputStream.readInt();
						}
						nMark = nMark - ENCODEKEY;
						// Undoes the right shift by two that Encode applied to the mark word.
						nMark = nMark << 2;

						nFrontTmp = nTmp | (nMark & ComplexMasks[index]);
						dataOutputStream.writeInt(nFrontTmp);
						index = 1;

					} else if (1 == index) {
						// FRONTMASKD picks the front bits Encode shifted down, and the left shift
						// puts them back in place.
						nFrontTmp = nTmp & FRONTMASKD[index];
						nFrontTmp = nFrontTmp << 2;
						nFrontTmp = nFrontTmp | (nTmp & BehindMasks[index]);

						nFrontTmp = nFrontTmp | (nMark & ComplexMasks[index]);
						dataOutputStream.writeInt(nFrontTmp);
						index = 2;

					} else if (2 == index) {
						nFrontTmp = nTmp & FRONTMASKD[index];
						nFrontTmp = nFrontTmp << 2;
						nFrontTmp = nFrontTmp | (nTmp & BehindMasks[index]);
						nFrontTmp = nFrontTmp | (nMark & ComplexMasks[index]);
						dataOutputStream.writeInt(nFrontTmp);
						index = 0;

						// 跳过已读取过的高位块
						dataInputStream.readInt();
					}
					nCount--;
				}

			} catch (Exception e) {/* 不做任何事情 */
				// Also reached when the stream runs out, for example when the word count doesn't
				// fit the four-word group layout.
				return bytDecode;
			} finally {
				try {
					byteInputStream.close();
					dataInputStream.close();

					byteOutputStream.close();
					dataOutputStream.close();
				} catch (Exception ex) {/* 不做任何事情 */
				}
			}

			return byteOutputStream.toByteArray();
		}

		/**
		 * Hashes the bytes of pwd in the platform default charset and returns
		 * MMConvert.bytes2HexString applied to the digest. Any exception, including a null
		 * argument, gives "".
		 */
		public static String md5(String pwd) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(pwd.getBytes());
				pwd = MMConvert.bytes2HexString(md.digest());
				return pwd;
			} catch (Exception e) {
				return "";
			}
		}
	}

	static public class DateTimeHelper {
		/**
		 * These match the literal values 1 and 2 that datetimeDialog tests for iType.
		 */
		static public final int DATE_DIALOG = 1;
		static public final int TIME_DIALOG = 2;

		/**
		 * yyyy/MM/dd HH:mm
		 * */
		static public String format2ShortStyle(String strDatetime) {
			// Swaps a 'T' separator for a space, parses "yyyy-MM-dd HH:mm:ss" and reformats the
			// value. SimpleDateFormat.parse accepts a valid prefix, so trailing text such as
			// fractional seconds is ignored. Null, empty or unparseable input gives "".
			if (strDatetime == null || strDatetime.length() == 0)
				return "";

			String OracleDTStr = strDatetime.replace('T', ' ');

			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			try {

				Date dt = formater.parse(OracleDTStr);

				formater = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
				OracleDTStr = formater.format(dt);
			} catch (Exception e) {
				return "";
			}

			return OracleDTStr;
		}

		/**
		 * Same parsing as format2ShortStyle, but the output keeps only month, day, hour and
		 * minute.
		 */
		static public String datetime2monthdayhourminute(String strDatetime) {
			String OracleDTStr = "";
			if (strDatetime == null || strDatetime.length() == 0)
				return OracleDTStr;

			OracleDTStr = strDatetime.replace('T', ' ');

			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			try {
				if (OracleDTStr != null && OracleDTStr.length() > 0) {
					Date dt = formater.parse(OracleDTStr);
					formater = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
					OracleDTStr = formater.format(dt);
				}
			} catch (Exception e) {
				return "";
			}

			return OracleDTStr;
		}

		/**
		 * Builds "MM/dd-MM/dd" from the two values. When only the end is present the result starts
		 * with "-", and when only the start is present there is no dash. If either present value
		 * fails to parse, the whole result is "".
		 */
		static public String datetime2monthday(String dateTimeFrom2, String dateTimeTo2) {
			if ((dateTimeFrom2 == null || dateTimeFrom2.length() == 0) && (dateTimeTo2 == null || dateTimeTo2.length() == 0))
				return "";

			String datetimeFrom = dateTimeFrom2 == null ? null : dateTimeFrom2.replace('T', ' ');
			String datetimeTo = dateTimeTo2 == null ? null : dateTimeTo2.replace('T', ' ');

			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			try {
				String ret = "";
				if (datetimeFrom != null && datetimeFrom.length() > 0) {
					Date dt = formater.parse(datetimeFrom);
					ret = new SimpleDateFormat("MM/dd", Locale.getDefault()).format(dt);
				}

				if (datetimeTo != null && datetimeTo.length() > 0) {
					Date dt = formater.parse(datetimeTo);
					formater = new SimpleDateFormat("MM/dd", Locale.getDefault());
					ret += "-" + formater.format(dt);
				}

				return ret;
			} catch (Exception e) {
				return "";
			}
		}

		/**
		 * Gives the start as a full date and time with Chinese year, month and day markers,
		 * followed by "-HH:mm" of the end. Missing or unparseable values follow the same rules as
		 * datetime2monthday.
		 */
		static public String datetime2hourminute(String dateTimeFrom2, String dateTimeTo2) {
			if ((dateTimeFrom2 == null || dateTimeFrom2.length() == 0) && (dateTimeTo2 == null || dateTimeTo2.length() == 0))
				return "";

			String datetimeFrom = dateTimeFrom2 == null ? null : dateTimeFrom2.replace('T', ' ');
			String datetimeTo = dateTimeTo2 == null ? null : dateTimeTo2.replace('T', ' ');

			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			try {
				String ret = "";

				if (datetimeFrom != null && datetimeFrom.length() > 0) {
					Date dt = formater.parse(datetimeFrom);
					ret = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(dt);
				}

				if (datetimeTo != null && datetimeTo.length() > 0) {
					Date dt = formater.parse(datetimeTo);
					formater = new SimpleDateFormat("HH:mm", Locale.getDefault());
					ret += "-" + formater.format(dt);
				}
				return ret;
			} catch (Exception e) {
				return "";
			}
		}

		/**
		 * Counts whole days between the given time and now. bFuture true measures how far ahead
		 * the time is; false measures how long ago it was. Integer division truncates toward zero,
		 * so 36 hours gives 1. The replace call is outside the try, so strDatetime must not be
		 * null; a parse failure gives 0.
		 */
		static public int traitDay(String strDatetime, boolean bFuture ) {
			String OracleDTStr = strDatetime.replace('T', ' ');

			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			try {

				Date dtOld = formater.parse(OracleDTStr);
				Date dtNow = new Date();

				long result = bFuture ? dtOld.getTime() - dtNow.getTime() : dtNow.getTime() - dtOld.getTime();

				return (int) (result / (1000 * 60 * 60 * 24));

			} catch (Exception e) {
				return 0;
			}

		}

		/*
		 * 起始 ，截至日期之间的时长
		 */
		static public String getStrDuration(String strDatetimeFrom, String strDatetimeTo) {
			// Formats to minus from as hours:minutes:seconds, and hours are not wrapped at 24.
			// 90,061,000 ms gives 25 hours, 61,000 ms left, so the result is "25:01:01". Either
			// value missing or unparseable gives "".
			if ((strDatetimeFrom == null || strDatetimeFrom.length() == 0) || (strDatetimeTo == null || strDatetimeTo.length() == 0))
				return "";

			String oracleDTStrFrom = strDatetimeFrom.replace('T', ' ');
			String oracleDTStrTo = strDatetimeTo.replace('T', ' ');

			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			try {

				Date dtOldFrom = formater.parse(oracleDTStrFrom);
				Date dtOldTo = formater.parse(oracleDTStrTo);

				long result = dtOldTo.getTime() - dtOldFrom.getTime();

				int hours = (int) (result / (1000 * 60 * 60));

				// The remainder within one hour is under 3,600,000, so the int cast keeps its
				// value.
				int remainder = (int) (result % (1000 * 60 * 60));
				int min = remainder / (1000 * 60);

				remainder = (int) (result % (1000 * 60));
				int sec = remainder / (1000);

				return String.format("%02d:%02d:%02d", hours, min, sec);

			} catch (Exception e) {
				return "";
			}

		}

		/**
		 * Gives the hour part left after whole days are removed: 27 hours of difference gives 3.
		 * The argument must not be null; a parse failure gives 0.
		 */
		static public int traitHour(String strDatetime, boolean bFuture) {
			String strOracleDTStr = strDatetime.replace('T', ' ');
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			try {

				Date dtOld = formater.parse(strOracleDTStr);
				Date dtNow = new Date();

				long result = bFuture ? dtOld.getTime() - dtNow.getTime() : dtNow.getTime() - dtOld.getTime();

				return (int) (result / (1000 * 60 * 60)) % 24;

			} catch (Exception e) {
				return 0;
			}

		}

		/**
		 * True only when the first time is strictly earlier, so equal times give false, and so
		 * does a parse failure. Both arguments must be non-null, because replace runs before the
		 * try.
		 */
		static public boolean isDateTimeBefore(String datetimeBefore, String datetimeAfter) {
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String after = datetimeAfter.replace('T', ' ');
			String before = datetimeBefore.replace('T', ' ');
			try {
				Date dBefore = formater.parse(before);
				Date dAfter = formater.parse(after);

				return dBefore.before(dAfter);
			} catch (Exception e) {
				return false;
			}

		}

		/**
		 * Each of these getters formats the current local time with its own pattern.
		 */
		static public String getDate() {
			SimpleDateFormat formatter;
			try {
				formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				Date curDate = new Date();
				String str = formatter.format(curDate);
				return str;
			} catch (java.lang.Exception ex) {
				return "";
			}
		}

		static public String getDateTime() {
			SimpleDateFormat formatter;
			try {
				formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				Date curDate = new Date();
				String str = formatter.format(curDate);
				return str;
			} catch (java.lang.Exception ex) {
				return "";
			}
		}

		static public String getDateTime1() {
			SimpleDateFormat formatter;
			try {
				formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
				Date curDate = new Date();
				String str = formatter.format(curDate);
				return str;
			} catch (java.lang.Exception ex) {
				return "";
			}
		}

		static public String getDateTime3() {
			SimpleDateFormat formatter;
			try {
				formatter = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
				Date curDate = new Date();
				String str = formatter.format(curDate);
				return str;
			} catch (java.lang.Exception ex) {
				return "";
			}
		}

		static public String getDateTime2() {
			SimpleDateFormat formatter;
			try {
				// Fourteen digits with no separators.
				formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
				Date curDate = new Date();
				String str = formatter.format(curDate);
				return str;
			} catch (java.lang.Exception ex) {
				return "";
			}
		}

		/**
		 * Builds the dialog but does not show it. Type 1 is a date picker opened at today, and it
		 * writes "year-month-day" without zero padding; the picker's months start at 0, hence the
		 * +1. Type 2 is a 24-hour time picker opened at the current time. Any other type returns
		 * null.
		 */
		static public Dialog datetimeDialog(int iType, final TextView show, Context ctx) {
			Dialog ret = null;
			Calendar c = Calendar.getInstance();
			if (iType == 1) {// 日期型
				DatePickerDialog.OnDateSetListener onDateSet = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						show.setText(year + "-" + (month + 1) + "-" + day);

					}
				};
				ret = new DatePickerDialog(ctx, onDateSet, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));

			}
			if (iType == 2) {// 时间型
				TimePickerDialog.OnTimeSetListener onTimeSet = new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker tv, int h, int m) {
						String vOld = show.getText().toString();

						String[] strArray2 = vOld.split(" ");
						// Text longer than 10 characters, such as a date followed by a time, is
						// cut to the part before its first space. Shorter text is used whole as
						// the date.
						vOld = vOld.length() > 10 ? strArray2[0] : vOld;

						// Hours and minutes are not zero-padded, so 9:05 is written as "9:5:00".
						// When the field is empty, today's date from getDate comes first.
						String vNew = vOld.length() > 0 ? (vOld + " " + h + ":" + m + ":00") : (getDate() + " " + h + ":" + m + ":00");
						show.setText(vNew);

					}
				};
				ret = new TimePickerDialog(ctx, onTimeSet, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
			}

			return ret;
		}

	}

	static public class Helper {

		/**
		 * XORs each character with the key, which repeats every 8 characters: character 9 uses
		 * key[1]. XOR undoes itself, so running the output through again gives back the input.
		 */
		static public String encryptDecrypt(String input) {
			char[] key = { 'C', 'H', 'A', 'N', 'G', 'E', 'M', 'E' };
			StringBuilder output = new StringBuilder();
			for (int i = 0; i < input.length(); i++) {
				int p = i % key.length;
				output.append((char) (input.charAt(i) ^ key[p]));// 异或 加密
			}
			return output.toString();
		}

		/**
		 * Converts with the display's density and truncates toward zero.
		 */
		static public int DP2PX(float dp, Context ctx) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
		}

		static public int PX2DP(float px, Context ctx) {
			final float scale = ctx.getResources().getDisplayMetrics().density;
			// Adds 0.5 before the cast to round to the nearest value. At density 2.0, 15 px gives
			// 7.5 + 0.5, which truncates to 8.
			int dp = (int) (px / scale + 0.5f);
			return dp;
		}

		static public String getIMEI(Context ctx) {
			// Reads ANDROID_ID through Settings.System. When it is null or empty, a new random
			// UUID is made on each call, so that fallback differs from call to call.
			String uid = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (uid == null || uid.length() == 0)
				uid = UUID.randomUUID().toString();
			return uid;
		}

		static public void rotateView(View view) {
			AnimatorSet animatorSet = new AnimatorSet();

			ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.3f);
			oa1.setDuration(1500);

			ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "rotation", 0f, 720f);
			oa2.setDuration(1500);

			ObjectAnimator oa3 = ObjectAnimator.ofFloat(view, "rotation", 360f, 0f);
			oa3.setDuration(1000);

			ObjectAnimator oa4 = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1.0f);
			oa4.setDuration(1000);

			// Alpha drops to 0.3 while the view spins 0 to 720 degrees over 1.5 s. After that,
			// rotation runs from 360 back to 0 and alpha returns to 1 over 1 s. 720 and 360
			// degrees both look like the start angle, so the switch shows no jump, and the whole
			// run takes 2.5 s.
			animatorSet.play(oa1).with(oa2);
			animatorSet.play(oa4).with(oa3).after(oa1);

			animatorSet.start();

		}

		static public void shakeEditText(Context xxctx, EditText editText, int xxid) {
			// xxid must be an animation resource id, because it is loaded through AnimationUtils.
			Animation shakeAnimation = AnimationUtils.loadAnimation(xxctx, xxid);
			editText.startAnimation(shakeAnimation);
		}

		public static ProgressDialog createProgressDialog(Context ximContext, String message) {
			ProgressDialog customProgressDialog = new ProgressDialog(ximContext);
			customProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The message goes inside HTML font and big tags, so any markup in it is rendered as
			// HTML. The dialog is returned without being shown.
			customProgressDialog.setMessage(Html.fromHtml("<font color='#ff00ff00'><big>" + message + "</big></font>"));
			customProgressDialog.setIndeterminate(true);
			customProgressDialog.setCancelable(true);
			return customProgressDialog;
		}

		/* 带图标的 Toast */
		static public void showToast(final Context context, final String content, final int resId, final int duration) {
			Toast toast = Toast.makeText(context, content, duration);

			// With a positive resId, an icon is placed left of the toast's own view in a centred
			// horizontal layout, and the toast is centred on screen. Otherwise a plain toast is
			// shown.
			if (resId > 0) {
				ImageView icon = new ImageView(context);
				icon.setImageResource(resId);
				LinearLayout ll = new LinearLayout(context);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.addView(icon);
				ll.addView(toast.getView());
				ll.setGravity(Gravity.CENTER);

				toast.setView(ll);
				toast.setGravity(Gravity.CENTER, 0, 0);

			}
			toast.show();
		}

		/**
		 * Returns 0 when the package is not found or any other error occurs.
		 */
		public static int getVersionCode(Context context,String ownPackageName) {
			int versionCode=0;
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(ownPackageName, 0);
				versionCode = packageInfo.versionCode;
			} catch (Exception e) {
			}
			return versionCode;
		}
		
		public static void dumpMemory() {
			// Each heap figure is divided by 1,000,000, so the log shows decimal megabytes.
			Log.i("ooxx", "NativeHeapSizeTotal:" + Debug.getNativeHeapSize() / 1000000.0f);
			Log.i("ooxx", "NativeAllocatedHeapSize:" + Debug.getNativeHeapAllocatedSize() / 1000000.0f);
			Log.i("ooxx", "NativeAllocatedFree:" + Debug.getNativeHeapFreeSize() / 1000000.0f);
		}
		
		/**
		 * Returns the literal string "null" when there is no active network. For mobile networks
		 * it returns the subtype name, and for others the type name.
		 */
		public static String getNetworkStatus(Context context) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			String stateString = "null";
			if (info == null) {
				stateString = "null";
			} else {
				if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					stateString = info.getSubtypeName();
				} else {
					stateString = info.getTypeName();
				}
			}
			return stateString;
		}

		static public String getMacAddress(Context context) {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			return info.getMacAddress();
		}
	}

}
