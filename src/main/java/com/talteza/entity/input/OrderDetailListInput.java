/*
 * Paged list state for one id, with a page count and a load flag.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

/**
 * 订单补贴列表
 *
 */
public class OrderDetailListInput extends BaseInput {

    public int page;
    public int id;
    public int pageCount;
    public boolean needLoad;

    /**
     * Takes only the id. pageCount stays 0 until set.
     */
    public OrderDetailListInput(int id) {
        this.page = 1;   //默认传1
        this.needLoad = true;    //默认全部查完
        this.id = id;
    }
}
