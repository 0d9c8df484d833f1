package com.pelvitra.app.wenwen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission check for the screens that take or pick photos.
 */
public class PermissionUtil {

    /**
     * Taking a photo needs the camera and a place on external storage for the picture.
     */
    public static final String[] perssions = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final int REQUEST_CODE = 1001;

    /**
     * true when every permission is already granted. Otherwise the missing ones are requested
     * from the user and false is returned; the caller stops and the user taps again once granted.
     */
    public static boolean checkAndRequestPermission(Activity activity, String... permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        return false;
    }
}
