// Stand-in for TakePhoto's CompressConfig (org.devio.takephoto): scales and re-encodes a photo to JPEG
// within the Luban limits (pixels, then bytes by lowering the quality).
package org.devio.takephoto.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.devio.takephoto.model.LubanOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Unlike TakePhoto's CompressConfig, which only holds settings that separate compressor classes
 * read, this stub decodes, scales and writes the JPEG itself in compress.
 */
public class CompressConfig {
    private LubanOptions mLubanOptions;
    private boolean mReserveRaw = true;

    private CompressConfig(LubanOptions options) {
        mLubanOptions = options;
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options);
    }

    /** true: the compressed copy goes to a new file and the original stays; false: it replaces the original. */
    public void enableReserveRaw(boolean reserveRaw) {
        mReserveRaw = reserveRaw;
    }

    public String compress(String path, File dir) throws IOException {
        int maxW = mLubanOptions.getMaxWidth() > 0 ? mLubanOptions.getMaxWidth() : Integer.MAX_VALUE;
        int maxH = mLubanOptions.getMaxHeight() > 0 ? mLubanOptions.getMaxHeight() : Integer.MAX_VALUE;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (o.outWidth / (o.inSampleSize * 2) >= maxW || o.outHeight / (o.inSampleSize * 2) >= maxH) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        float scale = Math.min(1f, Math.min((float) maxW / bitmap.getWidth(), (float) maxH / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (mLubanOptions.getMaxSize() > 0 && bytes.size() > mLubanOptions.getMaxSize() && quality > 0);
        File target = mReserveRaw ? new File(dir, "compress_" + System.currentTimeMillis() + ".jpg") : new File(path);
        FileOutputStream out = new FileOutputStream(target);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
        return target.getAbsolutePath();
    }
}
