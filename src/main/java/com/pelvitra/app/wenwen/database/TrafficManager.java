/*
 * Measures how much network traffic this app has used by reading the system's per-uid byte
 * counters and storing snapshots of them as baseline rows in the Traffic table. Each row holds a
 * byte count, a type code and a date. The calc methods subtract the newest matching baseline from
 * the live counter to get traffic for the current session, the day, the month, or since the last
 * full reset. When calcDaily, calcMonth or calcTotally get a negative difference, such as when the
 * live counter has restarted below a stored baseline, they save the live counter as a new baseline
 * and report 0. Every database access goes through the single cached session that getTrafficDao
 * builds.
 */
package com.pelvitra.app.wenwen.database;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.TrafficStats;

import com.pelvitra.app.wenwen.util.DL;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TrafficManager {
    public static String TAG = "TrafficManager";

    /**
     * Adds the received and sent byte counters of the uid that owns this package. If the package
     * lookup fails, the counters of uid 0 are read instead. TrafficStats counts from device boot,
     * so the total can fall below a baseline stored before a reboot; that is why the callers check
     * for negative differences.
     */
    public static long getCurrentTraffic(Context context)
    {
        int uid;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.pelvitra.app.wenwen", PackageManager.GET_ACTIVITIES);
            uid = appInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            uid = 0;
        }
        long uidt = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);

        DL.log(TAG, "getCurrentTraffic = " + (uidt));
        return uidt;
    }

    /**
     * Returns the traffic of the type-3 row with the highest id, meaning the most recently
     * inserted one, or 0 when there is none. This gives the same result as
     * getTrafficInDBByType(context, 3), and calcThisTimeTraffic uses it as the session baseline.
     */
    public static long getThisTimeTrafficInDB(Context context)
    {
        TrafficDao trafficDao = getTrafficDao(context);

        List<Traffic> traffics = trafficDao.queryBuilder().where(TrafficDao.Properties.Type.eq(3L)).orderDesc(TrafficDao.Properties.Id).list();
        if(traffics != null && traffics.size() > 0){
            DL.log(TAG, "getThisTimeTrafficInDB traffic = " + traffics.get(0).getTraffic() + " id = " + traffics.get(0).getId());
            return traffics.get(0).getTraffic();

        } else{
            return 0;
        }
    }

    /**
     * Built lazily and then shared by every method in the class; access to it is guarded by the
     * class lock in getTrafficDao.
     */
    private static DaoSession sDaoSession;

    public static TrafficDao getTrafficDao(Context context)
    {
        // The first call opens a helper on "wenwen-db" and builds a session. Later calls reuse
        // that session.
        synchronized (TrafficManager.class) {
            if (sDaoSession == null) {
                // Using the application context means the static session keeps hold of that
                // context, not whatever Activity or Service the first caller passed in.
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "wenwen-db", null);
                SQLiteDatabase db = helper.getWritableDatabase();
                DaoMaster daoMaster = new DaoMaster(db);
                sDaoSession = daoMaster.newSession();
            }
        }
        return sDaoSession.getTrafficDao();
    }

    /**
     * Among the rows of the given type dated at or before the given date, this picks the one with
     * the highest id, which is the newest inserted row, not necessarily the latest date. For
     * example, if rows id 4 (yesterday 23:59:59) and id 5 (today) exist and the bound is
     * yesterday's end, the result is id 4's traffic.
     */
    public static long getTrafficInDBByDate(Context context, long type, Date date)
    {

        TrafficDao trafficDao = getTrafficDao(context);

        List<Traffic> traffics = trafficDao.queryBuilder().where(TrafficDao.Properties.Type.eq(type), TrafficDao.Properties.Date.le(date)).orderDesc(TrafficDao.Properties.Id).list();
        if(traffics != null && traffics.size() > 0){
            DL.log(TAG, "getTrafficInDB traffic = " + traffics.get(0).getTraffic() + " id = " + traffics.get(0).getId());
            return traffics.get(0).getTraffic();

        } else{
            return 0;
        }
    }

    /**
     * Works like getTrafficInDBByDate but with no date bound; calcTotallyTraffic calls it with
     * type 0.
     */
    public static long getTrafficInDBByType(Context context, long type)
    {
        TrafficDao trafficDao = getTrafficDao(context);

        List<Traffic> traffics = trafficDao.queryBuilder().where(TrafficDao.Properties.Type.eq(type)).orderDesc(TrafficDao.Properties.Id).list();
        if(traffics != null && traffics.size() > 0){
            DL.log(TAG, "getTrafficInDB traffic = " + traffics.get(0).getTraffic() + " id = " + traffics.get(0).getId());
            return traffics.get(0).getTraffic();

        } else{
            return 0;
        }
    }

    /**
     * Builds the end of yesterday as a bound: it subtracts 86,400,000 ms from now, formats the
     * result, keeps the first 10 characters (the yyyy-MM-dd part) and appends "23:59:59" before
     * parsing. It returns 0 when parsing fails or no type-3 row lies at or before that bound. The
     * query runs twice, once for the log and once for the return value.
     */
    public static long getYesterdayTraffic(Context context)
    {
        try{
            Date today = new Date();
            Date yesterday = new Date(today.getTime() - (24*60*60*1000));
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-ddhh:mm:ss");
            String yesterdayStr = simpleDate.format(yesterday);
            DL.log(TAG, "yesterdayStr = " + simpleDate.parse(yesterdayStr.substring(0,10) + "23:59:59"));
            Date yesterday2 = simpleDate.parse(yesterdayStr.substring(0,10) +"23:59:59");

            DL.log(TAG, "getYesterdayTraffic = " + getTrafficInDBByDate(context, 3L, yesterday2) + "yesterday = " + yesterday2);
            return getTrafficInDBByDate(context, 3L, yesterday2);

        } catch (ParseException e){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Saves the live counter as a type-3 row dated at yesterday's end-of-day text, so the next
     * getYesterdayTraffic query falls within the bound and finds this row.
     */
    public static void resetYesterdayTraffic(Context context)
    {
        try{
            Date today = new Date();
            Date yesterday = new Date(today.getTime() - (24*60*60*1000));
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-ddhh:mm:ss");
            String yesterdayStr = simpleDate.format(yesterday);
            DL.log(TAG, "yesterdayStr = " + simpleDate.parse(yesterdayStr.substring(0,10) + "23:59:59"));
            Date yesterday2 = simpleDate.parse(yesterdayStr.substring(0,10) +"23:59:59");

            saveTrafficIntoDB(context, getCurrentTraffic(context), 3L, yesterday2);
        } catch (ParseException e){
            e.printStackTrace();
        }
    }

    public static long getLastMonthTraffic(Context context)
    {
        try {
            Calendar cal = Calendar.getInstance();

            // In January this moves back to December of the previous year.
            cal.add(Calendar.MONTH, -1);
            // The day is moved to the last day of the month now selected. For example, 15 March
            // becomes 15 February and then 28 or 29 February.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));

            Date lastMonth = cal.getTime();
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-ddhh:mm:ss");
            String lastMonthStr = simpleDate.format(lastMonth);
            DL.log(TAG, "LastMonthStr1 = " + lastMonthStr);
            DL.log(TAG, "LastMonth2 = " + simpleDate.parse(lastMonthStr.substring(0,10) + "23:59:59"));
            Date lastMonth1 = simpleDate.parse(lastMonthStr.substring(0,10) + "23:59:59");

            return getTrafficInDBByDate(context, 3L, lastMonth1);

        } catch (ParseException e){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Uses the same date derivation as getLastMonthTraffic, so the row saved here is the one that
     * its next query picks up.
     */
    public static void resetLastMonthTraffic(Context context)
    {
        try {
            Calendar cal = Calendar.getInstance();

            cal.add(Calendar.MONTH, -1);
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));

            Date lastMonth = cal.getTime();
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-ddhh:mm:ss");
            String lastMonthStr = simpleDate.format(lastMonth);
            DL.log(TAG, "LastMonthStr1 = " + lastMonthStr);
            DL.log(TAG, "LastMonth2 = " + simpleDate.parse(lastMonthStr.substring(0,10) + "23:59:59"));
            Date lastMonth1 = simpleDate.parse(lastMonthStr.substring(0,10) + "23:59:59");

            saveTrafficIntoDB(context, getCurrentTraffic(context), 3L, lastMonth1);

        } catch (ParseException e){
            e.printStackTrace();
        }
    }

    /**
     * A type-0 row dated now becomes the baseline that calcTotallyTraffic subtracts.
     */
    public static void resetTotallyTraffic(Context context)
    {
        Date date = new Date();
        saveTrafficIntoDB(context, getCurrentTraffic(context), 0L, date);
    }

    public static void saveTrafficIntoDB(Context context, long traffic, long type, Date date)
    {
        // The null id means the insert assigns a new key, and insert returns that key.
        Traffic traffic1 = new Traffic(null, traffic, type, date);

        TrafficDao trafficDao = getTrafficDao(context);

        long id = trafficDao.insert(traffic1);
        DL.log(TAG, "save return id" + id);
    }

    public static void saveCurrentTrafficIntoDB(Context context, long type, Date date)
    {
        long currentTraffic = getCurrentTraffic(context);
        // The log text labels the type codes: 0 is the value saved when data is cleared, 1
        // shutdown, 2 alarm, 3 this time.
        DL.log(TAG, "saveCurrentTrafficIntoDB = " + currentTraffic + " type = " + type + "(0:清空数据保存值1:shutdown2:alarm3:thistime)");
        saveTrafficIntoDB(context, currentTraffic, type, date);
    }

    public static void deleteAll(Context context)
    {
        // After this, every getTraffic* query returns 0 until new rows are written, so the calc
        // methods report the whole live counter.
        TrafficDao trafficDao = TrafficManager.getTrafficDao(context);

        trafficDao.deleteAll();
    }

    public static long calcThisTimeTraffic(Context context)
    {
        // Unlike the other calc methods, this one returns a negative difference unchanged.
        // Example: a live counter of 8,000,000 and a session baseline of 6,500,000 give 1,500,000.
        long thisTimeTraffic = getCurrentTraffic(context) - getThisTimeTrafficInDB(context);
        DL.log(TAG, "thisTimeTraffic = " + thisTimeTraffic);

        return thisTimeTraffic;
    }

    public static long calcDailyTraffic(Context context)
    {
        // Example: a live counter of 5,000,000 and yesterday's baseline of 3,000,000 give
        // 2,000,000. If the counter restarted and reads 1,000, the difference is negative, so a
        // new baseline is saved and 0 is returned.
        long dailyTraffic = getCurrentTraffic(context) - getYesterdayTraffic(context);
        if(dailyTraffic < 0){
            resetYesterdayTraffic(context);
            dailyTraffic = 0;
        }

        DL.log(TAG, "dailyTraffic = " + dailyTraffic);
        return dailyTraffic;
    }

    public static long calcMonthTraffic(Context context)
    {
        try{
            long currentTraffic = getCurrentTraffic(context);

            Date today = new Date();
            Date weekAgo = new Date(today.getTime() - (7*24*60*60*1000));
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
            String weekAgoStr = simpleDate.format(weekAgo);

            Date weekAgo2 = simpleDate.parse(weekAgoStr);

            // Same scheme as the daily figure, measured against the baseline dated at or before
            // the last day of the previous month.
            long monthTraffic = currentTraffic - getLastMonthTraffic(context);

            if(monthTraffic < 0){
                resetLastMonthTraffic(context);
                monthTraffic = 0;
            }

            DL.log(TAG, "monthTraffic = " + monthTraffic);
            return monthTraffic;
        } catch (ParseException e){
            e.printStackTrace();
            return 0;
        }
    }


    public static long calcTotallyTraffic(Context context)
    {
        // If no type-0 row exists the baseline is 0, and the total equals the live counter.
        long TotallyTraffic = getCurrentTraffic(context) - getTrafficInDBByType(context, 0);

        if(TotallyTraffic < 0){
            resetTotallyTraffic(context);
            TotallyTraffic = 0;
        }

        DL.log(TAG, "TotallyTraffic = " + TotallyTraffic);
        return TotallyTraffic;
    }
}
