/*
 * Subclass of the banner library's Banner that adds nothing beyond passing the context, attributes
 * and default style to the base constructor.
 */
package com.talteza.view.common.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * 自定义 banner 的父类，子类通过 setLayoutId/createIndicator/onPageSelected 定制布局与指示器。
 */
public class DivBanner extends Banner {

    public DivBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
