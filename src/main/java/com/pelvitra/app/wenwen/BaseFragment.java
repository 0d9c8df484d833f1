/*
 * Fragment counterpart of the activity base: HTTP posts go out through postMessage and socket
 * messages come in through mCallback, and both reach doMessage and doError on the UI thread.
 * postMessage reaches the UI thread through the host context saved in onAttach, so requests need
 * an attached fragment. Registration with MainApp happens in init, which onCreate or onStart runs
 * whenever isInit is false. onDestroyView unregisters and clears the flag, so a fragment whose
 * view is rebuilt registers again at its next onStart.
 */
package com.pelvitra.app.wenwen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;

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
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public abstract class BaseFragment extends Fragment implements HttpListener {
    public static String TAG = "BaseActivity";

    public ProgressDialog mProgressDialog = null;
    public IRecvSocketError mISocketError;
    public IRecvSocketData mISocketData;
    private HttpListener httpListener;
    /**
     * Set in onAttach and cast to Activity in postMessage's callbacks, so the host must be an
     * Activity.
     */
    private Context context;
    /**
     * True while mCallback is registered; cleared in onDestroyView so that onStart registers again
     * after the view is recreated.
     */
    private boolean isInit = false;
    public final static MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    //service callback
    public IClientCallback mCallback = new IClientCallback.Stub() {
        // Socket callbacks are forwarded to the host activity's UI thread through getActivity().
        @Override
        public void showSocketErr(final String err) throws RemoteException {
            if (mISocketError != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mISocketError.doError(err);
                    }
                });
        }

        @Override
        public String getTag() throws RemoteException {
            // this is the anonymous stub, so the tag identifies the stub rather than the fragment.
            return this.toString();
        }

        @Override
        public void recvString(final String s) throws RemoteException {
            if (mISocketData != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Handler exceptions are printed instead of thrown, which keeps them
                        // inside the UI-thread Runnable.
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


    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // httpListener is this fragment, so subclass overrides of doMessage and doError receive
        // the HTTP results.
        httpListener = this;
        super.onCreate(savedInstanceState);
        if (!isInit) {
            init();
            isInit = true;
        }
    }

    /**
     * Posts json to the INTERFACE_URL entry at index plus the JsonClient parameter string built
     * from a 14-digit local timestamp. It returns at once, then hands the unchanged body to
     * doMessage, or the error text to doError, on the host's UI thread. Unlike the activity
     * version, it takes no pushCode.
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
        OkHttpClientUtil.initClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String error = e.toString();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        httpListener.doError(error);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body on the OkHttp thread and closes it.
                    final String result = response.body().string();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                httpListener.doMessage(result + "");
                            } catch (Exception e) {
                                MyLog.log("postMessage=====" + e.toString());
                            }
                        }
                    });
                } else {
                    final String error = response.message();
                    // Closing the response frees its connection before the error is passed on.
                    response.close();
                    ((Activity) context).runOnUiThread(new Runnable() {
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
    public void onStart() {
        // Covers a fragment whose view was destroyed and rebuilt without onCreate running again,
        // for example one returning from the back stack after onDestroyView cleared isInit.
        if (!isInit) {
            init();
            isInit = true;
        }
        super.onStart();
    }

    public void init() {

        // Receivers are picked by type. A fragment implementing neither interface still registers,
        // but its socket messages are dropped.
        if (this instanceof IRecvSocketData) {
            mISocketData = (IRecvSocketData) this;
        }
        if (this instanceof IRecvSocketError) {

            mISocketError = (IRecvSocketError) this;

        }
        MainApp.getInstance().register(mCallback);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here, not in onDestroy, ties socket delivery to the lifetime of the view.
        if (mCallback != null) MainApp.getInstance().unregister(mCallback);
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
        isInit = false;
        super.onDestroyView();
    }



    /**
     * The default handlers only log; subclasses override them to act on results.
     */
    @Override
    public void doMessage(String s) throws Exception {
        MyLog.log("BaseFragment doMessage====" + s + "");
    }

    @Override
    public void doError(String error) {
        MyLog.log("BaseFragment doError====" + error + "");
    }
}
