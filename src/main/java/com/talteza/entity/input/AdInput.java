/*
 * Request parameters with one ad position code on top of the base input fields.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class AdInput extends BaseInput {
    //    2是人找房首页轮播图广告 第一张小图标
//    3是搜索页面（无二手房者无网签）
    public int position;

}
