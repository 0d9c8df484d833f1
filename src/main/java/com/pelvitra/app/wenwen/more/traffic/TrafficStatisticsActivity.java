/*
 * Shows four traffic figures taken from TrafficManager and lets the user clear the stored
 * statistics. On creation the views are bound and filled at once; the clear button opens a
 * confirmation dialog whose positive button runs three TrafficManager resets and then refills the
 * views.
 */
package com.pelvitra.app.wenwen.more.traffic;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.database.TrafficManager;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.widget.alertdialog.XAlertDialog;

import java.text.DecimalFormat;

/**
 * Implements the header's left-button callback itself, so onCreate can pass this, and a tap just
 * finishes the activity.
 */
public class TrafficStatisticsActivity extends Activity implements
        ITopLeftButtonAction {
    private TextView mTVThisTime, mTVDaily, mTVMonthly, mTVTotally;
    private Button mBTNClearData;
    private String TAG = "TrafficStatisticsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.activity_traffic);
        super.onCreate(savedInstanceState);
        // Runs after setContentView, since the findViewById lookups in initComponents need this
        // layout in place.
        initComponents();
        initListener();
        Header header = (Header) findViewById(R.id.frame_header);
        header.setLeftButton(this);
    }

    private void initComponents() {
        mTVThisTime = (TextView) findViewById(R.id.TVThistime);
        mTVDaily = (TextView) findViewById(R.id.TVdaily);
        mTVMonthly = (TextView) findViewById(R.id.TVMonthly);
        mTVTotally = (TextView) findViewById(R.id.TVTotally);
        mBTNClearData = (Button) findViewById(R.id.BTNClearData);
        // Must stay after the lookups above, because it writes into all four text views.
        loadTrafficFromDB();
    }

    /**
     * Each value from TrafficManager is divided by 1,000,000 and shown with two decimals, so
     * 2,345,678 becomes "2.35" and 0 becomes "0.00".
     */
    private void loadTrafficFromDB() {
        DecimalFormat format = new DecimalFormat("0.00");
        mTVThisTime.setText(format.format(TrafficManager.calcThisTimeTraffic(
                this) / 1000f / 1000f) + "");
        mTVDaily.setText(format.format(TrafficManager.calcDailyTraffic(this)
                / 1000f / 1000f) + "");
        mTVMonthly.setText(format.format(TrafficManager.calcMonthTraffic(this)
                / 1000f / 1000f) + "");
        mTVTotally.setText(format.format(TrafficManager.calcTotallyTraffic(this)
                / 1000f / 1000f) + "");
    }

    private void initListener() {

        mBTNClearData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                XAlertDialog.Builder builder = new XAlertDialog.Builder(TrafficStatisticsActivity.this);
                builder.setTitle("清空数据提示").setMessage("是否清空流量统计数据");
                // The cancel button gets no listener, so it runs no code of its own.
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确认清空", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The resets run in this order before the reload, so the views show the
                        // values the resets leave behind.
                        TrafficManager.resetYesterdayTraffic(getApplicationContext());
                        TrafficManager.resetLastMonthTraffic(getApplicationContext());
                        TrafficManager.resetTotallyTraffic(getApplicationContext());
                        loadTrafficFromDB();
                    }
                });
                builder.create();
                builder.show();
            }
        });
    }

    @Override
    public void doLeftAction() {
        finish();
    }

}
