/*
 * Lets the user attach one image to a question, picked from the gallery or taken with the camera,
 * and previews it in a frame. The album and camera buttons check permissions, then start an
 * activity for result; onActivityResult decodes the file to the frame's height, stores its path on
 * the host QuestionMain and hides the button panel. For the camera the target path is fixed in
 * mImagePath before launch, because the result branch reads it from there rather than from the
 * intent. The frame's tag marks whether an image is showing, and mFlag decides whether a tap hides
 * or shows the panel.
 */
package com.pelvitra.app.wenwen.question;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvitra.app.wenwen.PermissionUtil;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.renbetor.apps.xlibrary.misc.ImageFunc;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QuestionFragment3 extends Fragment {
    View mDisplayView=null;
    LinearLayout mContent_linearlayout;
    ImageView mIV;
    private static final int REQUESTCODE_PICK = 10;// 相册选图标记
    private static final int REQUESTCODE_TAKE = 11;// 相机拍照标记
    FrameLayout mLL;
    /**
     * Path of the file handed to the camera; copied to the activity when the camera reports
     * RESULT_OK.
     */
    String mImagePath = "";
    /**
     * True when the next tap on the image frame should hide the button panel, false when it should
     * show it.
     */
    boolean mFlag = true;
    /**
     * Bitmap currently shown, kept so it can be recycled before a new one replaces it.
     */
    Bitmap mImage = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only the instance at index 2 of mContentViews builds a view; others return null.
        if(((QuestionMain)getActivity()).mContentViews.get(2) != this) return null;
        if (mDisplayView == null) {
            mDisplayView = inflater.inflate(R.layout.ww_question_fragment_item3, null);
            mContent_linearlayout = (LinearLayout)mDisplayView.findViewById(R.id.content_linearlayout);
            mDisplayView.findViewById(R.id.txtFromAlbum).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 没有读写文件权限时先申请权限
                    if (!PermissionUtil.checkAndRequestPermission(QuestionFragment3.this.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        // When the check returns false, nothing is launched on this tap.
                        return;
                    }

                    // The chosen image's content Uri comes back in onActivityResult as
                    // data.getData().
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, REQUESTCODE_PICK);
                }
            });
            mDisplayView.findViewById(R.id.txtFromCamera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 没有所需权限时先申请权限
                    if (!PermissionUtil.checkAndRequestPermission(QuestionFragment3.this.getActivity(), PermissionUtil.perssions)) {
                        return;
                    }

                    // The name has one-second resolution, so two shots within the same second get
                    // the same name; the existing file is then deleted and recreated below.
                    String filename = new SimpleDateFormat("yyyyMMddHHmmss")
                            .format(new Date(System.currentTimeMillis()));

                    // 判断是否挂载了SD卡
                    String savePath = "";
                    File savedir = null;
                    String storageState = Environment.getExternalStorageState();
                    // Only a mounted external store is used; otherwise a toast is shown and the
                    // camera is not launched.
                    if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                        savePath = Environment.getExternalStorageDirectory().getPath() + "/com.pelvitra.app.wenwen/files";
                        savedir = new File(savePath);
                    } else {
                        DL.toast(getActivity(),"找不到外部存储空间");
                        return;
                    }
                    File savedFile = new File(savedir, filename + ".jpg");
                    // Recorded before launch, since the camera result branch reads the path from
                    // this field.
                    mImagePath = savedFile.getPath();
                    // A failure here is only logged; the camera is launched regardless.
                    try {
                        if (savedFile.exists()) {
                            savedFile.delete();
                        }
                        savedFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Uri imageUri = null;
                    // android N强制使用FileProvider
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(getContext(), "com.pelvitra.app.wenwen.provider", savedFile);
                    } else {
                        imageUri = Uri.fromFile(savedFile);
                    }
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the photo to this Uri instead of returning it in the
                    // result intent.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, REQUESTCODE_TAKE);
                }
            });
            // Clears the activity's path and the preview, and empties the tag so taps on the frame
            // stop toggling the panel.
            mDisplayView.findViewById(R.id.txtDeleteImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((QuestionMain)getActivity()).mImagePath = "";
                    mIV.setImageBitmap(null);
                    mLL.setBackgroundColor(Color.WHITE);
                    mLL.setTag("");
                    mLL.setAlpha(1.0f);
                }
            });
        }else {
            ViewGroup parent = (ViewGroup) mDisplayView.getParent();
            if (parent != null) {
                parent.removeView(mDisplayView);
            }
        }

        // Looked up on every call, not only the first, so these fields and the frame's listener
        // are set again each time the cached view is returned.
        mLL = (FrameLayout)mDisplayView.findViewById(R.id.questionImage);
        mIV = (ImageView)mDisplayView.findViewById(R.id.IVQuestion);
        mLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps toggle the panel only while the tag is a non-empty string; a null or empty
                // tag does nothing.
                if(v.getTag() == null) {
                }else  if(v.getTag().toString().length() > 0) {
                    if(mFlag) {
                        mContent_linearlayout.setVisibility(View.INVISIBLE);
                    }else {
                        mContent_linearlayout.setVisibility(View.VISIBLE);
                    }
                    mFlag = !mFlag;
                }
            }
        });

        return mDisplayView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery branch also needs a non-null intent, since the picked Uri comes from data.
        if (requestCode == REQUESTCODE_PICK && resultCode == Activity.RESULT_OK && data != null) {
            // 针对相册选图
            QuestionMain activity = (QuestionMain) getActivity();
            // MethodUtil.getRealFilePath turns the content Uri into a file path, and that path is
            // what the activity keeps.
            activity.mImagePath =  MethodUtil.getRealFilePath(activity, data.getData());
            // The decode target is a square sized by the frame's current height, e.g. a frame 300
            // pixels high asks for 300 by 300.
            int iH = mLL.getHeight();
            int iW = iH;
            // The old bitmap is detached from the ImageView before it is recycled, so the view
            // never draws a recycled bitmap.
            if(mImage != null) {
                mIV.setImageBitmap(null);
                if (!mImage.isRecycled()) {
                    mImage.recycle();
                }
            }
            mImage = ImageFunc.getBitmap(activity.mImagePath,null,iH,iW,false);
            mIV.setImageBitmap(mImage);
            // The tag and 0.66 alpha mark the frame as holding an image; the panel is hidden and
            // mFlag set false so the next tap shows it again.
            mLL.setTag("hasimg");
            mLL.setAlpha(0.66f);
            mContent_linearlayout.setVisibility(View.INVISIBLE);
            mFlag = false;
        } else if (requestCode == REQUESTCODE_TAKE && resultCode == Activity.RESULT_OK) {
            QuestionMain activity = (QuestionMain) getActivity();
            activity.mImagePath = mImagePath;
            // The rotation in degrees is read from the file, and the sampled bitmap is rotated by
            // that amount before display.
            int degree = MethodUtil.readPictureDegree(mImagePath);
            int iH = mLL.getHeight();
            int iW = iH;
            if(mImage != null) {
                mIV.setImageBitmap(null);
                if (!mImage.isRecycled()) {
                    mImage.recycle();
                }
            }
            Bitmap bmp = MethodUtil.decodeSampledBitmap(mImagePath,iH,iW);
            mImage = MethodUtil.rotate(bmp,degree);
            mIV.setImageBitmap(mImage);
            mLL.setTag("hasimg");
            mLL.setAlpha(0.66f);
            mContent_linearlayout.setVisibility(View.INVISIBLE);
            mFlag = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets the activity's path and the preview and shows the panel again; the tag stays
     * non-empty, so taps on the frame still toggle the panel.
     */
    public void clear() {
        ((QuestionMain)getActivity()).mImagePath = "";
        mIV.setImageBitmap(null);
        mLL.setBackgroundColor(Color.WHITE);
        mLL.setTag("hasimg");
        mLL.setAlpha(1.0f);
        mContent_linearlayout.setVisibility(View.VISIBLE);
    }
}
