package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

import java.util.List;

/**
 * CloseOrder 关闭订单
 *
 */
public class CloseOrderInput extends BaseInput {

    /**
     * ids : 2,3
     */

    public List<Integer> ids;
}
