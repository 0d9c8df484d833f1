/*
 * Text field that shows a clear icon at its right end while it has focus and holds text, and
 * empties itself when a touch is released over that icon. It watches its own focus and text
 * changes to keep the icon in step, and it forwards each text callback to an optional
 * MyTextWatchListener. It also offers helpers that strip spaces from the text and that group a
 * phone number into blocks of three, four and the rest while the user types in a given field.
 */
package com.pelvitra.app.wenwen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.util.MyUtil;

public class ClearEditText extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    private MyTextWatchListener listener;// 创建一个TextWatcher接口的对象
    /**
     * 控件是否有焦点
     */
    private boolean hasFoucs;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // 这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.edittext_clear);
        }
        // The icon is sized to 20 dp square, because setCompoundDrawables draws a drawable with
        // the bounds it already has.
        mClearDrawable.setBounds(0, 0, MyUtil.dip2px(getContext(), 20), MyUtil.dip2px(getContext(), 20));
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度 -
     * 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable exists only while the icon is visible, so a touch never clears
            // the text while the icon is hidden.
            if (getCompoundDrawables()[2] != null) {

                // The hit zone is the strip between the drawable's left edge and the inner right
                // padding; for example, width 300, total right padding 50 and padding 10 give 250
                // < x < 290. The vertical position is ignored.
                boolean isClean = (event.getX() > (getWidth()
                        - getTotalPaddingRight()) && (event.getX() < ((
                        getWidth() - getPaddingRight()))));
                if (isClean) {
                    setText("");
                }
            }
        }

        // The event still reaches the base class, so normal cursor and focus handling continues.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }


    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Slots 0, 1 and 3 hold the left, top and bottom drawables and are kept as they are, so
        // only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public interface MyTextWatchListener {
        void onTextChanged(CharSequence s, int start, int before, int count);

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void afterTextChanged(Editable s);
    }


    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon is updated only while the field has focus, matching onFocusChange, which hides
        // it when focus is lost.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (listener != null) {
            listener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.afterTextChanged(s);
        }
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(MyTextWatchListener listener) {
        this.listener = listener;
    }

    /**
     * 返回EditText上的文字
     *
     * @return
     */
    public String getTextString() {
        // Spaces are removed, so text grouped by formPhone comes back as plain digits.
        return this.getText().toString().replace(" ", "");
    }

    /**
     * Inserts a space after the third and after the eighth character of the space-free input; for
     * example, 13812345678 becomes 138 12345678 and then 138 1234 5678. Inputs of three or fewer
     * characters come back unchanged.
     */
    public static String formPhone(String in) {
        String phone = in.replaceAll(" ", "");
        if (phone.length() > 3) {
            phone = phone.substring(0, 3) + " " + phone.substring(3, phone.length());
        }
        if (phone.length() > 8) {
            phone = phone.substring(0, 8) + " " + phone.substring(8, phone.length());
        }
        return phone;
    }

    /**
     * Toggle shared by the watcher that setPhoneType adds.
     */
    private boolean isFlag = false;

    /**
     * Watches the given field, which need not be this one, and rewrites its text with formPhone.
     */
    public void setPhoneType(final EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // setText re-enters this callback, and the flag makes that nested call only
                    // flip the flag back. Formatting therefore runs on every other non-empty
                    // change, and the cursor is then moved to the end.
                    if (isFlag) {
                        isFlag = false;
                        et.setText(formPhone(s.toString()));
                        et.setSelection(et.getText().toString().length());
                    } else {
                        isFlag = true;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
