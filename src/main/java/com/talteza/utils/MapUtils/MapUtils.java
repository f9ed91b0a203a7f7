/*
 * Opens driving directions in Baidu Maps from the user's current position to a given point through
 * a baidumap deep link. When no app can handle the link, it shows a toast asking the user to
 * install one.
 */
package com.talteza.utils.MapUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dradebex.library.LibUtils.common.LibToast;
import com.talteza.ui.R;

import java.io.File;

public class MapUtils {

    public static void openBaiduMap(Context context,double longitude,double latitude,String name){
        try {
            Intent intent = new Intent();
            // The destination is written latitude first, then longitude, although the method's
            // parameters come in the opposite order.
            intent.setData(Uri .parse("baidumap://map/direction?" +
                    "origin=我的位置"+
                    "&destination=latlng:"+
                    latitude+","+longitude+
                    "|name:"+name+        //终点
                    "&mode=driving&" +
                    "src=com.talteza.ui"));
            // When no app can open the link, only a toast asking the user to install is shown.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LibToast.showToast(context,context.getString(R.string.str_install_baidumap));
            }
        } catch (Exception e) {
            // Any other exception is only printed, and the user sees nothing.
            e.printStackTrace();
        }
    }

    /*
    判断手机中是否安装这个包
     */
    private static boolean isInstallPackage(String baiduMap)
    {
        // Treats a package as installed when a data directory named after it exists under
        // /data/data.
        return new File("/data/data/" + baiduMap).exists();
    }

}
