/*
 * Shows a scrolling list of Data.FriendIncome entries, each row with an avatar image, a nickname,
 * a time and an amount after a ￥ sign. initComponents binds the XListView to the inner
 * NListAdapter and registers this activity as its refresh and load-more listener. The adapter
 * reads only mDisplayData, so rows appear once that list is assigned and the adapter is told its
 * data changed; while it is null the list is empty. Avatars load through ImageFunc, and the image
 * callback is posted back to the UI thread with a tag check so recycled rows keep the right
 * picture.
 */
package com.pelvitra.app.wenwen.businessgroup;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.Data;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.List;

// 说明：商会页面
public class BusinessGroupActivity extends BaseActivity  implements
        IRecvSocketData, IRecvSocketError, IXListViewListener {
    /**
     * Caches a row's four child views; it is stored as the row view's tag so a recycled row reuses
     * them instead of calling findViewById again.
     */
    class ViewHolder {
        ImageView mThumb;
        TextView mTitle;
        TextView mTime;
        TextView mMoney;
    }
    NListAdapter mAdapter;
    private XListView mListView;
    /**
     * The shown adapter never reads mData, only mDisplayData, and getCount treats a null
     * mDisplayData as zero rows.
     */
    public List<Data.FriendIncome> mData = new ArrayList<Data.FriendIncome>();
    public List<Data.FriendIncome> mDisplayData = null;
    int mPageIndex = 0;
    int PAGESIZE = 10;

    @Override
    public void initComponents() {
        mListView = findViewById(R.id.goodlistview);
        mAdapter = new NListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void doMessage(String msg) {

    }

    @Override
    public void doError(String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_business_group);
        super.onCreate(savedInstanceState);
    }

    public void onClickHeaderBackBtn(View view) {
        finish();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    class NListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        @Override
        public int getCount() {
            int n = 0;
            if (mDisplayData == null) {
                n = 0;
            } else {
                n = mDisplayData.size();
            }
            return n;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public NListAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holderFinal;
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.ww_message_item, null);
                holder.mThumb   = convertView.findViewById(R.id.news_item_image);
                holder.mTitle   = convertView.findViewById(R.id.content);
                holder.mTime = convertView.findViewById(R.id.timeTV);
                holder.mMoney = convertView.findViewById(R.id.fc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holderFinal = holder;
            // The avatar string doubles as the image view's tag, and the view is cleared first so
            // a recycled row does not keep showing the previous row's picture while the new one
            // loads.
            final String avatar = mDisplayData.get(position).getAvatar();
            holderFinal.mThumb.setTag(avatar);
            holderFinal.mThumb.setImageBitmap(null);
            Bitmap bmp = ImageFunc.getBitmap(avatar, new ImageFunc.IImageCallback() {
                @Override
                public void imageLoaded(Bitmap bitmap) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null result, or one for an avatar this row no longer shows, is dropped.
                            if (bitmap != null && TextUtils.equals(avatar, (CharSequence) holderFinal.mThumb.getTag()))
                                holderFinal.mThumb.setImageBitmap(bitmap);
                        }
                    });
                }
            }, 0, 0, false);
            // A non-null return is shown at once; a null return leaves the view blank until the
            // callback delivers the bitmap.
            if (bmp != null)
                holder.mThumb.setImageBitmap(bmp);
            holder.mTitle.setText(mDisplayData.get(position).getNickname());
            holder.mTime.setText(mDisplayData.get(position).getTime());
            // The amount is string-concatenated after the ￥ sign, so the value's own string form
            // is shown unchanged.
            holder.mMoney.setText("￥"+mDisplayData.get(position).getMoney());

            // On screens narrower than 500 pixels the title is held to three fifths of the width,
            // one line, ellipsized at the end; at 480 pixels that is 480 * 3 / 5 = 288 pixels.
            if (getResources().getDisplayMetrics().widthPixels < 500) {
                ViewGroup.LayoutParams p = holder.mTitle.getLayoutParams();

                p.width = getResources().getDisplayMetrics().widthPixels * 3/5;
                holder.mTitle.setLayoutParams(p);
                holder.mTitle.setSingleLine();
                holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
            }

            return convertView;
        }
    }

}
