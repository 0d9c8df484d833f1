/*
 * Base activity that connects each subclass to two channels: HTTP posts sent with postMessage, and
 * socket messages delivered through mCallback once it is registered with MainApp. onCreate first
 * checks MainApp's app status. On the normal path it runs the subclass's initComponents and
 * initListeners, then registerHttp registers mCallback, and onDestroy unregisters it. Results from
 * both channels arrive off the UI thread and are moved onto it before reaching doMessage or
 * doError, which subclasses override; the defaults only log.
 */
package com.pelvitra.app.wenwen;

import android.app.ProgressDialog;
import android.content.Intent;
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

public abstract class BaseActivity extends FragmentActivity implements HttpListener {
    public static String TAG = "applog";

    /**
     * Shared with subclasses; onDestroy dismisses it if it is still showing, so it is not left
     * attached to a destroyed activity.
     */
    public ProgressDialog mProgressDialog = null;
    /**
     * Set by registerHttp only when the activity itself implements IRecvSocketError, and likewise
     * the next field for IRecvSocketData; while either is null, the matching socket callbacks are
     * dropped.
     */
    public IRecvSocketError mISocketError = null;
    public IRecvSocketData mISocketData = null;
    /**
     * Set to this activity in onCreate; the HTTP callbacks deliver through it, so subclass
     * overrides of doMessage and doError receive every result.
     */
    private HttpListener httpListener;
    /**
     * Keeps one instance from registering mCallback twice; onDestroy resets it.
     */
    private boolean isInitHttp = false;
    public final static MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Stub registered with MainApp; each method that forwards a message posts it with
     * runOnUiThread, so receivers always run on the UI thread.
     */
    public IClientCallback mCallback = new IClientCallback.Stub() {
        @Override
        public void showSocketErr(final String err) throws RemoteException {
            if (mISocketError != null)
                BaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mISocketError.doError(err);
                    }
                });
        }

        @Override
        public String getTag() throws RemoteException {
            // Here this is the anonymous stub, not the activity, so the tag is the stub's own
            // identity string.
            return this.toString();
        }

        @Override
        public void recvString(final String s) throws RemoteException {
            if (mISocketData != null)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An exception from a subclass handler is logged here, so it cannot escape
                        // the UI-thread Runnable and crash the app.
                        try {
                            mISocketData.doMessage(s);
                        } catch (Exception e) {
                            MyLog.log("recvString=====" + e.toString());
                        }
                    }
                });
        }

        // Byte payloads are accepted and ignored.
        @Override
        public void recvData(byte[] data) throws RemoteException {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        httpListener = this;
        int appStatus = MainApp.getInstance().getAppStatusManager().getAppStatus();
        // When the status is -1, the activity skips all of its own setup and only relaunches
        // Splash. super.onCreate must still run, because an Activity whose onCreate does not call
        // it throws.
        if (appStatus == -1) {
            MyLog.log(getLocalClassName() + "=====getAppStatus=======" + MainApp.getInstance().getAppStatusManager().getAppStatus());
            super.onCreate(savedInstanceState);
            restartApp(); //APP进程被杀死时重新打开
        } else {
            // Subclass setup runs before FragmentActivity's own onCreate, so code in
            // initComponents and initListeners cannot rely on anything that call sets up.
            initComponents();
            initListeners();
            if (!isInitHttp) {
                registerHttp();
            }
            super.onCreate(savedInstanceState);
        }
    }


    private void registerHttp() {
        // Receivers are chosen by type. An activity that implements neither interface still
        // registers mCallback, but its socket messages go nowhere.
        if (this instanceof IRecvSocketData) {
            mISocketData = (IRecvSocketData) this;
        }
        if (this instanceof IRecvSocketError) {
            mISocketError = (IRecvSocketError) this;
        }
        MainApp.getInstance().register(mCallback);
        isInitHttp = true;
    }

    //重启APP
    public void restartApp() {
        Intent intent = new Intent(this, Splash.class);
        // NEW_TASK together with CLEAR_TASK empties the current task before Splash starts, so this
        // activity and its back stack are finished instead of being left behind.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public abstract void initComponents();

    public abstract void initListeners();

    //发送信息
    protected void postMessage(int index, String json) {
        // An empty pushCode means doMessage receives the response body unchanged.
        postMessage(index, "", json);
    }

    /**
     * Builds the URL from the INTERFACE_URL entry at index plus a parameter string that JsonClient
     * derives from a 14-digit local timestamp and the app. It posts json as the body and returns
     * at once. On success doMessage gets the body with pushCode appended: for example, body
     * {"ok":1} and pushCode "P" arrive as {"ok":1}P. On a network failure or a non-2xx status,
     * doError gets the exception text or the status message.
     */
    protected void postMessage(int index, final String pushCode, String json) {
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
        //生成参数
        //yyyyMMddHHmmss 时间戳
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String t = format.format(new Date());
        String params = JsonClient.doGetParams(t, MainApp.getInstance());
        String url = AppConstant.INTERFACE_URL.get(index) + params;
        MyLog.log("url====" + url);
        MyLog.log("json====" + json);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        OkHttpClientUtil.initClient().newCall(request).enqueue(
                new okhttp3.Callback() {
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
                            // The body is read on the OkHttp thread; string() consumes and closes
                            // it, so it can be read only once.
                            final String result = response.body().string();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        httpListener.doMessage(result + pushCode);
                                    } catch (Exception e) {
                                        MyLog.log("postMessage=====" + e.toString());
                                    }
                                }
                            });
                        } else {
                            final String error = response.message();
                            // Closing the unread body releases the connection. The success branch
                            // needs no close because string() has already closed it.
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Undoes registerHttp; clearing isInitHttp keeps the flag consistent with the unregistered
        // callback.
        if (mCallback != null) MainApp.getInstance().unregister(mCallback);
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
        isInitHttp = false;
        super.onDestroy();
    }

    /**
     * The default handlers only log. HTTP results, and socket messages too when the subclass
     * implements the socket interfaces, all land in these overrides.
     */
    @Override
    public void doError(String error) {
        MyLog.log("doError======" + error);
    }

    @Override
    public void doMessage(String s) throws Exception {
        MyLog.log("doMessage======" + s);
    }

    /**
     * Subclasses may override this to change the log format; BaseHttpActivity drops the prefix.
     */
    public void mylog(String s) {
        MyLog.log("======" + s);
    }
}
