/*
 * File helpers: a check that external storage is mounted, and a writer that stores a byte array as
 * a file.
 */
package com.dradebex.library.LibUtils.file;

import android.os.Environment;

import com.dradebex.library.LibUtils.common.LibLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LibFileUtil {

    public static boolean isSDCardState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Writes bytes to path/fileName, creating the folder and replacing an existing file.
     */
    public static void newFile(String path, String fileName, byte[] bytes) {
        File dir = new File(path);
        // The folder chain is created on demand; an existing file of the same name is overwritten.
        if (!dir.exists()) dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            // Write failures are only logged, so callers cannot tell whether the file was written.
            LibLog.e("写入文件失败：" + e.toString());
        } finally {
            // Closed in finally so the stream is released on failure too.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
