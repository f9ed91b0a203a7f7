// Stand-in for TakePhoto's LubanOptions (org.devio.takephoto): compression limits (pixels, bytes).
package org.devio.takephoto.model;

/**
 * Holds three limits set through Builder; create returns the builder's own instance rather than a
 * copy.
 */
public class LubanOptions {
    private int mMaxWidth;
    private int mMaxHeight;
    private int mMaxSize;

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public int getMaxSize() {
        return mMaxSize;
    }

    public static class Builder {
        private LubanOptions mOptions = new LubanOptions();

        public Builder setMaxWidth(int maxWidth) {
            mOptions.mMaxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            mOptions.mMaxHeight = maxHeight;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            mOptions.mMaxSize = maxSize;
            return this;
        }

        public LubanOptions create() {
            return mOptions;
        }
    }
}
