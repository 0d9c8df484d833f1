/*
 * Binds comment records to list rows that show a name, an avatar, the message and a formatted
 * time. The adapter reads only its own copy of the constructor's list. clearData, addOne and
 * addToFront change that copy without notifying the view, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.pelvitra.app.wenwen.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.widget.XCircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class XCommentAdapter extends BaseAdapter {
    /**
     * Private copy of the caller's list; later changes to the caller's list do not reach this
     * adapter.
     */
    private List<DataClass.Comment> mData;
    private Context mContext;
    private LayoutInflater mInflater;

    public void clearData(){
        mData.clear();
    }

    public void addOne(DataClass.Comment aComment) {
        mData.add(aComment);
    }

    public void addToFront(DataClass.Comment aComment) {
        mData.add(0, aComment);
    }

    public XCommentAdapter(List<DataClass.Comment> data, Context context) {
        mContext = context;
        mData = new ArrayList(data);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataClass.Comment comment = mData.get(position);
        ViewHolder h;
        // A null convertView means no row can be reused, so one is inflated and its child views
        // are looked up once and stored in the tag. Otherwise the holder is read back from that
        // tag.
        if (convertView == null){
            h = new ViewHolder();
            convertView = mInflater.inflate(R.layout.ww_vedioonecomment_list_item_left, null);
            h.mNickName = (TextView) convertView.findViewById(R.id.chatting_user_tv);
            h.mPortrit = (XCircleImageView) convertView.findViewById(R.id.chatting_avatar_iv);
            h.mMsg = (TextView) convertView.findViewById(R.id.chatting_content_itv);
            h.mTime = (TextView) convertView.findViewById(R.id.chatting_time_tv);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        try {
            // The 'T' separator in the stored date is replaced with a space so the dash pattern
            // can parse it, and the result is printed with the slash pattern. Any parse or null
            // failure is caught and ignored, and mTime is not updated.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS", Locale.CHINA);
            Date d = format2.parse(comment.getCreateDate().replace('T', ' '));
            h.mTime.setText(format.format(d));
        }catch (Exception ex){
        }
        // An empty user name falls back to the unknown-user string resource.
        h.mNickName.setText(comment.getUserName().length() > 0 ? comment.getUserName()
                : mContext.getResources().getString(R.string.unknow_user));
        final ImageView fiv = h.mPortrit;
        // The avatar view is tagged with the address it is waiting for, so a late result for a
        // recycled row is dropped.
        final String portraitUrl = comment.getPortrait();
        fiv.setTag(portraitUrl);
        // Avatars are requested as a 36 dp square, converted to pixels.
        int wh = X.Helper.DP2PX(36, mContext);
        Bitmap cachedImage = ImageFunc.getBitmap(comment.getPortrait(),
                new ImageFunc.IImageCallback() {
                    @Override
                    public void imageLoaded(Bitmap imageBitmap) {
                        // The bitmap is applied only if it is non-null and its address still
                        // matches the view's tag; a null address matches only a null tag.
                        if (imageBitmap != null && (portraitUrl == null ? fiv.getTag() == null
                                : portraitUrl.equals(fiv.getTag()))) {
                            fiv.setImageBitmap(imageBitmap);
                        }
                    }
                },
                wh,
                wh, false);
        // A cached bitmap is shown at once. Otherwise the image is cleared and a default drawable
        // is set as the background until the callback supplies a bitmap.
        if (cachedImage != null) {
            h.mPortrit.setImageBitmap(cachedImage);
        }else {
            h.mPortrit.setImageDrawable(null);
            h.mPortrit.setBackground(mContext.getResources().getDrawable(R.drawable.male));
        }
        h.mMsg.setText(comment.getContent().trim());
        return convertView;
    }

    public interface IMsgType {
        int MY_MESSAGE = 0;
        int HER_MESSAGE = 1;
    }

    public class ViewHolder {
        public XCircleImageView mPortrit;
        public TextView mNickName;
        public TextView mMsg;
        // 消息寄送时间
        public TextView mTime;
    }

}
