/*
 * An id and an invitation mode, which its comment gives as 1 or 2.
 */
package com.talteza.entity.input;

public class ZhaoShangShopListInput {
    public int id;
    /**
     * 1 品牌商家邀请
     * 2 品牌
     *
     */
    public int invitation;
}
