// Stand-in for TakePhoto's TImage (org.devio.takephoto): one delivered image.
package org.devio.takephoto.model;

public class TImage {
    private String mOriginalPath;
    private String mCompressPath;

    public TImage(String originalPath, String compressPath) {
        mOriginalPath = originalPath;
        mCompressPath = compressPath;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }

    /** The file to use: the compressed copy, or the original when no compression is on. */
    public String getCompressPath() {
        return mCompressPath;
    }
}
