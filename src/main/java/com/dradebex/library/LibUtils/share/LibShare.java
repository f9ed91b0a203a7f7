/*
 * Shares one existing file through a chooser, exposing it as a content URI from the app's
 * FileProvider.
 */
package com.dradebex.library.LibUtils.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

public class LibShare {

    /**
     * Offers the file to other apps through the app's FileProvider (packageName + ".fileprovider").
     */
    public static void ShareFile(Activity activity, File file) {
        if (file == null || !file.exists()) return;
        // The authority must match the provider declared in the manifest, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == null ? "*/*" : type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the chosen app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
