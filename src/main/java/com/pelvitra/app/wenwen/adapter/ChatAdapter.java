/*
 * Binds live-chat messages to rows of sender name, time, text and a round portrait. URL portraits
 * come through ImageFunc, from its cache at once or later from its callback, and each portrait
 * view's tag holds the URL it waits for. Taps on a message's text report the row position to the
 * OnChatItemClickListener.
 */
package com.pelvitra.app.wenwen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.bean.TISMessage;
import com.pelvitra.app.wenwen.util.OnChatItemClickListener;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.widget.XCircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of a live video's chat: name, time, avatar and text. refresh shows the list it is given.
 */
public class ChatAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<TISMessage> mData;
    private OnChatItemClickListener mListener;

    public ChatAdapter(Context context, List<TISMessage> data, OnChatItemClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount and getView never work on null.
        mData = data == null ? new ArrayList<TISMessage>() : data;
        mListener = listener;
    }

    /**
     * A null argument keeps the current list but still asks the list view to redraw.
     */
    public void refresh(List<TISMessage> data) {
        if (data != null) {
            mData = data;
        }
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TISMessage message = mData.get(position);
        ViewHolder h;
        // Inflated views keep their child lookups in a ViewHolder tag, so a recycled row skips
        // findViewById.
        if (convertView == null) {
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

        h.mNickName.setText(message.getFromUserName());
        // Times show as hours, minutes and seconds only, such as 14:05:09, with no date; a message
        // without a time shows an empty text.
        h.mTime.setText(message.getTime() == null ? ""
                : new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(message.getTime()));
        h.mMsg.setText(message.getContent());

        // The portrait view keeps the address it waits for, so a late image does not land on a
        // recycled row.
        final XCircleImageView portrait = h.mPortrit;
        // Only AVATAR_TYPE_URL messages load an image; every other type keeps the default male
        // portrait.
        final String url = message.getAvatarType() == TISMessage.AVATAR_TYPE_URL ? message.getFromUserAvatar() : null;
        portrait.setTag(url);
        // Set before loading, so a recycled row does not show the previous sender's face while the
        // new one loads.
        portrait.setImageResource(R.drawable.male);
        if (url != null) {
            // The image is requested at 36 dp converted to pixels, for both width and height.
            int wh = X.Helper.DP2PX(36, mContext);
            Bitmap cachedImage = ImageFunc.getBitmap(url, new ImageFunc.IImageCallback() {
                @Override
                public void imageLoaded(final Bitmap imageBitmap) {
                    // post moves the update onto the view's UI thread; a null bitmap leaves the
                    // default portrait in place.
                    portrait.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageBitmap != null && url.equals(portrait.getTag())) {
                                portrait.setImageBitmap(imageBitmap);
                            }
                        }
                    });
                }
            }, wh, wh, false);
            if (cachedImage != null) {
                portrait.setImageBitmap(cachedImage);
            }
        }

        // The listener is set on each bind so it reports this call's position, not the one the
        // recycled view first had.
        h.mMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTextClick(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        XCircleImageView mPortrit;
        TextView mNickName;
        TextView mMsg;
        TextView mTime;
    }
}
