/*
 * Builds a dialog that pairs a text box and send button with a paged emoji picker, all created in
 * the constructor. The emoji list from DisplayRules.getAllByType is split into pages of 28, each
 * shown as a six-column GridView, with one RadioButton dot per page. FacePagerAdapter serves those
 * prebuilt grids to a ViewPager, and page changes check the matching dot. show(boolean) opens
 * either the emoji panel or the soft keyboard, and the face button toggles between them. Send
 * hands the text to CallBack and then dismisses; a TextWatcher switches the button style based on
 * the trimmed text.
 */
package com.pelvitra.app.wenwen.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.adapter.EmojiAdapter;
import com.pelvitra.app.wenwen.bean.Emojicon;
import com.pelvitra.app.wenwen.util.DisplayRules;
import com.pelvitra.app.wenwen.util.OnOperationListener;

import java.util.List;

public class VideoChatKeyBoardDialog2 extends Dialog {

    /**
     * With 6 columns, a full page of 28 fills 4 rows of 6 (24) and puts 4 cells in a fifth row.
     */
    private static final int ITEM_PAGE_COUNT = 28;
    private Context mContext;
    /**
     * Indexed by page number, this array runs parallel to pointViews; onPageSelected uses the
     * pager position straight as an index into pointViews, so the two arrays must keep one entry
     * per adapter page.
     */
    private GridView[] allPageViews;
    private LinearLayout pagePointLayout;//表情分页的点
    private ViewPager mPagerFace;
    private RadioButton[] pointViews;
    private List<Emojicon> data;
    /**
     * It may be null; send then only clears the text and dismisses.
     */
    private CallBack callBack;
    private LinearLayout llEmoji;
    private PagerSlidingTabStrip mFaceTabs;
    private ViewPager mPagerFaceCagetory;
    private EditText mEditMsg;
    private Button mBtSend;
    private Button mBtFace;
    private OnOperationListener listener;

    public VideoChatKeyBoardDialog2(@NonNull Context context) {
        // Because initDialog runs in the constructor, every view and listener exists before any
        // show call.
        super(context, R.style.NewDialogStyle);
        initDialog(context);
    }

    private void initDialog(Context context) {
        mContext = context;
        setCancelable(true);
        setContentView(R.layout.dialog_video_chat_keyboard);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);


        mEditMsg = ((EditText) findViewById(R.id.send_edit));
        mBtSend = ((Button) findViewById(R.id.bt_send));
        mBtFace = ((Button) findViewById(R.id.bt_face_sel));

        llEmoji = (LinearLayout) findViewById(R.id.ll_emoji);
        mPagerFace = ((ViewPager) findViewById(R.id.frag_pager_face));
        pagePointLayout = (LinearLayout) findViewById(R.id.frag_point);

        data = DisplayRules.getAllByType();

