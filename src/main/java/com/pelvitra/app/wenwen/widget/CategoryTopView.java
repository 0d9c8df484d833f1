package com.pelvitra.app.wenwen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelvitra.app.wenwen.bean.CategoryBean;

import java.util.List;

/**
 * A sideways-scrolling row of category names above the category list. One name is selected at a
 * time, and the row scrolls to keep it in view.
 */
public class CategoryTopView extends HorizontalScrollView {

    private LinearLayout mContainer;
    private CategoryTopItemView.CallBack mCallBack;
    private int mSelectPosition = 0;

    public CategoryTopView(Context context) {
        super(context);
        init(context);
    }

    public CategoryTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setCallBack(CategoryTopItemView.CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Shows one name per category, in list order, with the first one selected.
     */
    public void init(List<CategoryBean> datas) {
        mContainer.removeAllViews();
        for (CategoryBean bean : datas) {
            CategoryTopItemView item = new CategoryTopItemView(getContext());
            // The callback is read at tap time, so setCallBack may come before or after init.
            item.setData(bean, new CategoryTopItemView.CallBack() {
                @Override
                public void onClickCallBack(CategoryBean categoryBean) {
                    if (mCallBack != null) {
                        mCallBack.onClickCallBack(categoryBean);
                    }
                }
            });
            mContainer.addView(item, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        mSelectPosition = 0;
        scrollTo(0, 0);
        onClickItem(0);
    }

    /**
     * Selects the name at position and scrolls it into view. A position outside the row is
     * ignored.
     */
    public void onClickItem(int position) {
        if (position < 0 || position >= mContainer.getChildCount()) {
            return;
        }
        // The list reports its first row on every scroll step; an unchanged selection does nothing.
        if (position == mSelectPosition && mContainer.getChildAt(position).isSelected()) {
            return;
        }
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setSelected(i == position);
        }
        final View item = mContainer.getChildAt(position);
        mSelectPosition = position;
        post(new Runnable() {
            @Override
            public void run() {
                // Centres the selected name where the row allows.
                smoothScrollTo(item.getLeft() - (getWidth() - item.getWidth()) / 2, 0);
            }
        });
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }
}
