package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

/**
 * 获取补贴详情
 *
 */
public class OrderDetailInfoInput extends BaseInput {

    /**
     * id : 1
     */
    public int id;
}