        int count = data.size();
        // This is ceiling division: 60 emojis give 60/28 = 2 plus 1 for the remainder 4, so 3
        // pages; 56 give exactly 2; an empty list gives 0 pages, with no grids or dots.
        int pageCount = count / ITEM_PAGE_COUNT + (count % ITEM_PAGE_COUNT == 0 ? 0 : 1);
        allPageViews = new GridView[pageCount];
        pointViews = new RadioButton[pageCount];
        for (int row = 0; row < pageCount; row++) {
            int start = row * ITEM_PAGE_COUNT; // 图片起始处
            int end = start + ITEM_PAGE_COUNT; //图片结束处
            // The last page is clipped: with 60 items, page 2 starts at 56, its end of 84 is cut
            // to 60, and it holds 4 items.
            if (end > count) {
                end = count;
            }
            // Positions in a page's grid start at 0 for that page, so itemDatas.get(position) maps
            // a click straight to its emoji without adding the page offset.
            final List<Emojicon> itemDatas = data.subList(start, end);

            GridView gridView = new GridView(mContext);
            final EmojiAdapter adapter = new EmojiAdapter(gridView, itemDatas);

            gridView.setNumColumns(6);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(2, 0, 2, 0);
            gridView.setBackgroundResource(android.R.color.transparent);
            gridView.setSelector(android.R.color.transparent);
            gridView.setVerticalScrollBarEnabled(false);

            gridView.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            gridView.setLayoutParams(params2);

            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Emojicon item = itemDatas.get(position);
                    // The delete entry in the grid acts as a backspace on the edit box instead of
                    // inserting its own value.
                    if (DisplayRules.isDeleteEmojicon(item)) {
                        DisplayRules.backspace(mEditMsg);
                    } else {
                        mEditMsg.append(item.getValue());
                    }
                }
            });

            allPageViews[row] = gridView;

            //加载导航按钮 小黑点
            RadioButton radioButton = new RadioButton(mContext);
            // The dot is sized at 8 by 8 and given a 10 left margin; these are raw pixel values,
            // not dp.
            final int dimens = 8;
            radioButton.setBackgroundResource(R.drawable.selector_bg_tip);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(dimens, dimens);
            layoutParams.leftMargin = 10;
            pagePointLayout.addView(radioButton, layoutParams);
            // Only the first dot starts checked, which matches the pager opening on page 0.
            if (row == 0) {
                radioButton.setChecked(true);
            }
            pointViews[row] = radioButton;
        }

        //设置ViewPager的适配器
        FacePagerAdapter adapter = new FacePagerAdapter(allPageViews);
        mPagerFace.setAdapter(adapter);

        //将底部小点与Viewpaper进行绑定
        mPagerFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }
            @Override
            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                pointViews[position].setChecked(true);
            }
        });

        mBtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text is rejected with a toast, but text that passes is sent
                // untrimmed.
                if (mEditMsg.getText().toString().trim().length() == 0) {
                    showToast("发送的内容不能为空!");
                    return;
                }
                if (callBack != null) {
                    callBack.sendMessage(mEditMsg.getText().toString());
                }
                // Clearing the text before dismissing makes the next show start empty, and it also
                // fires the watcher, which restores the idle button style.
                mEditMsg.setText("");
                dismiss();
            }
        });

        mEditMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping into the text box hides the emoji panel so the keyboard can take its
                // place.
                hideLayout();
            }
        });

        mBtFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the panel is visible, this hides both the keyboard and the panel; otherwise
                // showLayout opens the panel and closes the keyboard.
                if (isShow()){
                    hideKeyboard();
                    hideLayout();
                } else {
                    showLayout();
                }
            }
        });

        findViewById(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mEditMsg.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String strTmp = s.toString();

                // Trimming means text that is only spaces keeps the idle gray style.
                if (strTmp.trim().length() == 0)
                    RestoreSendBtnState();
                else
                    UpdateSendBtnState();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after)
            {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {

            }
        });
    }

    protected void RestoreSendBtnState() {
        mBtSend.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_button_normal));
        mBtSend.setTextColor(Color.rgb(169, 169, 169));
    }

    protected void UpdateSendBtnState() {
        mBtSend.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_button_send));
        mBtSend.setTextColor(Color.rgb(255, 255, 255));
    }

    /**
     * The dialog is shown first so its window exists; the keyboard request then waits on the delay
     * inside showKeyboard.
     */
    public void show(boolean isEmoji){
        show();
        if (isEmoji){
            showLayout();
        } else {
            hideLayout();
            showKeyboard();
        }
    }

    /**
     * The keyboard is hidden as the panel opens, so the two never share the screen from this path.
     */
    private void showLayout() {
        llEmoji.setVisibility(View.VISIBLE);
        hideKeyboard();
    }
    private void hideLayout() {
        llEmoji.setVisibility(View.GONE);
    }

    /**
     * This reports whether the emoji panel is visible, not whether the dialog is showing.
     */
    public boolean isShow(){
        return llEmoji.getVisibility() == View.VISIBLE;
    }

    public void showKeyboard() {
        // The 200 ms delay lets the dialog window come up before the keyboard request.
        // showSoftInput only opens, so calling it while the keyboard is already open leaves it
        // open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                //显示键盘
                mEditMsg.requestFocus();
                inputMethodManager.showSoftInput(mEditMsg, 0);
            }
        }, 200);
    }

    public void hideKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //显示或者隐藏输入法
        imm.showSoftInput(mEditMsg, InputMethodManager.HIDE_NOT_ALWAYS);
        // The window token of the edit box identifies which window's input method to close; flag 0
        // requests no special conditions.
        imm.hideSoftInputFromWindow(mEditMsg.getWindowToken(), 0);
    }

    private void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void sendMessage(String message);
    }

    /**
     * The adapter serves a fixed set of prebuilt grids: instantiateItem attaches the grid for a
     * position and returns that same view as its key, isViewFromObject compares by identity, and
     * destroyItem detaches it so the grid can be attached again later.
     */
    public class FacePagerAdapter extends PagerAdapter {
        private final GridView[] gridViewList;

        public FacePagerAdapter(GridView[] gridViewList) {
            this.gridViewList = gridViewList;
        }

        @Override
        public int getCount() {
            return gridViewList.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // The default PagerAdapter result is POSITION_UNCHANGED, so notifyDataSetChanged never
            // rebuilds pages here.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View parent, int position, Object object) {
            ((ViewPager) parent).removeView(gridViewList[position]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(gridViewList[position]);
            return gridViewList[position];
        }
    }
}
