package com.pelvitra.app.wenwen.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelvitra.app.wenwen.R;

/**
 * Bottom menu for choosing a portrait: take a photo (R.id.takePhotoBtn), pick one from the album
 * (R.id.pickPhotoBtn) or cancel. The first two go to the caller's listener, which tells them apart
 * by id; cancel and a tap outside just close the menu.
 * <p>
 * It holds its PopupWindow rather than extending it: PopupWindow also has a hidden
 * showAtLocation(IBinder, ...), which makes a call with findViewById(...) as the parent ambiguous.
 */
public class SelectPicPopupWindow {

    private final PopupWindow popupWindow;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        popupWindow = new PopupWindow(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);

        Button takePhotoBtn = addButton(layout, "拍照");
        takePhotoBtn.setId(R.id.takePhotoBtn);
        takePhotoBtn.setOnClickListener(itemsOnClick);

        Button pickPhotoBtn = addButton(layout, "从相册选择");
        pickPhotoBtn.setId(R.id.pickPhotoBtn);
        pickPhotoBtn.setOnClickListener(itemsOnClick);

        Button cancelBtn = addButton(layout, "取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        popupWindow.setContentView(layout);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background is what lets a tap outside the menu close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private static Button addButton(LinearLayout layout, String text) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        layout.addView(button, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }
}
