// Stand-in for TakePhoto's TakePhotoOptions (org.devio.takephoto): capture options.
package org.devio.takephoto.model;

/**
 * Unlike TakePhoto's class, this stub has no own-gallery option.
 */
public class TakePhotoOptions {
    private boolean mCorrectImage;

    public boolean isCorrectImage() {
        return mCorrectImage;
    }

    public static class Builder {
        private TakePhotoOptions mOptions = new TakePhotoOptions();

        public Builder setCorrectImage(boolean correctImage) {
            mOptions.mCorrectImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return mOptions;
        }
    }
}
