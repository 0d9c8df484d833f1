/*
 * Checks a server-hosted update description against the installed version code, then offers,
 * downloads and installs the newer APK. isUpdate must run first, since it fills mVersion, whose
 * "msg", "name" and "url" entries the dialog and the download thread read. The download runs on
 * its own thread and reports through mHandler, which updates the progress views and starts install
 * when the stream ends. On Android 8.0 and above, installing needs the unknown-sources permission;
 * without it the user is sent to the system settings page.
 */
package com.pelvitra.app.wenwen.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.renbetor.apps.xlibrary.misc.FileFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.widget.alertdialog.XAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * 功能： 检测软件更新及版本升级 軟件更新，版本號，軟件名，服務器路徑，都由這裏決定
 */
public class UpdateManager {
	
	private static final String UPDATEXML = MainApp.getInstance().getString(R.string.update_xml_url);
	private static String fileName = "连锁大学堂.apk";

	/**
	 * Message codes sent from the download thread to mHandler: a progress tick and the end of the
	 * stream.
	 */
	private static final int DOWNLOADING = 1;
	private static final int DOWNLOADED = 2;

	// 未知来源安装权限设置页面的请求码
	public static final int REQUEST_CODE = 10086; 
	
	HashMap<String, String> mVersion; 

	private Context mCtx;
	private ProgressBar mProgressBar; 

	private Dialog mTipDlg; 
	private int mProgress = 0; // 下载进度
	private String mSavePath;
	private int version;

	/**
	 * Set by the cancel button and read by the download thread after each chunk. Stopping this way
	 * skips the DOWNLOADED message, so nothing is installed.
	 */
	private boolean mCancelUpdate = false; 

