// Stand-in for the Umeng share SDK's UMImage (SDK not served here): keeps the image URL or bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {

    private String mUrl;
    private Bitmap mBitmap;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public String toString() {
        return mBitmap != null ? "image " + mBitmap.getWidth() + "x" + mBitmap.getHeight() : "image " + mUrl;
    }
}
