package com.draremex.tissdk.Route;

import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;

public class Routes {

    private static Routes mInstance;

    //ADTIS server host
    private static String Host = MainApp.getInstance().getString(R.string.tis_host);

    //message route
    private static String sInstance = "/v1/tis/inst/";
    /**
     * sSendMsg through sDelMsgDelete all hold the same path, so the path alone does not tell these
     * requests apart.
     */
    private static String sSendMsg = "/v1/tis/words/";
    private static String sGetMsgHistory = "/v1/tis/words/";
    private static String sGetMsgPending = "/v1/tis/words/";
    private static String sDelMsgPass = "/v1/tis/words/";
    private static String sDelMsgDelete = "/v1/tis/words/";

    //face route
    private static String sAddFace = "/v1/tis/faces/auto";
    /**
     * Unlike sGetFace, this path ends in "/"; an ID appended to it is kept apart by that slash.
     */
    private static String sSetFace = "/v1/tis/faces/";
    private static String sDelFace = "/v1/tis/faces/";
    private static String sGetFace = "/v1/tis/faces";

    //group route
    private static String sAddGroup = "/v1/tis/faceGroups/auto";
    private static String sSetGroup = "/v1/tis/faceGroups/";
    private static String sDelGroupById = "/v1/tis/faceGroups/";
    private static String sGetGroup = "/v1/tis/faceGroups";

    //package route
    private static String sGetPackages = "/v1/tis/packages";
    /**
     * This path is the same as sGetPackages, with no trailing slash.
     */
    private static String sGetPackageById = "/v1/tis/packages";

    /**
     * Every route is a static field, so every Routes object returns the same values; the instance
     * only gives callers a shared handle.
     */
    public static Routes getInstance() {
        if (mInstance == null) {
            mInstance = new Routes();
        }
        return mInstance;
    }



    public String GetHost() {
        return Host;
    }

    /****************
     *
     * message rotue
     *
     * ***************/
    /**
     * do create instance request
     *
     */
    public String GetInstRoute() {
        return sInstance;
    }

    /*******
     * do send message to ADTIS server
     *
     *******/
    public String GetSendMsgRoute() {
        return sSendMsg;
    }

    /**
     * do get messages history by session's ID
     *
     */
    public String GetHistoryMsgRoute() {
        return sGetMsgHistory;
    }

    /***
     * do get pending messages
     *
     */
    public String GetPendingMsgRoute() {
        return sGetMsgPending;
    }

    /**
     * do commit pass message to ADTIS server
     *
     */
    public String GetDelMsgPassRoute() {
        return sDelMsgPass;
    }

    /**
     * do commit message delete to ADTIS server
     */
    public String GetDelMsgDeleteRoute() {
        return sDelMsgDelete;
    }

    /**********
     *
     * face route
     *
     *
     *******/

    /**
     * do face add request
     *
     */
    public String GetAddFaceRoute() {
        return sAddFace;
    }

    /**
     * do face set request
     *
     */
    public String GetSetFaceRoute() {
        return sSetFace;
    }

    /**
     * do face delete request
     */
    public String GetDelFaceRoute() {
        return sDelFace;
    }

    /**
     * do get face information request
     *
     */
    public String GetGainFaceRoute() {
        return sGetFace;
    }


    /*******
     *
     * group route
     *
     *
     ******/

    /**
     * do group add request
     *
     */
    public String GetAddGroupRoute() {
        return sAddGroup;
    }

    /**
     * do group set request
     *
     */
    public String GetSetGroupRoute() {
        return sSetGroup;
    }

    /**
     * do group delete by id
     */
    public String GetDelGroupByGroupIdRoute() {
        return sDelGroupById;
    }

    /**
     * do get group information
     */
    public String GetGainGroupRoute() {
        return sGetGroup;
    }

    /***
     *
     * package route
     *
     *******/
    /**
     * do get packages list route
     *
     */
    public String GetGainPackagesRoute() {
        return sGetPackages;
    }

    /**
     * do get package by package ID
     */
    public String GetGainPackagesByIdRoute() {
        return sGetPackageById;
    }

    /**
     * Always returns true and changes no route.
     */
    public static boolean InitRoutes() {
        return true;
    }

}
