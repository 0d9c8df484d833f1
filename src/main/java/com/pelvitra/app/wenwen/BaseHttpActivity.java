/*
 * Activity base for screens that post requests and show the results. It implements both socket
 * receiver interfaces, so BaseActivity wires it as its own socket receiver and socket messages
 * reach the same doMessage and doError as HTTP results. Both handlers dismiss the loading dialog
 * that postMessageShwoLoadingDialog shows. Helper methods switch between an empty-state view and a
 * content view.
 */
package com.pelvitra.app.wenwen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.renbetor.apps.xlibrary.misc.X;

public abstract class BaseHttpActivity extends BaseActivity implements IRecvSocketData, IRecvSocketError  {
    public Context mContext;
    private View contentEmptyView;
    private View emptyView;
    public static int pageSize = 20;
    public int page = 1;

    public abstract int setLayoutViewId();

    /**
     * setContentView runs before super.onCreate, so the layout exists when BaseActivity's onCreate
     * calls initComponents. The progress dialog is built only afterwards, so it is still null
     * during initComponents and initListeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = this;
        setContentView(setLayoutViewId());
        super.onCreate(savedInstanceState);
        mProgressDialog = X.Helper.createProgressDialog(mContext,"请稍候...");
    }

    /**
     * Subclass overrides must call super, or the loading dialog stays up.
     */
    @Override
    public void doMessage(String s) throws Exception {
        mylog("doMessage================" + s);
        dismissLoadingDialog();
    }

    @Override
    public void doError(String error) {
        mylog("doError================" + error);
        dismissLoadingDialog();
    }

    public void showLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 发送信息，显示对话框
     * @param index
     * @param json
     */
    public void postMessageShwoLoadingDialog(int index, String json) {
        // The dialog stays up until doMessage or doError dismisses it.
        showLoadingDialog();
        postMessage(index, json);
    }

    @Override
    protected void postMessage(int index, String json) {
        super.postMessage(index, json);
    }
    @Override
    public void mylog(String s) {
        MyLog.log(s);
    }

    /**
     * 信息提示
     * @param msg
     */
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    //跳转
    public void gotoClass(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        startActivity(intent);
    }

    /**
     * 初始化空视图
     *
     * @param id       要隐藏的视图的id，当没有数据的时候隐藏
     * @param listener 空视图的点击事件，为空时没有
     */
    public void initEmptyView(int id, View.OnClickListener listener) {
        // If the layout has no R.id.ll_empty, setOnClickListener throws on null. The exception is
        // logged, contentEmptyView stays set and emptyView remains null.
        try {
            contentEmptyView = findViewById(id);
            emptyView = findViewById(R.id.ll_empty);
            emptyView.setOnClickListener(listener);
        } catch (Exception e) {
            mylog(e.toString());
        }
    }

    /**
     * 设置空视图的文字
     *
     * @param message
     */
    public void setEmptyViewMessage(String message) {
        // A null message leaves the current text unchanged.
        if (message == null) return;
        try {
            TextView tv_message = findViewById(R.id.tv_message);
            tv_message.setText(message);
        } catch (Exception e) {
            mylog(e.toString());
        }
    }

    /**
     * 设置空视图状态
     *
     * @param isView true 显示空白视图  false 显示有数据的视图
     */
    public void setEmptyViewVisibility(boolean isView) {
        // Does nothing for a view that initEmptyView did not find. true hides the content and
        // shows the empty view; false does the reverse.
        if (contentEmptyView != null)
            contentEmptyView.setVisibility(isView ? View.GONE : View.VISIBLE);
        if (emptyView != null)
            emptyView.setVisibility(isView ? View.VISIBLE : View.GONE);
    }
    public int getResourceColor(int id) {
        return mContext.getResources().getColor(id);
    }

    public Drawable getResourceDrawable(int id) {
        return mContext.getResources().getDrawable(id);
    }

}
