// Stand-in for ImagePicker (com.lcw.library.imagepicker.ImagePicker): the picker's settings and its start;
// ImagePickerActivity picks the images and returns their file paths under EXTRA_SELECT_IMAGES.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Singleton whose chained setters only store the picker's settings in fields; getInstance()
 * creates it on the first call.
 */
public class ImagePicker {
    public static final String EXTRA_SELECT_IMAGES = "selectItems";
    private static ImagePicker sInstance;
    String mTitle;
    boolean mShowCamera;
    boolean mShowImage = true;
    boolean mFilterGif;
    int mMaxCount = 1;
    boolean mSingleType;
    ArrayList<String> mImagePaths;
    ImageLoader mImageLoader;

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public ImagePicker setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        mShowImage = showImage;
        return this;
    }

    public ImagePicker filterGif(boolean filterGif) {
        mFilterGif = filterGif;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    public ImagePicker setSingleType(boolean singleType) {
        mSingleType = singleType;
        return this;
    }

    public ImagePicker setImagePaths(ArrayList<String> imagePaths) {
        mImagePaths = imagePaths;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /**
     * Starts ImagePickerActivity with a bare Intent, so no stored setting reaches the picker in
     * this stub, unlike the library, whose start applies them.
     */
    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }
}
