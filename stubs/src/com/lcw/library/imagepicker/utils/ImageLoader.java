// Stand-in for ImagePicker's ImageLoader (com.lcw.library.imagepicker): the app's image loading for the
// picker's thumbnails (the app implements it in com.talteza.utils.GlideLoader).
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);
}
