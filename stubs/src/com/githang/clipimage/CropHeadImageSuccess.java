// Stand-in for ClipImage's CropHeadImageSuccess (com.githang.clipimage): EventBus event posted when the clip
// screen closes; cropImagePath is the cropped file, or null when nothing was cropped.
package com.githang.clipimage;

public class CropHeadImageSuccess {
    public String cropImagePath;

    public CropHeadImageSuccess(String cropImagePath) {
        this.cropImagePath = cropImagePath;
    }
}
