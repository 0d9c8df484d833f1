/*
 * Builds a discovery screen with two picture banners and tappable rows that open other screens.
 * onCreateView inflates and caches the view once. doMessage turns a successful GetSliderPics
 * response into slider records in mAdSlipList and slides in mSliderLayout. A handler drives a
 * second banner: LOAD_ADV_IMAGES loads one bitmap per record into mAdvImages, the last image
 * triggers INIT_VIEWPAGER, and that builds the dots and pager and then starts the SHOW_ADV_IMAGE
 * loop. That loop, the page listener and the touch listener share mWhat, mIsContinue and mDots.
 */
package com.pelvitra.app.wenwen.findmore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.pelvitra.app.wenwen.BaseFragment;
import com.pelvitra.app.wenwen.MainActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.findmore.group.GroupList;
import com.pelvitra.app.wenwen.findmore.information.InformationList;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.homepage.MyWebView;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 了解更多 我的fragment
 */
public class FindMoreActivity extends BaseFragment implements IRecvSocketData, IRecvSocketError {

    /**
     * Handler message codes; the handler switches on these exact values, so they must stay
     * distinct from each other.
     */
    private static final int LOAD_ADV_IMAGES = 14680065;
    private static final int INIT_VIEWPAGER = 14680066;
    private static final int SHOW_ADV_IMAGE = 14680067;

    /**
     * Milliseconds between automatic page advances of the ViewPager banner.
     */
    private static final int SWITCH_DELAY = 8000;
    ViewPager mVP;
    private MyHandler<FindMoreActivity> mHandler;
    /**
     * Index of the page the auto-advance loop shows; the loop moves it forward and the page
     * listener overwrites it with the page the user swiped to.
     */
    private AtomicInteger mWhat = new AtomicInteger(0);
    /**
     * False while a finger is down or moving on the pager, which pauses auto-advance without
     * stopping the timer loop.
     */
    private boolean mIsContinue = true;
    private ImageView[] mDots;
    private List<View> mAdvImages = new ArrayList<View>();
    /**
     * Number of bitmaps added to mAdvImages so far; when it equals mAdSlipList.size() the pager is
     * built.
     */
    private int mAdvImageCount = 0;
    private List<DataClass.Slider> mAdSlipList = new ArrayList<DataClass.Slider>();

