/*
 * Registers a captured photo file with the system media store and returns the file's absolute
 * path. It builds ContentValues from the file, inserts them into the external images table, and
 * optionally broadcasts a media-scan request. The path is returned even when the insert fails,
 * because the exception is only logged.
 */
package com.talteza.logic.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.dradebex.library.LibUtils.common.LibLog;

import java.io.File;

/**
 * 相册相关逻辑
 */
public class AlbumLogic {

    /**
     * 把拍照得到的图片登记到系统相册，返回图片的本地路径（用于显示和上传）。
     * notifyScan 为 true 时再通知媒体库扫描该文件。
     */
    public static String insertImage(Activity activity, ContentResolver resolver, File file, boolean notifyScan) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_TAKEN is set to the current wall-clock time in milliseconds, not to the file's
        // modification time.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        try {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            LibLog.e("insert image failed: " + e.getMessage());
        }
        if (notifyScan) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file.getAbsolutePath();
    }
}
