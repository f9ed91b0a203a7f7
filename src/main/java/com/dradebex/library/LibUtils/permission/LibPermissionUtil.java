/*
 * Requests Android runtime permissions on an activity and reports a single granted or denied
 * outcome to a listener. requestPermissions keeps only the permissions not yet granted and calls
 * back at once if none remain; otherwise it records the code and prompts. The result must then be
 * passed into onRequestPermissionsResult, which compares codes and calls the listener. The code
 * and listener are static, so only one request is tracked at a time.
 */
package com.dradebex.library.LibUtils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.dradebex.library.LibFrame;
import com.dradebex.library.R;

import java.util.ArrayList;
import java.util.List;

public class LibPermissionUtil {
    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * Code of the last request actually sent. It stays -1 until one is sent and is not cleared
     * after a result.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mPermissionListener;


    public static void requestPermissions(Context context, int requestCode, String[] permissions, OnPermissionListener listener) {
        // A non-Activity context fails at once with a RuntimeException, since only an activity can
        // show the prompt and receive its result.
        if (!(context instanceof Activity)) {
            throw new RuntimeException(LibFrame.getContext().getString(R.string.lib_context_not_activity));
        }
        // The listener is stored before the check, replacing any earlier one even when nothing
        // needs to be asked.
        mPermissionListener = listener;
        List<String> deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.size() > 0) {
            try {
                // The code is saved only when a prompt is sent, so a fully granted call leaves the
                // previous code in place.
                mRequestCode = requestCode;
                ((Activity) context).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } catch (Exception e) {
            }
        } else {
            if (mPermissionListener != null) mPermissionListener.onPermissionGranted();
        }
    }


    private static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Example: with fine location granted and coarse not, the list holds only coarse
            // location, and only that is asked for.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }


    public static void showPermissionTipDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能无法使用。如需使用，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings(context);
                    }
                })
                .show();
    }

    private static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens the settings screen on this app's own detail page, where the user
        // can grant what was denied.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }



    /**
     * The system delivers the result to the activity's own onRequestPermissionsResult. The
     * listener runs only if that call is passed on here with the same code.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode != -1 && mRequestCode == requestCode && mPermissionListener != null) {
            if (verifyPermissions(grantResults)) {
                mPermissionListener.onPermissionGranted();
            } else {
                mPermissionListener.onPermissionDenied();
            }
        }
    }


    private static boolean verifyPermissions(int[] grantResults) {
        // an interrupted request delivers no results and grants nothing
        if (grantResults.length == 0) {
            return false;
        }
        // One non-granted entry makes the whole request denied: {GRANTED, DENIED} reports denied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
