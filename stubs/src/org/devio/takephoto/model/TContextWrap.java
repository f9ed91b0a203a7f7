// Stand-in for TakePhoto's TContextWrap (org.devio.takephoto): the activity permission requests go through.
package org.devio.takephoto.model;

import android.app.Activity;

public class TContextWrap {
    private Activity mActivity;

    private TContextWrap(Activity activity) {
        mActivity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return mActivity;
    }
}
