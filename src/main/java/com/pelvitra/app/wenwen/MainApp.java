package com.pelvitra.app.wenwen;

import android.app.Activity;
import android.os.RemoteException;
import android.widget.Toast;

import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.findmore.information.InformationList;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.http.OkHttpClientUtil;
import com.pelvitra.app.wenwen.question.MyApplication;
import com.pelvitra.app.wenwen.sasaservice.IClientCallback;
import com.pelvitra.app.wenwen.update.UpdateManager;
import com.renbetor.apps.xlibrary.misc.FileFunc;
import com.renbetor.apps.xlibrary.network.JsonClient;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The application: holds the screens and lists that several screens share, the registered
 * IClientCallbacks, and posts requests whose replies go to the callback named by its tag.
 */
public class MainApp extends MyApplication {
	private static MainApp instance;

	public static Map<String, String> mLessonVideoIcon = new HashMap<String, String>();
	public List<DataClass.Teacher> mTeachers = new ArrayList<DataClass.Teacher>();
	public MainActivity mMainAC;
	public ExpertMainActivity mExpertMainAC;
	public InformationList mInfoList;

	private final AppStatusManager mAppStatusManager = new AppStatusManager();
	private final List<IClientCallback> mCallbacks = new ArrayList<IClientCallback>();
	private UpdateManager mUpdate;

	public static MainApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		FileFunc.init(this);
	}

	public AppStatusManager getAppStatusManager() {
		return mAppStatusManager;
	}

	/**
	 * Called when the main screen starts: the lists shared between screens start empty.
	 */
	public void init() {
		mTeachers.clear();
		mLessonVideoIcon.clear();
	}

	public void register(IClientCallback callback) {
		synchronized (mCallbacks) {
			if (!mCallbacks.contains(callback)) {
				mCallbacks.add(callback);
			}
		}
	}

	public void unregister(IClientCallback callback) {
		synchronized (mCallbacks) {
			mCallbacks.remove(callback);
		}
	}

	private IClientCallback findCallback(String tag) {
		synchronized (mCallbacks) {
			for (IClientCallback c : mCallbacks) {
				try {
					if (c.getTag().equals(tag)) {
						return c;
					}
				} catch (RemoteException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Posts json to the URL of the request index; the reply reaches the registered callback whose
	 * getTag() is tag through recvString, a failure through showSocketErr.
	 */
	public void postMessage(int index, String json, final String tag) {
		String t = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
		String url = AppConstant.INTERFACE_URL.get(index) + JsonClient.doGetParams(t, this);
		MyLog.log("url====" + url);
		Request request = new Request.Builder().url(url).post(RequestBody.create(BaseActivity.MEDIA_TYPE_JSON, json)).build();
		OkHttpClientUtil.initClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				IClientCallback c = findCallback(tag);
				try {
					if (c != null) c.showSocketErr(e.toString());
				} catch (RemoteException re) {
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				IClientCallback c = findCallback(tag);
				try {
					if (c == null) {
						return;
					}
					if (response.isSuccessful()) {
						c.recvString(response.body().string());
					} else {
						c.showSocketErr(response.message());
					}
				} catch (RemoteException re) {
				} finally {
					response.close();
				}
			}
		});
	}

	/**
	 * Looks for a newer version in the background and offers it; when manual is true and the
	 * version could be read, the user is also told that there is none.
	 */
	public void triggerUpdate(final Activity activity, final boolean manual) {
		final UpdateManager update = new UpdateManager(activity);
		mUpdate = update;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean hasUpdate = update.isUpdate();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (activity.isFinishing()) {
							return;
						}
						if (hasUpdate) {
							update.showTipDlg();
						} else if (manual && update.getVersion() > 0) {
							Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	public UpdateManager getmUpdate() {
		return mUpdate;
	}

	/**
	 * Leaves the app: the main screens close.
	 */
	public void exit() {
		if (mMainAC != null) {
			mMainAC.finish();
			mMainAC = null;
		}
		if (mExpertMainAC != null) {
			mExpertMainAC.finish();
			mExpertMainAC = null;
		}
	}

	/**
	 * Tells whether the process went through Splash: -1 until Splash sets 2, so a screen that
	 * Android restores into a new process starts the app again from Splash.
	 */
	public static class AppStatusManager {
		private int mAppStatus = -1;

		public int getAppStatus() {
			return mAppStatus;
		}

		public void setAppStatus(int status) {
			mAppStatus = status;
		}
	}
}
