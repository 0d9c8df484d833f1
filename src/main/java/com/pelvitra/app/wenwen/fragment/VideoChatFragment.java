/*
 * Shows a text chat for one live video through the TISApi SDK. Setup initialises the SDK with the
 * video's access id, key and instance id, asks for history, then builds the list and the input
 * dialog. Text typed in the keyboard dialog goes to SendMessage, which queues and sends it. The
 * SDK answers through OnMSGMessage, whose result codes route to the send-result and history
 * handlers, while OnServiceMessage with code 32 appends incoming messages. mData is the shared row
 * list that every handler appends to before handing it to the adapter, and the SDK is quit in
 * onDestroy.
 */
package com.pelvitra.app.wenwen.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.draremex.tissdk.Callback.TISCallback;
import com.draremex.tissdk.TISApi;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.adapter.ChatAdapter;
import com.pelvitra.app.wenwen.bean.TISMessage;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.fragment.base.LazyFragment;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.util.OnChatItemClickListener;
import com.pelvitra.app.wenwen.widget.VideoChatKeyBoardDialog2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoChatFragment extends LazyFragment implements TISCallback {

    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 1;

    /**
     * Rows shown in the list, oldest first; the adapter is given this same list and every handler
     * appends here, so rows are never removed in this class.
     */
    private List<TISMessage> mData
            = new ArrayList<TISMessage>();
    private ChatAdapter adapter;
    private ListView mListView;
    private TISApi mAPI;

    private DataClass.LiveVideoDetail mLVideo;
    private VideoChatKeyBoardDialog2 keyBoardDialog ;

    // 初始化相关
    private String accessKey;
    private String accessId;
    private String sInstanceId;
    private String sendMsg; // 发送的文本消息
    /**
     * FIFO of texts handed to SendMessage2 and still waiting for a result; codes 11 and 12 each
     * poll one entry, keeping the queue in step with the SDK's replies.
     */
    private final ConcurrentLinkedQueue<String> pendingMsgs = new ConcurrentLinkedQueue<String>();

    /**
     * The video is stored under the key "mLVideo", which InitAPI reads back; "index" is stored but
     * not read in this class.
     */
    public static VideoChatFragment newInstance(int index,
                                                DataClass.LiveVideoDetail video) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putParcelable("mLVideo", video);
        VideoChatFragment fmFragment = new VideoChatFragment();
        fmFragment.setArguments(args);
        return fmFragment;
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setContentView(inflater, container, savedInstanceState);

        mFragmentView = inflater.inflate(R.layout.activity_native, container, false);
        // InitAPI must run before LoadHistory, which does nothing while mAPI is still null.
        InitAPI();
        LoadHistory();
        InitWidget();

        mFragmentView.findViewById(R.id.btn_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean chooses the dialog's mode: false for the plain text button, true for
                // the emoji button.
                keyBoardDialog.show(false);
            }
        });

        mFragmentView.findViewById(R.id.btn_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyBoardDialog.show(true);
            }
        });

    }

    protected void InitWidget()
    {
        mListView = (ListView) mFragmentView.findViewById(R.id.chat_listview);
        mListView.setSelector(android.R.color.transparent);
        // The adapter shares mData, so later appends show up after adapter.refresh.
        adapter = new ChatAdapter(getActivity(), mData, getOnChatItemClickListener());
        mListView.setAdapter(adapter);
        keyBoardDialog = new VideoChatKeyBoardDialog2(getContext());
        // Text confirmed in the dialog is routed to SendMessage, which is the only path that sends
        // chat text here.
        keyBoardDialog.setCallBack(new VideoChatKeyBoardDialog2.CallBack() {
            @Override
            public void sendMessage(String message) {
                SendMessage(message);
            }
        });
    }

    private void initMessageInputToolBox()
    {
        // Non-hidden entries found under the path are collected into a local list that is not used
        // further in this method.
        List<String> data = new ArrayList<>();
        File sdcard = new File("");
        if(sdcard.isDirectory()) {
            for (File folder : sdcard.listFiles()) {
                if (!folder.isHidden()) {
                    data.add(folder.getAbsolutePath());
                }
            }
        }

        AddEditChangeListener();
        // The touch listener returns false, so touches are not consumed and the list still
        // scrolls.
        mListView.setOnTouchListener(getOnTouchListener());
    }
    protected void AddEditChangeListener()
    {

    }

    protected void InitAPI()
    {
        // Throws if the fragment was not created through newInstance, since the arguments would
        // lack the video.
        mLVideo = getArguments().getParcelable("mLVideo");
        accessKey = mLVideo.getAccessKey();
        //分配的坐席Id
        accessId = mLVideo.getAccessId();
        sInstanceId = mLVideo.getTisId();
        mAPI = new TISApi();
        mAPI.InitTIS(getActivity(),  accessId, accessKey,sInstanceId);
        mAPI.RegisterTISCallback(this);
        // 设置用户的唯一标志及用户名
        String uuid = UUID.randomUUID().toString();
        mAPI.SetUserClientId(uuid);//唯一标识   对应的是客户id
        mAPI.SetUseName(AppConstant.getUserName());
        mAPI.SetUserImage(AppConstant.getPortrait());

    }
    protected void RestoreSendBtnState()
    {
    }
    protected void UpdateSendBtnState()
    {
    }

    protected void LoadHistory()
    {
        //获取历史消息  参数依次是 实例id,  起始位置, 展示条数, start的msg id
        if (mAPI != null) {
            // Requests from position 0 up to 10 messages with no starting message id; the reply
            // comes back as code 13 in OnMSGMessage.
            mAPI.getTisHistoryMsgs(sInstanceId, 0, 10, null);
        }
    }
    protected void SendMessage(String text)
    {
        // The send time is in whole seconds, for example 1,700,000,123,456 ms becomes
        // 1,700,000,123.
        long time = System.currentTimeMillis() / 1000;
        // The success callback (code 11) passes the oldest pending text on, not szResult. Each
        // send is queued so a second send before the first result does not replace it.
        sendMsg = text;
        if(mAPI != null) {
            // The text is queued only when a send is really made, so a null mAPI leaves the queue
            // unchanged.
            pendingMsgs.add(text);
            mAPI.SendMessage2(sInstanceId, time, 1, "", text, AppConstant.getPortrait(), null); //文本消息
        }
    }

    protected void OnHistoryArrived(String result, String content)
    {
        try {
            MyLog.log("onHistory=="+content);
            JSONObject obj = new JSONObject(content);
            JSONArray msgs = obj.getJSONArray("list");
            // Walks the array from its last entry to its first, so rows are appended in reverse of
            // the array's order.
            for(int i= msgs.length()-1;i>=0;i--) {
                JSONObject msg = msgs.getJSONObject(i);
                String content2 = msg.getString("content");
                JSONObject msg2 = new JSONObject(content2);

                String name = "匿名";
                Date date = null;
                if(msg2.has("name")) {
                    name = URLDecoder.decode(msg2.getString("name"));
                }
                if(msg2.has("time")) {
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                    // When the inner object has "time", the value is read from the outer entry in
                    // seconds and multiplied by 1000 for Date.
                    long time = msg.getLong("time");
                    date = new Date(time * 1000);
                }
                String txtContent = "";
                if(msg2.has("body")) {
                    txtContent = URLDecoder.decode(msg2.getString("body"));
                }
                String imgContent = "";
                if(msg2.has("image")) {
                    imgContent = msg2.getString("image");
                }
                String from = "";
                if(msg2.has("from")) {
                    from = msg2.getString("from");
                }

                // History rows are built with the same fixed type values as live rows in
                // UpdateMessageUI.
                TISMessage message = new TISMessage(3, 1, name, imgContent, "", "", txtContent,false, true, date);
                // A non-empty image switches the avatar type to AVATAR_TYPE_URL. Otherwise the
                // constructor's type is kept.
                if (!"".equals(imgContent)) {
                    message.setAvatarType(TISMessage.AVATAR_TYPE_URL);
                }
                mData.add(message);
            }
            adapter.refresh(mData);
            MyLog.log("===========mData+++"+mData.size());

        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.log("====JSONException===="+e.toString());
        }
    }
    protected void UpdateMessageUI(final String image,final String name, final String content,final String from, final Date date)
    {
        MyLog.log("from=="+from);
        TISMessage message = new TISMessage(3, 1, name, image, "", "", content,false, true, date);
        if (!"".equals(image)) {
            message.setAvatarType(TISMessage.AVATAR_TYPE_URL);
        }
        mData.add(message);

        if (adapter == null) {
            adapter = new ChatAdapter(getActivity(), mData, getOnChatItemClickListener());
            mListView.setAdapter(adapter);
        }
        adapter.refresh(mData);

        mListView.clearFocus();
        // The selection is posted so it runs after the list has laid out the new row; setting it
        // at once could target a row not yet shown.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(mData.size() - 1);
            }
        });
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeAndPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeAndPause);
        if( isVisibleToUser){
            // Waits 600 ms after becoming visible before scrolling to the last row, giving the
            // page time to lay out.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateLisViewPosition();
                }
            },600);
        }
    }

    public void updateLisViewPosition(){
        // Returns on an empty list, since setSelection(-1) would have no row to select.
        if( mData.size() < 1 ) return;
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(mData.size() - 1);
            }
        });
    }

    protected void OnSendMsgResult(String result, String content)
    {
        // Only the exact word "success" in any case counts as sent; anything else goes to
        // UpdateSendBtnState, which is empty here.
        if (result.equalsIgnoreCase("success")) {
            try {
                Toast.makeText(getActivity(), "发送消息成功", Toast.LENGTH_SHORT).show();
                // The row uses the local user's portrait and name and the time of the result, not
                // the send time.
                UpdateMessageUI(AppConstant.getPortrait(), AppConstant.getUserName(), content,"",new Date());
            }catch (Exception e)
            {
                MyLog.log("OnSendMsgResult======"+e.toString());
            }
        }
        else {
            UpdateSendBtnState();
        }
    }

    @Override
    public void OnGroupMessage(int receiverId,String userExtra, String msg)
    {
        MyLog.log("OnGroupMessage======"+userExtra+"============="+receiverId+" ========="+msg);
    }

    @Override
    public void OnMSGMessage(int nCallbackResult, String szResult, String userExtra)
    {
        MyLog.log("OnMSGMessage======"+szResult+"====="+"xxx"+"========"+nCallbackResult+" ======xx==="+userExtra);
        switch(nCallbackResult)
        {
            case 11:{//发送消息成功
                MyLog.log("1111111111111"+szResult);
                // The row text comes from the oldest text still waiting for a result.
                String sent = pendingMsgs.poll();
                // Falls back to the last text given to SendMessage when the queue is empty.
                OnSendMsgResult("success", sent != null ? sent : sendMsg);
            }
            break;
            case 12:{//发送消息失败
                // The failed text is dropped from the queue so the next success matches the next
                // pending text.
                pendingMsgs.poll();
                OnSendMsgResult("failure", szResult);
            }
            break;
            case 13:{//接收到历史消息
                OnHistoryArrived("success",szResult);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void OnFaceMessage(int nCallbackResult, String szResult, String userExtra)
    {
        MyLog.log("OnMSGMessage"+szResult);
    }

    @Override
    public void OnServiceMessage(int nCallbackResult, String szResult, String userExtra)
    {
        MyLog.log("service msg=="+szResult+" "+userExtra);
        // Only code 32 carries a chat message; its JSON is in userExtra, not szResult.
        if(nCallbackResult==32)
        {
            try {
                JSONObject obj = new JSONObject(userExtra);
                // Default time when the message has none: six days before now, that is now minus
                // 518,400,000 ms.
                Long time2 = System.currentTimeMillis() - 6*24*60*60*1000; // 6天前
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                Date date = new Date(time2);

                String name = "匿名";
                if(obj.has("name")) {
                    name = URLDecoder.decode(obj.getString("name"));
                    // A name that decodes to blank falls back to the default name.
                    if(name.trim().length() == 0) name = "匿名";
                }
                String txtContent = "";
                if(obj.has("body")) {
                    txtContent = URLDecoder.decode(obj.getString("body"));
                    MyLog.log("body++++++"+txtContent);
                }
                String imgContent = "";
                if(obj.has("image")) {
                    imgContent = obj.getString("image");
                }
                String from = "";
                if(obj.has("from")) {
                    from = obj.getString("from");
                }
                if(obj.has("time")) {
                    Long time = obj.getLong("time");
                    // Here "time" is taken as milliseconds, unlike the seconds used for history
                    // entries.
                    date = new Date(time);
                }
                // Messages whose body is blank or absent add no row.
                if(txtContent.trim().isEmpty()) return;
                UpdateMessageUI(imgContent,name,txtContent,from,date);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private String getUTF8String(String str) {
        String encodeString = null;
        try {
            encodeString = new String(str.getBytes("UTF-8"),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Concatenating with "" turns a null result after an encoding exception into the text
        // "null".
        return "" + encodeString;
    }

    private void gotoAlbum(){
        // Below API 19 a generic content chooser for images is used; from 19 on, the image pick
        // activity for external storage; both return with request code 1.
        if (Build.VERSION.SDK_INT<19){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GETIMAGE_BYSDCARD);
        } else{
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GETIMAGE_BYSDCARD);
        }
    }

    private View.OnTouchListener getOnTouchListener(){
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        };
    }

    private OnChatItemClickListener getOnChatItemClickListener(){
        return new OnChatItemClickListener() {
            @Override
            public void onTextClick(int position) {

            }

            @Override
            public void onFaceClick(int position) {

            }

            @Override
            public void onPhotoClick(int position) {

            }
        };
    }

    @Override
    public void onDestroy() {
        // Errors from Quit are swallowed so super.onDestroy always runs.
        try {
            if(mAPI != null)
                mAPI.Quit();
        }catch (Exception e){
        }
        super.onDestroy();
    }
}