	public UpdateManager(Context context) {
		mCtx = context;
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates this object. UpdateManager
	 * must therefore be constructed on the main thread for these view updates to be allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOADING:
				mProgressBar.setProgress(mProgress);
				mShowProgress.setText(String.format("%d", mProgress) + "%");
				break;
			case DOWNLOADED:
				install();
				break;
			default:
				break;
			}
		};
	};

	public void install() {
		File apkfile = new File(mSavePath, fileName);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// 这里是依据不同的版本进行调用
			if (Build.VERSION.SDK_INT >= 24) {//针对7.0做的处理，并对权限进行了判定
				// From API 24 the file is exposed through a FileProvider content URI with a read
				// grant, because plain file URIs may not be passed to other apps there.
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri apkUri = FileProvider.getUriForFile(mCtx, "com.pelvitra.app.wenwen.provider", apkfile);//在AndroidManifest中的android:authorities值
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
				if(Build.VERSION.SDK_INT>=26) { 
				    // On API 26 and above the installer refuses without the unknown-sources
				    // permission. The user is sent to settings and install returns, so it has to
				    // be called again once the permission is granted.
				    boolean canInstall = mCtx.getPackageManager().canRequestPackageInstalls();
				    if (!canInstall) {//如果没有授权就跳转到设置页面让用户授权
				    	Toast.makeText(mCtx, "请授予app未知来源安装的权限!", Toast.LENGTH_LONG).show();
				    	startInstallPermissionSettingActivity(); 
				        return; //没有授权时不进行安装
				    } 
				} 
			} else {
				intent.setDataAndType(Uri.fromFile(apkfile),"application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// Starting the intent only when some activity can handle it avoids
			// ActivityNotFoundException.
			List<ResolveInfo> list = mCtx.getPackageManager().queryIntentActivities(intent, 0);
			
			if (list.size() > 0) {
				mCtx.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ddt", "Exception  ===" + e.toString());
		}
	}
	
	protected void install2() {
      }

	/**
	 * 8.0及以上检查未知来源安装权限，没有则跳转到设置页面申请
	 */
	public void gotoGetRequest() { 
	    if(Build.VERSION.SDK_INT>=26) {
	       //判断是否具有安装权限
	       boolean canInstall = mCtx.getPackageManager().canRequestPackageInstalls();
	       if (!canInstall) { 
	    	//如果没有授权就跳转到设置页面让用户授权
	    	   Toast.makeText(mCtx, "请授予app未知来源安装的权限!", Toast.LENGTH_LONG).show();
			   startInstallPermissionSettingActivity(); 
	       } 
        } 
	}

	/**
	 * 跳转到未知来源安装权限设置页面（8.0及以上）
	 */ 
	@RequiresApi(api = Build.VERSION_CODES.O)
	private void startInstallPermissionSettingActivity() {
		// Casts mCtx to Activity, so this path requires the manager to be built with an Activity.
		// The settings result returns to its onActivityResult with REQUEST_CODE.
		Uri packageURI = Uri.parse("package:" + mCtx.getPackageName());
		//注意这个是8.0新API 
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI); 
		//进入设置系统应用权限界面 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		((Activity) mCtx).startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * 显示软件更新对话框
	 */
	public void showTipDlg() {
		// 构造对话框
		String msg = mVersion.get("msg").replace("\\n", "\n");
		// The server message's literal backslash-n sequences were turned into line breaks above.
		// Choosing update opens the download dialog, while the negative button has no listener and
		// simply closes the dialog.
		new XAlertDialog.Builder(mCtx)
				.setTitle(mVersion.get("name").toString() + "软件更新")
				.setMessage("检测到新版本，立即更新吗\n" + msg)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDlg();
					}
				}).setNegativeButton("稍后更新", null).show();
	}

	private TextView mShowProgress;

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDlg() {
		XAlertDialog.Builder builder = new XAlertDialog.Builder(mCtx);
		builder.setTitle("正在更新");
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(mCtx);
		View v = inflater.inflate(R.layout.updateprogress, null);
		mProgressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		mShowProgress = (TextView) v.findViewById(R.id.update_showprogress);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mCancelUpdate = true;
			}
		});
		mTipDlg = builder.create();
		mTipDlg.show();
		// The dialog is shown before the thread starts, because the thread's handler messages
		// write into mProgressBar and mShowProgress, which are assigned just above.
		download();
	}

	/**
	 * 下载软件
	 */
	private void download() {
		new downloadThread().start();
	}

	/**
	 * 下载线程
	 */
	private class  downloadThread extends  Thread{		
		@Override
		public void run() {
			try {
				mSavePath = FileFunc.getFolder("files");
				mSavePath = mSavePath + "download"; 
				URL url = new URL(mVersion.get("url")); 
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream ins = conn.getInputStream();
				File file = new File(mSavePath);
				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile = new File(mSavePath, fileName);
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				while (true) {
					int numread = ins.read(buf);
					count += numread;
					if (numread <= 0) {
						mHandler.sendEmptyMessage(DOWNLOADED);
						break;
					}
					// The float cast keeps the division from truncating to 0; for example, 512000
					// bytes read of 1024000 gives 50.
					mProgress = (int) (((float) count / length) * 100);
					mHandler.sendEmptyMessage(DOWNLOADING);
					fos.write(buf, 0, numread);
					if (mCancelUpdate)
						break;
				}
				fos.close();
				ins.close();
			} catch (Exception e) {
			}
			// Reached after a normal end, a cancel or an exception, so the progress dialog closes
			// whatever the outcome.
			mTipDlg.dismiss();
		};
	};

	/**
	 * Performs a blocking HTTP request, so it belongs off the main thread. It returns true only
	 * when the server's "version" parses to an integer above the installed version code, for
	 * example 57 against 56. Any exception, including a null stream from a non-200 reply, yields
	 * false.
	 */
	public boolean isUpdate() {
		int curversion = X.Helper.getVersionCode(mCtx,mCtx.getPackageName());
		try {
			InputStream is = UpdateManager.getUpdateXML();
			mVersion = X.XmlHelper.parseUpdateXML(is);
			MyLog.log("mVersion =======" + mVersion);
			MyLog.log("mVersion =======");
			is.close();
			if (null != mVersion) {
				String svnversion = mVersion.get("version");
				version = Integer.parseInt(svnversion);
				if (version > curversion) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.log("============" + e.toString());
		}

		return false;
	}
	public int getVersion() {
		return version;
	}

	/**
	 * Returns the response stream only for HTTP 200, otherwise null; the caller closes it. Caching
	 * is off so a stale description is not reused.
	 */
	private static InputStream getUpdateXML() throws Exception {
			URL url = new URL(UPDATEXML);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			int code = conn.getResponseCode();
			if (code == 200) {
				InputStream is = conn.getInputStream();
				return is;
			}
		return null;
	}
}