    /**
     * Accepts a reply only when ErrorCode is "0" and Action is GetSliderPics (compared ignoring
     * case); any other reply leaves the list and slider unchanged.
     */
    @Override
    public void doMessage(String resp) {
        try {
            JSONObject root = new JSONObject(resp);
            if (root.getString("ErrorCode").compareTo("0") == 0 && root.getString("Action").equalsIgnoreCase("GetSliderPics")) {
                JSONArray records = new JSONArray(root.getString("Data"));
                // Clearing first means mAdSlipList holds only the records from the latest accepted
                // reply.
                mAdSlipList.clear();
                for (int i = 0; i< records.length(); i++) {
                    // The per-record catch skips one record that fails and carries on with the
                    // rest; the outer catch drops a reply whose root or Data field cannot be
                    // parsed.
                    try {
                        final DataClass.Slider final_ad = new DataClass.Slider();
                        JSONObject record = records.getJSONObject(i);
                        // Copies the record's JSON fields into the Slider bean; the title, URL and
                        // image read below come from here.
                        XJASONParser.toJavaBean(final_ad, records.getJSONObject(i));
                        mAdSlipList.add(final_ad);
                        DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
                        // Each slide shows the record's title and image, and tapping it opens
                        // MyWebView with that record's url and title extras.
                        textSliderView.description(final_ad.getTitle())
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView baseSliderView) {
                                        String url = final_ad.getUrl();
                                        String title = final_ad.getTitle();
                                        Intent intent = new Intent(FindMoreActivity.this.getActivity(), MyWebView.class);
                                        intent.putExtra("url", url);
                                        intent.putExtra("title", title);
                                        startActivity(intent);
                                    }
                                })
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                .image(final_ad.getImage());
                        mSliderLayout.addSlider(textSliderView);
                    }
                    catch(Exception ex) {
                    }
                }
            }

        } catch(Exception ex) {
        }
    }

    SliderLayout mSliderLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns no view unless MainActivity's content view at index 1 is this same fragment
        // instance.
        if (((MainActivity)this.getActivity()).mContentViews.get(1) != this) {
            return null;
        }

        // The view is inflated and wired only on the first call; later calls reuse the cached
        // mDisplayView.
        if (mDisplayView == null) {
            mDisplayView = inflater.inflate(R.layout.activity_find_more, null);
            mVP = (ViewPager) mDisplayView.findViewById(R.id.adv_pager);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // The banner is half the screen width, e.g. 1080 px wide gives a 540 px high pager;
            // the slider layout below reuses the same height.
            int height = width/2;
            mVP.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
            ((RelativeLayout) mDisplayView.findViewById(R.id.mBusinessgroupRLY)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(FindMoreActivity.this.getActivity(), GroupList.class));
                }
            });
            ((RelativeLayout) mDisplayView.findViewById(R.id.mDailyReportRLY)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(FindMoreActivity.this.getActivity(), InformationList.class);
                    // The category extra tells InformationList which list to show; this row and
                    // the next differ only in that value.
                    i.putExtra("category", "10015");
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            });
            ((RelativeLayout) mDisplayView.findViewById(R.id.mInfoRLY)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(FindMoreActivity.this.getActivity(), InformationList.class);
                    i.putExtra("category", "10014");
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            });
            mDisplayView.findViewById(R.id.mFengShuiRLY).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This row only shows a toast and opens no screen.
                    Toast.makeText(FindMoreActivity.this.getActivity(), "此服务暂不提供!", Toast.LENGTH_SHORT).show();
                }
            });

            postMessage(60417, "{\"type\":1}");
            mHandler = new MyHandler<FindMoreActivity>(this) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case LOAD_ADV_IMAGES:
                            // The same value is passed as both the width and the height for each
                            // bitmap load.
                            int imageSize = X.Helper.DP2PX(160f, FindMoreActivity.this.getActivity());
                            //load at internet
                            for (int i = 0; i < mAdSlipList.size(); i++) {
                                // A non-null return is used at once below; otherwise the callback
                                // adds the image later. Both paths add one view and bump the
                                // counter.
                                Bitmap bitmap = ImageFunc.getBitmap(mAdSlipList.get(i).getImage(), new ImageFunc.IImageCallback() {
                                    @Override
                                    public void imageLoaded(final Bitmap imageDrawable) {
                                        // The callback can run after the fragment has detached, so
                                        // it returns when there is no activity to build an
                                        // ImageView with.
                                        Activity activity = FindMoreActivity.this.getActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        // The list and counter are also changed by the handler, so
                                        // the callback applies its changes on the UI thread.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ImageView imageView = new ImageView(FindMoreActivity.this.getActivity());
                                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                imageView.setImageBitmap(imageDrawable);
                                                mAdvImages.add(imageView);
                                                mAdvImageCount += 1;
                                                // Only the add that makes the count equal the record
                                                // count sends INIT_VIEWPAGER; e.g. with 3 records,
                                                // two immediate bitmaps give count 2, and the third,
                                                // arriving by callback, sends it.
                                                if (mAdvImageCount == mAdSlipList.size()) {
                                                    mHandler.sendEmptyMessage(INIT_VIEWPAGER);
                                                }
                                            }
                                        });
                                    }
                                }, imageSize, imageSize, false);

                                //display image
                                if (bitmap != null) {

                                    ImageView imageView = new ImageView(FindMoreActivity.this.getActivity());
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    imageView.setImageBitmap(bitmap);
                                    mAdvImages.add(imageView);
                                    mAdvImageCount += 1;
                                    if (mAdvImageCount == mAdSlipList.size()) {
                                        mHandler.sendEmptyMessage(INIT_VIEWPAGER);
                                    }
                                }

                            }
                            break;
                        case INIT_VIEWPAGER:
                            initPager(mDisplayView);
                            // Auto-advance starts only after the pager has an adapter, so
                            // setCurrentItem always has pages to move to.
                            mHandler.sendEmptyMessage(SHOW_ADV_IMAGE);
                            break;
                        case SHOW_ADV_IMAGE:
                            if(mIsContinue) {
                                mWhat.incrementAndGet();
                                // Wraps past the last page: with 3 images, index 2 becomes 3,
                                // which is greater than 2, so 3 is subtracted to give 0.
                                if (mWhat.get() > mAdvImages.size() -1) {
                                    mWhat.getAndAdd(-mAdvImages.size());
                                }
                                mVP.setCurrentItem(mWhat.get());
                            }
                            // Re-posts itself whether or not it advanced, so a touch pause skips
                            // turns but the loop keeps running.
                            mHandler.sendEmptyMessageDelayed(SHOW_ADV_IMAGE, SWITCH_DELAY);
                            break;
                    }
                    super.handleMessage(msg);
                }
            };

            // The slider comes from a separate layout and is added inside rly_slide; doMessage
            // adds slides to mSliderLayout.
            View view = inflater.inflate(R.layout.ww_homepage_slider_item, null);
            mSliderLayout = (SliderLayout) view.findViewById(R.id.slider);
            mSliderLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
            ((RelativeLayout) mDisplayView.findViewById(R.id.rly_slide)).addView(view);
        }
        else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before being returned again.
            if (mDisplayView.getParent() != null) {
                ((ViewGroup)mDisplayView.getParent()).removeView(mDisplayView);
            }
        }

        return mDisplayView;
    }
    View mDisplayView;
    /**
     * Must run after mAdvImages is filled: the dot count and adapter pages both come from its
     * size.
     */
    void initPager(View view) {
        ViewGroup group = (ViewGroup) view.findViewById(R.id.viewGroup);
        mDots = new ImageView[mAdvImages.size()];
        for (int i = 0; i < mDots.length; i++) {
            ImageView imageView = new ImageView(FindMoreActivity.this.getActivity());
            // Each dot is 12 by 12 pixels with a 5 pixel right gap; the first dot starts white to
            // match page 0.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
            params.setMargins(0, 0, 5, 0);
            imageView.setLayoutParams(params);

            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.dotwhite);
            } else {
                imageView.setBackgroundResource(R.drawable.dotgray);
            }

            mDots[i] = imageView;
            group.addView(imageView);
        }

        // The adapter gets the mAdvImages list itself, so its page count follows that list.
        mVP.setAdapter(new AdvAdapter(mAdvImages));
        mVP.setOnPageChangeListener(new AdvPageChangeListener());

        mVP.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                    case MotionEvent.ACTION_MOVE:
                        mIsContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        mIsContinue = true;
                        break;
                    // Any other action, such as a cancel, resumes auto-advance as ACTION_UP does.
                    default:
                        mIsContinue = true;
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // swipe itself.
                return false;
            }
        });
        // Hides the loading indicator once the pager is ready.
        view.findViewById(R.id.progressView).setVisibility(View.GONE);
    }

    @Override
    public void doError(String resp) {

    }

    public final class AdvPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Syncing mWhat makes the next automatic step continue from the page the user swiped to
         * rather than jumping back.
         */
        public void onPageSelected(int pos) {
            mWhat.getAndSet(pos);
            // Makes only the dot at pos white and all others gray; this assumes mDots has one
            // entry per page.
            for (int i = 0; i < mDots.length; i++) {
                if (pos != i) {
                    mDots[i].setBackgroundResource(R.drawable.dotgray);
                } else {
                    mDots[pos].setBackgroundResource(R.drawable.dotwhite);
                }
            }
        }
    }

    /**
     * Serves the preloaded ImageViews as pages and opens the matching slider's web page on tap.
     */
    public final class AdvAdapter extends PagerAdapter {
        private List<View> mViews = null;

        public AdvAdapter(List<View> views) {
            mViews = views;
        }

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        public int getCount() {
            return mViews.size();
        }

        /**
         * Adds the cached view at index 0 and returns the view itself as the page key, which
         * isViewFromObject then compares by identity.
         */
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(mViews.get(position), 0);
            mViews.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the record at the same position as the page, so the tap opens that
                    // record's url and title in MyWebView.
                    String url = mAdSlipList.get(position).getUrl();
                    String title = mAdSlipList.get(position).getTitle();
                    Intent intent = new Intent(FindMoreActivity.this.getActivity(), MyWebView.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            });
            return mViews.get(position);
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        public Parcelable saveState() {
            // Saves no state, so restoreState has nothing to restore.
            return null;
        }

        public void startUpdate(View arg0) {

        }

        public void finishUpdate(View arg0) {

        }
    }
}
