/*
 * Shows and edits the signed-in user's profile: portrait, nickname, score and coin total, all read
 * from AppConstant. initComponents fills the views and posts a request carrying the uid. doMessage
 * parses JSON replies and branches on their Action field. Depending on that field it stores the
 * new name, the new portrait path or a full user record back into AppConstant, then broadcasts
 * ACTION_PersonActivity_UpdateUI. Portrait changes go through a popup that starts the camera or
 * the gallery; onActivityResult decodes the image, shows it, and posts it as Base64-encoded PNG.
 * picturePath is shared by these steps and kept in the instance state.
 */
package com.pelvitra.app.wenwen.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.PermissionUtil;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.Data;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.widget.CircleImageView;
import com.pelvitra.app.wenwen.widget.Header;
import com.pelvitra.app.wenwen.widget.SelectPicPopupWindow;
import com.renbetor.apps.xlibrary.misc.Base64;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonDetailActivity extends BaseActivity implements IRecvSocketData, IRecvSocketError, ITopLeftButtonAction {
    private String TAG = "PersonDetailActivity";

    CircleImageView mPortraitIMG;
    TextView mEditPortraitTV;
    TextView mUserNameTV;
    TextView mEditUserNameTV;
    EditText mEditUserNameET;
    TextView mScoreTV;
    TextView mTotalCoins;

    private Bitmap mTempBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The path is restored first, so an image path set before the camera was launched is still
        // known when the result comes back to a recreated activity.
        if (savedInstanceState != null)
            picturePath = savedInstanceState.getString("picturePath");
        setContentView(R.layout.ww_activity_person_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putString("picturePath", picturePath);
    }

    @Override
    public void doError(String errorStr) {

    }

    @Override
    public void doMessage(String jsonData) {
        // The dialog is dismissed before parsing, so every reply closes it, including rejected or
        // unparsable ones.
        mProgressDialog.dismiss();

        try {
            JSONObject jsonObject = new JSONObject(jsonData);

            // When checkHttpResult rejects the reply, its Msg is toasted and no stored value or
            // view changes.
            if(!MethodUtil.checkHttpResult(this, jsonObject)) {
                if (null != jsonObject.optString("Msg"))
                    Toast.makeText(this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (null != jsonObject.optString("Msg") && jsonObject.optString("Msg").length()>0)
                    Toast.makeText(this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                // The Action field tells which request this reply answers; the comparison ignores
                // case.
                if (jsonObject.optString("Action").equalsIgnoreCase("UpdateUserInfo")) {

                    // The saved name is taken from the edit field, not from the reply, so text
                    // typed after sending is what gets stored.
                    AppConstant.setUserName(mEditUserNameET.getText().toString());

                    // These steps return to display mode, undoing what the edit button's click set
                    // up.
                    mUserNameTV.setVisibility(View.VISIBLE);
                    mUserNameTV.setText(mEditUserNameET.getText().toString());
                    mEditUserNameET.setVisibility(View.INVISIBLE);
                    mEditUserNameTV.setBackgroundResource(R.drawable.ww_textview_editnick_off);
                    mEditUserNameTV.setTextColor(Color.rgb(30, 177, 139));
                    mEditUserNameTV.setText(getString(R.string.editnickoff));

                    sendBroadcast(new Intent("ACTION_PersonActivity_UpdateUI"));
                } else if (jsonObject.optString("Action").equalsIgnoreCase("ChangeAvatar")) {
                    // picturePath is the local file path set in onActivityResult, so the stored
                    // portrait becomes a path without "http" and initPersonData will decode it
                    // from disk.
                    AppConstant.setPortrait(picturePath);
                    sendBroadcast(new Intent("ACTION_PersonActivity_UpdateUI"));
                } else if(jsonObject.getString("Action").equalsIgnoreCase("GetUserInfo")) {
                    // Data holds a JSON array encoded as a string, and only its first element is
                    // read.
                    JSONArray array = new JSONArray(jsonObject.getString("Data"));
                    Data.UserInfo userInfo = new Data.UserInfo();
                    XJASONParser.toJavaBean(userInfo, array.getJSONObject(0));
                    AppConstant.setCurrentAccount(userInfo.getPhone());
                    AppConstant.setUID(userInfo.getId());
                    // Each optional field overwrites the stored value only when it is non-null,
                    // non-empty and not the literal text "null", so blank fields keep earlier
                    // values; the coin counts below are copied unconditionally.
                    if(userInfo.getUserName()!=null && !userInfo.getUserName().equals("") && !userInfo.getUserName().equals("null")) AppConstant.setUserName(userInfo.getUserName());
                    if(userInfo.getPhone()!=null && !userInfo.getPhone().equals("") && !userInfo.getPhone().equals("null")) AppConstant.setPhone(userInfo.getPhone());
                    if(userInfo.getLevel()!=null && !userInfo.getLevel().equals("") && !userInfo.getLevel().equals("null")) AppConstant.setLevel(userInfo.getLevel());
                    if(userInfo.getScore()!=null && !userInfo.getScore().equals("") && !userInfo.getScore().equals("null")) AppConstant.setScore(userInfo.getScore());
                    if(userInfo.getPortrait() !=null && !userInfo.getPortrait().equals("") && !userInfo.getPortrait().equals("null")) AppConstant.setPortrait(userInfo.getPortrait());
                    AppConstant.setRemainCoins(userInfo.getRemainCoins());
                    AppConstant.setRemainIntegralCoins(userInfo.getRemainIntegralCoins());
                    // Runs the full view setup again, including listener installation, so the
                    // screen shows the new record.
                    initPersonData();
                    sendBroadcast(new Intent("ACTION_PersonActivity_UpdateUI"));
                }
            }
        } catch (Exception e) {
            // Any parse failure is only printed; the dialog has already been closed.
            e.printStackTrace();
        }
    }

    @Override
    public void initComponents() {
        Header mHeader = (Header) findViewById(R.id.frame_header);
        mHeader.setLeftButton(this);
        // postMessageUpdateUserInfo and doMessage both use this dialog, so it must exist before
        // any request is sent.
        mProgressDialog = X.Helper.createProgressDialog(this, "请稍候...");

        // Cached values are shown at once, and the request below fetches a fresh record.
        initPersonData();

        postMessage(60164, "{\"uid\":\"" + AppConstant.getUID() + "\"}");

    }

    /**
     * Looks up the views, fills them from AppConstant and installs the two click listeners. It
     * runs at startup and again after each GetUserInfo reply.
     */
    private void initPersonData() {
        mPortraitIMG = (CircleImageView) findViewById(R.id.portraitIMG);
        mEditPortraitTV = (TextView) findViewById(R.id.editPortraitTV);
        mUserNameTV = (TextView) findViewById(R.id.nickTV);
        mEditUserNameTV = (TextView) findViewById((R.id.editNickTV));
        mEditUserNameET = (EditText) findViewById(R.id.editNickET);
        mScoreTV = (TextView) findViewById(R.id.scoreTV);
        mTotalCoins = (TextView) findViewById(R.id.totalCoinsTV);


        String imageUrl = AppConstant.getPortrait();
        // 30 dp converted to pixels, used for both width and height.
        int width1 = X.Helper.DP2PX(30, this);
        int height1 = width1;
        DL.log(TAG, "imageUrl = " + imageUrl);
        // A null or empty portrait leaves the image view unchanged.
        if(imageUrl!=null && imageUrl.length()>0) {
            // Any value without "http" is treated as a local file path, for example one written by
            // the camera; it is decoded at about the 30 dp size and rotated by the degree read
            // from that file.
            if(imageUrl!=null && imageUrl.indexOf("http")==-1) {
                DL.log(TAG, "portrait in SD");
                int picDegree = MethodUtil.readPictureDegree(imageUrl);
                DL.log(TAG, "picDegree = " + picDegree);
                Bitmap bitmapTemp = MethodUtil.decodeSampledBitmap(imageUrl, width1, height1);
                Bitmap bm = MethodUtil.rotate(bitmapTemp, picDegree);
                mPortraitIMG.setImageBitmap(bm);
            } else {
                // The callback covers a later load: it switches to the UI thread and falls back to
                // the male drawable when no bitmap arrives.
                Bitmap bitmap1 = ImageFunc.getBitmap(AppConstant.getPortrait(), new ImageFunc.IImageCallback() {
                    @Override
                    public void imageLoaded(final Bitmap bitmap) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(bitmap == null) {
                                    mPortraitIMG.setImageResource(R.drawable.male);
                                } else {
                                    mPortraitIMG.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                }, width1, height1, false);

                // The value returned right away is shown if present, otherwise the default
                // drawable.
                if(bitmap1!=null) {
                    mPortraitIMG.setImageBitmap(bitmap1);
                } else {
                    mPortraitIMG.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.male));
                }
            }
        }
        mUserNameTV.setText(AppConstant.getUserName());
        mEditUserNameET.setText(AppConstant.getUserName());
        mScoreTV.setText(AppConstant.getScore());
        mTotalCoins.setText(""+AppConstant.getAllRemainCoins());
        mEditUserNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's own label acts as the mode flag. The editnickoff text means display
                // mode, so a tap opens the edit field; any other label means edit mode, so a tap
                // submits.
                if(mEditUserNameTV.getText().toString().equals(getString(R.string.editnickoff))) {
                    mEditUserNameTV.setBackgroundResource(R.drawable.ww_textview_editnick_on);
                    mEditUserNameTV.setText(getString(R.string.editnickon));
                    mEditUserNameTV.setTextColor(Color.WHITE);

                    mUserNameTV.setVisibility(View.INVISIBLE);
                    mEditUserNameET.setVisibility(View.VISIBLE);

                } else {
                    // An empty name shakes the field and sends nothing; names of only spaces still
                    // pass.
                    if(mEditUserNameET.getText().toString().length()==0) {
                        X.Helper.shakeEditText(getApplication(), mEditUserNameET, R.anim.shake);
                        return;
                    }
                    postMessageUpdateUserInfo();
                }
            }
        });
        mEditPortraitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is made on each tap and kept in menuWindow so itemsOnClick can
                // dismiss it.
                menuWindow = new SelectPicPopupWindow(PersonDetailActivity.this, itemsOnClick);
                menuWindow.showAtLocation(findViewById(R.id.mainLayout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Shows the dialog that doMessage later dismisses.
     */
    private void postMessageUpdateUserInfo() {
        mProgressDialog.show();
        // JSONObject.quote escapes the name, so quotes or backslashes in it keep the JSON valid;
        // the uid is inserted as is.
        postMessage(60165, "{\"uid\":\"" + AppConstant.getUID() + "\",\"realname\":"+JSONObject.quote(mEditUserNameET.getText().toString())+"}");
    }

    //选择头像图片的弹出窗口
    private SelectPicPopupWindow menuWindow;

    //弹出窗口中按钮的点击监听
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){

        // Runs for both popup buttons and dismisses the popup before the chosen action.
        public void onClick(View v) {
            //销毁弹出窗口
            menuWindow.dismiss();

            switch (v.getId()){
                case R.id.takePhotoBtn:
                    // When permissions are missing they are requested and this tap ends; the user
                    // must tap again after granting.
                    if(!PermissionUtil.checkAndRequestPermission(PersonDetailActivity.this, PermissionUtil.perssions)) return;

                    // The name has 14 digits down to the second, so two photos in the same second
                    // share one file; an existing file is deleted below.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                    filename = formatter.format(curDate);
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        String path = Environment.getExternalStorageDirectory().getPath() + "/com.pelvitra.app.wenwen/files";
                        File dir = new File(path);

                        File file = new File(dir, filename + ".jpg");
                        if (!file.getParentFile().exists())
                            file.getParentFile().mkdirs();
                        // Set before launching the camera, because onActivityResult reads the
                        // photo from this path.
                        picturePath = file.getPath();

                        try {
                            if (file.exists())
                                file.delete();
                            // A failure here is only printed, and the camera is launched anyway.
                            file.createNewFile();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            imageUri = FileProvider.getUriForFile(PersonDetailActivity.this,"com.pelvitra.app.wenwen.provider", file);
                        else
                            imageUri = Uri.fromFile(file);
                        // 调用相机
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full image to this Uri, which is why the TAKE
                        // branch reads picturePath and ignores the result intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        PersonDetailActivity.this.startActivityForResult(intent, PersonDetailActivity.REQUESTCODE_TAKE);

                    } else {
                        DL.toast(PersonDetailActivity.this, "找不到外部存储空间");
                    }
                    break;
                case R.id.pickPhotoBtn:
                    // The gallery path checks only the write-storage permission.
                    if(!PermissionUtil.checkAndRequestPermission(PersonDetailActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) return;

                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                    startActivityForResult(intent, PersonDetailActivity.REQUESTCODE_PICK);


                    break;
                default:
                    break;
            }
        }
    };

    /**
     * These request codes identify each result in onActivityResult.
     */
    private static final int REQUESTCODE_PICK = 10;        // 相册选图标记
    private static final int REQUESTCODE_TAKE = 11;        // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 12;    // 图片裁切标记
    private String picturePath; //Selected image path
    private Uri imageUri;
    private String filename;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DL.log(TAG, "requestCode = " + requestCode + " resultCode");
        // The pick result must carry data because the chosen image's Uri comes from it.
        if (requestCode == PersonDetailActivity.REQUESTCODE_PICK && resultCode == PersonDetailActivity.this.RESULT_OK && null != data){
            Uri selectedImage = data.getData();
            // The Uri is turned into a file path; the ChangeAvatar reply later stores this same
            // path as the portrait.
            picturePath = MethodUtil.getRealFilePath(this, selectedImage);

            // Decoded with a 200 by 200 target; the view is set even when decoding fails and
            // returns null.
            mTempBitmap = MethodUtil.decodeSampledBitmap(picturePath,200,200);
            mPortraitIMG.setImageBitmap(mTempBitmap);
            if(mTempBitmap!=null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect.
                mTempBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                String imageString = Base64.encode(imageBytes);
                // The field is cleared after encoding; the image view still holds the bitmap.
                mTempBitmap = null;

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", AppConstant.getUID());
                    jsonObject.put("imgdata", imageString);
                    // Posted through MainApp with mCallback's tag rather than postMessage, and
                    // without showing the dialog.
                    MainApp.getInstance().postMessage(60166, jsonObject.toString(), mCallback.getTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                DL.log(TAG, "mTempBitmap = null");
                DL.toast(getApplicationContext(), "图片获取失败");
            }
        } else if(requestCode == PersonDetailActivity.REQUESTCODE_TAKE && resultCode == PersonDetailActivity.this.RESULT_OK){

            // The photo is rotated by the degree read from its file so the preview and the upload
            // come out in that orientation.
            int picDegree = MethodUtil.readPictureDegree(picturePath);
            DL.log(TAG, "picDegree = " + picDegree);
            Bitmap bitmapTemp = MethodUtil.decodeSampledBitmap(picturePath,200,200);
            mTempBitmap = MethodUtil.rotate(bitmapTemp, picDegree);
            mPortraitIMG.setImageBitmap(mTempBitmap);

            if(mTempBitmap!=null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                mTempBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                String imageString = Base64.encode(imageBytes);
                mTempBitmap = null;

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uid", AppConstant.getUID());
                    jsonObject.put("imgdata", imageString);
                    MainApp.getInstance().postMessage(60166, jsonObject.toString(), mCallback.getTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                DL.log(TAG, "mTempBitmap = null");
                DL.toast(getApplicationContext(), "图片获取失败");
            }

        }
        // The base class is called after this handling, so it also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void doLeftAction() {
        // The header's back button closes the screen.
        finish();
    }
}
