// Stand-in for the Umeng share SDK's media base class (SDK not served here): keeps the thumbnail.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    private UMImage mThumb;

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
