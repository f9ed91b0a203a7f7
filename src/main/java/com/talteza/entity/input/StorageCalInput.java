package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

/**
 * 租金计算器
 */
public class StorageCalInput extends BaseInput {

    /**
     * 面积(㎡)
     */
    public String mianji;
    /**
     * 租金(元／㎡)
     */
    public float price;
    /**
     * 服务费(元)
     */
    public int fee;

}
