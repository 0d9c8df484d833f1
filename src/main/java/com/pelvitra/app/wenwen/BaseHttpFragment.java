/*
 * Base fragment that joins a lazily loaded fragment to two data sources: the app-wide socket
 * callback registered with MainApp and JSON POST requests sent through OkHttp. Both paths end on
 * the UI thread in doMessage or doError, whose versions here log and close the loading dialog, so
 * subclasses that override them should call super. The callback is registered in onCreate or
 * onStart, guarded by isInitCallBack, and unregistered in onDestroyView, which clears the flag so
 * the next onStart registers again. The content view is inflated once and reused across view
 * recreations, and the empty-state helpers look up views inside it.
 */
package com.pelvitra.app.wenwen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.fragment.base.LazyFragment;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.http.HttpListener;
import com.pelvitra.app.wenwen.http.OkHttpClientUtil;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.sasaservice.IClientCallback;
import com.renbetor.apps.xlibrary.misc.X;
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

public abstract class BaseHttpFragment extends LazyFragment implements IRecvSocketData, IRecvSocketError,HttpListener {

	public static String TAG = "BaseActivity";

	/**
	 * Content type of every request body built by postMessage.
	 */
	public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

	public Context mContext;

	/**
	 * Paging state for subclasses' requests; BaseRefreshFragment resets page to 1 on
	 * pull-to-refresh.
	 */
	public int page = 1;
	public int pageSize = 20;
	public boolean isInit = false;
	public ProgressDialog mProgressDialog = null;
	public IRecvSocketError mISocketError = null;// 接口解析错误
	public IRecvSocketData mISocketData = null;// 接口数据

	private View contentView;
	private View emptyView;
	private View contentEmptyView;
	/**
	 * Set to this in onCreate; postMessage dispatches results through it, so a subclass override
	 * of doMessage or doError receives HTTP results.
	 */
	private HttpListener httpListener;

	/**
	 * Keeps onCreate and onStart from registering mCallback twice; onDestroyView clears it.
	 */
	private boolean isInitCallBack=false;

