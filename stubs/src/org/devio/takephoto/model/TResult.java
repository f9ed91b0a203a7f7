// Stand-in for TakePhoto's TResult (org.devio.takephoto): the result handed to TakeResultListener.
package org.devio.takephoto.model;

public class TResult {
    private TImage mImage;

    public TResult(TImage image) {
        mImage = image;
    }

    public TImage getImage() {
        return mImage;
    }
}
