/*
 * Binds a shared list of VideoModel items to ListView rows. Each row shows a thumbnail from
 * ImageFunc, four labelled counters, and a fifth text view that opens the wealth-details screen
 * for that row's video. Rows are recycled through a Holder kept as the view tag. The holder
 * records the video it currently shows, so a late image callback cannot paint a row that now shows
 * another item. The adapter keeps the caller's list reference, so clear and updateVideos change
 * that same list and then notify the ListView.
 */
package com.pelvitra.app.wenwen.expert_video.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertMyWealthDetailsActivity;
import com.pelvitra.app.wenwen.expert_video.bean.VideoModel;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;

import java.util.List;

public class ExpertVideoAdapter extends BaseAdapter{

    private List<VideoModel> datas;
    private Context mContext;

    public ExpertVideoAdapter(Context context, List<VideoModel> datas) {
        this.datas = datas;
        mContext = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; rows are identified by position
        // instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            // MAX is an instance field, so it is already 5 here even though it is declared below;
            // the array size must match the five findViewById calls that follow.
            holder = new Holder(MAX);
            convertView = View.inflate(mContext, R.layout.item_expert_video, null);
            holder.rl_item_expert_video_bg = convertView.findViewById(R.id.rl_item_expert_video_bg);
            holder.tv_arrays[0] = convertView.findViewById(R.id.tv_expert_video1);
            holder.tv_arrays[1] = convertView.findViewById(R.id.tv_expert_video2);
            holder.tv_arrays[2] = convertView.findViewById(R.id.tv_expert_video3);
            holder.tv_arrays[3] = convertView.findViewById(R.id.tv_expert_video4);
            holder.tv_arrays[4] = convertView.findViewById(R.id.tv_expert_video5);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final VideoModel video = datas.get(position);

        final Holder fHolder = holder;
        // Set before the image request so the callback below can tell whether this holder still
        // shows the same video.
        holder.boundVideo = video;
        // The loader gets twice this pixel value and this value itself, e.g. 240 and 120 px at
        // density 1.
        int size = X.Helper.DP2PX(120, mContext);
        Bitmap bitmap = ImageFunc.getBitmap(video.getFirstImage(), new ImageFunc.IImageCallback() {
            @Override
            public void imageLoaded(final Bitmap imageBitmap) {
                // A zero delay still defers the update to a later message on the Handler's looper
                // instead of running it inside the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Compares by identity; if the row was recycled for another video in the
                        // meantime, the loaded bitmap is dropped.
                        if (fHolder.boundVideo == video) {
                            fHolder.rl_item_expert_video_bg.setImageBitmap(imageBitmap);
                        }
                    }

                }, 0);
            }
        }, size * 2, size, false);
        // A non-null bitmap is shown at once; otherwise the image is cleared so a recycled row
        // doesn't keep the previous item's thumbnail until the callback fires.
        if (bitmap != null) {
            holder.rl_item_expert_video_bg.setImageBitmap(bitmap);
        } else {
            holder.rl_item_expert_video_bg.setImageDrawable(null);
        }

        // Each label is a string resource with the number appended, e.g. the week label followed
        // by 37.
        String s1 = mContext.getResources().getString(R.string.week_counts) + video.getVideoViewTimesPerWeek();
        String s2 = mContext.getResources().getString(R.string.month_counts) + video.getVideoViewTimesPerMonth();
        String s3 = mContext.getResources().getString(R.string.all_counts) + video.getVideoViewTimes();
        String s4 = mContext.getResources().getString(R.string.wealth) + video.getTeacherIncome();
        holder.tv_arrays[0].setText(s1);
        holder.tv_arrays[1].setText(s2);
        holder.tv_arrays[2].setText(s3);
        holder.tv_arrays[3].setText(s4);

        // A new listener is set on every bind, replacing the old one, so the tap always uses the
        // video bound to this position.
        holder.tv_arrays[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExpertMyWealthDetailsActivity.class);
                intent.putExtra("title", "财富流水");
                intent.putExtra("type", "4");
                intent.putExtra("vid", video.getId());
                intent.putExtra("videotitle", video.getTitle());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Count of text views per row, indexed as described in the Holder comment.
     */
    private final int MAX = 5;

    private class Holder {
        private ImageView rl_item_expert_video_bg;
        private VideoModel boundVideo;
        private TextView[] tv_arrays;//索引 0：周播放量 1：月播放量 2：总播放量 3：财富 4：财富流水入口

        /**
         * A size of zero or less leaves tv_arrays null.
         */
        public Holder(int size) {
            if (size > 0) {
                tv_arrays = new TextView[size];
            }
        }
    }

    /**
     * Empties the list shared with the caller, not a copy, then redraws.
     */
    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces; a null or empty list changes nothing and triggers no redraw.
     */
    public void updateVideos(List<VideoModel> videos) {
        if (videos != null && videos.size() > 0) {
            datas.addAll(videos);
            notifyDataSetChanged();
        }
    }
}
