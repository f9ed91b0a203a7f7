// Stand-in for youth Banner (com.youth.banner): click callback with the clicked image's position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
