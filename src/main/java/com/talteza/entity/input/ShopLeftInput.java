/*
 * Holds an id and a type, which its comment gives as 1 brand or 2 shop.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

public class ShopLeftInput extends BaseInput {
    /**
     * 1 品牌
     * 	2 店铺
     */
    public int type;
    public int id;
}
