package cn.lanletor.purchaseproject.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Runtime permissions by request code: 7 reads and 8 writes external storage.
 */
public class PermissionUtils {
    public static final int CODE_READ_EXTERNAL_STORAGE = 7;
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 8;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Tells the grant at once when the permission is held; otherwise asks the user, and the answer
     * comes to the activity's onRequestPermissionsResult with the same code.
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant permissionGrant) {
        String permission = requestCode == CODE_READ_EXTERNAL_STORAGE
                ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            permissionGrant.onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
