package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

/**
 * OrderCenter 订单列表
 *
 */
public class OrderCenterInput extends BaseInput {

    /**
     * page : 1
     * status : 0
     */
    public static final int GOING = 0;
    public static final int DONE = 1;

    public int page;
    /**
     * status takes GOING (0) or DONE (1); the default is GOING.
     */
    public int status;
    public int type ; //顶部的筛选
    public int locationType ;//城市  默认是0 全部城市的，点筛选才有详细的
    public int houseType; //类型

}
