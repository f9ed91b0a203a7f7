/*
 * Downloads an image through Glide on a new thread and reports to the given Handler. On success it
 * sends what=1, the local file path in obj and the caller's position in arg1. On failure it sends
 * what=-1 with the exception text in obj. The handler runs on its own looper, so the caller
 * receives the result there.
 */
package com.talteza.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;

public class CropUtils {

    public static void startCropWebImage(final Context context, final String url, final Handler handler, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FutureTarget<File> futureTarget =
                        Glide.with(context)
                                .load(url)
                                .downloadOnly(100, 100);
                Message msg = Message.obtain();
                // futureTarget.get() blocks until the download ends or fails, which is why this
                // runs off the calling thread.
                try {
                    File imageFile = futureTarget.get();
                    String imagePath = imageFile.getAbsolutePath();
                    msg.what = 1;
                    msg.obj = imagePath;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // arg1 is not set on failure, so a receiver cannot tell which position failed.
                    msg.what = -1;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }
}
