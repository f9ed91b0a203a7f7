// Stand-in for TakePhoto's CropOptions (org.devio.takephoto): crop aspect and crop tool choice.
package org.devio.takephoto.model;

/**
 * Unlike TakePhoto's class, this stub has no getters for these values.
 */
public class CropOptions {
    private int mAspectX;
    private int mAspectY;
    private boolean mWithOwnCrop;

    public static class Builder {
        private CropOptions mOptions = new CropOptions();

        public Builder setAspectX(int aspectX) {
            mOptions.mAspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            mOptions.mAspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            mOptions.mWithOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return mOptions;
        }
    }
}
