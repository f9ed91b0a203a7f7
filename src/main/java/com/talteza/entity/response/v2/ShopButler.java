/*
 * Serializable holder for the shop butler's avatar, name, hosted-listing count and comment text.
 */
package com.talteza.entity.response.v2;

import java.io.Serializable;

// 店铺管家
public class ShopButler implements Serializable {
    public String butlerLogoUrl; // 管家头像
    public String butlerName; // 管家名字
    public int butlerHouse; // 托管房源数量
    public String comment; // 评论
}
