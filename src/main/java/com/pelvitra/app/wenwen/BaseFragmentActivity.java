/*
 * Activity base that, like BaseActivity, routes HTTP posts and socket messages to doMessage and
 * doError on the UI thread, but without the app-status check and restart path. onCreate wires the
 * socket receivers and registers mCallback with MainApp through init, then runs the subclass's
 * initComponents and initListeners before super.onCreate. onStart also calls init while isInit is
 * false, and onDestroy unregisters mCallback and clears that flag.
 */
package com.pelvitra.app.wenwen;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;

import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.http.HttpListener;
import com.pelvitra.app.wenwen.http.OkHttpClientUtil;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.sasaservice.IClientCallback;
import com.renbetor.apps.xlibrary.network.JsonClient;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseFragmentActivity extends FragmentActivity implements HttpListener {
    public static String TAG = "BaseActivity";

    /**
     * Dismissed in onDestroy if it is still showing.
     */
    public ProgressDialog mProgressDialog = null;
    public IRecvSocketError mISocketError = null;
    public IRecvSocketData mISocketData = null;
    public final static MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Set to this activity in onCreate; the HTTP callbacks deliver their results through it.
     */
    private HttpListener httpListener;

    /**
     * Stub registered with MainApp; the string and error callbacks post their work to the UI
     * thread.
     */
    public IClientCallback mCallback = new IClientCallback.Stub() {
        @Override
        public void showSocketErr(final String err) throws RemoteException {
            if (mISocketError != null)
                BaseFragmentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mISocketError.doError(err);
                    }
                });
        }

        @Override
        public String getTag() throws RemoteException {
            // Returns the stub's own toString, since this is the anonymous stub.
            return this.toString();
        }

        @Override
        public void recvString(final String s) throws RemoteException {
            if (mISocketData != null)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Handler exceptions are printed, so they do not escape the UI-thread
                        // Runnable.
                        try {
                            mISocketData.doMessage(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        }

        // Byte payloads are ignored.
        @Override
        public void recvData(byte[] data) throws RemoteException {

        }
    };
    /**
     * Set only in onStart and cleared in onDestroy; the call to init from onCreate does not set
     * it.
     */
    private boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        httpListener = this;
        // Receivers are wired before initComponents, so subclass setup already sees mISocketData
        // and mISocketError assigned.
        init();
        // Subclass setup runs before FragmentActivity's own onCreate.
        initComponents();
        initListeners();
        super.onCreate(savedInstanceState);
    }

    private void init() {
        // Receivers are picked by type. An activity implementing neither interface still registers
        // mCallback, but its socket messages are dropped.
        if (this instanceof IRecvSocketData) {
            mISocketData = (IRecvSocketData) this;
        }

        if (this instanceof IRecvSocketError) {
            mISocketError = (IRecvSocketError) this;
        }
        MainApp.getInstance().register(mCallback);
    }

    @Override
    public void onStart() {
        if (!isInit) {
            init();
            isInit = true;
        }
        super.onStart();
    }


    public abstract void initComponents();

    public abstract void initListeners();

    /**
     * Posts json to the INTERFACE_URL entry at index plus the parameter string that JsonClient
     * builds from a 14-digit local timestamp. It returns at once, then hands the unchanged body to
     * doMessage, or the failure text to doError, on the UI thread.
     */
    protected void postMessage(int index, String json) {
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
        //生成参数
        //yyyyMMddHHmmss 时间戳
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String t = format.format(new Date());
        String params = JsonClient.doGetParams(t, MainApp.getInstance());
        String url = AppConstant.INTERFACE_URL.get(index) + params;
        MyLog.log("url====" + url);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        OkHttpClientUtil.initClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String error = e.toString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        httpListener.doError(error);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads and closes the body on the OkHttp thread.
                    final String result = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                httpListener.doMessage(result + "");
                            } catch (Exception e) {
                                // Exceptions from doMessage are logged, so they cannot escape the
                                // Runnable.
                                MyLog.log("postMessage=====" + e.toString());
                            }
                        }
                    });
                } else {
                    final String error = response.message();
                    // The unread body is closed to release the connection before the status
                    // message is reported.
                    response.body().close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            httpListener.doError(error);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Undoes the registration done in init.
        if (mCallback != null) MainApp.getInstance().unregister(mCallback);
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
        isInit = false;
        super.onDestroy();
    }

    /**
     * The default handlers only log.
     */
    @Override
    public void doMessage(String s) throws Exception {
        MyLog.log("doMessage======" + s);
    }

    @Override
    public void doError(String error) {
        MyLog.log("doError======" + error);

    }
}
