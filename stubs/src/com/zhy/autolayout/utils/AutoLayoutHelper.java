// Stand-in for AutoLayout (com.zhy.autolayout): scales the px widths/heights that children of its host
// were given in XML by screen width / design width (manifest meta-data "design_width"; none = 1:1).
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.AutoFrameLayout;

public class AutoLayoutHelper {

    private final ViewGroup mHost;
    private float mScale;

    public AutoLayoutHelper(ViewGroup host) {
        mHost = host;
    }

    public void adjustChildren() {
        if (mScale == 0) {
            mScale = readScale(mHost.getContext());
        }
        for (int i = 0; i < mHost.getChildCount(); i++) {
            View child = mHost.getChildAt(i);
            if (child.getLayoutParams() instanceof AutoFrameLayout.LayoutParams) {
                AutoFrameLayout.LayoutParams params = (AutoFrameLayout.LayoutParams) child.getLayoutParams();
                if (params.mDesignPx[0] >= 0) {
                    params.width = Math.round(params.mDesignPx[0] * mScale);
                }
                if (params.mDesignPx[1] >= 0) {
                    params.height = Math.round(params.mDesignPx[1] * mScale);
                }
            }
        }
    }

    private static float readScale(Context context) {
        int designWidth = 0;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            designWidth = info.metaData == null ? 0 : info.metaData.getInt("design_width");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Without design_width the scale is 1 here, where AutoLayout throws, and heights are
        // scaled by the width ratio, while AutoLayout scales them by screen height over
        // design_height.
        return designWidth > 0 ? context.getResources().getDisplayMetrics().widthPixels / (float) designWidth : 1;
    }
}
