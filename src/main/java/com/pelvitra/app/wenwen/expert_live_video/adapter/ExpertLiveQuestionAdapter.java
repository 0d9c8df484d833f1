/*
 * Renders question rows: a URL-decoded nickname and message, a time formatted from a seconds
 * timestamp, and a 60dp square avatar loaded through ImageFunc. Each row's commit TextView calls
 * answer() on the listener given at construction, without passing the row position. The holder
 * records the avatar URL it last asked for, so a late image callback for a recycled row is
 * dropped.
 */
package com.pelvitra.app.wenwen.expert_live_video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_live_video.base.MyBaseApter;
import com.pelvitra.app.wenwen.expert_live_video.bean.ExpertLiveQuestionBean;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.widget.XCircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpertLiveQuestionAdapter extends MyBaseApter<ExpertLiveQuestionBean> {
    /**
     * The listener may be null; the click handler checks for null before calling answer().
     */
    private OnClickListener listener;

    public ExpertLiveQuestionAdapter(Context mContext, List<ExpertLiveQuestionBean> datas,
                                     OnClickListener listener) {
        this.mContext = mContext;
        this.datas = datas;
        this.listener = listener;
    }
    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        View view =convertView;
        ViewHolder viewHolder = null;
        if (view==null){
            viewHolder = new ViewHolder();
            view=LayoutInflater.from(mContext).inflate(R.layout.item_expert_live_question,parent,false);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_nick_name);
            viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            viewHolder.tv_commit = (TextView) view.findViewById(R.id.tv_commit);
            viewHolder.iv_header = (XCircleImageView) view.findViewById(R.id.iv_expert_header);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ExpertLiveQuestionBean questionBean = datas.get(position);
        String name = decoderString(questionBean.getName());
        // The timestamp is turned into a string so getTodayDateTime can cut it to its first ten
        // digits.
        String date = getTodayDateTime(""+questionBean.getTime());
        String message = decoderString(questionBean.getBody());
        String icon_url = questionBean.getImage();
        // Backslashes are removed, so an escaped "\/" in the JSON value becomes "/".
        icon_url = icon_url.replace("\\","");
        viewHolder.tv_name.setText(name);
        viewHolder.tv_date.setText(date);
        viewHolder.tv_msg.setText(message);
        // 60dp converted to pixels, used as both the width and the height requested from
        // ImageFunc.
        int sizeMAX = X.Helper.DP2PX(60,mContext);
        final ViewHolder finalViewHolder = viewHolder;
        final String finalIconUrl = icon_url;
        // Stored before the request starts, so the callback can compare against the URL this row
        // shows now.
        viewHolder.iconUrl = icon_url;
        // A bitmap returned here is set at once. The callback sets one only if the row still shows this URL.
        Bitmap bitmap = ImageFunc.getBitmap(icon_url, new ImageFunc.IImageCallback() {
            @Override
            public void imageLoaded(final Bitmap bitmap) {
                // Posting with a zero delay queues setImageBitmap on the Handler's looper instead
                // of calling it inside the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled row whose iconUrl has since changed fails the equals check,
                        // so an old avatar never overwrites the new one.
                        if (bitmap!=null && finalIconUrl.equals(finalViewHolder.iconUrl)){
                            finalViewHolder.iv_header.setImageBitmap(bitmap);
                        }
                    }
                },0);
            }
        },sizeMAX,sizeMAX,false);
        if (bitmap!=null){
            viewHolder.iv_header.setImageBitmap(bitmap);

        }
        // A new listener is set on each bind and replaces the one left by the recycled row.
        viewHolder.tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.answer();
                }
            }
        });
        return view;
    }
    /**
     * Keeps the first ten characters, parses them as seconds, multiplies by 1000 for milliseconds
     * and formats in the default time zone. A 13-digit millisecond value is cut back to its 10
     * seconds digits. Input shorter than ten characters throws StringIndexOutOfBoundsException.
     */
    public static String getTodayDateTime(String time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Only this string's length, 10, is used.
        String chidong_times = "1500000000";
        time = time.substring(0,chidong_times.length());
        Date d = new Date(Long.parseLong(time)*1000);
        String date = sdf.format(d);
        return date;
    }
    private class ViewHolder{
        private TextView tv_name,tv_date,tv_msg,tv_commit;
        private XCircleImageView iv_header;
        private String iconUrl;
    }
    /**
     * Decodes "+" to a space and %XX sequences as UTF-8. It returns "" if the charset is rejected.
     */
    private String decoderString(String str){
        String deStr="";
        try {
            deStr= URLDecoder.decode(str,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return deStr;
    }
    /**
     * Callback fired by a row's commit view.
     */
    public interface OnClickListener{
        public void answer();
    }
}