	/**
	 * Binder stub handed to MainApp.register; it forwards string messages and errors to the UI
	 * thread, while byte payloads in recvData are dropped.
	 */
	public IClientCallback mCallback = new IClientCallback.Stub() {

		@Override
		public void showSocketErr(final String err) throws RemoteException {
			if (mISocketError != null) {
				// Binder calls arrive on a binder thread, so the handler is posted to the UI
				// thread.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mISocketError.doError(err);
					}
				});
			}
		}

		@Override
		public void recvData(byte[] data) throws RemoteException {
		}

		@Override
		public String getTag() throws RemoteException {
			// The stub's own toString serves as its identifier.
			return this.toString();
		}

		@Override
		public void recvString(final String data) throws RemoteException {
			if (mISocketData != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Exceptions from doMessage are printed here so they do not escape the
						// Runnable.
						try {
							mISocketData.doMessage(data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	};

	@Override
	public void onStart() {
		// Re-registers after onDestroyView has unregistered the callback and cleared the flag.
		if(!isInitCallBack){
			init();
			isInitCallBack=true;
		}
		super.onStart();
	}

	private void init(){
		// The class implements both interfaces, so both fields always end up pointing at this
		// fragment.
		if (this instanceof IRecvSocketData) {
			mISocketData = this;
		}
		if (this instanceof IRecvSocketError) {
			mISocketError = this;
		}
		// 注册监听
		MainApp.getInstance().register(mCallback);
	}

	@Override
	public void onDestroyView() {
		// Unregister so socket events stop reaching a fragment whose view is gone, and dismiss the
		// dialog while its window still exists.
		if (mCallback != null) {
			MainApp.getInstance().unregister(mCallback);
		}
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
		isInitCallBack=false;
		super.onDestroyView();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {

		httpListener=this;
		if(!isInitCallBack){
			init();
			isInitCallBack=true;
		}
		super.onCreate(savedInstanceState);
		// postMessage casts this context to Activity for runOnUiThread.
		mContext = getContext();
		// One dialog per onCreate, shown by showLoadingDialog and closed by the default doMessage
		// and doError.
		mProgressDialog = X.Helper.createProgressDialog(mContext, "请稍候...");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflate and call initView only the first time; later calls detach the cached view from
		// its old parent, since a View with a parent cannot be added to another container.
		if (contentView == null) {
			contentView = inflater.inflate(setLayoutViewId(), container, false);
			initView(contentView);
		} else {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		}
		return contentView;
	}

	/**
	 * Layout resource inflated once in onCreateView.
	 */
	public abstract int setLayoutViewId();

	/**
	 * Called once, right after the first inflation, to bind child views.
	 */
	public abstract void initView(View view);

	@Override
	public void doMessage(String msgData) throws Exception {
		mylog("BaseHttpFragment doMessage================" + msgData);
		dismissLoadingDialog();
	}

	@Override
	public void doError(String msg) {
		mylog("BaseHttpFragment doError================" + msg);
		dismissLoadingDialog();
	}

	public void showLoadingDialog(){
		if(mProgressDialog!=null){
			mProgressDialog.show();
		}
	}

	public void dismissLoadingDialog(){
		if(mProgressDialog!=null&&mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Shows the dialog first so the doMessage or doError that ends the request closes it.
	 */
	public void postMessageShwoLoadingDialog(int index,String data){
		showLoadingDialog();
		postMessage(index,data);
	}

	/**
	 * URL is the entry at index in AppConstant.INTERFACE_URL followed by the query built from a
	 * 14-digit yyyyMMddHHmmss timestamp; the call runs asynchronously and every outcome is posted
	 * to the UI thread through httpListener.
	 */
	public void postMessage(final int index,String data){
		RequestBody body = RequestBody.create(MEDIA_TYPE_JSON,data);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		String time=formatter.format(new Date(System.currentTimeMillis()));
		String param= JsonClient.doGetParams(time,MainApp.getInstance());
		String url=AppConstant.INTERFACE_URL.get(index)+param;

		MyLog.log("url===="+url);
		MyLog.log("data===="+data);

		Request request = new Request.Builder().url(url).post(body).build();
		OkHttpClientUtil.initClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				// Network failures reach doError as the exception's text.
				final String message=e.toString();
				((Activity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						httpListener.doError(message);
					}
				});

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if(response.isSuccessful()){
					// The body is read here on the OkHttp thread so no network I/O happens on the
					// UI thread.
					final String result=response.body().string();
							((Activity)mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										httpListener.doMessage(""+result);
									}catch (Exception e){
										// Exceptions thrown by doMessage are only logged.
										MyLog.log("postMessage====="+e.toString());
									}
								}
							});
				}else{
					// Non-success status: the reason phrase goes to doError and the body is closed
					// to release the connection.
					final String message=response.message();
					response.body().close();
							((Activity)mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									httpListener.doError(message);
								}
							});
				}

			}
		});
	}

	public void mylog(String str){
		MyLog.log(str);
	}

	public void showToast(String msg){
		Toast.makeText(mContext,msg,Toast.LENGTH_LONG).show();
	}

	public int getColor(int id){
		return mContext.getResources().getColor(id);
	}

	public Drawable getDrawable(int id){
		return mContext.getResources().getDrawable(id);
	}

	/**
	 * resId names the normal content view, and R.id.ll_empty is the placeholder that gets the
	 * click listener; lookup failures are logged instead of thrown.
	 */
	public void initEmptyView(int resId,View.OnClickListener clickListener){
		try{
			contentEmptyView=contentView.findViewById(resId);
			emptyView=contentView.findViewById(R.id.ll_empty);
			emptyView.setOnClickListener(clickListener);

		}catch (Exception e){
			mylog(e.toString());
		}
	}

	/**
	 * A null message leaves the current text unchanged.
	 */
	public void setEmptyViewMessage(String message){
		if(message==null){
			return;
		}
		try{
			TextView tv_message=(TextView)contentView.findViewById(R.id.tv_message);
			tv_message.setText(message);
		}catch (Exception e){
			mylog(e.toString());
		}
	}



	/**
	 * show=true displays the placeholder and hides the content; false does the reverse. Either
	 * side is skipped if initEmptyView did not find it.
	 */
	public void setEmptyViewVisibility(boolean show){
		mylog("setEmptyViewVisibility==="+show);
		if(contentEmptyView!=null){
			contentEmptyView.setVisibility(show?View.GONE: View.VISIBLE);
		}
		if(emptyView!=null){
			emptyView.setVisibility(show?View.VISIBLE: View.GONE);
		}
	}
}
