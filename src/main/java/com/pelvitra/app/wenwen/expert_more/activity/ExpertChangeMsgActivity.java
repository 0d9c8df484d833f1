/*
 * Lets the signed-in user rename themselves and replace their portrait. Each change is sent as a
 * socket message and applied locally only when the reply arrives. initComponents shows the stored
 * portrait, either from a local file or through an asynchronous load, and initListeners wires the
 * nickname toggle, the photo popup and the back button. The popup starts a camera or gallery
 * activity; onActivityResult then decodes, shrinks and Base64-encodes the chosen picture and posts
 * it. doMessage updates the screen, stores the new name or path in AppConstant and broadcasts so
 * other screens can refresh, with picturePath linking the photo request, its result and the final
 * reply.
 */
package com.pelvitra.app.wenwen.expert_more.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.PermissionUtil;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.widget.SelectPicPopupWindow;
import com.renbetor.apps.xlibrary.misc.Base64;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.widget.XCircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ExpertChangeMsgActivity extends BaseActivity implements IRecvSocketData, IRecvSocketError {
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera shot.
     */
    private final static int REQUESTCODE_PICK = 10;        // 从相册选取
    private final static int REQUESTCODE_TAKE = 11;        // 从相机拍摄
    private final static int REQUESTCODE_CUTTING = 12;    // 图片裁切
    private String TAG = "PersonDetailActivity";
    /**
     * File URI handed to the camera as its output target, rebuilt each time the take-photo button
     * prepares a file.
     */
    private Uri imageUri;
    private TextView tv_change_head;
    private XCircleImageView mPortraitIMG;
    private String filename;
    /**
     * Path of the latest picked or shot image. For the camera it is set when the request starts;
     * for the gallery it is set when the result arrives. doMessage reads it again to store the new
     * portrait, so it must not change between the upload and the reply.
     */
    private String picturePath;
    // 用户昵称
    private TextView tv_nick;
    // 修改昵称的按钮
    private TextView tv_change_nick_btn;
    // 姓名
    private EditText et_change_nick;
    /**
     * Downscaled portrait being uploaded; cleared right after it is encoded.
     */
    private Bitmap mTempBitmap;
    private SelectPicPopupWindow menuWindow; // 修改头像弹出框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views exist before any id lookups that
        // run from the base class.
        setContentView(R.layout.activity_expert_change_msg);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initComponents() {
        mProgressDialog = X.Helper.createProgressDialog(this, "请稍候...");
        mPortraitIMG = (XCircleImageView) findViewById(R.id.portraitIMG);
        tv_change_head = (TextView) findViewById(R.id.tv_change_head);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_change_nick_btn = (TextView) findViewById(R.id.tv_change_nick_btn);
        et_change_nick = (EditText) findViewById(R.id.et_change_nick);

        String imageUrl = AppConstant.getPortrait();
        int dp = X.Helper.DP2PX(60.0F, this);
        DL.log(TAG, "imageUrl = " + imageUrl);
        // With no stored portrait nothing is set here, and the layout's own image stays.
        if (imageUrl != null && imageUrl.length() > 0) {
            // A path without "http" is read as a local file. It is decoded down toward the dp size
            // and turned by the rotation read from the file, so a sideways camera shot displays
            // upright.
            if (imageUrl != null && imageUrl.indexOf("http") == -1) {
                DL.log(TAG, "portrait in SD");
                int picDegree = MethodUtil.readPictureDegree(imageUrl);
                DL.log(TAG, "picDegree = " + picDegree);
                Bitmap b = MethodUtil.decodeSampledBitmap(imageUrl, dp, dp);
                b = MethodUtil.rotate(b, picDegree);
                mPortraitIMG.setImageBitmap(b);
            } else {
                // Remote portrait: getBitmap may return a bitmap at once and may also call
                // imageLoaded later. The callback moves to the UI thread before touching the view
                // and falls back to the male drawable on null.
                Bitmap bitmap = ImageFunc.getBitmap(AppConstant.getPortrait(), new ImageFunc.IImageCallback() {
                    @Override
                    public void imageLoaded(final Bitmap bitmap) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap == null) {
                                    mPortraitIMG.setImageResource(R.drawable.male);
                                } else {
                                    mPortraitIMG.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                }, dp, dp, false);
                // Uses the immediate result, or the male drawable as a placeholder until the
                // callback replaces it.
                if (bitmap != null) {
                    mPortraitIMG.setImageBitmap(bitmap);
                } else {
                    mPortraitIMG.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                            R.drawable.male));
                }
            }
        }

    }

    @Override
    public void initListeners() {
        // The label and the edit box both start from the stored user name.
        tv_nick.setText("" + AppConstant.getUserName());

        et_change_nick.setText("" + AppConstant.getUserName());

        tv_change_nick_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text is the mode flag. While it reads editnickoff, a tap swaps
                // the label for the edit box and relabels the button editnickon. Any other text
                // means editing is open, so a tap submits.
                if (tv_change_nick_btn.getText().toString().equals(getString(R.string.editnickoff))) {
                    tv_change_nick_btn.setBackgroundResource(R.drawable.ww_textview_editnick_on);
                    tv_change_nick_btn.setText(getString(R.string.editnickon));
                    tv_change_nick_btn.setTextColor(Color.WHITE);

                    tv_nick.setVisibility(View.INVISIBLE);
                    et_change_nick.setVisibility(View.VISIBLE);

                } else {
                    // An empty name is refused with a shake and nothing is sent. The editor stays
                    // open until a changenick reply closes it.
                    if (et_change_nick.getText().toString().length() == 0) {
                        X.Helper.shakeEditText(getApplication(), et_change_nick,
                                R.anim.shake);
                        return;
                    }
                    postMessageUpdateUserInfo();
                }

            }
        });

        // Opens the choice popup; its buttons are handled by itemsOnClick.
        tv_change_head.setOnClickListener(new View.OnClickListener() {
            // 实现onClick()方法
            @Override
            public void onClick(View view) {

                //实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(ExpertChangeMsgActivity.this, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation(ExpertChangeMsgActivity.this.findViewById(R.id.mainLayout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        findViewById(R.id.iv_expert_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 修改名字
    private void postMessageUpdateUserInfo() {
        // Shows the progress dialog, then posts message 57415 with the user id as tid and the
        // typed nick; doMessage or doError closes the dialog.
        mProgressDialog.show();
        try {
            JSONObject body = new JSONObject();
            body.put("tid", "" + AppConstant.getUID());
            body.put("nick", et_change_nick.getText().toString());

            postMessage(57415, body.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doMessage(String msg) throws Exception {
        MyLog.log("msg+++++" + msg);

        JSONObject obj = new JSONObject(msg);

        // A failed check shows any server Msg, closes the dialog and stops, so neither the
        // nickname nor the portrait is applied locally.
        if (MethodUtil.checkHttpResult(ExpertChangeMsgActivity.this, obj) == false) {
            if (obj.optString("Msg") != null && obj.optString("Msg").length() > 0) {
                Toast.makeText(ExpertChangeMsgActivity.this, obj.optString("Msg"), Toast.LENGTH_SHORT).show();
            }
            mProgressDialog.dismiss();
            return;
        }

        // On success the server Msg, if any, is shown before the action-specific update.
        if (obj.optString("Msg") != null && obj.optString("Msg").length() > 0) {
            Toast.makeText(ExpertChangeMsgActivity.this, obj.optString("Msg"), Toast.LENGTH_SHORT).show();
        }

        // changenick: returns to view mode showing the new name, restores the off styling and text
        // on the button, saves the name, and broadcasts ACTION_EXPERT_MORE_NICKUI.
        if (obj.optString("Action").equalsIgnoreCase("changenick")) {
            tv_nick.setVisibility(View.VISIBLE);
            tv_nick.setText(et_change_nick.getText().toString());
            et_change_nick.setVisibility(View.INVISIBLE);
            tv_change_nick_btn.setBackgroundResource(R.drawable.ww_textview_editnick_off);
            tv_change_nick_btn.setTextColor(Color.rgb(0, 153, 204));
            tv_change_nick_btn.setText(getString(R.string.editnickoff));
            AppConstant.setUserName(et_change_nick.getText().toString());

            Intent intent = new Intent("ACTION_EXPERT_MORE_NICKUI");
            sendBroadcast(intent);
        } else if (obj.optString("Action").equalsIgnoreCase("changeavatar")) {
            // The new portrait is stored as the local picturePath, not a server URL. Because it
            // lacks "http", initComponents later loads it from disk.
            AppConstant.setPortrait(picturePath);

            Intent intent = new Intent("ACTION_EXPERT_MORE_PICUI");
            sendBroadcast(intent);

        }


        // Reached for any successful reply, including actions that neither branch matches.
        mProgressDialog.dismiss();
    }

    @Override
    public void doError(String msg) {
        // Only logs and closes the dialog; no message is shown, and an open name editor stays
        // open.
        MyLog.log("doError++" + msg);
        mProgressDialog.dismiss();
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup closes before either branch, even when a permission check fails and the
            // handler returns early.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn:// 拍照
                    // The camera needs every permission in PermissionUtil.perssions; when the
                    // check returns false nothing is started.
                    if (!PermissionUtil.checkAndRequestPermission(ExpertChangeMsgActivity.this,
                            PermissionUtil.perssions)) {
                        return;
                    }
                    /***
                     *
                     * 使用照相机拍照获取图片
                     * 因为会旋转图片所以要进行判断图片旋转角度进行纠正
                     **/
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date date = new Date(System.currentTimeMillis());
                    // The file is named by the current time to the second, so a second shot within
                    // the same second reuses the name. The old file is then deleted and recreated
                    // empty.
                    filename = timeStampFormat.format(date);
                    // 设置图片文件名
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        File outDir = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES);
                        File file = new File(outDir, filename + ".jpg");
                        // Recorded now because the camera result branch reads the image from this
                        // path, not from the returned Intent.
                        picturePath = file.getPath();
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                            // A failed create is only logged; the camera is still launched.
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        imageUri = Uri.fromFile(file);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write the full image into this file.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, REQUESTCODE_TAKE);
                    } else {
                        DL.toast(ExpertChangeMsgActivity.this, "找不到外部存储空间");
                    }
                    break;
                case R.id.pickPhotoBtn:// 相册选择图片
                    // The gallery pick checks only the write-storage permission.
                    if (!PermissionUtil.checkAndRequestPermission(ExpertChangeMsgActivity.this,
                            "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, REQUESTCODE_PICK);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DL.log(TAG, "requestCode = " + requestCode + " resultCode");

        if (requestCode == REQUESTCODE_PICK && resultCode == RESULT_OK && data != null) {
            // Gallery: the returned URI is resolved to a file path, decoded down toward 200 by
            // 200, and shown at once, before the server confirms it.
            picturePath = MethodUtil.getRealFilePath(this, data.getData());
            mTempBitmap = MethodUtil.decodeSampledBitmap(picturePath, 200, 200);

            mPortraitIMG.setImageBitmap(mTempBitmap);
            if (mTempBitmap != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 is ignored. The bytes become Base64
                // text under imgdata, next to tid, and are posted as message 57416.
                mTempBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                byte[] bs = bos.toByteArray();

                String s = Base64.encode(bs);
                // Dropped after encoding; the view still holds the bitmap.
                mTempBitmap = null;
                try {
                    JSONObject v = new JSONObject();
                    v.put("tid", AppConstant.getUID());
                    v.put("imgdata", s);
                    String body = v.toString();
                    postMessage(57416, body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // An image that cannot be decoded gives a failure toast, and nothing is uploaded.
                DL.log(TAG, "mTempBitmap = null");
                DL.toast(getApplicationContext(), "图片获取失败");
            }
        } else if (requestCode == REQUESTCODE_TAKE && resultCode == RESULT_OK) {
            // Camera: data is not checked, because the image is read back from picturePath. It is
            // rotated by the angle stored in the file before the same encode-and-upload steps.
            int picDegree = MethodUtil.readPictureDegree(picturePath);
            DL.log(TAG, "picDegree = " + picDegree);
            Bitmap b = MethodUtil.decodeSampledBitmap(picturePath, 200, 200);
            b = MethodUtil.rotate(b, picDegree);
            mTempBitmap = b;

            mPortraitIMG.setImageBitmap(mTempBitmap);
            if (mTempBitmap != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                mTempBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                byte[] bs = bos.toByteArray();

                String s = Base64.encode(bs);
                mTempBitmap = null;
                try {
                    JSONObject v = new JSONObject();
                    v.put("tid", AppConstant.getUID());
                    v.put("imgdata", s);
                    String body = v.toString();
                    postMessage(57416, body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DL.log(TAG, "mTempBitmap = null");
                DL.toast(getApplicationContext(), "图片获取失败");
            }

        }

        // Every result, handled here or not, is also passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
