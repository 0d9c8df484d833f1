/*
 * A selectable text tab for one CategoryBean: setData stores the bean and sets the text and tap
 * handler, and the setSelected override keeps the text colour in step with the selected state that
 * CategoryTopView sets on each item.
 */
package com.pelvitra.app.wenwen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.bean.CategoryBean;

/**
 * One category name in the top bar of the category screen. Tapping it hands its category to the
 * CallBack; while selected it is drawn in the title colour with a bar underneath.
 */
public class CategoryTopItemView extends TabTextView {

    public interface CallBack {
        void onClickCallBack(CategoryBean categoryBean);
    }

    private CategoryBean mCategoryBean;

    public CategoryTopItemView(Context context) {
        super(context);
        init();
    }

    public CategoryTopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Going through the override sets the unselected text colour from the start.
        setSelected(false);
    }

    public void setData(CategoryBean categoryBean, final CallBack callBack) {
        mCategoryBean = categoryBean;
        // Appending "" makes text of whatever getName returns, so a null name shows as null.
        setText(categoryBean.getName() + "");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The bean is read from the field at tap time, so a later setData changes what
                    // is reported.
                    callBack.onClickCallBack(mCategoryBean);
                }
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTextColor(getResources().getColor(selected ? R.color.ww_title_background : R.color.black_79));
    }
}
