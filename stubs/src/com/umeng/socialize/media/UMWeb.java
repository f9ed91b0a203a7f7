// Stand-in for the Umeng share SDK's UMWeb (SDK not served here): keeps the link, title and text.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String mUrl;
    private String mTitle, mDescription;

    public UMWeb(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /** What the runner prints for a share: the title and the link. */
    @Override
    public String toString() {
        return mTitle + " " + mUrl;
    }
}
