/*
 * Builds and shows a dialog pinned to the bottom of the screen, with a grid of share choices and a
 * cancel label, and returns it to the caller. Tapping a grid cell reports its position through
 * OnAlertSelectId and then dismisses the dialog, while the cancel label only dismisses.
 */
package com.pelvitra.app.wenwen.question;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;

public final class ShareAlert
{
    private ShareAlert(){}

    public static Dialog showAlert(final Context context, final String strTitle, final String[] strItems, final String strCancel, final OnAlertSelectId alertDo) {
        // Same as the full overload, with no cancel listener.
        return showAlert(context, strTitle, strItems, strCancel, alertDo, null);
    }

    public static Dialog showAlert(final Context context, final String strTitle, final String[] strItems, final String strCancel, final OnAlertSelectId alertDo, final DialogInterface.OnCancelListener cancelListener) {

        final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        final LinearLayout layout = (LinearLayout) inflater.inflate( R.layout.alert_dialog_menu_layout, null);
        final int cFullFillWidth = 10000;
        // A minimum width far beyond any screen makes the layout span the dialog's full width.
        layout.setMinimumWidth(cFullFillWidth);
        ((TextView) layout.findViewById(R.id.cancel_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss does not fire the OnCancelListener; that listener runs only when the
                // dialog is cancelled, as by a touch outside or the back key.
                dlg.dismiss();
            }
        });

        final GridView list = (GridView) layout.findViewById(R.id.content_list);

        // The grid shows one cell for each entry of strItems.
        ShareAlertAdapter adapter = new ShareAlertAdapter(context, strTitle, strItems, strCancel, "取消");
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int which, long id) {
                // The callback gets the grid position, which is also the index into strItems,
                // before the dialog closes.
                alertDo.onClick(which);
                dlg.dismiss();
                list.requestFocus();
            }
        });

        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        // Gravity BOTTOM with x set to 0 pins the window to the bottom edge; these attributes are
        // applied before the content view is set and the dialog is shown.
        lp.gravity = android.view.Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        if (cancelListener != null) dlg.setOnCancelListener(cancelListener);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * Receives the zero-based position of the chosen grid cell.
     */
    public static interface OnAlertSelectId {
        void onClick(int whichButton);
    }
}
