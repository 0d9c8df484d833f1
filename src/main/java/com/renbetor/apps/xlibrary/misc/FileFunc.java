/*
 * Static file helpers that share one Context, set by init. Methods that need it return the TIP
 * text, or do nothing, until init runs. getFolder picks a base directory and creates the requested
 * subfolder: external storage under the package name when it is mounted and writable, otherwise
 * the parent of the app's files directory. readFile and writeFile work inside the "file"
 * subfolder, and saveRaws2File works inside "images". Most I/O errors are logged or swallowed, and
 * the method returns "", null or nothing.
 */
package com.renbetor.apps.xlibrary.misc;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class FileFunc {
	private static Context mContext = null;
	private static final String TIP = "You should invoke init function first!";

	public static void init(Context ctx) {
		FileFunc.mContext = ctx;
	}

	/**
	 * Recurses into subdirectories. A null or empty path does nothing.
	 */
	public static void delete(String file) {
		if (file == null || file.length() == 0) {
			return;
		}

		File f = new File(file);
		if (f.exists()) {
			if (f.isDirectory()) {
				File[] fs = f.listFiles();
				for (File sf : fs) {
					if (sf.isDirectory()) {
						delete(sf.getPath());
					} else {
						sf.delete();
					}
				}
			} else {
				f.delete();
			}
		}
	}

	public static boolean fileExists(String file) {
		File f = new File(file);
		return f.exists();
	}

	/**
	 * The result ends with a slash, ready for a file name to be appended. An empty folder maps to
	 * "files", giving ".../files/".
	 */
	public static String getFolder(String folder) {
		if (mContext == null) {
			return TIP;
		}

		String root = "";
		if (SDCardWrited()) {
			root = Environment.getExternalStorageDirectory().getPath() + File.separator + mContext.getPackageName()
					+ File.separator;
		} else {
			root = mContext.getFilesDir().getParent() + File.separator;
		}

		if (folder.length() == 0) {
			folder = "files";
		}

		root += (folder + "/");
		File pic = new File(root);
		if (!pic.exists()) {
			pic.mkdirs();
		}

		return root;
	}

	public static String readFromResourceRaw(int rawID) {
		String res = "";
		if (mContext == null) {
			return TIP;
		}

		try {
			InputStream inputStream = mContext.getResources().openRawResource(rawID);
			// The buffer is sized from available() and filled by a single read call.
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			res = EncodingUtils.getString(buffer, "utf8");
		} catch (Exception ex) {
			Log.d(FileFunc.class.getSimpleName(), ex.getMessage());
		}

		return res;
	}

	public static String readFromResourceAsset(String fileName) {
		String res = "";
		if (mContext == null) {
			return TIP;
		}

		try {
			InputStream inputStream = mContext.getResources().getAssets().open(fileName);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			// Resource contents are decoded as UTF-8.
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception ex) {
			Log.d(FileFunc.class.getSimpleName(), ex.getMessage());
		}

		return res;
	}

	/**
	 * The target path comes from getFolder("file"). FileOutputStream replaces any existing
	 * content, and getBytes uses the platform's default charset.
	 */
	public static void writeFile(String fileName, String content, Context ctx) {
		if (mContext == null) {
			return;
		}

		try {
			FileOutputStream outStream = new FileOutputStream(getFolder("file") + fileName);
			outStream.write(content.getBytes());
			outStream.close();
		} catch (Exception ex) {
			Log.d(FileFunc.class.getSimpleName(), ex.getMessage());
		}
	}

	/**
	 * A zero-length file gives "". Any read error is logged, and the result stays "".
	 */
	public static String readFile(String fileName, Context ctx) {
		String res = "";
		if (mContext == null) {
			return TIP;
		}

		try {
			FileInputStream inputStream = new FileInputStream(getFolder("file") + fileName);
			int length = inputStream.available();
			if (length == 0) {
				inputStream.close();
				return "";
			}

			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			inputStream.close();
		} catch (Exception ex) {
			Log.d(FileFunc.class.getSimpleName(), ex.getMessage());
		}

		return res;
	}

	/**
	 * Takes a full path and needs no init. It returns null for an empty file, for a missing file,
	 * or on any error.
	 */
	public static byte[] readRaw(String fullPath) {
		byte[] result = null;
		try {
			FileInputStream inputStream = new FileInputStream(fullPath);
			int length = inputStream.available();
			if (length == 0) {
				inputStream.close();
				return null;
			}

			result = new byte[length];
			inputStream.read(result);
			inputStream.close();
		} catch (Exception ex) {
			Log.d(FileFunc.class.getSimpleName(), ex.getMessage());
			return null;
		}
		return result;
	}

	/**
	 * True only when external storage is mounted and its root directory can be written.
	 */
	public static boolean SDCardWrited() {
		boolean sdCardWritable = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdDir = Environment.getExternalStorageDirectory();
			if (sdDir.canWrite()) {
				sdCardWritable = true;
			}
		}

		return sdCardWritable;
	}

	/**
	 * Measures the data directory as available blocks times block size; for example, 1000 blocks
	 * of 4096 bytes give 4,096,000.
	 */
	public static long getSDCardSpace() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * Returns null if the file cannot be opened; otherwise the caller must close the stream.
	 */
	public static FileInputStream getFileStream(String path) {
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(path);
		} catch (Exception ex) {
		}

		return inputStream;
	}

	/**
	 * Deletes any existing file of that name first. It returns the full path on success, "" for
	 * null data or a failed write, and TIP before init.
	 */
	public static String saveRaws2File(byte[] raws, String fileName,
			Context ctx) {
		if (mContext == null) {
			return TIP;
		}

		if (raws == null) {
			return "";
		}

		String path = getFolder("images") + fileName;
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}

		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(raws);
			fos.flush();
			fos.close();
			return path;
		} catch (Exception ex) {
		}

		return "";
	}

	/**
	 * Reads 4096-byte chunks until read returns -1, so streams of any length are copied in full.
	 * It closes the caller's stream when done.
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len = 0;
		while ((len = inStream.read(buffer, 0, 4096)) != -1) { 
			outStream.write(buffer, 0, len);
		}

		inStream.close();
		outStream.close();
		return outStream.toByteArray();
	}
}
